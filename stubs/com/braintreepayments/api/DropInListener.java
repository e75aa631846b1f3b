// Stand-in for Braintree Drop-in's DropInListener (not served by any registry).
package com.braintreepayments.api;

public interface DropInListener {

    void onDropInSuccess(DropInResult dropInResult);

    void onDropInFailure(Exception error);
}
