/*
 * Filter group: id, name, selector, rank, its tags, and the chosen tag's name and id.
 */
package com.Galtania.bean;

import java.util.List;

public class MFilter {
    public String groupId;
    public List<MFilterdata> tagArray;
    public String groupName;
    /**
     * Chosen name and id are plain strings, not linked to tagArray.
     */
    public String choosename;
    public String groupSelector;
    public String groupRank;
    public String chooseId;
}
