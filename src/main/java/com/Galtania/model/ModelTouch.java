/*
 * Serializable holder of an int result code, info text, a display title, a link button name and a
 * list of device entries; each entry pairs an int prefix with name, type, image, thumbnail, link
 * and price strings.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelTouch implements Serializable {

    public int result;
    public String info;
    public String displayTitle;
    public String linkButtonName;
    public List<DeviceListDataBean> deviceListData;
    public static class DeviceListDataBean {

        public int devicePrefix;
        public String deviceName;
        public String deviceType;
        public String deviceImage;
        public String deviceImageThumb;
        public String siteProductLink;
        public String devicePrice;
    }
}
