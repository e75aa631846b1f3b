/*
 * Serializable pair of a billing address and a shipping address.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class CheckAddress implements Serializable {


    public BillingAddress billingAddress;
    public ShippingAddress shippingAddress;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing CheckAddress,
     * and building one directly needs an outer instance.
     */
    public class BillingAddress implements Serializable {
        public String userId;
        public String firstName;
        public String lastName;
        public String companyName;
        public String address1;
        public String address2;
        public String suburb;
        public String postcode;
        public String state;
        public String city;
        public String country;
        /**
         * addressToLine sits beside the separate parts; nothing here keeps it in step with them.
         */
        public String addressToLine;
        public String addressId;
    }

    /**
     * Same fields as BillingAddress plus isDefault, which is a string, not a boolean.
     */
    public class ShippingAddress implements Serializable {
        public String userId;
        public String isDefault;
        public String firstName;
        public String lastName;
        public String companyName;
        public String address1;
        public String address2;
        public String suburb;
        public String postcode;
        public String state;
        public String city;
        public String country;
        public String addressToLine;
        public String addressId;
    }

}
