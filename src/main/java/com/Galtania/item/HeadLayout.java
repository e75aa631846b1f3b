/*
 * A reusable title bar that inflates R.layout.topbar into itself, keeps the bar's child views in
 * public fields, and offers setters for titles, side texts, icons, colors, visibility and click
 * handlers. Both constructors run init, so the fields are assigned before any setter is called.
 * The back area starts with a listener that opens one of two screens depending on F.member.
 * goBack, setGoBack and setLeftOnclicker replace that listener, because a view keeps only one
 * click listener. The text setters also make their label visible, while the Gone and Show methods
 * toggle the icon buttons.
 */
package com.Galtania.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.MembershipDetails;
import com.Galtania.act.PointManageActivity;
import com.framewidget.F;

/**
 * 标题
 */
public class HeadLayout extends LinearLayout {
    public ImageButton btn_left, btn_right, btn_right_2;
    public TextView tv_title;
    public TextView mTextView_left, mTextView_right;
    public TextView mTextView_right_2;
    public RelativeLayout mRelativeLayout;
    public LinearLayout mLinearLayout_back;
    public ImageView mImageView;
    public RelativeLayout mRelativeLayout_1;

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with this as the root attaches topbar's children directly to this LinearLayout, so
     * the findViewById calls below search that tree and each field points at a live child view.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.topbar, this);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        mTextView_left = (TextView) findViewById(R.id.mTextView_left);
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mImageView = (ImageView) findViewById(R.id.mImageView);
        mTextView_right_2 = (TextView) findViewById(R.id.mTextView_right_2);
        btn_right_2 = (ImageButton) findViewById(R.id.btn_right_2);
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        mTextView_right = (TextView) findViewById(R.id.mTextView_right);
        mRelativeLayout_1 = (RelativeLayout) findViewById(R.id.mRelativeLayout_1);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);

        mLinearLayout_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When F.member equals 1 the tap opens MembershipDetails, and any other value
                // opens PointManageActivity. The value is read at tap time, not when init runs.
                if (F.member == 1) {
                    Intent intent1 = new Intent(getContext(), MembershipDetails.class);
                    getContext().startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getContext(), PointManageActivity.class);
                    getContext().startActivity(intent1);
                }


            }
        });
    }

    /**
     * Setting the right text also makes the label visible, so no separate show call is needed;
     * setRightGone hides it again.
     */
    public void setRText(CharSequence string) {
        mTextView_right.setText(string);
        mTextView_right.setVisibility(View.VISIBLE);
    }

    public void setLText(CharSequence string) {
        mTextView_left.setText(string);
        mTextView_left.setVisibility(View.VISIBLE);
    }

    public void setR2Text(CharSequence string) {
        mTextView_right_2.setText(string);
        mTextView_right_2.setVisibility(View.VISIBLE);
    }

    /**
     * The argument is a color value, such as one returned by Color.parseColor, not a color
     * resource id.
     */
    public void setRTColor(int color) {
        mTextView_right.setTextColor(color);
    }

    public void setLTColor(int color) {
        mTextView_left.setTextColor(color);
    }

    public void setR2TColor(int color) {
        mTextView_right_2.setTextColor(color);
    }

    /**
     * Unlike setGoBack, this also makes the left button visible. Both the back area and the left
     * button then finish act before calling F.closeSoftKey(act), which replaces the default
     * listener set in init.
     */
    public void goBack(final Activity act) {
        setLeftShow();
        findViewById(R.id.mLinearLayout_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.finish();
                        F.closeSoftKey(act);
                    }
                });

        findViewById(R.id.btn_left).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.finish();
                        F.closeSoftKey(act);
                    }
                });

    }

    /**
     * One listener on both the icon and the back area means either tap target triggers the same
     * action.
     */
    public void setLeftOnclicker(OnClickListener onclicker) {
        btn_left.setOnClickListener(onclicker);
        findViewById(R.id.mLinearLayout_back).setOnClickListener(onclicker);

    }

    /**
     * The right icon and the right text share a listener, so the action works whichever of them
     * the bar is showing.
     */
    public void setRightOnclicker(OnClickListener onclicker) {
        btn_right.setOnClickListener(onclicker);
        mTextView_right.setOnClickListener(onclicker);


    }

    public void setRightEnable(boolean b) {
        btn_right.setEnabled(b);
        mTextView_right.setEnabled(b);
    }

    public void setRight2Onclicker(OnClickListener onclicker) {
        btn_right_2.setOnClickListener(onclicker);
        mTextView_right_2.setOnClickListener(onclicker);

    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Swaps the text title for an image: tv_title becomes GONE and mImageView shows the resource
     * as its background. setTitle only changes the text, so it does not make tv_title visible
     * again.
     */
    public void setTitleRes(int id) {
        tv_title.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
        mImageView.setBackgroundResource(id);
    }

    public void setLeftGone() {
        btn_left.setVisibility(View.GONE);
    }

    public void setLeftShow() {
        btn_left.setVisibility(View.VISIBLE);
    }


    /**
     * Hides both the right icon and the right text, whereas setRightShow makes only the icon
     * visible.
     */
    public void setRightGone() {
        btn_right.setVisibility(View.GONE);
        mTextView_right.setVisibility(View.GONE);
    }

    /**
     * Only the second icon is hidden; mTextView_right_2 keeps its current visibility.
     */
    public void setRight2Gone() {
        btn_right_2.setVisibility(View.GONE);
    }

    public void setRightShow() {
        btn_right.setVisibility(View.VISIBLE);
    }

    public void setRight2Show() {
        btn_right_2.setVisibility(View.VISIBLE);
    }

    public void setLeftBackground(int res_id) {
        btn_left.setImageResource(res_id);
        setLeftShow();
    }

    public void setRightBacgroud(int res_id) {
        btn_right.setImageResource(res_id);
        setRightShow();
    }

    public void setRight2Bacgroud(int res_id) {
        btn_right_2.setImageResource(res_id);
        setRight2Show();
    }

    /**
     * Handles the back tap the same way as goBack, but leaves the left button's visibility
     * unchanged.
     */
    public void setGoBack(final Activity act) {
        findViewById(R.id.mLinearLayout_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.finish();
                        F.closeSoftKey(act);
                    }
                });

        findViewById(R.id.btn_left).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.finish();
                        F.closeSoftKey(act);
                    }
                });
    }

    public void setBg(int res_id) {
        mRelativeLayout.setBackgroundResource(res_id);


    }

    /**
     * Despite the parameter name, the value goes to setBackgroundColor, so it must be a color
     * value; setBg takes a drawable resource id instead.
     */
    public void setBgColor(int res_id) {
        mRelativeLayout.setBackgroundColor(res_id);


    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * These setters only swap the field reference and do not add the new view to this layout, so
     * later calls such as setTitle write to whatever view was passed in.
     */
    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    public RelativeLayout getmRelativeLayout() {
        return mRelativeLayout;
    }

    public void setmRelativeLayout(RelativeLayout mRelativeLayout) {
        this.mRelativeLayout = mRelativeLayout;
    }

    public TextView getmTextView_right() {
        return mTextView_right;
    }

    public void setmTextView_right(TextView mTextView_right) {
        this.mTextView_right = mTextView_right;
    }
}
