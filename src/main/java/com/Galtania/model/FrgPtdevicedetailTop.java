/*
 * LinearLayout header view whose constructors store the context, run init to inflate
 * devicedetail_top into the view and call setData, and then call setonclick; the view is also its
 * own click listener.
 */
package com.Galtania.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.Galtania.R;

public class FrgPtdevicedetailTop extends LinearLayout implements View.OnClickListener {
	Context context;
	public FrgPtdevicedetailTop(Context context) {
		super(context);
		this.context = context;
		init();
        setonclick();
	}

	/**
	 * This constructor also runs init(), so the layout is inflated and the context field is
	 * set.
	 */
	public FrgPtdevicedetailTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
        setonclick();
	}

	private void init() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so setData runs after those views exist.
        LayoutInflater.from(getContext()).inflate(R.layout.devicedetail_top, this);

		setData();
	}

    public void setonclick()
    {
    }
	public void setData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;

		}
	}
}
