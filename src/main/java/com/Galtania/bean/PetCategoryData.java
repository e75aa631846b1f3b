/*
 * Holds one breed's name, code and sort value, each kept as a string.
 */
package com.Galtania.bean;

public class PetCategoryData {

    public String sort;
    public String breedName;
    public String breedCode;
}
