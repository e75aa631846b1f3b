/*
 * Serializable reply with result and info, plus a DeviceDataBean holding one device's text fields,
 * links, colours and image lists.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelDeviceDetail implements Serializable {


    public int result;
    public DeviceDataBean deviceData;
    public String info;

    public static class DeviceDataBean {

        public String deviceId;
        public String deviceImage;
        public String deviceImageThumb;
        public String deviceType;
        public String deviceTitle;
        public String deviceMemo;
        public String deviceName;
        public int devicePrefix;
        /**
         * Amounts and prices are kept as strings, so any arithmetic on them must parse them first.
         */
        public String totalAmount;
        public String displayName;
        public String displaySubName;
        public String devicePrice;
        public String siteProductLink;
        public String policyFontColor;
        public String policyName;
        public String policyLink;
        public String policyBGColor;
        public String twistArrorImageURL;
        public String scanOrSearchImageURL;
        /**
         * Two separate string lists sit beside the single deviceImage and deviceImageThumb fields.
         */
        public List<String> deviceImageArray;
        public List<String> deviceImageThumbArray;
    }
}
