/*
 * Response with customer name, user code, one MContactData object and a LivechartBean.
 */
package com.Galtania.model;

import com.Galtania.bean.MContactData;
import com.ab.model.AbResult;

public class MContactResult extends AbResult {

    public String result;
    public String info;
    public String customerName;
    public String userCode;
    public MContactData contactArray;

    public LivechartBean livechart;

    /**
     * Holds the name and email pair for the live chat section.
     */
    public static class LivechartBean {
        public String name;
        public String email;
    }


}
