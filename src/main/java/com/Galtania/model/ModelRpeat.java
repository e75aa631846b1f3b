/*
 * Pairs a repeat interval value and type, both strings, set once through the only constructor; the
 * value is not parsed as a number.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelRpeat implements Serializable {
    public String repeatIntervalValue;
    public String repeatIntervalType;

    public ModelRpeat(String repeatIntervalValue,String repeatIntervalType) {
        this.repeatIntervalValue = repeatIntervalValue;
        this.repeatIntervalType = repeatIntervalType;
    }
}
