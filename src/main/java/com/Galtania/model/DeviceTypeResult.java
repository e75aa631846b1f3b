/*
 * Response listing DeviceType entries, each with an image, a name and a landing target.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class DeviceTypeResult extends AbResult{


    public String result;
    public String info;
    public List<DeviceType> deviceTypeArray;

}
