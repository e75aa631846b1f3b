// Stand-in for Braintree Drop-in's DropInResult (not served by any registry): made only for a test nonce, described as Braintree's sandbox test card.
package com.braintreepayments.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DropInResult implements Parcelable {

    private final PaymentMethodNonce paymentMethodNonce;
    private final DropInPaymentMethod paymentMethodType;
    private final String paymentDescription;

    /**
     * Every result describes a Visa ending 1111, whatever the nonce; the public class takes the
     * type and description from the payment method actually chosen.
     */
    DropInResult(String nonce) {
        paymentMethodNonce = new PaymentMethodNonce(nonce, false);
        paymentMethodType = DropInPaymentMethod.VISA;
        paymentDescription = "1111";
    }

    protected DropInResult(Parcel in) {
        paymentMethodNonce = in.readParcelable(PaymentMethodNonce.class.getClassLoader());
        paymentMethodType = DropInPaymentMethod.values()[in.readInt()];
        paymentDescription = in.readString();
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public DropInPaymentMethod getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentMethodNonce, flags);
        dest.writeInt(paymentMethodType.ordinal());
        dest.writeString(paymentDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            return new DropInResult(in);
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
