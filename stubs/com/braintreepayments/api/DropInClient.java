// Stand-in for Braintree Drop-in's DropInClient (not served by any registry): billing can't be reached, so every launch answers unpaid.
// Only tests set testNonce (no main code may): a launch then answers paid with that nonce.
package com.braintreepayments.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DropInClient {

    public static String testNonce;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DropInListener listener;

    public DropInClient(Context context, String authorization) {
    }

    public void setListener(DropInListener listener) {
        this.listener = listener;
    }

    public void launchDropIn(DropInRequest request) {
        final String nonce = testNonce;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (nonce != null) {
                listener.onDropInSuccess(new DropInResult(nonce));
            } else {
                listener.onDropInFailure(new Exception("Payment is unavailable: no payment was made."));
            }
        });
    }

    public void fetchMostRecentPaymentMethod(Context context, FetchMostRecentPaymentMethodCallback callback) {
        final String nonce = testNonce;
        handler.post(() -> {
            if (nonce != null) {
                callback.onResult(new DropInResult(nonce), null);
            } else {
                callback.onResult(null, new Exception("No payment method is saved."));
            }
        });
    }
}
