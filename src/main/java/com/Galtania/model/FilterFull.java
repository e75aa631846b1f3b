package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

//"groupID": "32022",
//        "groupName": "Pet Category",
//        "searchText": "",
//        "showAll": false,
//        "search": false,
//        "groupSelector": "checkbox",
//        "displayTagGroupShowCollapseButton": false,
//        "displayTagBeforeCollapseCount": 5,
//        "displayTagPerLineCount": 5,
//        "displayTagGroupIsCollapse": false,
    public class FilterFull implements Serializable{


    /**
     * groupID is text, e.g. "32022" in the example above, not a number.
     */
    public String groupID;
    public String groupName;
    public String searchText;
    public boolean showAll;
    public boolean search;
    public String groupSelector;
    public boolean displayTagGroupShowCollapseButton;
    public boolean displayTagGroupIsCollapse;
    /**
     * These counts are Strings though the example sends numbers like 5; convert before arithmetic.
     */
    public String displayTagPerLineCount;
    public String displayTagBeforeCollapseCount;


    /**
     * title : Dog
     * tagName : Dog
     * tagValue : SNEQQ777ZP27SEU
     * count : 56
     */

    public List<TagID> tagIDArray;

}
