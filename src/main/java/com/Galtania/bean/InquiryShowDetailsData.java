/*
 * Flags and category list that control how an inquiry form is shown.
 */
package com.Galtania.bean;

import java.util.List;

public class InquiryShowDetailsData {


    public boolean showHoldSwitcher ;

    public boolean showCategoryPicker ;
    /**
     * Category entries are MequrityData objects.
     */
    public List<MequrityData> inquiryCategory ;
    public String type;
    public String subjectAutoFit;
}
