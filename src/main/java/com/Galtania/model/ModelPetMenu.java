/*
 * Serializable page reply combining a PointArrayBean, a list of typed DataBean blocks, ModelImg
 * images, ModelResult menu entries and an MCheckout dynamic message.
 */
package com.Galtania.model;

import com.Galtania.bean.MCheckout;
import com.Galtania.bean.MShopping1;

import java.io.Serializable;
import java.util.List;

public class ModelPetMenu implements Serializable {

    public int result;
    public PointArrayBean pointArray;
    public String info;
    public List<DataBean> data;
    public List<ModelImg> imageArray;
    public List<ModelResult.MenuArrayBean> menuArray;
    public MCheckout.DynamicMessageBean dynamicMessage;

    public static class PointArrayBean {

        public String title;
        public String landingType;
        public String BGColor;
        public String currnetPercentage;
        public String landingData;
        /**
         * Reuses MShopping1.GaDataBean, the same type as ModelResult.MenuArrayBean.gaData.
         */
        public MShopping1.GaDataBean gaData;
    }

    public static class DataBean {

        public String type;
        /**
         * Typed Object, so its runtime type must be checked before casting.
         */
        public Object data;
    }
}
