/*
 * Device record kept in private fields and reached only through getters and setters: id, name,
 * type, full and thumbnail image, prefix, price text and a product link. Each setter stores its
 * argument as given with no check, and each getter returns the stored reference, so a field that
 * was never set returns null.
 */
package com.Galtania.bean;

public class Mdeviceinfo {
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String deviceImage;
    private String deviceImageThumb;
    private String devicePrefix;
    /**
     * The price is stored as text, so any arithmetic needs parsing first.
     */
    private String devicePrice;
    private String siteProductLink;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public String getDeviceImageThumb() {
        return deviceImageThumb;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePrefix() {
        return devicePrefix;
    }

    public String getDevicePrice() {
        return devicePrice;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSiteProductLink() {
        return siteProductLink;
    }

    /**
     * Null or empty values are stored as given, since no setter here validates its input.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public void setDeviceImageThumb(String deviceImageThumb) {
        this.deviceImageThumb = deviceImageThumb;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePrefix(String devicePrefix) {
        this.devicePrefix = devicePrefix;
    }

    public void setDevicePrice(String devicePrice) {
        this.devicePrice = devicePrice;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSiteProductLink(String siteProductLink) {
        this.siteProductLink = siteProductLink;
    }

}
