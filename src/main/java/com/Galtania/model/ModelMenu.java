/*
 * Serializable reply with result, info and listArray; each ListArrayBean gives a name, an icon and
 * a landingType and landingData pair.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelMenu implements Serializable {


    public int result;
    public String info;
    public List<ListArrayBean> listArray;

    public static class ListArrayBean {

        public String name;
        public String icon;
        public String landingType;
        public String landingData;
    }
}
