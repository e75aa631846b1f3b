/*
 * Groups reminder year entries under one year key string.
 */
package com.Galtania.bean;

import java.util.List;

public class MRemindArry {


    public String yearKey;
    public List<MreminderyearGroup> yearGroup;

}
