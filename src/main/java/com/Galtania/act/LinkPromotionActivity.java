/*
 * Shows product categories as a scrollable row of radio-button tabs over a ViewPager whose pages
 * are views of hosted LinkMain01Activity instances. onCreate reads the title, groupId and type
 * extras, then requests the category list: through loadUrl, handled in onSuccess(String, String),
 * when a groupId is given, or otherwise through the encrypted request built in refreshTask. Either
 * path fills promotionlist and then runs initGroup, iniListener and iniVariable, which build the
 * tabs, link page swipes back to tabs and create one hosted page per category. Tab ids and page
 * indexes are tied together by the shared _id base.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MLinkpromotionData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MLinkpromotionResult;
import com.Galtania.model.ModelSolutionDetail;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkPromotionActivity extends AbActivity {
	/**
	 * Hosts the per-category child activities. It is created with this activity as parent and
	 * driven by dispatchCreate in onCreate and dispatchDestroy in onDestroy.
	 */
	public LocalActivityManager manager = null;
	public TextView topTv;
	public ImageView topButton;

	public HorizontalScrollView mHorizontalScrollView;
	public LinearLayout layout;
	public ViewPager mViewPager;
	public ImageView mImageView;

	public RadioGroup myRadioGroup;
	public Activity mActivity;

	public RelativeLayout btn_showpop;


	public ArrayList<View> mViews;

	/**
	 * Left edge, in pixels, of the last checked tab; the indicator animation starts from here and
	 * the scroll target is derived from it.
	 */
	public float mCurrentCheckedRadioLeft;

	/**
	 * Base id for the tabs: tab i gets id _id + i, so subtracting _id from a checked id gives its
	 * page index, e.g. 1002 - 1000 = page 2.
	 */
	public int _id = 1000;
	public AbHttpUtil httpUtil;

	public List<MLinkpromotionData> promotionlist=new ArrayList<MLinkpromotionData>();
	public String urlString, sa;
	/**
	 * These defaults are overwritten in onCreate by getStringExtra, which yields null for a
	 * missing extra; title and groupId are checked with TextUtils.isEmpty, which accepts null.
	 */
	public String title="", type="", groupId="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion);
		mActivity = this;
		httpUtil = AbHttpUtil.getInstance(this);
		// 添加activity
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		groupId = getIntent().getStringExtra("groupId");
		type = getIntent().getStringExtra("type");

		topTv = (TextView) findViewById(R.id.topTv);
		if (!TextUtils.isEmpty(title))
			topTv.setText(title);
		topButton = (ImageView) findViewById(R.id.mImageView_back);
		topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout = (LinearLayout) findViewById(R.id.lay);
		btn_showpop = (RelativeLayout) findViewById(R.id.btn_showpop);
		btn_showpop.setVisibility(View.GONE);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// The left-menu request from refreshTask1 and the category request from refreshTask are
		// both asynchronous; only the category response builds the tabs and pages.
		refreshTask1();
		refreshTask();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes whether this activity is finishing, so the hosted child activities are destroyed
		// along with it.
		manager.dispatchDestroy(isFinishing());
	}


	/**
	 * Must run after promotionlist is filled: it adds a new RadioGroup to layout and creates one
	 * radio button per category, tagged with that category's data.
	 */
	public void initGroup() {
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		layout.addView(myRadioGroup);

		for (int i = 0; i < promotionlist.size(); i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setBackgroundResource(R.drawable.radiobtn_selector);
			
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT, 17));
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setPadding(20, 15, 20, 15);
			radioButton.setId(_id + i);
			radioButton.setText(promotionlist.get(i).categoryTagName);
			radioButton.setTextColor(Color.BLACK);
			radioButton.setTag(promotionlist.get(i));
			// 初始化第一页的标示符的宽度
			if (i == 0) {
				// The indicator is sized to the first tab's text width plus horizontal padding;
				// for example, text measuring 60 px gives 60 + 20 + 20 = 100 px wide and 4 px
				// tall.
				radioButton.setChecked(true);				
				int w =(int) radioButton.getPaint().measureText(promotionlist.get(i).categoryTagName);
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(
						w+radioButton.getPaddingLeft()+radioButton.getPaddingRight(), 4));
			}
			myRadioGroup.addView(radioButton);
		}

		// 当每个标示被点击的时候，讲点击的标示移动到中间，并将本身的中心与所选View的中心进行重合，也就是当点击的时候动画为mLastCheckedRadioLeft->mCurrentCheckedRadio.getLeft()，
		// 再对mHorizontalScrollView进行动画设置，也就是mCurrentCheckedRadio.getLeft()->横向滚动距离。
		myRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Looks up the checked tab by id; every tab id lies in the range starting
						// at _id set in the loop above.
						RadioButton mCurrentCheckedRadio = (RadioButton) findViewById(checkedId);

						// 传递动画过去
						AnimationSet animationSet = new AnimationSet(true);
						TranslateAnimation translateAnimation;
						translateAnimation = new TranslateAnimation(
								mCurrentCheckedRadioLeft,
								mCurrentCheckedRadio.getLeft(), 0f, 0f);
						animationSet.addAnimation(translateAnimation);
						animationSet.setFillBefore(true);
						animationSet.setFillAfter(true);
						animationSet.setDuration(300);
						mImageView.startAnimation(animationSet);
						// Changing the page fires onPageSelected, which clicks this same tab. A
						// click on an already checked RadioButton leaves it checked and fires no
						// new change, so the two listeners stop after one round.
						mViewPager.setCurrentItem(checkedId - _id);
						mCurrentCheckedRadioLeft = mCurrentCheckedRadio.getLeft();
						// Scrolls the strip so that the checked tab's left edge lands rdo2 from
						// the visible left edge, keeping the selection in view.
						mHorizontalScrollView
								.smoothScrollTo(
										(int) mCurrentCheckedRadioLeft
												- (int) getResources().getDimension(
														R.dimen.rdo2), 0);
						// After the move, the indicator is resized to the checked tab's full
						// width, padding included.
						mImageView.setLayoutParams(new LinearLayout.LayoutParams(
								mCurrentCheckedRadio.getRight()
										- mCurrentCheckedRadio.getLeft(),4));
					}
				});

	}
	/**
	 * 通过activity获取视图
	 * @param id
	 * @param intent
	 * @return
	 */
	public View getView(final String id, final Intent intent) {
		// Starts the child activity registered under the given id through the manager and returns
		// its window's decor view for use as a pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 初始化要显示的View
	 */
	public void iniVariable() {
		mViews = new ArrayList<View>();
		// Page i is built from category i and registered as "View" + i, so pages line up with tab
		// ids _id + i.
		for (int i = 0; i < promotionlist.size(); i++) {

				Intent intent = new Intent(this,LinkMain01Activity.class);
				// The child receives the category id, the whole category object and this screen's
				// type.
				intent.putExtra("id", promotionlist.get(i).categoryTagId);
				intent.putExtra("data", promotionlist.get(i));
				intent.putExtra("type", type);
				mViews.add(getView("View" + i, intent));

		}
		// The adapter is set only after mViews is complete, because getCount reads mViews.size().
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * 初始化绑定事件
	 */
	public void iniListener() {
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	@Override
	public void onSuccess(String interfaceName, String content) {
		// Handles the response for the groupId path; the name compared here is the path that
		// refreshTask passes to loadUrl.
		if(interfaceName.equals("products/get_solution_detail.php?request=")){
			ModelSolutionDetail result = F.json2Model(content, ModelSolutionDetail.class);
			promotionlist.clear();
			for(ModelSolutionDetail.SolutionDetailArrayBean bean : result.solutionDetailArray) {
				// Each solution-detail group becomes one category: its tagId is turned into a
				// string id and paired with its tag name and product array.
				promotionlist.add(new MLinkpromotionData(""+bean.tagId, bean.tagName, bean.productArray));
			}
			// Tabs and pages are built only when at least one category came back.
			if(promotionlist.size()>0) {
				initGroup();
				iniListener();
				iniVariable();
				mViewPager.setCurrentItem(0);
			}
		}
	}

	public class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		/**
		 * Swiping to page n clicks tab _id + n, so the tab strip follows the pager.
		 */
		@Override
		public void onPageSelected(int arg0) {// 页卡切换后
			((RadioButton) findViewById(_id + arg0)).performClick();
		}
	}
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Pages are prebuilt in iniVariable, and the view itself is returned as the page key,
		 * which is why isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}
		@Override
		public int getCount() {
			return mViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}
		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}
		@Override
		public void startUpdate(View arg0) {

		}
		@Override
		public void finishUpdate(View arg0) {

		}
	}

	public void refreshTask(){
		// With a groupId, the request goes through loadUrl and the response arrives in
		// onSuccess(String, String); the encrypted request below is used only for requests by
		// type.
		if(!TextUtils.isEmpty(groupId)){
			loadUrl("products/get_solution_detail.php?request=", "groupId", groupId);//获取LinkPromotionActivity促销内所有分类的商品数据
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("api_key",com.framewidget.F.api_key);
			object.put("userId",com.framewidget.F.userId);
			object.put("type",type);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String text = object.toString();

		try {
			// Same scheme as the other requests: the JSON is DES-encrypted and spaces are removed
			// before it goes into the query.
			sa =DES.getInstance().encryptDES(text).replace(" ", "");
			urlString = com.framewidget.F.newBASEURL
					+ "users/get_user_products_category.php?request="
					+ sa + "&androidVersion="+com.framewidget.F.getVersionName(Frame.CONTEXT)+"&version="+com.framewidget.F.getversioncode(Frame.CONTEXT)+"&source=android";
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult result = new AbbaseResult(content);
				if(result.getResultCode()==0){
					MLinkpromotionResult instance = AbJsonUtil.fromJson(content, MLinkpromotionResult.class);
					// The list is replaced by the server's category list, which may be null; the
					// check below guards against both null and empty.
					promotionlist=instance.productCategory;
					if(promotionlist!=null&&promotionlist.size()>0) {
						initGroup();
						iniListener();
						iniVariable();
						mViewPager.setCurrentItem(0);
					}
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {

			}
		});

	}


	/**
	 * Requests the left menu with only the api_key; the response's result code is read, but
	 * nothing from the response is kept.
	 */
	public void refreshTask1(){
		JSONObject object = new JSONObject();
		try {
			object.put("api_key", com.framewidget.F.api_key);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String text = object.toString();

		try {
			sa =DES.getInstance().encryptDES(text).replace(" ", "");
			urlString = com.framewidget.F.newBASEURL
					+ "common/get_left_menu.php?request="
					+ sa + "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT) +
					"&version=" + com.framewidget.F.getversioncode(Frame.CONTEXT) +"&source=android";

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult bean=new AbbaseResult(content);
				bean.getResultCode();
			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {

			}
		});

	}


}
