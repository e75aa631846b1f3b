/*
 * Request bean listing products for one device, with the common fields from BeanBase.
 */
package com.Galtania.bean;

import com.framewidget.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanDevice extends BeanBase implements Serializable {


    /**
     * Copied from Constant when the bean is built, not when it is sent.
     */
    public String deviceId = Constant.deviceid;
    /**
     * Defaults to "insert"; callers set another action themselves.
     */
    public String action =  "insert";
    public List<BeanDeviceArray> productArray =  new ArrayList<>();

    public  static class BeanDeviceArray{
        public String productId;
        /**
         * Each entry defaults to a quantity of "1".
         */
        public String quantity = "1";
    }


}
