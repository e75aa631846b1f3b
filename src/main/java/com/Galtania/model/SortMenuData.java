/*
 * Serializable group of a sortGroupType string and its list of SortGroupData entries.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class SortMenuData implements Serializable {
    public String sortGroupType;

    public List<SortGroupData> sortGroupData;
}
