/*
 * Serializable reply with result and info, a list of ModelImg images, and a menuArray of
 * MenuArrayBean entries; ModelPetMenu reuses MenuArrayBean.
 */
package com.Galtania.model;

import com.Galtania.bean.MShopping1;

import java.io.Serializable;
import java.util.List;

public class ModelResult implements Serializable {


    public int result;
    public String info;
    public List<ModelImg> imageArray;
    public List<MenuArrayBean> menuArray;

    public static class MenuArrayBean {

        public String landingType;
        public String menuIconURL;
        public String landingData;
        public String menuName;
        public MShopping1.GaDataBean gaData;
    }
}
