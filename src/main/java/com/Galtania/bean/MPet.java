/*
 * Serializable pet record: owner and pet ids, name, type id, age, gender with a colour, breed,
 * tag, weight, birth date and image, all as strings.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MPet implements Serializable {

    public String userId;
    public String petId;
    public String petName;
    public String petTypeId;
    public String petAge;
    public String petGender;
    public String petGenderColor;

    public String petBreed;
    public String tagNumber;
    public String petWeight;
    public String petDOB;
    public String image;

    /**
     * This is the only field that is not a string; it starts false until other code sets it.
     */
    public boolean ischoose=false;
}
