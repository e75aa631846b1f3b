/*
 * Sortable entry holding an id, a catecode, a name and a first letter. Ordering uses the first
 * letter alone, so a sorted list falls into letter groups with "@" first and "#" last.
 */
package com.Galtania.model;

public class Petinfo implements Comparable<Petinfo> {
    private int id;
    private String catecode;
    private String name;// 显示的数据
    private String firstLetter;// 显示数据拼音的首字母

    public Petinfo() {
        super();
    }

    public Petinfo(int id, String name, String firstLetter) {
        super();
        this.id = id;
        this.name = name;
        this.firstLetter = firstLetter;
    }

    public String getCatecode() {
        return catecode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setCatecode(String catecode) {
        this.catecode = catecode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * Both firstLetter values must be non-null, or a NullPointerException is thrown; the
     * no-argument constructor leaves the field null. Equal letters give 0. Otherwise "@" ranks
     * first and "#" last, so "#" against "A" gives 1. All other letters use case-sensitive String
     * order: "A" comes before "B", and "Z" comes before "a".
     */
    @Override
    public int compareTo(Petinfo another) {
        if (this.getFirstLetter().equals(another.getFirstLetter())) {
            return 0;
        } else if (this.getFirstLetter().equals("@")
                || another.getFirstLetter().equals("#")) {
            return -1;
        } else if (this.getFirstLetter().equals("#")
                || another.getFirstLetter().equals("@")) {
            return 1;
        } else {
            return this.getFirstLetter().compareTo(another.getFirstLetter());
        }
    }

}
