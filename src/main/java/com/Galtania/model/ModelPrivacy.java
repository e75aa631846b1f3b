/*
 * Serializable reply with result and info, plus a list of ListDTO entries, each a name with
 * landingType and landingData.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelPrivacy implements Serializable {


    public int result;
    public String info;
    public List<ListDTO> list;

    public static class ListDTO {

        public String name;
        public String landingType;
        public String landingData;
    }
}
