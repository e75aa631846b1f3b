/*
 * One menu item's name and image, with its landing details.
 */
package com.Galtania.bean;

public class MThankyoumenu {

    public String menuName;
    public String menuImage;
    public PageLandArray pageLandArray;

    /**
     * This is an inner, non-static class, so creating one in Java needs an enclosing MThankyoumenu
     * instance.
     */
    public class PageLandArray {

        public String landingType;
        public String landingPageKeywords;
    }
}
