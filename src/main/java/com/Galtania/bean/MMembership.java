/*
 * Serializable membership response: a result code, an info string and named membership entries.
 * Each entry keeps its data as a raw Gson JsonElement, and the static Data, ProgressBar,
 * NextMembershipLevel and Background classes describe structured membership details with nested
 * styling.
 */
package com.Galtania.bean;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

public class MMembership implements Serializable {

    /**
     * Boxed Integer, so it is null when no value was set.
     */
    public Integer result;
    public String info;
    public List<Membership> membership;

    public static class Membership{

        public String name;
        /**
         * Left as an unparsed JsonElement; the entry itself does not pin down what shape it holds.
         */
        public JsonElement data;
    }
    public static class Data{
        public String title;
        public String subTitle;
        public String icon;
        public String icon_star;
        public String subIcon;
        public String points;
        public Background background;
        public String level;
        public ProgressBar progressBar;
        public NextMembershipLevel nextMembershipLevel;
        public String landingType;
        public String landingData;
    }
    /**
     * Numeric values are boxed Doubles and can be null, so unboxing needs a check first.
     */
    public static class ProgressBar implements Serializable {
        public Double achieved;
        public Double current;
        public String title;
        public Double yearToDate;
        public Double target;
        public String icon;
        public String barColor;
        public String bar2Color;
        public String message;
        public String barBGColor;
        public Double missing;
        public String nextMemberLevel;
    }

    public static class NextMembershipLevel implements Serializable {
        public String title;
        public String subTitle;
        public Background background;
    }

    /**
     * Left and right values, both strings.
     */
    public static class Background implements Serializable {
        public String left ;
        public String right ;
    }
}
