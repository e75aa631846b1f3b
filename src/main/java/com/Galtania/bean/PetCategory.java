/*
 * Groups a list of PetCategoryData breed entries under one key string.
 */
package com.Galtania.bean;

import java.util.List;

public class PetCategory {
    public String key;
    public List<PetCategoryData> breedArray;
}
