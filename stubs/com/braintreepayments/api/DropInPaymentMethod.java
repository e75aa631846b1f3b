// Stand-in for Braintree Drop-in's DropInPaymentMethod (not served by any registry): no icons are shipped, so getDrawable gives 0 (no background).
package com.braintreepayments.api;

public enum DropInPaymentMethod {
    VISA;

    public int getDrawable() {
        return 0;
    }
}
