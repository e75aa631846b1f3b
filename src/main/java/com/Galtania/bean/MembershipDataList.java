/*
 * Serializable container for membership content: a boxed result code, info text, brand entries,
 * and membership sections that each hold a name and a list of Data items. Data gathers many
 * optional fields in one class, so any field not set stays null. Prices, reviews, settings, birth
 * date, display labels, add-to-cart and ga details are nested classes.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MembershipDataList implements Serializable {

    public List<Membership> membership;
    /**
     * Written fully qualified because, inside this class, the simple name Data means the nested
     * MembershipDataList.Data, which hides the other package's Data.
     */
    public List<com.Galtania.ada.Data.Brands> brands;
    /**
     * A boxed Integer that may be null; unboxing a null into an int throws NullPointerException.
     */
    public Integer result;
    public String info;

    public static class Data implements Serializable {

        /**
         * The field is named membership but typed Member, holding unearned points text and a brand
         * eligibility flag; it is not the Membership section class.
         */
        public Member membership;
        public Prices prices;
        public Reviews reviews;
        public Settings settings;
        public String name;
        /**
         * A boxed Integer id, so compare it with equals: == on boxed values outside the small
         * cache range compares references, so two ids of 1000 can differ under ==.
         */
        public Integer id;
        public String new_product;
        public String registered;
        public String color;
        public String level;
        public String points;
        public MMembership.ProgressBar progressBar;
        public Displays displays;
        public AddToCart add_to_cart;
        public String url;
        public String icon;
        public String category;
        public String brand_image;
        public String brand_image_mobile;
        public String brand_name;
        public String gender;
        public Dob dob;
        public String breed;
        public String image;
        public String icon_star;
        public String weight;
        public String callout;
        public String brand;
        public String subIcon;
        public String format_type;
        public String notes;
        /**
         * type is a boxed Integer here but a String in Displays.
         */
        public Integer type;
        public String landingType;
        public String landingData;
        public String title;
        public String subTitle;
        public String link;
        public String position;
        public Ga ga;

        public MMembership.Background background;
    }

    /**
     * Every price value is a string, including the auto-delivery ones, so comparisons need parsing
     * first.
     */
    public static class Prices implements Serializable {

        public String srp;
        public String price;
        public String save;
        public String auto_delivery;
        public String auto_delivery_value;
        public String price_value;
        public String srp_policy;
    }

    public static class Reviews implements Serializable {

        public String average_rating;
        public String total_reviews;
    }

    /**
     * These are primitive booleans, so each flag reads false when not set.
     */
    public static class Settings implements Serializable {

        public boolean has_add_to_cart;
        public boolean has_unboarding;
        public boolean is_budget_plus;
        public boolean is_auto_delivery;
        public boolean has_coupon;
        public boolean has_ad_campaign;



    }

    public static class Name {

        public String title;
        public String slug;
        public String text;
        public String icon;
    }

    public static class Dob implements Serializable {

        public String display;
        public String value;
    }

    public static class Ga implements Serializable {

        public String category;
        public String action;
        public String label;
        public String value;
    }

    public static class Member implements Serializable {

        public String unearned_points;
        public boolean eligible_brand;
    }

    /**
     * A named section that groups Data items; MembershipDataList.membership is a list of these.
     */
    public static class Membership implements Serializable {

        public String name;
        public List<Data> data;
    }

    /**
     * The enabled flag is a primitive and defaults to false; the self-declaration value stays
     * text.
     */
    public static class AddToCart implements Serializable {

        public boolean enabled;
        public String text;
        public String customer_self_declaration;
    }

    /**
     * A display label with colours, rank and link. The rank is a string, so sorting on it compares
     * text unless it is parsed: "10" sorts before "9".
     */
    public static class Displays implements Serializable {

        public String type;
        public String text_color;
        public String rank;
        public String background_color;
        public String text;
        public String link;
    }
}
