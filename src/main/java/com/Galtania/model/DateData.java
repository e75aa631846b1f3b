/*
 * One date entry, holding display text, a system date string and a readable due date.
 */
package com.Galtania.model;

import java.io.Serializable;

public class DateData implements Serializable{


    public String showDateText;
    public String dueDateSys;
    public String dueDate;


}
