/*
 * Binds each CartArrayData in list to a freshly inflated cart row showing membership badge and
 * background, bundled plus products, callout, strike price, auto-delivery interval, quantity
 * controls and a selection checkbox. The quantity listeners write the new amount into the item and
 * into CartActivity.pickQty and pickProdId, then send code 6 through Frame.HANDLES under the name
 * CartActivity. The delete icon sends code 4 with the row's item, and choosing an interval in the
 * showInterval dialog sends code 7 with the chosen IntervalFullData. Checkbox changes keep
 * ischoose and the static CartActivity.deletelist in step. Product images load through Universal
 * Image Loader and fade in the first time a URL is shown, while membership drawables load through
 * Glide.
 */
package com.Galtania.ada;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.CartActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.CartArray;
import com.Galtania.bean.CartArrayData;
import com.Galtania.bean.IntervalFullData;
import com.Galtania.item.CartSn;
import com.Galtania.utils.GlideLoader;
import com.Galtania.utils.TextUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mdx.framework.Frame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CartAdapter extends BaseAdapter {
	
	private LayoutInflater listContainer;// 视图容器
	/**
	 * Overwritten by every getView call, so it refers to the most recently bound row, not to any
	 * particular one.
	 */
	ListItemView listItemView = null;
	/**
	 * Supplies intervalFullArray, the fallback interval list showInterval uses when an item has no
	 * intervals of its own.
	 */
	public CartArray cartArray; // cartArray中包含intervalFullArray

	private CartActivity mContext;
	/**
	 * ImageLoader
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * DisplayImageOptions
	 */
	public DisplayImageOptions options;
	/**
	 * Fades an image in only on the first successful display of its URL, as tracked in a static
	 * list shared by every CartAdapter.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public  List<CartArrayData> list;

	int qty = 0;
	
	public CartAdapter(CartActivity mContext,
					   List<CartArrayData> mlist,
					   CartArray cartArray) {
		this.mContext = mContext;
		listContainer = LayoutInflater.from(mContext);
		this.list = mlist;
		this.cartArray = cartArray;
		
		// Configures the shared ImageLoader singleton with defaults before options and
		// displayImage are used.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Caches on disk and in memory, shows ic_error for a failed or empty URI, and decodes at 2
		// bytes per pixel (RGB_565) with integer downsampling to keep bitmaps small.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.cacheInMemory()
				.showImageOnFail(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_error)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {//展示数据的数量
		return list.size();
	}

	@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

	    	// A new row is inflated on every call and convertView is ignored, so no state from an
	    	// earlier row carries over.
	    	View view = listContainer.inflate(R.layout.item_addproduct, null);
			// 创建一个ViewHolder
			listItemView = new ListItemView();
			listItemView.mMImageView = (ImageView) view.findViewById(R.id.mMImageView);
			listItemView.devicename = (TextView) view.findViewById(R.id.devicename);
			listItemView.mSlantedTextView = (TextView)view.findViewById(R.id.mSlantedTextView);
			listItemView.mLinearLayout_content = (LinearLayout)view.findViewById(R.id.mLinearLayout_content);
			listItemView.tv_ad_info = (TextView)view.findViewById(R.id.tv_ad_info);
			listItemView.tv_ad_off = (TextView)view.findViewById(R.id.tv_ad_off);
			listItemView.rel_interval = (RelativeLayout)view.findViewById(R.id.rel_interval);
			listItemView.tv_interval = (TextView) view.findViewById(R.id.tv_interval);
			listItemView.tv_interval2 = (TextView) view.findViewById(R.id.tv_interval2);
			listItemView.deviceinfo = (TextView) view.findViewById(R.id.deviceinfo);
			listItemView.devicejianjie = (TextView) view.findViewById(R.id.devicejianjie);
			listItemView.productstrikeprice = (TextView) view.findViewById(R.id.productstrikeprice);
			listItemView.points = (TextView) view.findViewById(R.id.points);
			listItemView.pts = (TextView) view.findViewById(R.id.pts);
			listItemView.editproduct_jians = (ImageView) view.findViewById(R.id.editproduct_jians);
			listItemView.mImageView_delete = (ImageView)view.findViewById(R.id.mImageView_delete);
			listItemView.editproduct_jia = (ImageView) view.findViewById(R.id.editproduct_jia);
			listItemView.icon = (ImageView) view.findViewById(R.id.icon);
			listItemView.editproduct_num = (EditText) view.findViewById(R.id.editproduct_num);
			listItemView.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			listItemView.lin_detail = (LinearLayout) view.findViewById(R.id.lin_detail);
			listItemView.memberlay = (LinearLayout) view.findViewById(R.id.layout_member);
			view.setTag(listItemView);

			final CartArrayData deviceinfo = list.get(position);
			// 异步加载的背景要设置到本行的布局上
			final LinearLayout memberlay = listItemView.memberlay;

			// Any exception while binding membership or plus products is printed and skipped, so
			// the rest of the row is still bound.
			try {

				// A basic membership hides the points badge but still loads its background; any
				// other level shows the icon and "+points", e.g. points 20 gives "+20"; no
				// membership makes the strip INVISIBLE, keeping its space.
				if(deviceinfo.membership!=null){
					if(deviceinfo.membership.level.equals("basic")){
						listItemView.icon.setVisibility(View.GONE);
						listItemView.points.setVisibility(View.GONE);
						listItemView.pts.setVisibility(View.GONE);
						// Glide delivers the drawable later into a CustomTarget; onLoadCleared
						// does nothing, so the last background stays in place.
						Glide
							.with(mContext)
							.load(deviceinfo.membership.backgroundImage)
							.into(new CustomTarget<Drawable>() {
								@Override
								public void onResourceReady(Drawable resource,
										Transition<? super Drawable> transition) {
									memberlay.setBackground(resource);
								}

								@Override
								public void onLoadCleared(Drawable placeholder) {
								}
							});
					}
					else{
						listItemView.icon.setVisibility(View.VISIBLE);
						listItemView.pts.setVisibility(View.VISIBLE);
						listItemView.points.setText("+"+deviceinfo.membership.points);
						GlideLoader.loadImage(deviceinfo.membership.icon, listItemView.icon,0);
						Glide
								.with(mContext)
								.load(deviceinfo.membership.backgroundImage)
								.into(new CustomTarget<Drawable>() {
									@Override
									public void onResourceReady(Drawable resource,
																Transition<? super Drawable> transition) {
										memberlay.setBackground(resource);
									}

									@Override
									public void onLoadCleared(Drawable placeholder) {
									}
								});

					}
				}
				else{
					listItemView.memberlay.setVisibility(View.INVISIBLE);
					listItemView.icon.setVisibility(View.GONE);
					listItemView.points.setVisibility(View.GONE);
					listItemView.pts.setVisibility(View.GONE);
				}

				// Plus products are listed only when productCartKey is non-empty; the container is
				// cleared first, then each bundled product gets its own CartSn view.
				if (!TextUtil.isEmpty(deviceinfo.productCartKey)) {
					listItemView.mLinearLayout_content.setVisibility(View.VISIBLE);
					listItemView.mLinearLayout_content.removeAllViewsInLayout();
					for (final CartArrayData.PlusProductsBean mPlusProductsBean : deviceinfo.plusProducts) {
						View v = CartSn.getView(mContext, null);
						CartSn mCartSn = (CartSn) v.getTag();
						mCartSn.set(mPlusProductsBean);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent product = new Intent(mContext, ShangpindetailActivity.class);
								// The concatenation makes the extra a String whatever the field's
								// type.
								product.putExtra("productId", mPlusProductsBean.productId+"");
								mContext.startActivity(product);
							}
						});
						listItemView.mLinearLayout_content.addView(v);
					}
				} else {
					listItemView.mLinearLayout_content.setVisibility(View.GONE);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

			if(!TextUtils.isEmpty(deviceinfo.productCallOut)){
				listItemView.mSlantedTextView.setVisibility(View.VISIBLE);
				listItemView.mSlantedTextView.setText(deviceinfo.productCallOut);
			}else{
				listItemView.mSlantedTextView.setVisibility(View.GONE);
			}
			listItemView.tv_ad_info.setText(deviceinfo.autoDeliveryMessage);
			// The strike-through flag is ORed into the existing paint flags so the other flags are
			// kept.
			if(!deviceinfo.productStrikePrice.isEmpty()){
				listItemView.productstrikeprice.setVisibility(View.VISIBLE);
				listItemView.productstrikeprice.setText(deviceinfo.productStrikePrice);
				listItemView.productstrikeprice.getPaint().setFlags(listItemView.productstrikeprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else{
				listItemView.productstrikeprice.setVisibility(View.GONE);
			}
			// The colour string is applied only when one is given, otherwise the layout's colour
			// stays.
			if(!TextUtils.isEmpty(deviceinfo.autoDeliveryMessageColor)){
				listItemView.tv_ad_info.setTextColor(Color.parseColor(deviceinfo.autoDeliveryMessageColor));
			}
			// Only the exact string "false" hides the interval picker and auto-delivery text and
			// shows the once-only message instead; any other value, "true" included, takes the
			// auto-delivery branch.
			if(deviceinfo.canAutoDelivery.equals("false")){
				listItemView.rel_interval.setVisibility(View.GONE);
				listItemView.tv_ad_info.setVisibility(View.GONE);
				listItemView.tv_interval2.setVisibility(View.VISIBLE);
				listItemView.tv_interval2.setText(deviceinfo.onceOnlyMessage);
				if(!TextUtil.isEmpty(deviceinfo.onceOnlyMessageColor)){
					listItemView.tv_interval2.setTextColor(Color.parseColor(deviceinfo.onceOnlyMessageColor));
				}
			}
			else{
				listItemView.tv_interval2.setVisibility(View.GONE);
				listItemView.tv_ad_off.setText(" Price:"+deviceinfo.autoDeliveryDiscountText);
				TextUtils.isEmpty(deviceinfo.autoDeliveryDiscountTextColor);
				// An intervalId of 0 is shown as the label "Once Only"; any other id shows its
				// intervalName.
				if(deviceinfo.autoServiceArray.intervalId==0){
					listItemView.rel_interval.setVisibility(View.VISIBLE);
					listItemView.tv_ad_info.setVisibility(View.VISIBLE);
					listItemView.tv_interval.setText("Once Only");
				}
				else{
					listItemView.tv_interval.setText(deviceinfo.autoServiceArray.intervalName);
					listItemView.rel_interval.setVisibility(View.VISIBLE);
					listItemView.tv_ad_info.setVisibility(View.VISIBLE);
				}
				
			}
			// Points products get hidden plus and minus buttons (INVISIBLE, so the layout keeps
			// their space) and a disabled quantity field.
			if(deviceinfo.productLevel.equals("Points")){
				listItemView.editproduct_jians.setVisibility(View.INVISIBLE);
				listItemView.editproduct_jia.setVisibility(View.INVISIBLE);
				listItemView.editproduct_num.setEnabled(false);
			}
			else{
				listItemView.editproduct_jians.setVisibility(View.VISIBLE);
				listItemView.editproduct_jia.setVisibility(View.VISIBLE);
				listItemView.editproduct_num.setEnabled(true);
			}
			listItemView.devicename.setText(deviceinfo.productName);
			listItemView.devicejianjie.setText(deviceinfo.productPrice);
			listItemView.editproduct_num.setText(deviceinfo.productQuantity);
		
			listItemView.deviceinfo.setText(deviceinfo.listMessage);
			// 加载图片

			String productImageString = deviceinfo.productImage;

			// Loads asynchronously with the shared options; the listener decides whether this URL
			// fades in.
			imageLoader.displayImage(productImageString, listItemView.mMImageView, options, animateFirstListener);
			// 单击对应位置的删除按钮
			listItemView.mImageView_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row does not change list itself; it passes code 4 and its item on
					// through Frame.HANDLES.
					Frame.HANDLES.sentAll("CartActivity", 4, deviceinfo);
				}
			});

			// Each listener keeps the position and reads list.get(position) when it fires, not
			// when it is bound.
			listItemView.editproduct_jians.setOnClickListener(new lvButtonListener(position));
			listItemView.editproduct_jia.setOnClickListener(new lvButtonListener(position));
			// A row whose product is in deletelist shows checked, also after a reload gave it a new
			// item. Set before the listener is attached, so binding adds nothing to the list.
			for (CartArrayData chosen : CartActivity.deletelist) {
				if (chosen.productId.equals(deviceinfo.productId)) {
					deviceinfo.ischoose = true;
				}
			}
			listItemView.checkbox.setChecked(deviceinfo.ischoose);
			listItemView.checkbox.setOnCheckedChangeListener(new lvCheckListener(position));
			// The quantity field commits only on Next, Done or Enter, not on every keystroke.
			listItemView.editproduct_num.setOnEditorActionListener(new lvEditorAction(position));

		// 点击进入商品详情
			listItemView.mMImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 商品信息
					if(deviceinfo.productLevel.equals("Points")){
						Intent intshang = new Intent(mContext,ShangpindetailActivity.class);
						intshang.putExtra("productId", deviceinfo.productId);
						intshang.putExtra("state", 1);
						mContext.startActivity(intshang);
					}
					else{
						Intent intshang = new Intent(mContext, ShangpindetailActivity.class);
						intshang.putExtra("productId", deviceinfo.productId);
						mContext.startActivity(intshang);
					}
				}
			});

		//点击商品名称进入商品详情
		listItemView.devicename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商品信息
				if(deviceinfo.productLevel.equals("Points")){
					Intent intshang = new Intent(mContext,ShangpindetailActivity.class);
					intshang.putExtra("productId", deviceinfo.productId);
					intshang.putExtra("state", 1);
					mContext.startActivity(intshang);
				}
				else{
					Intent intshang = new Intent(mContext, ShangpindetailActivity.class);
					intshang.putExtra("productId", deviceinfo.productId);
					mContext.startActivity(intshang);
				}
			}
		});

		listItemView.rel_interval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the item at click time, so the dialog works on the current list entry.
				showInterval(mContext, list.get(position));
			}
		});

		return view;
	}

	/**
	 * Opens a full-width dialog anchored to the bottom of the screen, listing the item's
	 * availableAutoDeliveryIntervals when it has at least one, otherwise
	 * cartArray.intervalFullArray.
	 */
	public void showInterval(Activity activity, final CartArrayData item) {
		LayoutInflater inflater = LayoutInflater.from(activity);

		// 引入窗口配置文件
		View view = inflater.inflate(R.layout.dialog_interval, null);
		TextView cleartxt = (TextView)view.findViewById(R.id.cleartxt);
		final ListView lv_interval = (ListView)view.findViewById(R.id.lv_interval);
		final Dialog mDialog = new Dialog(activity,R.style.dialog);
		mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth(); // 宽度设置为屏幕
		p.gravity = Gravity.BOTTOM;
		mDialog.getWindow().setAttributes(p);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true); // 设置窗口外点击是否有效
		if(item.availableAutoDeliveryIntervals!=null&&item.availableAutoDeliveryIntervals.size()>0){
			lv_interval.setAdapter(new AdaInterval(mContext, item.availableAutoDeliveryIntervals));
		}
		else{
			lv_interval.setAdapter(new AdaInterval(mContext, cartArray.intervalFullArray));
		}
		lv_interval.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen IntervalFullData is stamped with the item's productId before it is
				// sent as code 7, so the receiver knows which product it applies to; the object in
				// the interval list itself is changed.
				IntervalFullData intervalFullData = (IntervalFullData) lv_interval.getAdapter().getItem(position);
				intervalFullData.productId = item.productId;
				Frame.HANDLES.sentAll("CartActivity", 7, intervalFullData);
				mDialog.dismiss();
			}

		});
		cleartxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				}

		});
	}

	/**
	 * Holds the views of one row; getView stores it as the row's tag and in the listItemView
	 * field.
	 */
	static class ListItemView { // 自定义控件集合
		
		public ImageView mMImageView;
		
		public TextView devicename;
		
		public TextView mSlantedTextView;

		public LinearLayout mLinearLayout_content;
		
		public TextView tv_ad_info;

		public TextView tv_ad_off;

		public RelativeLayout rel_interval;
		
		public TextView tv_interval;

		public TextView tv_interval2;

		public TextView deviceinfo;
		
		public TextView devicejianjie;

		public TextView productstrikeprice, points, pts;
		
		public ImageView editproduct_jians;
		
		public ImageView mImageView_delete;
		
		public ImageView editproduct_jia,icon;
		
		public EditText editproduct_num;
		
		public CheckBox checkbox;
		
		public LinearLayout lin_detail;

		public LinearLayout memberlay;
	}

	// 继承父类，重写此方法，添加动画效果
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		// 缓存显示过的所有图片
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		/**
		 * displayedImages is static and synchronized, so it is shared by every instance and grows
		 * by one entry per new URL. A null bitmap is ignored. The first successful load of a URL
		 * fades in over 500 ms and records it; any later load of the same URL, in any row, shows
		 * at once.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// 是否第一次显示，是显示动画，否不显示
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	//加减数量
	class lvButtonListener implements View.OnClickListener {
		private int position;
		lvButtonListener( int pos) {
			position = pos;
		}
		/**
		 * The clicked id is compared with ids taken from listItemView, the last bound row; this
		 * works because every row inflates the same layout, so their button ids match. Minus
		 * lowers the quantity with a floor of zero, e.g. "3" gives "2" and "0" stays "0"; plus
		 * turns "3" into "4". Both rely on productQuantity holding an integer string, and code 6
		 * is sent after either one.
		 */
		public void onClick(View v) {
			// 对TextView中的值进行处理
			int vid = v.getId();
			if (vid == listItemView.editproduct_jians.getId()) {
				CartArrayData cartArrayData = list.get(position);
				Integer num = Integer.parseInt(cartArrayData.productQuantity);
				//如果数量大于0，则数量减减
				int tmp = 0;
				if (num > 0) {
					tmp = num-1;
				}
				cartArrayData.productQuantity = tmp+"";
				CartActivity.pickQty = tmp+"";
				CartActivity.pickProdId = cartArrayData.productId;
			} else if (vid == listItemView.editproduct_jia.getId()) {
				CartArrayData cartArrayData = list.get(position);
				Integer num = Integer.valueOf(Integer
						.parseInt(cartArrayData.productQuantity))+1;
				cartArrayData.productQuantity = num+"";
				CartActivity.pickQty = num+"";
				CartActivity.pickProdId = cartArrayData.productId;
			}
			//刷新页面
			Frame.HANDLES.sentAll("CartActivity", 6,"");
		}
	}

	//监听删除复选框
	class lvCheckListener implements CompoundButton.OnCheckedChangeListener {
	    private int position;
	    lvCheckListener( int pos) {
	    	this.position = pos;
	    }
	    /**
	     * Checking marks the item and appends it to deletelist. Unchecking clears the mark and
	     * removes entries by productId instead of by identity, so an entry added before a reload
	     * replaced the item object still matches.
	     */
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	       CartArrayData zhidingArrayData = list.get(position);
	       if (isChecked) {
	    	   //选中的话，添加到集合中
	    	   zhidingArrayData.ischoose = true;
               CartActivity.deletelist.add(zhidingArrayData);
           } else {
        	 //取消选中的话，在集合中删除相应的项
				zhidingArrayData.ischoose = false;
				for (int i=0;i<CartActivity.deletelist.size();i++) {
					if (CartActivity.deletelist.get(i).productId.equals(zhidingArrayData.productId)) {
						CartActivity.deletelist.remove(CartActivity.deletelist.get(i));
						}
					}
				}
	       }
	   }
	
	//编辑软键盘的click
	class lvEditorAction implements TextView.OnEditorActionListener {
		int position;
		
		lvEditorAction(int p) {
			position = p;
		}
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| ((event != null)
							&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
							&& (event.getAction() == KeyEvent.ACTION_DOWN))) {
				CartArrayData cartArrayData = list.get(position);
				// Text that is no int, such as an emptied field, puts the stored quantity back and
				// sends nothing; the quantity listeners parse what is stored.
				try {
					Integer.parseInt(v.getText().toString());
				} catch (NumberFormatException e) {
					v.setText(cartArrayData.productQuantity);
					return true;
				}
				cartArrayData.productQuantity = v.getText().toString();
				CartActivity.pickQty = v.getText().toString();
				CartActivity.pickProdId = cartArrayData.productId;
				//刷新页面
				Frame.HANDLES.sentAll("CartActivity", 6,"");
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Each non-empty text change is stored as the quantity without parsing and sends code 6, so a
	 * refresh follows every keystroke.
	 */
	class lvTextWatcher implements TextWatcher {
		private int position;
		
		lvTextWatcher(int position) {
			this.position = position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String content = s.toString();
			CartArrayData cartArrayData = list.get(position);
			if (null != content && !"".equals(content)) {
				cartArrayData.productQuantity = content;
				//刷新页面
				Frame.HANDLES.sentAll("CartActivity", 6,"");
			}

		}

		/**
		 * Left empty; required by TextWatcher.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

}
