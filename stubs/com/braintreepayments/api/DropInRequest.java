// Stand-in for Braintree Drop-in's DropInRequest (not served by any registry): keeps the options it is given.
package com.braintreepayments.api;

/**
 * Unlike the public class, it has no getters and isn't Parcelable, so its options can't be read
 * back.
 */
public class DropInRequest {

    private final boolean hasUserLocationConsent;
    private String customUrlScheme;
    private boolean vaultManagerEnabled;
    private boolean vaultCardDefaultValue = true;
    private PayPalRequest payPalRequest;
    private ThreeDSecureRequest threeDSecureRequest;

    public DropInRequest(boolean hasUserLocationConsent) {
        this.hasUserLocationConsent = hasUserLocationConsent;
    }

    public void setCustomUrlScheme(String customUrlScheme) {
        this.customUrlScheme = customUrlScheme;
    }

    public void setVaultManagerEnabled(boolean vaultManagerEnabled) {
        this.vaultManagerEnabled = vaultManagerEnabled;
    }

    public void setVaultCardDefaultValue(boolean vaultCardDefaultValue) {
        this.vaultCardDefaultValue = vaultCardDefaultValue;
    }

    public void setPayPalRequest(PayPalRequest payPalRequest) {
        this.payPalRequest = payPalRequest;
    }

    public void setThreeDSecureRequest(ThreeDSecureRequest threeDSecureRequest) {
        this.threeDSecureRequest = threeDSecureRequest;
    }
}
