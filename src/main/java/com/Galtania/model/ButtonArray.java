package com.Galtania.model;

/**
 * Field names match the JSON keys, spelling included; renaming one leaves it unset.
 */
public class ButtonArray {

    /**
     * buttonAvaliablity : 0
     * buttonPopupMessage : Inactive products or products with POS number are not available for subscription.
     * buttonColor : #ffc107
     * buttonBGColor : #f8d9a5
     * buttonName : Subscribe Now
     * buttonFontColor : #FF0000
     * buttonShowPopup : 1
     * landingType : interceptor
     * landingData : auto
     */

    public String buttonAvaliablity;
    public String buttonPopupMessage;
    public String buttonColor;
    public String buttonBGColor;
    public String buttonName;
    public String buttonFontColor;
    /**
     * buttonShowPopup and buttonAvaliablity are text such as "0" or "1", so test them as strings.
     */
    public String buttonShowPopup;
    public String landingType;
    public String landingData;
}
