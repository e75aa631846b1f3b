/*
 * Holds one campaign voucher's call-out, message and colour strings, plus its int campaign id,
 * title, description and condition; it is Serializable so it can be passed whole.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MyvoucherData implements Serializable {

    public String callOut;
    public String message;
    public String callFontOut;
    public String callOutBGColor;
    public int campaignId;
    public String campaignTitle;
    public String campaignDescription;
    public String campaignCondition;
    public String messageColor;
}
