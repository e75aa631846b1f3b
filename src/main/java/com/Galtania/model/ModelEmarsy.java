/*
 * Serializable tree of tracking instructions: one EmarsysDTO holds a tag, custom and click events,
 * a purchase, three plain strings and a cart list.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelEmarsy implements Serializable {

    public EmarsysDTO emarsys;

    public static class EmarsysDTO {

        public TrackTagDTO trackTag;
        public TrackCustomEventDTO trackCustomEvent;
        public TrackPurchaseDTO trackPurchase;
        /**
         * Reuses TrackCustomEventDTO, so click and custom events share the same attributes and
         * eventName shape.
         */
        public TrackCustomEventDTO trackCustomClickEvent;
        public String trackCategoryView;
        public String trackSearchTerm;
        public String trackItemView;
        public List<TrackCartDTO> trackCart;

        public static class TrackTagDTO {

            public String name;
            /**
             * Typed Object, as is TrackCustomEventDTO.attributes, so the runtime type must be
             * checked before casting.
             */
            public Object value;
        }

        public static class TrackCustomEventDTO {

            public Object attributes;
            public String eventName;
        }

        public static class TrackPurchaseDTO {

            public String orderId;
            public List<TrackCartDTO> items;
        }

        public static class TrackCartDTO {

            public int item;
            public String price;
            public int quantity;
        }
    }
}
