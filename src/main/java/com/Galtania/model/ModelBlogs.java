/*
 * Extends AbResult with info, an int result, and a data list of Blog entries, each having url,
 * image and title.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

public class ModelBlogs extends AbResult {


    public String info;
    public int result;
    public List<Blog> data;

    public static class Blog {

        public String url;
        public String image;
        public String title;

    }
}
