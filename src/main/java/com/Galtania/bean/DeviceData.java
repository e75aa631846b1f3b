/*
 * Serializable description of a device: ids and names, image URLs, two display text lines, success
 * texts and a policy link with its colours, all as strings.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class DeviceData implements Serializable {

    public String  deviceId;
    public String  deviceName;
    public String  deviceTitle;
    public String  deviceMemo;
    public String  deviceImage;
    public String  deviceType;
    /**
     * Field name kept exactly as spelled.
     */
    public String  twistArrorImageURL;
    public String  displayTextLine1;
    public String  displayTextLine2;
    public String  scanOrSearchImageURL;
    public String  successTitle;
    public String  successMessage;
    public String  policyName;
    public String  policyLink;
    public String  policyBGColor;
    public String  policyFontColor;
}
