/*
 * Extends AbResult with an int result, unlike the string result in the other AbResult subclasses
 * here, plus info text and a list of image strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

public class WelcomeResult extends AbResult{

	public int result;
	public String info;
	public List<String> imageArray;


}
