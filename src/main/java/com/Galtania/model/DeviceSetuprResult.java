/*
 * Response listing Setup entries; in this class result is an int rather than a string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

public class DeviceSetuprResult extends AbResult {

    public int result;
    public String info;
    public List<Setup> setupArray;

}
