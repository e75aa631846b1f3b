/*
 * Serializable holder with result and info, a resend interval split into an int value and a unit
 * string, and an int verifyCode.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelCode implements Serializable {


    public int result;
    public String info;
    public int resendIntervalValue;
    public String resendIntervalUnit;
    public int verifyCode;
}
