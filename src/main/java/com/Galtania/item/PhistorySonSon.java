/*
 * Binds one point-history entry: icon, name, description and a points label. The points text
 * decides the label colour, and an empty description hides the description line.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ModelPHistory;
import com.Galtania.utils.TextUtil;
import com.mdx.framework.imageview.MImageView;

public class PhistorySonSon extends BaseItem {
    public MImageView mMImageView;
    public TextView mTextView_title;
    public TextView mTextView_content;
    public TextView mTextView_state;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_phistory_son_son, null);
        PhistorySonSon tag = new PhistorySonSon(view);
        view.setTag(tag);
        return view;
    }

    public PhistorySonSon(View contentview) {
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
        mTextView_title = contentview.findViewById(R.id.mTextView_title);
        mTextView_content = contentview.findViewById(R.id.mTextView_content);
        mTextView_state = contentview.findViewById(R.id.mTextView_state);
    }

    public void set(ModelPHistory.PointHistoryArrayBean.PointDataArrayBean item) {
        mMImageView.setObj(item.icon);
        mTextView_title.setText(item.name);
        mTextView_content.setText(item.description);
        // The label is the raw points string plus a suffix; e.g. "+20" is shown as "+20 points".
        mTextView_state.setText(item.points + " points");
        // A '+' anywhere in the points string selects colour A and any other value selects black;
        // e.g. "+20" is coloured A and "-5" black.
        if (item.points.contains("+")) {
            mTextView_state.setTextColor(context.getResources().getColor(R.color.A));
        } else {
            mTextView_state.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The text is set first, then the view is hidden with GONE when TextUtil reports it empty,
        // so an entry without a description takes no vertical space.
        if (!TextUtil.isEmpty(item.description)) {
            mTextView_content.setVisibility(View.VISIBLE);
        } else {
            mTextView_content.setVisibility(View.GONE);
        }

    }
}
