/*
 * Blog entry: id, image, title, slug, content and subtitle.
 */
package com.Galtania.bean;

public class MKnowledgedetailData {
    public String blogId;
    public String image;
    public String title;
    public String blogSlugString;
    public String content;
    public String subTitle;
}
