package com.Galtania.model;

import com.Galtania.bean.AddToExistingProductData;
import com.Galtania.bean.CartArray;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MCartArrayResult extends AbResult {

    /**
     * result : 1000
     * info : Results found
     * shoppingCartArray : null
     */

    public int result;
    /**
     * result above is an int, 1000 in the example, while most results here keep it as text.
     */
    public String info;
    public ModelEmarsy.EmarsysDTO emarsys;
    /**
     * The example above sends null here, so check shoppingCartArray before use.
     */
    public CartArray shoppingCartArray;
    /**
     * showAddToExistingButton : 0
     * showAddToExistingButtonText : Add to existing auto-ship
     * showAddToExistingButtonBGColor : #D9B403
     * addToExistingTitle : Do you want to add to your existing auto-ship?
     * addToExistingText : Choose a due date below and add these products to your existing auto-ship automatically delivers on this date.
     * showCheckoutButtonText : button text
     */

    public String showAddToExistingButton;
    /**
     * showAddToExistingButton is text, "0" in the example; compare as a string, not a boolean.
     */
    public String showAddToExistingButtonText;
    public String showAddToExistingButtonBGColor;
    public String addToExistingTitle;
    public String addToExistingText;
    public String showCheckoutButtonText;
    /**
     * autoServiceId : 148349
     * dueDateSys : 2018-10-25
     * dueDate : October 25, 2018
     */

    public List<AddToExistingProductData> addToExistingProductArray;

    /**
     * The example keys, like data-e-category, cannot match these field names; category is filled
     * only if the reply sends a key named category.
     */
    public static class GaData {
        /**
         * data-e-category : Checkout - Intended Autoship Due Date
         * data-e-action : Auto
         * data-value : 0
         */

        public String category;
        public String label;
        public String value;
        public PromoImpression promoImpression;

        public static class PromoImpression {
            public String id;
            public String name;
            public String creative;
            public String position;
        }
    }

    public static class TitleArray {
        /**
         * id : 123
         * landingType : productDetail
         * landingData : 9988
         * imageRatio : 6.25
         * displayType : grid
         * MessageColor : #FF7623
         * MessageFontSize : 14
         * Message : <b>Low In Stock.</b> Order soon.
         * BGColor : #eff6f8
         */

        public String id;
        public String landingType;
        public String landingData;
        /**
         * imageRatio and MessageFontSize are text, e.g. "6.25" and "14"; parse before any
         * arithmetic.
         */
        public String imageRatio;
        public String displayType;
        /**
         * Capitalized field names match capitalized JSON keys, so keep their case.
         */
        public String MessageColor;
        public String MessageFontSize;
        /**
         * May hold HTML markup, e.g. "<b>Low In Stock.</b>", kept as raw text here.
         */
        public String Message;
        public String BGColor;
        public String imageURL;
        public String url;
        public String settingURL;
        public GaData gaData;
    }
}
