/*
 * Holds parsed membership data as public fields with no behaviour: level, points, titles and
 * icons, a landing target, and background, progress bar and next-level parts typed by MMembership.
 * Nested holders cover pets, brands and menu entries.
 */
package com.Galtania.ada;

import com.Galtania.bean.MMembership;
import com.Galtania.bean.MembershipDataList;

import java.io.Serializable;

public class Data {
    public String level;
    public String icon_star;
    public String landingType;
    public String landingData;
    public String subTitle;
    public String title;
    public String icon;
    public String subIcon;
    public MMembership.Background background;
    public String points;
    public MMembership.ProgressBar progressBar;
    public MMembership.NextMembershipLevel nextMembershipLevel;

    public static class Pet {
        public MembershipDataList.Dob dob;
        public String weight;
        public String gender;
        public String breed;
        public String name;
        /**
         * id and type are boxed Integers, so they can be null, and unboxing either one to int
         * would then throw NullPointerException.
         */
        public Integer id;
        public String color;
        public Integer type;
        public String registered;
        public String notes;
    }

    /**
     * Serializable so a Brands object can travel in an Intent extra or a Bundle; all its fields
     * are Strings, which serialize as they are.
     */
    public static class Brands implements Serializable {
        public String brand_name;

        public String brand_image;
        public String url;
        public String brand_image_mobile;

    }

    public static class Menu {
        public String landingType;
        public String landingData;
        public String name;
        public String icon;
    }


}
