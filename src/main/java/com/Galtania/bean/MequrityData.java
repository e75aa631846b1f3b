/*
 * Pairs an id with a category, both as strings.
 */
package com.Galtania.bean;

public class MequrityData {
    public String id;

    public String category;
}
