/*
 * A reminder type id with its name; it has the same two fields as MReminderType.
 */
package com.Galtania.bean;

public class MRemindersave {

    public String reminderTypeId;
    public String reminderName;
}
