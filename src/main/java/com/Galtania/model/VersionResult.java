/*
 * Extends AbResult with string result and info and a message string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class VersionResult extends AbResult{
    public String result;
    public String info;
    public String message;
}
