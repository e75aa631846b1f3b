/*
 * Inherits result and info from ModelBase and adds one Mydeviceinfo object as deviceData.
 */
package com.Galtania.model;

import com.Galtania.bean.Mydeviceinfo;

import java.io.Serializable;

public class ModelDevice extends ModelBase implements Serializable {


    public Mydeviceinfo deviceData;

}
