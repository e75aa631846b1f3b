/*
 * Activity entry: id, creation time, text, chosen pets, type, url, dates, images and all pets.
 */
package com.Galtania.bean;

import java.util.ArrayList;
import java.util.List;

public class MdayMonthGroup {
    public String activityId;

    public String createTime;
    public String text;
    public List<MPet> chosepetList;

    public String type;
    public String url;
    public String date;
    public String lastdate;

    /**
     * These two lists start empty, so items can be added right away; chosepetList and imagelist
     * start null.
     */
    public List<MActivityImage> imageArray=new ArrayList<>();
    public List<MPet>allPetData=new ArrayList<>();

    public String createTimeSys;
    public List<String> imagelist;

}
