/*
 * Response listing MPet entries and pet gender options, with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MPet;
import com.ab.model.AbResult;

import java.util.List;

public class MPetResult extends AbResult {

    /**
     * result : 1000
     * info : OK
     */

    public String result;
    public String info;
    /**
     * name : Female
     */

    public List<PetGenderListBean> petGenderList;
    public List<MPet> petArray;

    /**
     * Each gender option pairs a display name with an image URL.
     */
    public static class PetGenderListBean {
        public String imageURL;
        public String name;
    }
}
