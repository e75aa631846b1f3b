/*
 * Reminder request bean carrying type, target pets, product, schedule and repeat settings on top
 * of the common BeanBase fields.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanReminder extends BeanBase implements Serializable {

    public String reminderTypeId ;
    /**
     * Starts as an empty list, never null, so callers can add pet ids straight away; petId below
     * holds a single id separately.
     */
    public List<String> petIdArray = new ArrayList<String>();
    public String productId ;
    public String reminderId ;
    public String title ;
    public String reminderDate ;
    public String reminderTime;
    public String repeatIntervalType ;
    public String repeatIntervalValue ;
    public String deviceReminderId;
    public String petId ;


}
