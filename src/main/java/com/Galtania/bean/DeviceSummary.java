/*
 * Serializable summary for a device order: address, postage preference and payment method, each
 * section paired with an error flag and a message.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class DeviceSummary implements Serializable {

    public CheckAddress addressArray;
    public PostagePreference postagePreference;
    public PaymentMethod paymentMethod;
    /**
     * Independent of the error flags below; nothing here derives one from the others.
     */
    public boolean showConfirmButton ;
    public String addressMessage;

    /**
     * Each show flag has a matching message string; both are set separately.
     */
    public boolean showAddressErrorAlert ;
    public String addressErrorMessage;

    public boolean showPostagePreferenceErrorAlert ;
    public String postagePreferenceErrorMessage;

    public boolean showPaymentErrorAlert ;
    public String paymentErrorMessage;

}
