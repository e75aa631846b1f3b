/*
 * Binds one row of a two-column blog grid from a ModelPub holding up to two blogs. set keeps the
 * model in a field, shows one panel per entry, and fills the title and image for the first two
 * entries. The click listeners are attached once, when the views are found, and they read that
 * field at tap time, so set must run before any tap.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ModelBlogs;
import com.Galtania.model.ModelPub;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;

public class GridBlog extends BaseItem {

    public MImageView mMImageView;
    public TextView subTitle;
    public LinearLayout mLinearLayout1;
    public MImageView mMImageView2;
    public TextView subTitle2;
    public LinearLayout mLinearLayout2;
    public ModelPub<ModelBlogs.Blog> item;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_blog, null);
        view.setTag(new GridBlog(view));
        return view;
    }

    public GridBlog(View contentview) {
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
        subTitle = (TextView) findViewById(R.id.subTitle);
        mLinearLayout1 = (LinearLayout) findViewById(R.id.mLinearLayout1);
        mMImageView2 = (MImageView) findViewById(R.id.mMImageView2);
        subTitle2 = (TextView) findViewById(R.id.subTitle2);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
        mLinearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first blog's url is passed to Frame.HANDLES.sentAll together with the target
                // name "ShoppingActivity" and code 10001; the second panel does the same with
                // index 1.
                Frame.HANDLES.sentAll("ShoppingActivity", 10001, item.mList.get(0).url);
            }
        });
        mLinearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Frame.HANDLES.sentAll("ShoppingActivity", 10001, item.mList.get(1).url);
            }
        });
    }


    public void set(ModelPub<ModelBlogs.Blog> item) {
        this.item = item;
        setShow(item.mList.size());
        // Entries past index 1 are read but not shown, since the row has only two slots.
        for (int i = 0; i < item.mList.size(); i++) {
            ModelBlogs.Blog entity = item.mList.get(i);
            if (i == 0) {
                subTitle.setText(entity.title);
                mMImageView.setObj(entity.image);
            } else if (i == 1) {
                subTitle2.setText(entity.title);
                mMImageView2.setObj(entity.image);
            }
        }
    }

    void setShow(int size) {
        // INVISIBLE rather than GONE keeps an empty slot's space, so the first panel keeps its
        // usual place and size. For example, with size 1 the first panel shows and the second
        // stays hidden.
        mLinearLayout1.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        mLinearLayout2.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
