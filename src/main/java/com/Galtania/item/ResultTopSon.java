/*
 * Inflates a list row holding one image and binds it to a ModelImg. The constructor finds the
 * image view, and set then loads the item's picture into it through GlideLoader and installs a tap
 * handler. A tap on an "image" item opens a PhotoShow over every URL in the supplied list; any
 * other type passes its landing fields to F.go2Where.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.ModelImg;
import com.Galtania.utils.GlideLoader;
import com.Galtania.view.PhotoShow;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mdx.framework.imageview.MImageView;

import java.util.ArrayList;
import java.util.List;

public class ResultTopSon extends BaseItem {

    public static View getView(Context context, ViewGroup container) {
        // The container argument is not used, and the row is inflated with no parent, so it is not
        // attached here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_result_top_son, null);
        // The holder goes into the tag so an adapter can reuse it through getTag; initView stores
        // the same instance, so both tags agree.
        view.setTag(new ResultTopSon(view));
        return view;
    }

    public ResultTopSon(View view) {
        init(view);
    }

    private void init(View view) {
        contentview = view;
        context = contentview.getContext();
        initView();
    }

    // 初始化界面
    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    public MImageView mMImageView;

    private void findVMethod() {
        mMImageView = (MImageView) findViewById(R.id.mMImageView);
    }

    public void set(final ModelImg item, List<ModelImg> items) {
        // URLs are copied in list order so the viewer can page through the whole set, opening at
        // the tapped item's URL.
        final ArrayList<String> mimgs = new ArrayList<>();
        for (ModelImg it : items) {
            mimgs.add(it.imageURL);
        }
        mMImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "image" opens the viewer; every other type, including a
                // different case, goes to F.go2Where.
                if (item.type.equals("image"))
                    new PhotoShow(context, mimgs, item.imageURL).show();
                else
                    F.go2Where(item.landingType, item.landingData, context);
            }
        });
        // Both callbacks return false, so Glide still places the loaded image, or its error
        // handling, into the view itself.
        GlideLoader.loadImageAndListener(item.imageURL, mMImageView, 0, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                return false;
            }
        });
    }

}
