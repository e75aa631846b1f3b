/*
 * Serializable record of one automatic service setting: its type, start date, next action date and
 * chosen interval.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class AutoServiceData implements Serializable {

    public String autoServiceType ;
    public String startDate ;
    public String nextActionDate ;
    /**
     * The only numeric field here; intervalName carries the matching text.
     */
    public int intervalId ;
    public String intervalName ;

}
