/*
 * One reminder type's id and display name, both held as strings.
 */
package com.Galtania.bean;

public class MReminderType {

    public String reminderTypeId;
    public String reminderName;
}
