/*
 * Binds one menu entry: icon and name come from the model, and a tap on the row passes the entry's
 * landingType, landingData and gaData to F.go2Where along with this row's context. Nothing is kept
 * between calls, so each call to set fully replaces the previous binding.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.ModelResult;
import com.mdx.framework.imageview.MImageView;

public class Result extends BaseItem {
    public MImageView mMImageView;
    public TextView mTextView;
    public LinearLayout mLinearLayout;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_result, null);
        Result tag = new Result(view);
        view.setTag(tag);
        return view;
    }

    public Result(View contentview) {
        super();
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMImageView = contentview.findViewById(R.id.mMImageView);
        mTextView = (TextView) findViewById(R.id.mTextView);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);


    }

    public void set(final ModelResult.MenuArrayBean item) {
        // The lambda captures the item passed to this call, and setOnClickListener replaces any
        // earlier listener, so a rebound row acts for its new entry only.
        mLinearLayout.setOnClickListener(v -> F.go2Where(item.landingType, item.landingData, context, item.gaData));
        mMImageView.setObj(item.menuIconURL);
        mTextView.setText(item.menuName);
    }
}
