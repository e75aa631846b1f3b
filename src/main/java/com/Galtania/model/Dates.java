/*
 * Groups DateData entries under a single month label, showMonthText.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class Dates implements Serializable{
    public String showMonthText;
    public List<DateData> dateArray;
}
