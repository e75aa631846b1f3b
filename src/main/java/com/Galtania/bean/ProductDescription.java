/*
 * Pairs a description text with the name of its description type.
 */
package com.Galtania.bean;

public class ProductDescription {
    public String description;
    public String descriptionTypeName;
}
