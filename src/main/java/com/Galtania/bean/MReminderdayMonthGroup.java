/*
 * Serializable reminder record: ids for the reminder, pet, type and product, date and time
 * strings, repeat settings, a title, attached product data, memos and a list of all pets. Every
 * date and time stays as text, so ordering or comparing them needs parsing first.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MReminderdayMonthGroup  implements Serializable {

    public String reminderId;
    public String petId;
    public String reminderTypeId;
    public String reminderDate;
    public String lastUpdateTime;
    public String reminderTime;
    public String reminderType;
    public String repeat;
    public String title;

    public String repeatIntervalType;
    public String repeatIntervalValue;
    public String date;

    public MReminderproduct productData;
    /**
     * This is kept apart from reminderId, and nothing here links the two.
     */
    public String deviceReminderId;
    public String productId;
    public String lastdate;
    public List<MmemoArray> memoArray;

    public String lastUpdateTimeSys;

    public List<MPet>allPetDataArray;
}
