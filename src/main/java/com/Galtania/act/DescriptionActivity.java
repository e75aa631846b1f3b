/*
 * Shows a product's description as tabs, one per section returned by the server for the productId
 * in the intent. Each section gets a radio button in a horizontally scrolling strip and a
 * ViewPager page; each page is the window of a DescriptionWebActivity hosted by the
 * LocalActivityManager. Checking a tab moves the pager to id minus _id, and selecting a page
 * clicks the matching button, so the two stay in step. FilterActivity.pos is shared static state
 * holding the selected index: onCreate resets it to 0 and the checked-change listener updates it.
 * When the response has no sections, the tab strip is hidden and a single page shows the overall
 * productDescription.
 */
package com.Galtania.act;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Galtania.R;
import com.Galtania.model.MdescriptionResult;
import com.ab.util.AbJsonUtil;

import java.util.ArrayList;

public class DescriptionActivity extends AbActivity implements
        View.OnClickListener {

    private ImageView topButton;
    private String productId;
    private ViewPager pager;
    private RelativeLayout mRelativeLayout;
    /**
     * Button ids are _id + index, so the id 1002 is tab 2. Both listeners subtract _id to get the
     * page index back.
     */
    private int _id = 1000;// Base ID of the radio buttons
    /**
     * Hosts the embedded activities whose windows become pager pages. It needs dispatchCreate and
     * dispatchDestroy so those activities follow this activity's lifecycle.
     */
    LocalActivityManager manager = null;
    private ArrayList<View> mViews;
    /**
     * RadioGroup
     */
    private RadioGroup myRadioGroup;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout lay;
    // Left position of the checked RadioButton
    private float mCurrentCheckedRadioLeft;

    private boolean isHide = false;// Hides the header layout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilterActivity.pos = 0;
        isHide = getIntent().getBooleanExtra("isHide", false);
        setContentView(R.layout.description, !isHide);
        // singleMode true keeps only one embedded activity resumed at a time.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        productId = getIntent().getStringExtra("productId");
        initView();
        // Both branches request the same endpoint with the same parameter. They differ only in
        // which loader method of the base activity is used.
        if (isHide) {
            loadUrlNs("products/get_product_description.php?request=", "productId",
                    productId);
        } else {
            loadUrl("products/get_product_description.php?request=", "productId",
                    productId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() tells the manager whether the embedded activities are going away for good
        // or only being recreated.
        manager.dispatchDestroy(isFinishing());
    }

    @Override
    public void onSuccess(String url, String content) {
        // Responses are matched by the endpoint string given to the loader; any other URL is
        // ignored.
        if (url.equals("products/get_product_description.php?request=")) {
            MdescriptionResult descriptionResult = AbJsonUtil.fromJson(
                    content, MdescriptionResult.class);
            // If the response cannot be parsed, the screen is left as it is.
            if (descriptionResult == null) {
                return;
            }
            if (descriptionResult.productDescriptionArray != null
                    && descriptionResult.productDescriptionArray.size() > 0) {
                horizontalScrollView.setVisibility(View.VISIBLE);
                RadioButton button;
                // One RadioGroup is built per response and added into the scroll view's inner
                // layout.
                myRadioGroup = new RadioGroup(DescriptionActivity.this);
                myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
                lay.addView(myRadioGroup);
                for (int i = 0; i < descriptionResult.productDescriptionArray
                        .size(); i++) {
                    button = new RadioButton(DescriptionActivity.this);
                    button.setBackgroundResource(R.drawable.radiobtn_selector);
                    button.setButtonDrawable(android.R.color.transparent);
                    button.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.FILL_PARENT, 17.0f));
                    button.setGravity(Gravity.CENTER);
                    button.setPadding(20, 15, 20, 15);
                    // The index is encoded in the id so the listeners can map between tab and page
                    // without a lookup table.
                    button.setId(_id + i);
                    button.setText(descriptionResult.productDescriptionArray
                            .get(i).descriptionTypeName);
                    button.setTextColor(Color.BLACK);
                    // The tag holds the whole section object, not just its title.
                    button.setTag(descriptionResult.productDescriptionArray
                            .get(i));
                    if (i == 0) {
                        button.setChecked(true);
                        Paint p = button.getPaint();
                        // Measures the width of the first tab's text
                        p.measureText(descriptionResult.productDescriptionArray
                                .get(i).descriptionTypeName);
                    }
                    myRadioGroup.addView(button);
                }
                // Checks the tab at the shared index, which is 0 after onCreate. The listener is
                // attached only afterwards, so this initial check does not move the pager or
                // scroll.
                myRadioGroup.check(myRadioGroup.getChildAt(FilterActivity.pos)
                        .getId());
                myRadioGroup
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {
                                int checkedRadioButtonId = group
                                        .getCheckedRadioButtonId(); // Gets the ID
                                // of the selected
                                // Radio
                                RadioButton radio = (RadioButton) findViewById(checkedRadioButtonId); // Get
                                // the
                                // selected
                                // Radio
                                AnimationSet animationSet = new AnimationSet(
                                        true);
                                TranslateAnimation translate = new TranslateAnimation(
                                        mCurrentCheckedRadioLeft,
                                        radio.getLeft(), 0, 0);
                                animationSet.addAnimation(translate);
                                animationSet.setFillBefore(true);
                                animationSet.setFillAfter(true);
                                animationSet.setDuration(300);
                                // Index = id - _id; for example, 1003 - 1000 = 3. The index is
                                // stored in the shared pos and applied to the pager. The pager
                                // then reports the page as selected and clicks the same button,
                                // which is already checked, so the loop stops there.
                                FilterActivity.pos = checkedRadioButtonId - _id;
                                pager.setCurrentItem(checkedRadioButtonId
                                        - _id);
                                // Remembered as the start point for the next tab change.
                                mCurrentCheckedRadioLeft = radio.getLeft(); // Update
                                // left
                                // position
                                horizontalScrollView
                                        .smoothScrollTo(
                                                (int) mCurrentCheckedRadioLeft
                                                        - (int) getResources()
                                                                .getDimension(
                                                                        R.dimen.rdo2),
                                                0);

                            }
                        });
            } else {
                // With no sections there is nothing to switch between, so the strip is removed
                // from layout.
                horizontalScrollView.setVisibility(View.GONE);
            }
            // ViewPager
            mViews = new ArrayList<View>();
            if (descriptionResult.productDescriptionArray != null
                    && descriptionResult.productDescriptionArray.size() > 0) {
                for (int i = 0; i < descriptionResult.productDescriptionArray
                        .size(); i++) {
                    // Each section gets its own embedded activity carrying that section's
                    // description. "View" + i is the key under which the manager tracks it.
                    Intent it = new Intent(this, DescriptionWebActivity.class);
                    it.putExtra("description",
                            descriptionResult.productDescriptionArray.get(i).description);
                    mViews.add(getView("View" + i, it));
                }
            } else {
                // Fallback single page built from the product-level description.
                Intent it = new Intent(this, DescriptionWebActivity.class);
                it.putExtra("description",
                        descriptionResult.productDescription);
                mViews.add(getView("View" + 0, it));
            }
            // The adapter is set only after mViews is filled, because getCount reads its size.
            pager.setAdapter(new MyPagerAdapter());
        }
    }

    /**
     * Initialization controls
     */
    public void initView() {
        topButton = (ImageView) findViewById(R.id.topButton);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        pager = (ViewPager) findViewById(R.id.pager);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        lay = (LinearLayout) findViewById(R.id.lay);
        topButton.setOnClickListener(this);
        pager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        // The header layout is hidden whenever the caller asked for isHide.
        if (isHide) {
            mRelativeLayout.setVisibility(View.GONE);
        } else {
            mRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    private View getView(String id, Intent intent) {
        // Starts the embedded activity under the given id and returns the root view of its window,
        // which the pager shows as a page.
        return manager.startActivity(id, intent).getDecorView();
    }

    @Override
    public void onClick(View v) {
        // Only topButton registers this activity as its click listener.
        if (v.getId() == R.id.topButton) {
            finish();
        }
    }

    /**
     * Page change event
     */
    private class MyPagerOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the page back to its button id, for example page 2 to 1002. performClick checks
            // that button, and the checked-change listener then updates pos and the scroll
            // position.
            RadioButton rb = (RadioButton) findViewById(DescriptionActivity.this._id
                    + position);
            rb.performClick();
        }
    }

    /**
     * Page adapter
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Removes the view at the given position
         *
         * @param container ViewPager
         * @param position  View
         * @param object
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        /**
         * Get the page count
         *
         * @return number of views
         */
        @Override
        public int getCount() {
            // One page per entry built in onSuccess.
            return mViews.size();
        }

        /**
         * Adds the view at the given position
         *
         * @param container ViewPager
         * @param position  View
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            // The page view itself is the key object, which is what isViewFromObject relies on.
            return mViews.get(position);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }
}
