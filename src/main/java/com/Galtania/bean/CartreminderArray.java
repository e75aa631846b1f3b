/*
 * Holds an interval id and name with next action and start dates as strings.
 */
package com.Galtania.bean;

public class CartreminderArray {

    public String intervalId;
    public String intervalName;
    public String nextActionDate;
    public String startDate;
}
