/*
 * Shows the user's point-redemption products as swipeable tabs. onCreate sets up a
 * LocalActivityManager and requests the point data. onSuccess keeps the redeemProductArray list
 * and creates one radio button per entry in a horizontal strip. It also creates one embedded
 * Main03Activity page per entry, told its index through the "id" extra, and opens the tab whose
 * tagName matches the knowledgestyle extra. Radio checks move the ViewPager, and page changes
 * click the matching radio, keeping the strip and the pager in step.
 */
package com.Galtania.act;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.Galtania.bean.MPointData;
import com.Galtania.bean.MPointItemdata;
import com.Galtania.model.MPointResult;
import com.ab.util.AbJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends AbActivity {

    /**
     * Static, so it outlives this instance and other classes can read it; it is replaced only when
     * a reply carries a non-null redeemProductArray.
     */
    public static List<MPointItemdata> list = new ArrayList<MPointItemdata>();
    private TextView topTv;
    MPointResult mPointResult;
    private RadioGroup myRadioGroup;
    private ViewPager mViewPager;
    LocalActivityManager manager = null;
    private ImageView mImageView;
    private ArrayList<View> mViews;
    /**
     * Base view id for the generated radio buttons; the button for tab i has id 1000 + i, and
     * subtracting the base gives back the page index.
     */
    private int _id = 1000;
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private HorizontalScrollView mHorizontalScrollView;// 上面的横向滚动条
    private LinearLayout layout;
    private String knowledgestyle = "";
    /**
     * Index of the tab to open first; it stays 0 when no tagName matches knowledgestyle.
     */
    private int tabnum = 0;
    private LinearLayout titleLayout;
    private ImageView topButton;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge);
        knowledgestyle = getIntent().getStringExtra("knowledgestyle");
        // Hosts the per-tab activities whose windows become the pager pages; it must get the same
        // lifecycle calls as this activity.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        topTv = (TextView) findViewById(R.id.topTv);
        topTv.setText("Redeem my points");// 小标题
        loadUrl("users/get_point.php?request=");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes on whether this activity is finishing so the hosted activities are destroyed in
        // step.
        manager.dispatchDestroy(isFinishing());
    }

    @Override
    public void onSuccess(String url, String content) {
        if (url.equals("users/get_point.php?request=")) {
            mPointResult = AbJsonUtil.fromJson(content, MPointResult.class);
            MPointData mPointData = mPointResult.userPointArray;
            // Without products, no tabs, pages or pager adapter are built.
            if (mPointData.redeemProductArray == null) {
                return;
            }
            list = mPointData.redeemProductArray;
            // The loop does not stop at the first hit, so the last matching tag wins: tags
            // ["A","B","A"] with knowledgestyle "A" give tabnum 2.
            for (int i = 0; i < list.size(); i++) {
                String str_name = list.get(i).tagName;
                if (knowledgestyle != null) {
                    if (knowledgestyle.equals(str_name)) {
                        tabnum = i;
                    }
                }
            }
            // initGroup must run first because it looks up mViewPager, which both following calls
            // use. The adapter must be set before setCurrentItem.
            initGroup();
            iniListener();
            iniVariable();
            // Clicking the target button fires the check listener, which also moves the pager and
            // scrolls the strip.
            RadioButton rdo = (RadioButton) findViewById(_id + tabnum);
            if (rdo != null) {
                rdo.performClick();
            }
            mViewPager.setCurrentItem(tabnum);
        }
    }

    private void initGroup() {

        topButton = (ImageView) findViewById(R.id.topButton);
        topButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        titleLayout = (LinearLayout) findViewById(R.id.title_lay);

        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Built in code and added to the strip layout, so the button count always equals
        // list.size().
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);

        for (int i = 0; i < list.size(); i++) {
            RadioButton rdo = new RadioButton(this);
            rdo.setBackgroundResource(R.drawable.radiobtn_selector);// 设置RadioButton的背景图片
            rdo.setButtonDrawable(android.R.color.transparent);// 设置按钮的样式
            rdo.setLayoutParams(new LinearLayout.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.MATCH_PARENT, 17));
            rdo.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            rdo.setPadding(20, 15, 20, 15);
            // The id encodes the tab index, and the tag holds the product entry for that tab.
            rdo.setId(_id + i);
            rdo.setText(list.get(i).tagName);
            rdo.setTextColor(Color.BLACK);
            rdo.setTag(list.get(i));
            if (i == 0) {
                rdo.getPaint().measureText(list.get(i).tagName);
            }
            myRadioGroup.addView(rdo);
        }

        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Reads the checked button's position and selects the page whose index is
                        // the button id minus the base.
                        int checkedRadioButtonId = group.getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton) findViewById(checkedRadioButtonId);

                        AnimationSet set = new AnimationSet(true);
                        TranslateAnimation animation = new TranslateAnimation(
                                mCurrentCheckedRadioLeft, radioButton.getLeft(),
                                0, 0);
                        set.addAnimation(animation);
                        set.setFillBefore(true);
                        set.setFillAfter(true);
                        set.setDuration(300);

                        mViewPager.setCurrentItem(checkedRadioButtonId - _id);// 页卡的所在位置

                        // Records the new left edge and scrolls the strip so the button sits one
                        // rdo2 dimension in from the left: with left 400px and rdo2 100px, the
                        // strip scrolls to 300.
                        mCurrentCheckedRadioLeft = radioButton.getLeft();// 更新当前RadioButton的位置

                        // 实现ScrollView自动滚动
                        mHorizontalScrollView
                                .smoothScrollTo(
                                        (int) mCurrentCheckedRadioLeft
                                                - (int) getResources()
                                                .getDimension(R.dimen.rdo2), 0);
                    }
                });

    }


    /**
     * Starts, or reuses, the embedded activity registered under id and returns its window's root
     * view for use as a page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    private void iniVariable() {
        mViews = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {

            // Each page runs its own Main03Activity, given its tab index as the "id" extra and
            // registered under "View" plus that index.
            Intent intent = new Intent(this, Main03Activity.class);
            intent.putExtra("id", i);

            mViews.add(getView("View" + i, intent));

        }
        // All page views are created up front, and the adapter only attaches and detaches them.
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    // 内部类，ViewPager适配器
    private class MyPagerAdapter extends PagerAdapter {

        // 移除一个View
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        // 结束滑动
        @Override
        public void finishUpdate(View container) {

        }

        // 获取View的数量
        @Override
        public int getCount() {
            // One page per product entry, matching the number of radio buttons.
            return mViews.size();
        }

        // 初始化一个View
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            // Returns the view itself as the page key, which is why isViewFromObject can compare
            // by identity.
            return mViews.get(position);
        }

        // 判断一个View是否和一个obj关联
        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Pages are keyed by their own view, so identity is enough.
            return view == object;
        }

        // 恢复状态
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        // 保存状态
        @Override
        public Parcelable saveState() {
            // No pager state is saved, so after recreation the pages start over from onSuccess.
            return null;
        }

        // 开始滑动
        @Override
        public void startUpdate(View container) {

        }
    }

    // 内部类，页卡切换监听
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // position页卡ID，positionOffset偏移百分比，positionOffsetPixels偏移像素
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {


        }

        // 页卡切换后调用，position是新的页卡ID
        @Override
        public void onPageSelected(int position) {

            // Clicking the matching button keeps the strip in step after a swipe. The round trip
            // through onCheckedChanged then targets the page already shown.
            RadioButton rdo = (RadioButton) findViewById(_id + position);
            rdo.performClick();
        }

    }

}
