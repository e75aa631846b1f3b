/*
 * Response wrapping one MFaqData object with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MFaqData;
import com.ab.model.AbResult;

public class MFaqResult extends AbResult {
    /**
     * result : 1000
     * info : Category query success
     */

    public String result;
    public String info;
    public MFaqData faqData;


}
