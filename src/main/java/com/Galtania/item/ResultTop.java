/*
 * Header row holding a banner carousel. The constructor styles the indicator once, and set
 * installs a new AdaResultTopSon adapter over the given image list. Each call to set builds a
 * fresh adapter rather than updating the old one.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.R;
import com.Galtania.ada.AdaResultTopSon;
import com.Galtania.model.ModelImg;
import com.mdx.framework.widget.banner.CirleCurr;

import java.util.List;

public class ResultTop extends BaseItem {
    public CirleCurr mCirleCurr;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_result_top, null);
        ResultTop tag = new ResultTop(view);
        view.setTag(tag);
        return view;
    }

    public ResultTop(View contentview) {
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
        mCirleCurr = contentview.findViewById(R.id.mCirleCurr);
        // Colours are set once at construction, so every later set call keeps the same indicator
        // styling.
        mCirleCurr.setFillColor(Color.parseColor("#D6D6D6"));
        mCirleCurr.setPageColor(Color.parseColor("#ffffff"));
    }

    public void set(List<ModelImg> mListAdverimg) {
        mCirleCurr.setAdapter(new AdaResultTopSon(context, mListAdverimg));
    }
}
