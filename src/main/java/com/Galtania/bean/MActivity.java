/*
 * One year key with its list of MyearGroup entries.
 */
package com.Galtania.bean;

import java.util.List;

public class MActivity {
    public String yearKey;
    public List<MyearGroup> yearGroup;
}
