/*
 * Extends AbResult with string result and info and a single data string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class TermsandConditionResult extends AbResult {
    public String result;
    public String info;
    public String data;
}
