/*
 * Pairs a day-month key string with its list of MReminderdayMonthGroup entries.
 */
package com.Galtania.bean;

import java.util.List;

public class MreminderyearGroup {

    public List<MReminderdayMonthGroup> dayMonthGroup;
    public String dayMonthKey;
}
