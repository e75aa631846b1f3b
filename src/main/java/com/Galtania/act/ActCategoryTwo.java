/*
 * Shows the subcategories of one parent category and opens a product list for the one the user
 * picks. onCreate reads the parent id and title from the launching Intent, logs a "Category"
 * analytics event and requests "app/category/<id>". onSuccess turns the response into a list
 * adapter and remembers the selected entry. The click handlers then use that remembered entry. The
 * "all" button opens ActCategoryProduct with that stored entry, a row tap opens it with the tapped
 * row, and back closes the screen.
 */
package com.Galtania.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MCategoryData;
import com.Galtania.model.MCategoryResult;
import com.ab.util.AbJsonUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mdx.framework.imageview.MImageView;

import java.util.List;

public class ActCategoryTwo extends AbActivity implements OnClickListener {

    private ImageView btn_back, btn_search;
    private TextView tv_title, tv_all;
    private ListView lv_cate, lv_cate_two;
    /**
     * Filled in by onSuccess and by row taps, and read by the "all" button; they start empty so
     * the button still has values before any response arrives.
     */
    private String firstCate = "", key = "", tagName = "";
    private Activity mActivity;

    private String title, categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_two);
        mActivity = this;
        // Both extras come from the caller; categoryId is built into the request path and the
        // response check, so the two must match for onSuccess to react.
        categoryId = getIntent().getStringExtra("categoryId");
        title = getIntent().getStringExtra("title");
        initView();
        initData();

        Bundle bundle1 = new Bundle();
        bundle1.putString("categoryName", title);
        bundle1.putString("categoryID", categoryId);
        // F.mFirebaseAnalytics is a shared instance, so it must be set up before this screen opens
        // or this line throws.
        F.mFirebaseAnalytics.logEvent("Category", bundle1);
    }

    public void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_all = (TextView) findViewById(R.id.tv_all);
        lv_cate = (ListView) findViewById(R.id.lv_cate);
        lv_cate_two = (ListView) findViewById(R.id.lv_cate_two);

        btn_back.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_all.setOnClickListener(this);
    }

    public void initData() {
        tv_title.setText(title);
        // The request path is the same string onSuccess compares against, so changing one means
        // changing the other.
        loadUrl("app/category/" + categoryId, "displayType", "categoryFilter", "hasProducts", false);
    }

    @Override
    public void onSuccess(String url, String content) {
        // onSuccess may receive answers for other paths; only the response for this parent
        // category is handled.
        if (url.equals("app/category/" + categoryId)) {
            MCategoryResult result = AbJsonUtil.fromJson(content, MCategoryResult.class);
            List<MCategoryData> array = result.categoryArray;

            // The first selected category becomes the default for "all"
            if (array.size() > 0) {
                // Only the first entry flagged selected is kept because of the break. If none is
                // flagged, the fields keep their earlier values, which are the empty strings on
                // first load.
                for (MCategoryData mCategoryData : array) {
                    if (mCategoryData.selected) {
                        firstCate = mCategoryData.categoryId;
                        tagName = mCategoryData.categoryName;
                        key = mCategoryData.landingData;
                        break;
                    }
                }
            }

            // The adapter wraps the parsed list directly, so the list order is the row order.
            AdacataOne one = new AdacataOne(mActivity, array);
            lv_cate.setAdapter(one);
            lv_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The row is fetched through the adapter by position, so it is the same
                    // MCategoryData shown at that row.
                    MCategoryData line = (MCategoryData) lv_cate.getAdapter().getItem(arg2);
                    // The analytics event is sent only when the row carries gaData; its category
                    // becomes the event name, and its value and label become the parameters.
                    if (null != line.gaData) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ActCategoryTwo.this);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("value", line.gaData.value);
                        bundle1.putString("label", line.gaData.label);
                        mFirebaseAnalytics.logEvent(line.gaData.category, bundle1);
                    }
                    // Overwriting the shared fields makes a later "all" tap reuse the row tapped
                    // last, not the originally selected one.
                    firstCate = line.categoryId;
                    tagName = line.categoryName;
                    key = line.landingData;
                    Intent intent = new Intent(mActivity, ActCategoryProduct.class);
                    intent.putExtra("title", tagName);
                    // The category id, not the entry's landingData, is what is sent as
                    // landingData, together with landingType "category".
                    intent.putExtra("landingData", firstCate);
                    intent.putExtra("landingType", "category");
                    intent.putExtra("searchId", 0);
                    intent.putExtra("saveSearchLog", false);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Adapter for the subcategory list. Each row shows the category name and image at the same
     * position in the list passed to the constructor.
     */
    public class AdacataOne extends BaseAdapter {
        private List<MCategoryData> lists;
        private Context context;

        public AdacataOne(Context context, List<MCategoryData> result) {
            this.context = context;
            this.lists = result;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard view recycling. A new row is inflated and its ViewHolder is stored in the
            // tag; a recycled row reuses the holder it already has.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cate_one, null);
                holder.tv_cate = (TextView) convertView.findViewById(R.id.tv_cate);
                holder.mMImageView = (MImageView) convertView.findViewById(R.id.mMImageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text and image are set on every call, so a recycled row never keeps data from its
            // previous position.
            holder.tv_cate.setText(lists.get(position).categoryName);
            holder.mMImageView.setObj(lists.get(position).categoryImageURL);
            return convertView;
        }

        class ViewHolder {
            TextView tv_cate;
            MImageView mMImageView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                Intent intent = new Intent(mActivity, ActCategoryProduct.class);
                // This uses the same extras as a row tap, built from whatever the shared fields
                // hold at the moment of the click.
                intent.putExtra("title", tagName);
                intent.putExtra("landingData", firstCate);
                intent.putExtra("landingType", "category");
                intent.putExtra("searchId", 0);
                intent.putExtra("saveSearchLog", false);
                startActivity(intent);
                break;
            case R.id.btn_search:
                intent = new Intent();
                intent.setClass(mActivity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
