/*
 * Shows the tags of the filter entry at FilterActivity.pos in a list and lets the user pick
 * exactly one, writing the choice straight into the shared static FilterActivity.filterDataArray.
 * The confirm button sets FilterActivity.isRefresh before closing, while the back button only
 * closes. FilterActivity.pos must index a valid entry before this screen opens.
 */
package com.Galtania.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.FabuchosechakanfriendAdapter;

public class PtTixingchakanActivity extends AbActivity implements View.OnClickListener {
    // 定义控件
    private ImageView topButton;
    private Context context;
    private TextView fabuaction;
    private ListView mListView;

    private FabuchosechakanfriendAdapter myListViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容布局
        this.setContentView(R.layout.item_pt_tixingshuikan);

        context = this;
        initView();
        setClick();

    }


    private void initView() {
        topButton = (ImageView) this.findViewById(R.id.topButton);
        fabuaction = (TextView) findViewById(R.id.fabuaction);
        mListView = (ListView) this.findViewById(R.id.mListView);

        // The adapter is given the shared tagArray list itself, so the ischoose flags set in the
        // click handler below are what it reads on redraw.
        myListViewAdapter = new FabuchosechakanfriendAdapter(context,FilterActivity.filterDataArray.get(FilterActivity.pos).tagArray,-1);
        mListView.setAdapter(myListViewAdapter);

        // 单选：清除其他选中项，记录当前选中的标签
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag first so only one tag stays chosen, e.g. tapping row 2 after
                // row 0 leaves just row 2 marked.
                for(int i=0;i<FilterActivity.filterDataArray.get(FilterActivity.pos).tagArray.size();i++) {
                    FilterActivity.filterDataArray.get(FilterActivity.pos).tagArray.get(i).ischoose=false;
                }
                FilterActivity.filterDataArray.get(FilterActivity.pos).tagArray.get(position).ischoose=true;
                // The chosen name and id are stored on the filter entry for FilterActivity to read
                // after this screen closes.
                FilterActivity.filterDataArray.get(FilterActivity.pos).choosename=FilterActivity.filterDataArray.get(FilterActivity.pos).tagArray.get(position).tagName;
                FilterActivity.filterDataArray.get(FilterActivity.pos).chooseId=FilterActivity.filterDataArray.get(FilterActivity.pos).tagArray.get(position).tagId;
                // Redraws the rows so the cleared and newly set flags show at once.
                myListViewAdapter.notifyDataSetChanged();
            }
        });

    }
    private void setClick() {

        topButton.setOnClickListener(this);
        fabuaction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing here does not undo a selection already written to the shared data; it only
            // leaves isRefresh unset.
            case R.id.topButton://返回
                finish();
                break;
            case R.id.fabuaction:
                FilterActivity.isRefresh=true;
                finish();
                break;
        }
    }
}
