/*
 * A holder for one product card. set shows the image, name, struck-through suggested price, price,
 * review text and rating, and uses string flags to decide whether the rating bar and the review
 * text are visible. A call-out label appears only when the product has call-out text. Tapping the
 * card opens ShangpindetailActivity with the productId of the item stored by the latest set call.
 */
package com.Galtania.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.MProductdetaildata;
import com.mdx.framework.imageview.MImageView;

public class PdtailBottomSon extends BaseItem{

	/**
	 * set writes this field and the click listener reads it at tap time, so set must run before
	 * the card can be tapped.
	 */
	public MProductdetaildata item;
	public TextView mSlantedTextView;
	public MImageView mMImageView;
	public TextView mTextView_name;
	public TextView mTextView_oldprice;
	public TextView mTextView_price;
	public RatingBar mRatingBar;
	public LinearLayout mLinearLayout;
	public TextView mTextView_review;
	/**
	 * 在listview中构造布局的方法，如果不用，需要注释
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context,ViewGroup parent){
		View view=LayoutInflater.from(context).inflate(R.layout.item_pdtail_bottom_son, null);
		view.setTag(new PdtailBottomSon(view));
		return view;
	}
	
	/**
	 * @param contentview 条目根布局
	 */
	public PdtailBottomSon(View contentview) {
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
		mSlantedTextView = (TextView) contentview.findViewById(R.id.mSlantedTextView);
		mMImageView = (MImageView) contentview.findViewById(R.id.mMImageView);
		mTextView_name = (TextView) contentview.findViewById(R.id.mTextView_name);
		mRatingBar = (RatingBar) contentview.findViewById(R.id.mRatingBar);
		mTextView_oldprice = (TextView) contentview.findViewById(R.id.mTextView_oldprice);
		mTextView_price = (TextView) contentview.findViewById(R.id.mTextView_price);
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
		mTextView_review = (TextView) findViewById(R.id.mTextView_review);
		
		// The listener is registered once at construction. Because it reads the item field only
		// when tapped, a reused card opens the product it was bound to last.
		mLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShangpindetailActivity.class);
				intent.putExtra("productId", item.productId);
				context.startActivity(intent);
			}
		});
	}
	public void set(MProductdetaildata item){
		this.item=item;
		mMImageView.setObj(item.productImage);
		mTextView_name.setText(item.productName);
		mTextView_oldprice.setText(item.productSRP);
		//中划线
		mTextView_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		mTextView_price.setText(item.productPrice);
		mTextView_review.setText(item.productReviews);
		mRatingBar.setRating(item.productRatingCount);
		
		
		// Only the exact string "true" shows the bar; "True", "false" or any other value makes it
		// INVISIBLE, which keeps its space in the layout, unlike GONE. The flag must be non-null
		// for equals to be called.
		if (item.showProductRatingStar.equals("true")) {
			mRatingBar.setVisibility(View.VISIBLE);
		}else {
			mRatingBar.setVisibility(View.INVISIBLE);
		}
		
		if (item.showProductReviewsText.equals("true")) {
			mTextView_review.setVisibility(View.VISIBLE);
		}else {
			mTextView_review.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(item.productCallOut)) {
			mSlantedTextView.setVisibility(View.VISIBLE);
			mSlantedTextView.setText(item.productCallOut);
		}else {
			// GONE frees the label's space when the call-out text is null or empty.
			mSlantedTextView.setVisibility(View.GONE);
		}
	}

}
