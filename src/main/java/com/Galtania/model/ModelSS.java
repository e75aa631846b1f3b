/*
 * Serializable holder of an int result code, info text and a list of product beans from
 * MProductdetaildata.
 */
package com.Galtania.model;

import com.Galtania.bean.MProductdetaildata;

import java.io.Serializable;
import java.util.List;

public class ModelSS implements Serializable {

    public int result;
    public String info;
    public List<MProductdetaildata.ProductPlusDataArrayBean> productPlusData;

}
