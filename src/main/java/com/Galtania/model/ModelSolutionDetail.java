/*
 * Serializable holder of an int result code, info text and a list of solution detail entries; each
 * entry pairs int tag and group ids with a tag name, a description and its own product list.
 */
package com.Galtania.model;

import com.Galtania.bean.MLinkpromodetailData;

import java.io.Serializable;
import java.util.List;

public class ModelSolutionDetail implements Serializable {

    public int result;
    public String info;
    public List<SolutionDetailArrayBean> solutionDetailArray;
    public static class SolutionDetailArrayBean {

        public int tagId;
        public int groupId;
        public String tagName;
        public String description;
        public List<MLinkpromodetailData> productArray;
    }
}
