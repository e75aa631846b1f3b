/*
 * Holds a single instructions URL string and nothing else.
 */
package com.Galtania.bean;

public class MinstructionData {

    public String instructionsURL;
}
