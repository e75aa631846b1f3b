/*
 * Holds year-level grouping data: a year key string with its list of MyearGroup entries, each of
 * which carries its own day-month groups.
 */
package com.Galtania.bean;

import java.util.List;

public class MreminderActivity {
    public List<MyearGroup> yearGroup;
    public String yearKey;
}
