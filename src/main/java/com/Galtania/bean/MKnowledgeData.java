/*
 * Knowledge category: landing category, name and slug.
 */
package com.Galtania.bean;

public class MKnowledgeData {
    public String landingCategory;
    public String categoryName;
    public String categorySlug;
}
