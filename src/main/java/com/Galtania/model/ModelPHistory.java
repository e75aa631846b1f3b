/*
 * Serializable point history: each PointHistoryArrayBean pairs a date string with a list of
 * PointDataArrayBean items, each giving a name, icon, points and description.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelPHistory implements Serializable {


    public int result;
    public String info;
    public List<PointHistoryArrayBean> pointHistoryArray;

    public static class PointHistoryArrayBean {

        public String date;
        public List<PointDataArrayBean> pointDataArray;

        public static class PointDataArrayBean {

            public String name;
            public String icon;
            public String points;
            public String description;
        }
    }
}
