/*
 * Groups MBrandData entries under one key.
 */
package com.Galtania.bean;

import java.util.List;

public class MBrandName {
    public String key;
    public List<MBrandData> dataArray;
}
