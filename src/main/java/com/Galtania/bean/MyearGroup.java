/*
 * Pairs a day-month key string with its list of MdayMonthGroup entries.
 */
package com.Galtania.bean;

import java.util.List;

public class MyearGroup {
    public List<MdayMonthGroup> dayMonthGroup;
    public String dayMonthKey;
}
