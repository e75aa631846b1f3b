/*
 * Extends AbResult and also implements Serializable. It carries result and info, a single
 * productDescription string, and a productDescriptionArray list of ProductDescription entries.
 */
package com.Galtania.model;

import com.Galtania.bean.ProductDescription;
import com.ab.model.AbResult;

import java.io.Serializable;
import java.util.List;

public class MdescriptionResult  extends AbResult implements Serializable{
	public String result;
	public String info;
	public String productDescription;
	public List<ProductDescription> productDescriptionArray;
	
}
