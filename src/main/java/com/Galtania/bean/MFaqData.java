/*
 * Holds the private and public FAQ lists separately.
 */
package com.Galtania.bean;

import java.util.List;

public class MFaqData {

    public List<MfaqPrivate> faqPrivate;
    public List<MfaqPublic> faqPublic;
}
