/*
 * Serializable reply with result and info, one MPet under petDetails, and a petGenderList of
 * entries with name and imageURL.
 */
package com.Galtania.model;

import com.Galtania.bean.MPet;

import java.io.Serializable;
import java.util.List;

public class ModelPet implements Serializable {


    public int result;
    public MPet petDetails;
    public String info;
    public List<PetGenderListBean> petGenderList;

    public static class PetGenderListBean {

        public String name;
        public String imageURL;
    }
}
