/*
 * Serializable reply whose data section nests an InfoDTO with name and email, a canDelete flag, a
 * list of OrdersDTO rows with icon, text and colour, and a TextDTO.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelDA implements Serializable {


    public int result;
    public DataDTO data;
    /**
     * This top-level info is a String, distinct from DataDTO.info, which is the nested InfoDTO
     * object.
     */
    public String info;

    public static class DataDTO {

        public InfoDTO info;
        public boolean canDelete;
        public List<OrdersDTO> orders;
        public TextDTO text;

        public static class InfoDTO {

            public String name;
            public String email;
        }

        public static class OrdersDTO {

            public String icon;
            public String text;
            public String color;
        }

        public static class TextDTO {

            public String text;
            public String color;
        }
    }
}
