/*
 * Holds one reminder's interval id and name, plus its start date and next action date, all as
 * strings.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class Reminderarray implements Serializable {
    public String intervalid;
    public String startdate;
    public String nextactiondate;
    public String intervalname;
}
