/*
 * A list-row holder for a horizontal product strip. set flattens the products of every group into
 * one list and hands it to a new AdaPdtailBottomSon on the HorizontalListView.
 */
package com.Galtania.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.R;
import com.Galtania.ada.AdaPdtailBottomSon;
import com.Galtania.bean.MProductdetaildata;
import com.mdx.framework.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class PdtailBottom extends BaseItem{

	public HorizontalListView mHorizontalListView;
	
	/**
	 * 在listview中构造布局的方法，如果不用，需要注释
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context,ViewGroup parent){
		View view=LayoutInflater.from(context).inflate(R.layout.item_pdtail_bottom, null);
		view.setTag(new PdtailBottom(view));
		return view;
	}
	
	/**
	 * @param contentview 条目根布局
	 */
	public PdtailBottom(View contentview) {
		this.contentview = contentview;
		context = contentview.getContext();
		initView();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		contentview.setTag(this);
		findVMethod();
	}
	/**
	 * 绑定控件方法
	 */
	private void findVMethod() {
		mHorizontalListView = (HorizontalListView) contentview.findViewById(R.id.mHorizontalListView);
	}
	public void set(MProductdetaildata item){
		// Groups are walked in order, and products within each group in order, so groups of 2 and
		// 3 products give a list of 5 with the first group's items first. item.productListGroup
		// and each productArray must be non-null, because the for-each loops dereference them;
		// empty ones add nothing.
		List<MProductdetaildata> mProductListGroup = new ArrayList<MProductdetaildata>();
		for (MProductdetaildata.ProductListGroupBean productListGroupBean : item.productListGroup) {
			for (MProductdetaildata productdetaildata : productListGroupBean.productArray) {
				mProductListGroup.add(productdetaildata);
			}
			
		}
		AdaPdtailBottomSon adaPdtailBottomSon=new AdaPdtailBottomSon(context, mProductListGroup);
		mHorizontalListView.setAdapter(adaPdtailBottomSon);
	}
	

}
