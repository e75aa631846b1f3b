/*
 * Shows knowledge categories as a scrollable row of radio-button tabs above a ViewPager whose
 * pages are embedded Main02Activity screens, one per category. onCreate only starts the request.
 * On a successful response a posted Runnable stores the categories, finds the tab matching the
 * "knowledgestyle" extra, builds the tab row, pager listener and pages, and then selects that tab.
 * Tabs and pages stay in step through shared indices: button i has id _id + i, a checked tab moves
 * the pager, and a page change clicks the matching tab. An underline image slides under whichever
 * tab is checked and is resized to its width.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Galtania.R;
import com.Galtania.bean.MKnowledgeData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MKnowledgeResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeActivity extends AbActivity {
	private Activity							mActivity;
	/**
	 * Hosts the child activities whose decor views become pager pages. It receives the saved state
	 * in onCreate and is destroyed in onDestroy.
	 */
	LocalActivityManager				manager = null;
	List<MKnowledgeData>						promotionlist=new ArrayList<MKnowledgeData>();
	private String								knowledgestyle="";

	private ImageView topButton;
	private TextView textView;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private ViewPager mViewPager;
	private RadioGroup myRadioGroup;
	/**
	 * Base for the radio button ids: button i gets _id + i, and subtracting _id from a checked id
	 * gives the page index, e.g. id 1002 maps to page 2.
	 */
	private int _id=1000;
	private  ArrayList<View> mViews;
	/**
	 * Left edge of the currently checked tab, used as the start x of the next underline slide.
	 */
	private float mCurrentCheckedRadioLeft;
	private LinearLayout titleLayout,layout;
	/**
	 * Index of the tab shown first; stays 0 when no category slug matches knowledgestyle.
	 */
	private int tabnum=0;
	private AbHttpUtil httpUtil;
	String encryptedRequest ;
	String urlString ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.knowledge);
		mActivity = this;
		httpUtil = AbHttpUtil.getInstance(this);
		knowledgestyle=getIntent().getStringExtra("knowledgestyle");
		manager = new LocalActivityManager(this, true);
		// Forwards the create event to the manager before any child activity is started in
		// iniVariable.
		manager.dispatchCreate(savedInstanceState);
		refreshTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes isFinishing so the child activities are torn down along with this one.
		manager.dispatchDestroy(isFinishing());
	}

	/**
	 * Group，分类那一行
	 */
	private void initGroup() {
		topButton = (ImageView) findViewById(R.id.topButton);
		 //标题按钮：
		topButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		layout = (LinearLayout) findViewById(R.id.lay);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);

		// One radio button per category, each carrying its MKnowledgeData as its tag.
		for (int i = 0; i < promotionlist.size(); i++) {
			RadioButton myRadioButton = new RadioButton(this);
			myRadioButton.setBackgroundResource(R.drawable.radiobtn_selector);
			myRadioButton.setButtonDrawable(android.R.color.transparent);
			myRadioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 17.0f));
			myRadioButton.setGravity(Gravity.CENTER);
			myRadioButton.setPadding(20, 15, 20, 15);
			myRadioButton.setId(_id+ i);
			myRadioButton.setText(promotionlist.get(i).categoryName);
			myRadioButton.setTextColor(Color.BLACK);
			myRadioButton.setTag(promotionlist.get(i));
			// Only the first button starts checked. Its underline is as wide as the text plus left
			// and right padding, e.g. 100 px of text with 20 + 20 padding gives a bar 140 px wide
			// and 4 px high.
			if (i == 0) {
				myRadioButton.setChecked(true);
				Paint mPaint = myRadioButton.getPaint();
				int length = (int) mPaint.measureText(promotionlist.get(i).categoryName);
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(length	+ myRadioButton.getPaddingLeft()
						+ myRadioButton.getPaddingRight(), 4));
			}
			myRadioGroup.addView(myRadioButton);
		}
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Reads the checked id from the group, which after a change is the newly
						// checked button.
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						AnimationSet animationSet = new AnimationSet(true);
						// Slides the underline from the previous tab's left edge to the new one's;
						// fillAfter keeps it in place after the 300 ms animation ends.
						TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(),0f, 0f);
						animationSet.addAnimation(translateAnimation);
						animationSet.setFillBefore(true);
						animationSet.setFillAfter(true);
						animationSet.setDuration(300);
						mImageView.startAnimation(animationSet);
						// 开始上面蓝色横条图片的动画切换
						mViewPager.setCurrentItem(radioButtonId - _id);
						// 让下方ViewPager随着上方导航条的点击变化而变化
						mCurrentCheckedRadioLeft = rb.getLeft();
						// 更新当前蓝色横条距离左边的距离
						mHorizontalScrollView.smoothScrollTo(
								(int) mCurrentCheckedRadioLeft- (int) getResources().getDimension(R.dimen.rdo2),0);
						// 解决遮挡最左端一个按钮解决
						mImageView.setLayoutParams(new LinearLayout.LayoutParams(
										rb.getRight() - rb.getLeft(), 4));
					}
				});
	}

	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}
	/**
	 * Builds one page per category, passing its categorySlug as the "id" extra to Main02Activity;
	 * the ids "View0", "View1" and so on name the child activities. The adapter is set only after
	 * every page exists, since getCount reads mViews.
	 */
	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < promotionlist.size(); i++) {
			Intent intent=new Intent(KnowledgeActivity.this,Main02Activity.class);
			intent.putExtra("id", promotionlist.get(i).categorySlug);
			mViews.add(getView("View" + i, intent));	
		}
		mViewPager.setAdapter(new MyPagerAdapter());
	}
	private void iniListener() {
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}
	
	
	 /**
	  * Puts the api key into a JSON object, DES-encrypts it with spaces stripped to form the
	  * request parameter, appends version and source parameters, and issues a GET whose success
	  * handler builds the whole screen.
	  */
	 public void refreshTask(){
        JSONObject  obj = new JSONObject();
        try {
            obj.put("api_key",F.api_key);
            
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // If encryption throws, the exception is only printed and the GET below still runs
            // with whatever urlString holds.
            String arg = obj.toString() ;
            encryptedRequest =  DES.getInstance().encryptDES(arg).replace(" ", "");
            urlString = F.newBASEURL+"common/get_knowledge_category.php?request=" + encryptedRequest
                    + "&androidVersion=" +F.getVersionName(Frame.CONTEXT)+ "&version="+F.getversioncode(Frame.CONTEXT)+ "&source=android";
        } catch ( Exception e) {
            e.printStackTrace();
        }
        
	        // 获取数据
	        httpUtil.get(urlString, new AbStringHttpResponseListener() {

				// 获取数据成功会调用这里
		        @Override
		        public void onSuccess(int statusCode, String content) {
		            AbbaseResult abbaseResult = new AbbaseResult(content);
		              // Only result code 0 is acted on; any other code, and the empty failure
		              // callback, leave the screen without tabs or pages.
		              if (abbaseResult.getResultCode() == 0) {
		            	  MKnowledgeResult result=AbJsonUtil.fromJson(content, MKnowledgeResult.class);
		            	  // The same list drives both the tab count and the page count, which
		            	  // keeps tab index and page index aligned.
		            	  promotionlist=result.categoryArray;
		            	  // Posting defers the view building to a later message on this handler's
		            	  // looper.
		            	  Handler handler=new Handler();  
		      				Runnable runnabl = new Runnable() {  
		      					@Override
		      					public void run() {  
		      						// If several slugs match, the last one wins; a null
		      						// knowledgestyle matches none.
		      						for (int i = 0; i < promotionlist.size(); i++) {
		      							String temp1=promotionlist.get(i).categorySlug;
		      							if(knowledgestyle!=null&&knowledgestyle.equals(temp1)){
		      								tabnum = i;
		      							}
		      						}
		      						// Order matters: initGroup finds mViewPager and creates the
		      						// tabs, iniListener attaches to that pager, and iniVariable
		      						// sets its adapter.
		      						initGroup();
		      						iniListener();
		      						iniVariable();
		      						// For tabnum 0 the button is already checked, so the click
		      						// triggers no change listener; setCurrentItem below selects
		      						// the page in either case.
		      						RadioButton rb = (RadioButton) findViewById(_id+tabnum);
		      						if (rb != null)
		      							rb.performClick();
		      						mViewPager.setCurrentItem(tabnum);
		      					}  
		      				};  
		      				handler.post(runnabl);
		                }
		        }

		        // 开始执行前
		        @Override
		        public void onStart() {
		        }

		        // 失败，调用
		        @Override
		        public void onFailure(int statusCode, String content,
		                Throwable error) {
		        }

		        // 完成后调用，失败，成功
		        @Override
		        public void onFinish() {
		        }

		    });
	    }

	/**
	 * Pages are the prebuilt views in mViews, added to and removed from the pager container; each
	 * view serves as its own key object.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Only page selection matters here; scroll callbacks do nothing.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Clicking the matching tab keeps the tab row in step when the user swipes; the
			// resulting check change calls setCurrentItem for the page that is already current.
			RadioButton rb = (RadioButton) findViewById(_id+position);
			rb.performClick();
		}
	}

}
