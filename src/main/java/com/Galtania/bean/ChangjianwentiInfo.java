/*
 * Wraps one private string behind a getter and a setter.
 */
package com.Galtania.bean;

public class ChangjianwentiInfo {
    private String mString;

    public String getmString() {
        return mString;
    }

    public void setmString(String mString) {
        this.mString = mString;
    }
}
