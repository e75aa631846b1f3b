// Stand-in for Braintree Drop-in's FetchMostRecentPaymentMethodCallback (not served by any registry).
package com.braintreepayments.api;

public interface FetchMostRecentPaymentMethodCallback {

    void onResult(DropInResult dropInResult, Exception error);
}
