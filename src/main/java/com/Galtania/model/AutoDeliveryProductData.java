package com.Galtania.model;

import com.Galtania.bean.IntervalFullData;

import java.io.Serializable;
import java.util.List;

public class AutoDeliveryProductData implements Serializable {
    public String productCallOut;
    public String productName;
    public String productImage;
    /**
     * Price arrives as formatted text with its currency sign, e.g. "$30.00"; parse before any
     * arithmetic.
     */
    public String productPrice;
    public int productId;
    public String nextDeliveryDate;
    public int quantity;
    public int intervalId;
    public String intervalName;
    /**
     * intervalId : 3
     * intervalName : Every month
     */

    public List<IntervalFullData> intervalArray;

    /**
     * text : Your current interval date is $current_interval due to $interval of the product being delivered out of stock. The option to modify the interval is NOT available.
     * landingType : alert
     * landingData : 1
     * color : #2ba3fb
     * BGColor : #3327d8e8
     * landingAttributes : null
     */

    public ProductUpdateDTO productUpdate;

    /**
     * landingAttributes is typed Object, so it can hold any JSON shape, including the null seen in
     * the example.
     */
    public static class ProductUpdateDTO implements Serializable {
        /**
         * Text is kept as received, placeholders such as $current_interval included; nothing here
         * fills them in.
         */
        public String text;
        public String landingType;
        public String landingData;
        public String color;
        public String BGColor;
        public Object landingAttributes;
    }
}
