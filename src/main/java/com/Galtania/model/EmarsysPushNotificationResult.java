package com.Galtania.model;

import java.io.Serializable;

/**
 * One entry of an Emarsys push "actions" array; a "DeepLink" action carries its URL in payload.
 */
public class EmarsysPushNotificationResult implements Serializable {

    public String name;
    public Payload payload;

    public static class Payload implements Serializable {

        public String url;
    }
}
