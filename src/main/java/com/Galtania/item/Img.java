/*
 * A list-row holder that inflates R.layout.item_img, stores itself as the row view's tag, and
 * shows one review image by passing its URL to the MImageView.
 */
package com.Galtania.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.R;
import com.Galtania.bean.MshangpindetailreviewData;
import com.mdx.framework.imageview.MImageView;

public class Img extends BaseItem{

	public MImageView mMImageView;
	/**
	 * 在listview中构造布局的方法，如果不用，需要注释
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context,ViewGroup parent){
		View view=LayoutInflater.from(context).inflate(R.layout.item_img, null);
		// The constructor has already tagged the view with this holder through initView, and this
		// call sets the same instance again, so callers can read the holder back from the tag.
		view.setTag(new Img(view));
		return view;
	}
	
	/**
	 * @param contentview 条目根布局
	 */
	public Img(View contentview) {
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
		mMImageView = (MImageView) contentview.findViewById(R.id.mMImageView);
	}
	public void set(MshangpindetailreviewData.ReviewImageBean item){
		mMImageView.setObj(item.imageURL);
	}

}
