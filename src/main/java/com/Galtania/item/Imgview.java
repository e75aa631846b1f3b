/*
 * A list-row holder for a single clickable image, filled either from a product's
 * alternative-product entry or from a cart title entry. Both set overloads load the URL through
 * AbImageLoader, whose callback's goReturnDo passes the same URL to the MImageView. They then
 * route taps to F.go2Where with the entry's landing type and landing data.
 */
package com.Galtania.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.act.AbActivity;
import com.Galtania.bean.CartArray;
import com.Galtania.bean.MProductdetaildata;
import com.ab.image.AbImageLoader;
import com.framewidget.view.CallBackOnlyOne;
import com.mdx.framework.imageview.MImageView;

public class Imgview extends BaseItem{

	public MImageView mMImageView;
	/**
	 * 在listview中构造布局的方法，如果不用，需要注释
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context,ViewGroup parent){
		View view=LayoutInflater.from(context).inflate(R.layout.item_imgview, null);
		view.setTag(new Imgview(view));
		return view;
	}
	
	/**
	 * @param contentview 条目根布局
	 */
	public Imgview(View contentview) {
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
		mMImageView = (MImageView) findViewById(R.id.mMImageView);
	}
	public void set(final MProductdetaildata.AltProductsArrayBean item){
		
		// The context is cast to AbActivity, so this holder works only when its view was inflated
		// from an AbActivity; any other context throws ClassCastException here.
		new AbImageLoader(context).display(mMImageView, item.imageURL,
				(AbActivity) context, new CallBackOnlyOne() {

					@Override
					public void goReturnDo() {
						mMImageView.setObj(item.imageURL);
						
					}
				});

		// Each call sets a fresh listener, so a reused row sends taps for the item it was bound to
		// last.
		mMImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				F.go2Where(item.landingType, item.landingData,
						context);
			}
		});
	}
	
	public void set(final CartArray.TitleArrayBean item2){
		
		new AbImageLoader(context).display(mMImageView, item2.imageURL,
				(AbActivity) context, new CallBackOnlyOne() {

					@Override
					public void goReturnDo() {
						mMImageView.setObj(item2.imageURL);
						
					}
				});

		mMImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				F.go2Where(item2.landingType, item2.landingData,
						context);
			}
		});
	}

}
