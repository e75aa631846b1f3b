/*
 * Shows a paged, multi-column list of search results for the labels passed in the hosting
 * activity's "labels" intent extra. The initial load, pull-to-refresh and load-more all query the
 * same endpoint with style "mixList" and 20 items per page. Load-more requests carry the
 * "loadmore" tag so their results are appended, while every other reply replaces the adapter's
 * contents.
 */
package com.Galtania.frg;

import android.content.Context;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaMixlist;
import com.Galtania.model.ModelMixList;
import com.framewidget.view.MultiColumnListView;
import com.framewidget.view.loadrefreshlayout.ListRefreshLayout;
import com.framewidget.view.loadrefreshlayout.base.OnLoadListener;
import com.mdx.framework.widget.ActionBar;

import java.util.ArrayList;

public class FrgMixList extends BaseFrg {



    public MultiColumnListView mListView;
    public ListRefreshLayout mListRefreshLayout;
    /**
     * One-based number of the last page requested. Refresh resets it to 1, and load-more
     * increments it before requesting.
     */
    public int page = 1;
    public String labels;


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_mix_list);
        labels = getActivity().getIntent().getStringExtra("labels");
        initView();
        loaddata();
    }

    private void initView() {
        findVMethod();
    }

    private void findVMethod() {
        mListView = (MultiColumnListView) findViewById(R.id.mListView);
        mListRefreshLayout = (ListRefreshLayout) findViewById(R.id.mListRefreshLayout);
        mListRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh turns load-more back on, since onFail switches it off.
                mListRefreshLayout.setLoadEnable(true);
                page = 1;
                loadUrlNs("common/get_search_result.php?request=", "labels", labels, "style","mixList","page", "" + page, "itemPerPage", "20");

            }
        });
        mListRefreshLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                // The "loadmore" tag is the value onSuccess checks to append rather than replace.
                loadUrlMethod("common/get_search_result.php?request=", "loadmore",
                        "labels", labels, "style","mixList","page", "" + page, "itemPerPage", "20");
            }
        });
        //适配器
        mListView.setAdapter(new AdaMixlist(getContext(), new ArrayList<>()));

    }

    @Override
    public void onFail(String url, String error) {
        // Any failure stops both spinners and disables load-more until the next refresh.
        mListRefreshLayout.setLoadEnable(false);
        mListRefreshLayout.setRefreshing(false);
        mListRefreshLayout.setLoading(false);
    }


    public void loaddata() {

        loadUrl("common/get_search_result.php?request=", "labels", labels, "style","mixList",
                "page", "" + page, "itemPerPage", "20");
    }

    @Override
    public void onSuccess(String url, String json) {
        ModelMixList mModelMixList = F.json2Model(json, ModelMixList.class);
        mListRefreshLayout.setLoading(false);
        mListRefreshLayout.setRefreshing(false);
        // Any reply not tagged "loadmore" clears the adapter first, so a refresh shows page 1
        // alone.
        if (!url.equals("loadmore")) {
            ((AdaMixlist) mListView.getAdapter()).clear();
        }
        ((AdaMixlist) mListView.getAdapter()).AddAll(mModelMixList.mixList);
    }



    @Override
    public void setActionBar(ActionBar actionbar, Context mContext) {
        super.setActionBar(actionbar, mContext);
        mHeadlayout.setTitle("MixList");

    }





}
