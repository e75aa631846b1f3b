/*
 * Serializable holder of result and info, plus a mixList of MShoppingdisplaydata entries.
 */
package com.Galtania.model;

import com.Galtania.bean.MShoppingdisplaydata;

import java.io.Serializable;
import java.util.List;

public class ModelMixList implements Serializable {


    public int result;
    public String info;
    public List<MShoppingdisplaydata> mixList;


}
