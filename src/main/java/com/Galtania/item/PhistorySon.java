/*
 * Shows one dated group of point-history entries. set writes the date, then rebuilds the inner
 * container by inflating one PhistorySonSon row per entry in pointDataArray and appending it. The
 * children are built by hand rather than through an adapter, so each call to set creates fresh
 * child views.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ModelPHistory;

public class PhistorySon extends BaseItem {
    public TextView mTextView_time;
    public LinearLayout mLinearLayout_content;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_phistory_son, null);
        PhistorySon tag = new PhistorySon(view);
        view.setTag(tag);
        return view;
    }

    public PhistorySon(View contentview) {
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
        mTextView_time = contentview.findViewById(R.id.mTextView_time);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);
    }


    public void set(ModelPHistory.PointHistoryArrayBean item) {
        mTextView_time.setText(item.date);
        // Clears the children left from an earlier binding so that rebinding does not stack
        // duplicate rows; an empty pointDataArray leaves the container empty.
        mLinearLayout_content.removeAllViewsInLayout();
        for (ModelPHistory.PointHistoryArrayBean.PointDataArrayBean pointDataArrayBean : item.pointDataArray) {
            View view = PhistorySonSon.getView(context, null);
            // The tag placed by PhistorySonSon.getView is its holder, so the new view can be bound
            // directly.
            PhistorySonSon phistorySonSon = (PhistorySonSon) view.getTag();
            phistorySonSon.set(pointDataArrayBean);
            mLinearLayout_content.addView(view);
        }
    }
}
