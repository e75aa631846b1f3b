/*
 * Serializable holder of an int result and info text plus a nested bean carrying a forgot-password
 * title and text.
 */
package com.Galtania.model;

import java.io.Serializable;

public class Modeldata implements Serializable {

    public int result;
    public String info;
    public ForgotPasswordInfoTextBean forgotPasswordInfoText;
    public static class ForgotPasswordInfoTextBean {

        public String title;
        public String text;
    }
}
