/*
 * One content section: titles, image, landing target, URL, display type and per-device style, plus
 * its display items. Its promotionId is a String, though MPromodetailData stores it as an int.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MShopping1 {


    public String title;

    public String subTitle;
    public String imageURL;
    public String landingType;
    public String landingData;
    public String url;
    public String displayType;
    public MShoppingdisplaystyle displayStyle;
    public String hasTitle;
    public String settingURL;
    public String promotionId;
    public GaDataBean gaData;
    public String hasMoreButton;
    public List<MShoppingdisplaydata> displayData;

    /**
     * Shared by MShoppingdisplaydata, MShoppingmenu, MPromodetailData and the cart panel bean; it
     * is Serializable, while MShopping1 itself is not.
     */
    public static class GaDataBean implements Serializable {

        public String category;
        public String value;
        public String label;
    }
}
