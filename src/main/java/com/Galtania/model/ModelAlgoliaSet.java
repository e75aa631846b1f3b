/*
 * A Gson-mapped settings tree: the root holds an int result plus three sections, each a static
 * nested class whose fields bind to JSON keys through @SerializedName rather than through field
 * names. Keys missing from the JSON leave fields at Java defaults (false, 0, null), so each
 * section must be null-checked before reading deeper.
 */
package com.Galtania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelAlgoliaSet implements Serializable {

    @SerializedName("result")
    public int result;
    @SerializedName("algolia")
    public AlgoliaDTO algolia;
    @SerializedName("emarsys")
    public EmarsysDTO emarsys;
    @SerializedName("notifications")
    public NotificationsDTO notifications;

    public static class AlgoliaDTO {

        /**
         * The upper-case JSON key maps to the camelCase field, so the Java field can be renamed
         * freely but the annotation string must keep matching the key.
         */
        @SerializedName("ALGOLIA_SWITCH")
        public boolean algoliaSwitch;
        @SerializedName("ALGOLIA_APPLICATION_ID")
        public String algoliaApplicationId;
        @SerializedName("ALGOLIA_API_KEY")
        public String algoliaApiKey;
        /**
         * Holds three sub-objects with an identical shape, each with eventIndex, eventName and
         * apiMethod strings, declared as separate classes bound to separate keys.
         */
        @SerializedName("INSIGHTS")
        public INSIGHTSDTO insights;
        /**
         * Read as an int, so Gson rejects a JSON number that does not fit an int.
         */
        @SerializedName("RETRY_ATTEMPT")
        public int retryAttempt;
        @SerializedName("VALID_UNTIL")
        public int validUntil;

        public static class INSIGHTSDTO {

            @SerializedName("addToCart")
            public AddToCartDTO addToCart;
            @SerializedName("product")
            public ProductDTO product;
            @SerializedName("autoComplete")
            public AutoCompleteDTO autoComplete;

            public static class AddToCartDTO {

                @SerializedName("eventIndex")
                public String eventIndex;
                @SerializedName("eventName")
                public String eventName;
                @SerializedName("apiMethod")
                public String apiMethod;
            }

            public static class ProductDTO {

                @SerializedName("eventIndex")
                public String eventIndex;
                @SerializedName("eventName")
                public String eventName;
                @SerializedName("apiMethod")
                public String apiMethod;
            }

            public static class AutoCompleteDTO {

                @SerializedName("eventIndex")
                public String eventIndex;
                @SerializedName("eventName")
                public String eventName;
                @SerializedName("apiMethod")
                public String apiMethod;
            }
        }
    }

    public static class EmarsysDTO {

        /**
         * Only the INBOX key is read from this section; Gson ignores any other keys under it.
         */
        @SerializedName("INBOX")
        public INBOXDTO inbox;

        public static class INBOXDTO {

            /**
             * Stays 0 when the key is missing.
             */
            @SerializedName("maxNotifications")
            public int maxNotifications;
        }
    }

    public static class NotificationsDTO {

        /**
         * MENUS becomes a list of strings; a missing key leaves it null, not empty.
         */
        @SerializedName("MENUS")
        public List<String> menus;
    }
}
