/*
 * Binds one row of a two-column promotion grid from a ModelPub of up to two MPromodetailData
 * entries. set stores the model, shows one panel per entry, and fills the title, subtitle and
 * image for the first two. Each panel's tap is wired once at lookup and reads that stored model.
 * It logs a Firebase Analytics event from the entry's gaData when that data is present, then
 * navigates through F.go2Where.
 */
package com.Galtania.item;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MPromodetailData;
import com.Galtania.model.ModelPub;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mdx.framework.imageview.MImageView;

public class GridPromotionlist extends BaseItem {

    public MImageView mMImageView;
    public TextView itemsText;
    public TextView subTitle;
    public LinearLayout mLinearLayout1;
    public MImageView mMImageView2;
    public TextView itemsText2;
    public TextView subTitle2;
    public LinearLayout mLinearLayout2;
    public ModelPub<MPromodetailData> item;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_promotionlist, null);
        view.setTag(new GridPromotionlist(view));
        return view;
    }

    public GridPromotionlist(View contentview) {
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMImageView = (MImageView) findViewById(R.id.mMImageView);
        itemsText = (TextView) findViewById(R.id.itemsText);
        subTitle = (TextView) findViewById(R.id.subTitle);
        mLinearLayout1 = (LinearLayout) findViewById(R.id.mLinearLayout1);
        mMImageView2 = (MImageView) findViewById(R.id.mMImageView2);
        itemsText2 = (TextView) findViewById(R.id.itemsText2);
        subTitle2 = (TextView) findViewById(R.id.subTitle2);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
        mLinearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged only when gaData is present. Its category becomes the event
                // name, and value and label become string parameters. Navigation below runs
                // whether or not an event was logged.
                if(item.mList.get(0).gaData!=null){
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("value", item.mList.get(0).gaData.value);
                    bundle.putString("label", item.mList.get(0).gaData.label);
                    mFirebaseAnalytics.logEvent(item.mList.get(0).gaData.category, bundle);
                }
                // F.go2Where gets only landingType and landingData, so the analytics data is used
                // just for the event above.
                F.go2Where(item.mList.get(0).landingType, item.mList.get(0).landingData, context);
            }
        });
        mLinearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first panel but reading the entry at index 1, so it relies on
                // the list holding two entries.
                if(item.mList.get(1).gaData!=null){
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("value", item.mList.get(1).gaData.value);
                    bundle.putString("label", item.mList.get(1).gaData.label);
                    mFirebaseAnalytics.logEvent(item.mList.get(1).gaData.category, bundle);
                }
                F.go2Where(item.mList.get(1).landingType, item.mList.get(1).landingData, context);
            }
        });
    }


    public void set(ModelPub<MPromodetailData> item) {
        this.item = item;
        // Visibility is settled before the fields are filled. For example, a single promotion
        // leaves the second panel INVISIBLE, which keeps its space so the first panel keeps its
        // width.
        setShow(item.mList.size());
        // Only indices 0 and 1 are displayed; any further entries are fetched by the loop but not
        // shown.
        for (int i = 0; i < item.mList.size(); i++) {
            MPromodetailData entity = item.mList.get(i);
            if (i == 0) {
                itemsText.setText(entity.title);
                subTitle.setText(entity.subTitle);
                mMImageView.setObj(entity.imageURL);
            } else if (i == 1) {
                itemsText2.setText(entity.title);
                subTitle2.setText(entity.subTitle);
                mMImageView2.setObj(entity.imageURL);
            }
        }
    }

    void setShow(int size) {
        mLinearLayout1.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        mLinearLayout2.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
