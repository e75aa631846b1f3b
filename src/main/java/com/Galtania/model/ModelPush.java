/*
 * Serializable record of a message, a landingType and a structured LandingDataBean; within it,
 * subCategoryId is an int while categoryId is a String.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelPush implements Serializable {

    public String message;
    public String landingType;
    public LandingDataBean landingData;

    public static class LandingDataBean implements Serializable {

        public String categoryId;
        public int subCategoryId;
        public String displayType;
        public List<String> filterArray;
    }
}
