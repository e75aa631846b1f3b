/*
 * Serializable holder with result and info, a blogData of type MKnowledgedetailData, and a
 * separate nested BlogData with title and content.
 */
package com.Galtania.model;

import com.Galtania.bean.MKnowledgedetailData;

import java.io.Serializable;

public class ModelBlog implements Serializable {


    public int result;
    public String info;
    public MKnowledgedetailData blogData;
    public BlogData data;
    public static class BlogData {

        public String title;
        public String content;
    }
}
