/*
 * Builds a swipeable guide from the image URLs in the WelcomeResult passed as the "data" extra.
 * Each URL becomes a page by starting an ActWelcomeImg inside a LocalActivityManager and taking
 * that activity's decor view. A ViewPager shows these prebuilt views, and each page change redraws
 * a row of dots with the current page highlighted. The skip text opens AwesomeActivity, forwarding
 * the "hasPush" flag, and finishes this screen. The manager must receive dispatchCreate before any
 * pages are built and dispatchDestroy when the activity is destroyed.
 */
package com.Galtania.act;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Galtania.R;
import com.Galtania.model.WelcomeResult;

import java.util.ArrayList;

public class ActYindao extends AbActivity {

	private ViewPager mViewPager;

	private ArrayList<View> mViews;

	LocalActivityManager manager = null;
	private TextView[] dots;
	private LinearLayout layoutDots;
	private WelcomeResult welcomeResult;
	private TextView tv_skip;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yindao);
		// Passing true keeps at most one embedded activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		// Must run before initData, which starts the embedded activities through this manager.
		manager.dispatchCreate(savedInstanceState);
		welcomeResult=(WelcomeResult) getIntent().getSerializableExtra("data");
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
		tv_skip  = (TextView) findViewById(R.id.tv_skip);

	}

	public void initData() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < welcomeResult.imageArray.size(); i++) {
			Intent intent = new Intent(this, ActWelcomeImg.class);
			intent.putExtra("img", welcomeResult.imageArray.get(i));
			// Each page gets a distinct id ("View0", "View1", ...), so the manager starts a
			// separate ActWelcomeImg for each image instead of reusing one.
			mViews.add(getView("View" + i, intent));
		}



		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				addBottomDots(position);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}

		});

		// onPageSelected does not fire for the initial page, so the first dot is highlighted here.
		addBottomDots(0);

		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(ActYindao.this, AwesomeActivity.class).putExtra("hasPush", getIntent().getBooleanExtra("hasPush", false));
				startActivity(intent);

				finish();
			}
		});
	}

	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Pages are built once and kept in mViews, so destroyItem only detaches a view.
		 * instantiateItem returns the view itself, which is why isViewFromObject can compare by
		 * identity.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		public void finishUpdate(View container) {
		}

		public int getCount() {
			return mViews.size();
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}

	}

	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}
	/**
	 * Rebuilds the whole dot row on every call. With three images and currentPage 1, three gray
	 * bullets are added and the second one turns red.
	 */
	private void addBottomDots(int currentPage) {
		dots = new TextView[welcomeResult.imageArray.size()];

		int colorsActive = getResources().getColor(R.color.red);
		int colorsInactive = getResources().getColor(R.color.gray);

		layoutDots.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(45);
			dots[i].setTextColor(colorsInactive);
			layoutDots.addView(dots[i]);
		}

		// With an empty imageArray there are no dots, and indexing is skipped.
		if (dots.length > 0)
			dots[currentPage].setTextColor(colorsActive);
	}

}
