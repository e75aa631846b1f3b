/*
 * Shows blogs in a two-column pull-to-refresh list. loaddata gives the list view the app/blogs
 * path and a listener that turns each JSON response into an adapter. The listener groups the
 * response's blogs in pairs, so each adapter entry fills one row of two.
 */
package com.Galtania.frg;

import android.content.Context;
import android.os.Bundle;

import com.Galtania.R;
import com.Galtania.ada.AdaBlogs;
import com.Galtania.model.ModelBlogs;
import com.Galtania.model.ModelPub;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.Gson;
import com.mdx.framework.adapter.MAdapter;
import com.mdx.framework.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class FrgBlog extends BaseFrg {

    public AbPullListView mAbPullListView;


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_blog);
        initView();
        loaddata();
    }

    private void initView() {
        findVMethod();
    }


    private void findVMethod() {
        mAbPullListView = (AbPullListView) findViewById(R.id.mAbPullListView);
    }


    public void loaddata() {

        mAbPullListView.setGetApiLoadParams("app/blogs");
        // Two columns match the pairing below, which packs two blogs into each adapter entry.
        mAbPullListView.setGridCount(2);
        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public MAdapter onSuccess(String url, String result) {
                // Only even indices open a new group, which takes items i and i+1, or just i when
                // it is the last item; five blogs give groups [0,1], [2,3] and [4].
                ModelPub<ModelBlogs.Blog> modelpub = null;
                List<ModelPub<ModelBlogs.Blog>> listm = new ArrayList<ModelPub<ModelBlogs.Blog>>();
                ModelBlogs baseobj = new Gson().fromJson(result,
                        ModelBlogs.class);

                // A missing or empty data list yields an adapter with no rows.
                if (baseobj.data != null && baseobj.data.size() > 0) {
                    for (int i = 0; i < baseobj.data.size(); i++) {
                        if (i % 2 == 0) {
                            modelpub = new ModelPub<ModelBlogs.Blog>();
                            for (int j = i; j < Math.min(baseobj.data.size(), i + 2); j++) {
                                modelpub.mList.add(baseobj.data.get(j));
                            }
                            listm.add(modelpub);
                        }
                    }

                }

                return new AdaBlogs(getContext(), listm);
            }
        });

    }

    @Override
    public void setActionBar(ActionBar actionBar, Context mContext) {
        super.setActionBar(actionBar, mContext);
        // mHeadlayout exists only after the super call, so this order must stay.
        mHeadlayout.setTitle("Blogs");
    }

    @Override
    public void onFail(String url, String error) {
    }

    @Override
    public void onSuccess(String url, String result) {
    }
}
