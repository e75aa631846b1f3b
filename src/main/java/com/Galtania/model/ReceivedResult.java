/*
 * Extends AbResult with string result and info, activity, method, pet and reminder id strings, an
 * appReview flag, user point data, a popup holding one url, and emarsys data from ModelEmarsy.
 */
package com.Galtania.model;

import com.Galtania.bean.UserPointData;
import com.ab.model.AbResult;

public class ReceivedResult extends AbResult {
    public String activityId;
    public String result;
    public String info;
    public String methodName;
    public String petId;
    public boolean appReview;
    public String reminderId;
    public UserPointData userPointArray;
    public Popup popup;
    public ModelEmarsy.EmarsysDTO emarsys;


    public static class Popup {
        public String url;
    }
}
