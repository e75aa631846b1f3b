/*
 * Serializable reply carrying a CredentialArrayBean of upper-case string fields, one per
 * credential key, alongside result and info.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelOneSignal implements Serializable{


    public int result;
    public CredentialArrayBean credentialArray;
    public String info;

    /**
     * This nested bean implements Serializable itself, so Java serialization of the outer
     * ModelOneSignal includes it instead of failing on it.
     */
    public static class CredentialArrayBean implements Serializable {

        public String ONESIGNAL_APP_ID;
        public String ONESIGNAL_REST_API_KEY;
        public String FACEBOOK_APP_SECRET;
        public String FACEBOOK_APP_ID;
        public String FACEBOOK_ENVIRONMENT;
        public String GOOGLE_SIGN_IN_CLIENT_ID;
        public String ZENDESK_CHAT_ACCOUNT_KEY;
        public String ZENDESK_CHAT_URL;
        public String ZENDESK_CHAT_CLIENT_ID;
        public String ZENDESK_CHAT_APP_ID;
    }
}
