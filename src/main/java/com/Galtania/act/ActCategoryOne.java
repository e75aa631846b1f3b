/*
 * Shows the child categories of one category as an image grid and opens each one's landing target
 * on tap. initView requests the category from the server, and onSuccess fills the grid and
 * installs the tap handler, which logs an analytics event and navigates.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.CateImgAdapter;
import com.Galtania.bean.MCategoryData;
import com.Galtania.model.MCategoryResult;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class ActCategoryOne extends AbActivity implements View.OnClickListener {
    private ImageView btn_back, btn_search;
    private GridView gv_cate;
    List<MCategoryData> leftmenuList = new ArrayList<MCategoryData>();
    String categoryId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_one);

        categoryId = this.getIntent().getStringExtra("categoryId");
        initView();
    }

    public void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        gv_cate = (GridView) findViewById(R.id.gv_cate);

        btn_back.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // A null or empty categoryId is sent as "0", so a null id requests app/category/0;
        // onSuccess accepts any URL starting with app/category, which covers every such path.
        String categoryId_server = TextUtil.isEmpty(categoryId) ? "0" : categoryId;
        loadUrlMethod("app/category/" + categoryId_server,"app/category",
                "hasProducts",false);

    }

    @Override
    public void onSuccess(String url, String response) {
        if (url.startsWith("app/category")) {
            MCategoryResult data = AbJsonUtil.fromJson(response, MCategoryResult.class);
            // Each response replaces the list, the adapter and the click handler.
            leftmenuList = data.categoryArray;
            CateImgAdapter adp = new CateImgAdapter(leftmenuList, this);
            gv_cate.setAdapter(adp);
            gv_cate.setOnItemClickListener((parent, view, position, id) -> {
                MCategoryData selectedCategory = (MCategoryData) gv_cate.getAdapter().getItem(position);
                // An event is logged only when gaData is present; it is named by gaData.category
                // and carries value and label.
                if (selectedCategory.gaData != null) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle params = new Bundle();
                    params.putString("value", selectedCategory.gaData.value);
                    params.putString("label", selectedCategory.gaData.label);
                    mFirebaseAnalytics.logEvent(selectedCategory.gaData.category, params);
                }
                // The display type is appended as a query: landingData "12" with displayType
                // "list" gives "12?display=list", which goes to F.go2Where together with
                // landingType.
                F.go2Where(selectedCategory.landingType,selectedCategory.landingData+"?display="+selectedCategory.displayType,this);
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_search:
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


}
