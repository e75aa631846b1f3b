// Stand-in for the com.framewidget framework (not served by any registry): title bar built in code.
package com.framewidget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framewidget.F;

/**
 * A 48dp bar: the left button (hidden until given an image or goBack), the centred title, and the
 * right text (hidden until set).
 */
public class Headlayout extends LinearLayout {

    private ImageButton btn_left;
    private TextView tv_title;
    private TextView mTextView_right;

    public Headlayout(Context context) {
        super(context);
        init();
    }

    public Headlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        int barHeight = dp(48);
        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        btn_left = new ImageButton(context);
        btn_left.setBackground(null);
        btn_left.setImageDrawable(backArrow());
        btn_left.setVisibility(View.GONE);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(btn_left, leftParams);

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        titleParams.leftMargin = barHeight + dp(8);
        titleParams.rightMargin = barHeight + dp(8);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tv_title, titleParams);

        mTextView_right = new TextView(context);
        mTextView_right.setTextColor(Color.BLACK);
        mTextView_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView_right.setGravity(Gravity.CENTER);
        mTextView_right.setPadding(dp(12), 0, dp(12), 0);
        mTextView_right.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(mTextView_right, rightParams);
    }

    /** A "<" chevron, the left button's image until setLeftBackground gives another. */
    private Drawable backArrow() {
        Path path = new Path();
        path.moveTo(15, 5);
        path.lineTo(8, 12);
        path.lineTo(15, 19);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.getPaint().setColor(Color.BLACK);
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2);
        arrow.setIntrinsicWidth(dp(24));
        arrow.setIntrinsicHeight(dp(24));
        return arrow;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Sets the left button's image and shows it.
     */
    public void setLeftBackground(int resId) {
        btn_left.setImageResource(resId);
        btn_left.setVisibility(View.VISIBLE);
    }

    /**
     * The left button finishes act and closes its soft keyboard; its visibility is left unchanged.
     */
    public void setGoBack(final Activity act) {
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
                F.closeSoftKey(act);
            }
        });
    }

    /**
     * As setGoBack, and shows the left button.
     */
    public void goBack(Activity act) {
        btn_left.setVisibility(View.VISIBLE);
        setGoBack(act);
    }

    /**
     * Shows text at the right end of the bar.
     */
    public void setRText(CharSequence text) {
        mTextView_right.setText(text);
        mTextView_right.setVisibility(View.VISIBLE);
    }

    public void setRightOnclicker(OnClickListener listener) {
        mTextView_right.setOnClickListener(listener);
    }
}
