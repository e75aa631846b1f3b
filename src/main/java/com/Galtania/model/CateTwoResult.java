package com.Galtania.model;

import com.Galtania.bean.MShopping1;
import com.Galtania.bean.MyProductionInfoPLP;
import com.ab.model.AbResult;

import java.util.List;

public class CateTwoResult extends AbResult {

    /**
     * categoryId : 1910
     * categoryPath : Wellness &amp; Supplements > Wellness Counseling
     * displayType : grid
     * info : ok
     * queryId : 1d72cbdd5d753ab2a7fa56a16afdba61
     * result : 1000
     * title : Wellness Counseling
     * totalProductCount : 52
     */

    public String categoryId;
    /**
     * May hold HTML entities, e.g. "&amp;" in the example, which this class does not decode.
     */
    public String categoryPath;
    public String displayType;
    public String info;
    public String queryId;
    /**
     * result is text here, "1000" in the example, not the int 0 of AbbaseResult.
     */
    public String result;
    public String title;
    /**
     * An int, unlike categoryId and result, which stay text; the example gives 52.
     */
    public int totalProductCount;
    public AlgoliaDTO algolia;
    public PageSettingsDTO pageSettings;
    public List<MyProductionInfoPLP> productArray;
    /**
     * groupID : 32317
     * searchText :
     * showAll : false
     * displayTagGroupShowCollapseButton : true
     * tagIDArray : [{"title":"Value Plan","tagName":"Value Plan","tagValue":"32317","count":1},{"title":"Value Plan 1","tagName":"Value Plan 1","tagValue":"32317","count":1},{"title":"Value Plan 1","tagName":"Value Plan 1","tagValue":"32316","count":1},{"title":"Family Plan","tagName":"Family Plan","tagValue":"32318","count":1}]
     * search : false
     * groupName : Limited Time Offer
     * displayTagBeforeCollapseCount : 3
     * displayTagPerLineCount : 3
     * displayTagGroupIsCollapse : true
     */

    public List<FilterFull> filterFullArray;
    /**
     * Filter.groupID is an int while FilterFull.groupID is a String, so matching a selection to
     * its group needs a conversion.
     */
    public List<Filter> selectedFilters;
    public List<MShopping1> bannerCMSArray;

    /**
     * These booleans read as false when their keys are absent.
     */
    public static class PageSettingsDTO {
        public boolean showFiltersBtn;
        public boolean showSearchBtn;
        public boolean showTopMenu;
        public String productClick;
        public AttributesDTO attributes;
        public List<PopupMenuDTO> popupMenu;

        /**
         * intervalId and quantity are ints while productId stays text; convert before comparing
         * with other ids.
         */
        public static class AttributesDTO {
            public String action;
            public String dueDate;
            public String autoServiceType;
            public int intervalId;
            public String productId;
            public int quantity;
        }

        public static class PopupMenuDTO {
            public String text;
            public String landingType;
            public String landingData;
        }
    }

    public static class AlgoliaDTO {
        public List<String> filtersList;
        public String eventName;
        public String eventIndex;
    }

    /**
     * In the tag example, tagName "Value Plan 1" has two tagValues and tagValue "32317" has two
     * names, so neither alone is a unique key.
     */
    public static class Filter {
        public String tagValue;
        public String tagName;
        public String groupName;
        public int groupID;
    }

}
