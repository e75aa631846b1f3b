/*
 * Keeps a record of private string fields that are reached only through paired getters and
 * setters, with no validation, defaults or derived values; each setter stores its argument as
 * given, null included, and each getter returns the stored reference.
 */
package com.Galtania.bean;

public class MqunzuInfo {

    private String gname;
    private String descr;
    private String gid;
    private String headImg;
    private String position;
    private String createUid;
    /**
     * The creation date is held as a raw string, and no date format is enforced here.
     */
    private String crateDate;
    /**
     * Latitude and longitude are strings, and no parsing or range check is done here, so a caller
     * needing numbers must convert them itself and handle null or malformed text.
     */
    private String lat;
    private String lng;

    public String getCrateDate() {
        return crateDate;
    }

    public void setCrateDate(String crateDate) {
        this.crateDate = crateDate;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
