/*
 * Loads promotions for a slug, dog-specials by default, and shows them as radio tabs kept in step
 * with a ViewPager. Each page is the window of a Main01Activity hosted through a
 * LocalActivityManager. onSuccess builds the tabs, then the pages, then two filter grids. A swipe
 * clicks the matching tab, and a checked tab moves the pager, scrolls the tab row, refreshes the
 * subcategory grid and sends the promotion id through Frame.HANDLES.sentAll. Picking a subcategory
 * restarts this activity with the chosen slug, child slug and category id, and finishes the
 * current one.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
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
import com.Galtania.ada.GridpromotioncateAdapter;
import com.Galtania.ada.GridpromotioncatelistAdapter;
import com.Galtania.bean.MPromotionData;
import com.Galtania.model.ModelPromotion;
import com.Galtania.utils.TextUtil;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivity extends AbActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Hosts the embedded activities whose decor views become pager pages. Its lifecycle is driven
	 * by dispatchCreate in onCreate and dispatchDestroy in onDestroy.
	 */
	LocalActivityManager manager = null;
	/**
	 * Base for tab ids: tab i gets id 1000 + i, and the index comes back as checkedId - 1000, e.g.
	 * id 1003 gives tab 3.
	 */
	private int _id = 1000;
	List<MPromotionData> promotionlist=new ArrayList<MPromotionData>();
	private  RadioGroup myRadioGroup;
	private Activity mActivity;
	LinearLayout mLinearLayout_top;
	private RelativeLayout btn_showpop;
	private LinearLayout poplay;
	private ImageView popimg;
	/**
	 * 0 while the filter panel is hidden, 1 while it is shown; btn_showpop flips it.
	 */
	private int showpop=0;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Left edge of the last checked tab. It is the start of the next TranslateAnimation and the
	 * basis of the scroll target.
	 */
	private  float mCurrentCheckedRadioLeft;
	private GridView mGridView1;
	private GridView mGridView2;
	private ViewPager mViewPager;
	private ArrayList<View> mViews;
	private ImageButton mImageView_back;
	private LinearLayout layout;
	/**
	 * Index of the selected promotion, shared by the tabs, the pager and both grids. initGroup
	 * sets it from the isDefault entry; a tab change or a first-grid tap updates it.
	 */
	private int pos=0;
	TextView topTv;
	private String slug="dog-specials";
	private String categoryId;
	private String slugSon="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion);
		mActivity = this;

		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		
		Intent i =getIntent();
		categoryId=i.getStringExtra("categoryId");
		slugSon=i.getStringExtra("slugSon");
		// A missing or empty slug falls back to dog-specials. categoryId and slugSon may stay null
		// and are passed only to the default page.
		slug=TextUtil.isEmpty(i.getStringExtra("slug"))?"dog-specials":i.getStringExtra("slug");
		loadUrl("app/specials/"+slug);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	private void initGroup() {
		mImageView_back=(ImageButton)findViewById(R.id.mImageView_back);
		layout = (LinearLayout) findViewById(R.id.lay);
		btn_showpop = (RelativeLayout) findViewById(R.id.btn_showpop);
		poplay = (LinearLayout) findViewById(R.id.poplay);
		popimg = (ImageView) findViewById(R.id.popimg);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mLinearLayout_top = (LinearLayout) findViewById(R.id.mLinearLayout_top);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mGridView1 = (GridView) findViewById(R.id.mGridView1);
		mGridView2 = (GridView) findViewById(R.id.mGridView2);
		topTv=(TextView) findViewById(R.id.topTv);
		setClick();
		// 新建一个单选按钮,赋值,设置属性,添加点击事件,再加进组里
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);
		for (int i = 0; i < promotionlist.size(); i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setBackgroundResource(R.drawable.radiobtn_selector);
			radioButton.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 17.0f);
			radioButton.setLayoutParams(lp);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setPadding(20, 15, 20, 15);
			radioButton.setId(_id + i);
			radioButton.setText(promotionlist.get(i).promotionName);
			radioButton.setTextColor(Color.BLACK);
			radioButton.setTag(promotionlist.get(i));
			// The first tab is checked while the row is built, before the listener is attached
			// below, so this does not run onCheckedChanged.
			if (i == 0) {
				radioButton.setChecked(true);
				radioButton.getPaint().measureText(
						promotionlist.get(i).promotionName);
			}
			myRadioGroup.addView(radioButton);
			// isDefault is compared with the string true. If several entries match, the last one
			// wins; if none matches, pos keeps its earlier value, 0 at start.
			if(promotionlist.get(i).isDefault.equals("true")){
				pos=i;
			}
		}
		// After one second the default tab is checked with the listener detached, so
		// onCheckedChanged does not run. Its sentAll broadcast is made directly, and the listener
		// is then reattached.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				myRadioGroup.setOnCheckedChangeListener(null);
				myRadioGroup.check(myRadioGroup.getChildAt(pos).getId());
				Frame.HANDLES.sentAll(promotionlist.get(pos).promotionId, 0, "");
				myRadioGroup.setOnCheckedChangeListener(PromotionActivity.this);
			}
		}, 1000);
		// 创建监听事件
		myRadioGroup.setOnCheckedChangeListener(this);
	}

	
	public void setClick() {
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		mImageView_back.setOnClickListener(view -> finish());
		btn_showpop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (showpop==0) {
					showpop=1;
					poplay.setVisibility(View.VISIBLE);
					popimg.setImageResource(R.drawable.filter_n);
				} else {
					showpop=0;
					poplay.setVisibility(View.GONE);
					popimg.setImageResource(R.drawable.filter);

				}
			}
		});
		mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A tap here only sets pos and refreshes the second grid. The tabs and the pager
				// do not move.
				pos=arg2;
				GridpromotioncatelistAdapter adapter = new GridpromotioncatelistAdapter(mActivity, promotionlist.get(arg2).categoryList);
				mGridView2.setAdapter(adapter);
			}
		});
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Restarts this screen for the tapped subcategory. slug comes from the promotion
				// at pos; slugSon and categoryId come from the category. finish keeps the old
				// instance from staying underneath.
				Intent i=new Intent(mActivity,PromotionActivity.class);
				i.putExtra("slug", promotionlist.get(pos).slug);
				i.putExtra("slugSon", promotionlist.get(pos).categoryList
						.get(arg2).slug);
				i.putExtra("categoryId",promotionlist.get(pos).categoryList
						.get(arg2).linkId);
				startActivity(i);
				finish();
			}
		});
	}

	// 定义一个返回view的方法，需要的参数为Activity的标识，和界面传递的参数intent
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	// 做一个初始化的工作
	private void iniVariable() {
		/** 以下是实现ViewPager的方法 **/
		mViews = new ArrayList<View>();

		for (int i = 0; i < promotionlist.size(); i++) {
			Intent intent = new Intent(this, Main01Activity.class);
			// Only the page at pos gets categoryId and slugSon. Every page gets its promotion item
			// and pos.
			if(i==pos){
				intent.putExtra("categoryId", categoryId);
				intent.putExtra("slugSon", slugSon);
			}
			intent.putExtra("item", promotionlist.get(i));
			intent.putExtra("pos", pos);
			// getView starts each page's activity at once, so every page is created here rather
			// than on swipe.
			mViews.add(getView("View" + i, intent));
		}

		// 把集合交给adapter
		MyPagerAdapter adapter = new MyPagerAdapter();
		mViewPager.setAdapter(adapter);
	}

	// 创建一个适配器,这里继承PagerAdapter,关于PagerAdapter的使用,跟BaseAdapter差不多的..
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		/**
		 * Pages are built once in iniVariable. This only attaches the ready view at that position,
		 * and destroyItem detaches it, so no page is recreated.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mViews.get(arg1));
			return mViews.get(arg1);
		}

		/**
		 * Works because instantiateItem returns the view itself as the page key.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// 滑动ViewPager时的回调
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// index-你滑动到哪一个页面
		@Override
		public void onPageSelected(int index) {
			
			// Tab ids mirror page indexes, so page 2 maps to id 1002. performClick checks that
			// tab, which runs onCheckedChanged and sets the pager to the index it already shows.
			RadioButton radioButton = (RadioButton) findViewById(_id + index);
			radioButton.performClick();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The id is read again from the group instead of using the parameter.
		checkedId = group.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) findViewById(checkedId);
		AnimationSet animationSet = new AnimationSet(true);
		// Slides from the previous tab's left edge to the new one over 300 ms; fill before and
		// after hold the start and end positions.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft, radioButton.getLeft(), 0f, 0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		animationSet.setDuration(300);
		// 这里的pos也是根据你点击了哪一个RadioButton而得出来的
		pos=checkedId - _id;
		mViewPager.setCurrentItem(checkedId - _id);
		// 实时更新最新的mCurrentCheckedRadioLeft
		mCurrentCheckedRadioLeft = radioButton.getLeft();
		int scrollX = (int) mCurrentCheckedRadioLeft;
		// Scrolls so the checked tab sits the rdo2 dimension in from the row's left edge, e.g. a
		// left of 400 px and an rdo2 of 120 px scroll to 280. The scroll view clamps negative
		// targets.
		mHorizontalScrollView.smoothScrollTo(
				scrollX-(int)getResources().getDimension(R.dimen.rdo2), 0);
		GridpromotioncatelistAdapter adapter = new GridpromotioncatelistAdapter(mActivity, promotionlist.get(pos).categoryList);
		mGridView2.setAdapter(adapter);
		// Same broadcast that initGroup makes for the default tab.
		Frame.HANDLES.sentAll(promotionlist.get(pos).promotionId, 0, "");
	}
	@Override
	public void onSuccess(String url, String result) {
		// startsWith matches the app/specials/ plus slug request sent from onCreate.
		if (url.startsWith("app/specials")) {
				ModelPromotion mPromotionModel =F.json2Model(result, ModelPromotion.class);
				promotionlist = mPromotionModel.mainPromotionArray;
				
				// Order matters: initGroup finds the views and sets pos, and iniVariable,
				// setCurrentItem and the grids below all rely on both.
				initGroup();
				iniVariable();
				mViewPager.setCurrentItem(pos);
				
				GridpromotioncateAdapter adapter = new GridpromotioncateAdapter(mActivity, promotionlist);
				mGridView1.setAdapter(adapter);
				
				// The second grid shows the subcategories of the promotion at pos.
				GridpromotioncatelistAdapter adapter2 = new GridpromotioncatelistAdapter(mActivity, promotionlist.get(pos).categoryList);
				mGridView2.setAdapter(adapter2);
		}
	}


}
