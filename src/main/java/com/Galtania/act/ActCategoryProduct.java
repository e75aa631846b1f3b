/*
 * Shows a paged product listing for a category, tag, clearance, search or product-list landing,
 * with a banner header, a sort popup, a filter panel and a toggle between a one-column list and a
 * two-per-row grid. onCreate picks the endpoint path from landingType, and initData sends a cart
 * request, loads page one through getdata and requests the sort menu. getdata folds the selections
 * in the shared Constant.tagId map into the filter string ids, and refreshTag or loadMoreTag send
 * them with the paging and sort parameters. Each listing response rebuilds Constant.tagId from the
 * server's filter groups, so the next request carries the filter state the server last reported.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaFilterNew;
import com.Galtania.ada.AdaGridProduct;
import com.Galtania.ada.AdaSort;
import com.Galtania.ada.ListshangpinlistAdapter;
import com.Galtania.bean.BeanDevice;
import com.Galtania.bean.MyProductionInfoPLP;
import com.Galtania.bean.Myproductinfo1;
import com.Galtania.item.BannerHead;
import com.Galtania.item.DialogContinue;
import com.Galtania.item.FilterTop;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BaseResult;
import com.Galtania.model.CateTwoResult;
import com.Galtania.model.FilterFull;
import com.Galtania.model.MCartArrayResult;
import com.Galtania.model.ModelPub;
import com.Galtania.model.ProductSortResult;
import com.Galtania.model.SortGroupData;
import com.Galtania.model.SortMenuData;
import com.Galtania.model.TagID;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.view.CustomProgressDialog;
import com.ab.view.app.SeriConstant;
import com.ab.view.pullview.AbPullToRefreshView;
import com.framewidget.Constant;
import com.framewidget.F;
import com.framewidget.view.CallBackOnly;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.utility.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button and the header-refresh and footer-load listener
 * for both pull views. The static fields are reachable from other classes and live beyond this
 * screen.
 */
public class ActCategoryProduct extends AbActivity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Set from the users/get_user_session_cart.php response in onSuccess, and reset to null in
     * onCreate.
     */
    public static MCartArrayResult mCartArrayResult;
    /**
     * Holds the page settings from the latest listing response whose pageSettings was non-null.
     */
    public static CateTwoResult.PageSettingsDTO mPageSettingsDTO;
    /**
     * Updated only when a listing response carries a non-empty queryId, so an empty one keeps the
     * previous value.
     */
    public static String queryId = "";
    CustomProgressDialog dialog;
    private Activity mActivity;
    private LinearLayout lin_sort, lin_bg;
    private ImageView topButton, iv_liebiao, search;
    private TextView tv_price, tv_sort, tv_filter, title, tv_clear, tv_done;
    private RelativeLayout mMyLinearLayout;
    private AbPullToRefreshView mAbPullToRefreshView;
    private AbPullToRefreshView mPullRefreshView2;
    private ListView listView, lv_cate;
    private ListView mGridView1;
    /**
     * One-based page number sent as "page". refreshTag resets it to 1, and loadMoreTag advances it
     * before each request.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private List<Myproductinfo1> productListData = new ArrayList<Myproductinfo1>();
    /**
     * Current product list. refreshTag replaces this reference with the response list, while
     * loadMoreTag appends to it.
     */
    private List<MyProductionInfoPLP> productListData1 = new ArrayList<MyProductionInfoPLP>();
    private ListshangpinlistAdapter adapter1;
    /**
     * Filter string built by getdata in the form groupName:value1,value2|groupName:value3. It is
     * sent as "filter" only when non-empty.
     */
    private String ids = "";
    private AdaFilterNew mAdaFilterNew;
    private FilterTop mFilterTop;
    private AdaGridProduct mAdaGridProduct;
    private View head;
    private View head2;

    /**
     * Sort keywords sent as "sorting". They are set by the price toggle, by the first sort menu
     * group and by picks in the sort popup.
     */
    public static String sorting;
    private AbHttpUtil httpUtil;
    private String url;
    private String landingData;
    private String landingType;
    private SortMenuData menuData = new SortMenuData();
    /**
     * Filter groups of the latest listing response. They feed the filter list adapter and the
     * group lookup in getFilterFull.
     */
    private List<FilterFull> filterFullArray = new ArrayList<FilterFull>();// 分类标签
    private String landingAttributes = "";
    private boolean saveSearchLog;
    private int searchId;
    /**
     * When true, the next price tap sorts low to high.
     */
    private boolean ispricelow = true;
    /**
     * When true, the next tap on the layout toggle shows mAbPullToRefreshView and hides
     * mPullRefreshView2; each tap flips it.
     */
    private boolean tabOrList = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared selection map so selections left from an earlier screen do not reach
        // this screen's first filter string.
        Constant.tagId.clear();
        setContentView(R.layout.act_category_product);
        mActivity = this;
        httpUtil = AbHttpUtil.getInstance(mActivity);
        landingData = getIntent().getStringExtra("landingData");
        landingType = getIntent().getStringExtra("landingType");
        landingAttributes = getIntent().getStringExtra("landingAttributes");
        saveSearchLog = getIntent().getBooleanExtra("saveSearchLog", false);

        searchId = getIntent().getIntExtra("searchId", 0);
        // When Constant.isdevice is set and no attributes were passed, the request gets a default
        // pageSource attribute. getAbRequestParams later copies it into the query.
        if (Constant.isdevice && TextUtil.isEmpty(landingAttributes)) {
            landingAttributes = "{\"pageSource\":\"petklix\"}";
        }
        // landingData becomes the last path segment after url. For category, "a:b|c" becomes
        // "a%3Ab%7Cc"; search also turns spaces into %20. For productList the empty url makes
        // refreshTag append landingData with no slash.
        if (landingType.equals("clearance")) {
            url = "app/clearance";
        } else if (landingType.equals("tag")) {
            url = "app/tag";
        } else if (landingType.equals("category")) {
            url = "app/category";
            landingData = landingData.replaceAll(":", "%3A");
            landingData = landingData.replaceAll("\\|", "%7C");
        } else if (landingType.equals("search")) {
            url = "app/search";
            landingData = landingData.replaceAll(":", "%3A");
            landingData = landingData.replaceAll("\\|", "%7C");
            landingData = landingData.replaceAll(" ", "%20");
        } else if (landingType.equals("productList")) {
            url = "";
        }
        // Dropped before initData asks for the cart again, so other screens see null until the new
        // cart response arrives.
        mCartArrayResult = null;
        initView();
        initData();
    }

    @Override
    public void disposeMsg(int type, final Object obj) {
        switch (type) {
            case 110:
                BeanDevice beanDevice = new BeanDevice();
                BeanDevice.BeanDeviceArray beanDeviceArray = new BeanDevice.BeanDeviceArray();
                beanDeviceArray.productId = obj.toString();
                beanDevice.productArray.add(beanDeviceArray);
                loadUrlJson("devices/link_products.php?request=", new Gson().toJson(beanDevice));
                break;
            case 2:
                final DialogContinue view = new DialogContinue(this);
                F.showCenterDialog(this, view, new CallBackOnly() {
                    @Override
                    public void goReturnDo(Dialog d) {
                        view.set(d, obj.toString());
                    }
                });
                break;
            case 1:
                mFilterFull = (FilterFull) obj;
                break;
            case 0:
                lv_cate.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Pending filter group from message 1. On the next successful refresh it replaces the group
     * with the same groupID in filterFullArray, and it is then cleared.
     */
    private FilterFull mFilterFull;

    public void initView() {

        topButton = (ImageView) findViewById(R.id.topButton);
        search = (ImageView) findViewById(R.id.search);
        iv_liebiao = (ImageView) findViewById(R.id.iv_liebiao);
        title = (TextView) findViewById(R.id.title);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_done = (TextView) findViewById(R.id.tv_done);

        mMyLinearLayout = (RelativeLayout) findViewById(R.id.rel_liebiao);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mPullRefreshView2 = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView2);
        listView = (ListView) findViewById(R.id.listView);
        lv_cate = (ListView) findViewById(R.id.lv_cate);
        mGridView1 = (ListView) findViewById(R.id.mGridView1);
        lin_sort = (LinearLayout) findViewById(R.id.lin_sort);
        lin_bg = (LinearLayout) findViewById(R.id.lin_bg);

        // The grid adapter receives rows of up to two products built by getRightData. The list
        // adapter shares productListData1 until a refresh swaps in the response list.
        mAdaGridProduct = new AdaGridProduct(mActivity, new ArrayList<ModelPub<MyProductionInfoPLP>>());
        adapter1 = new ListshangpinlistAdapter(mActivity, productListData1);
        mAdaFilterNew = new AdaFilterNew(this, filterFullArray);
        mFilterTop = new FilterTop(this);
        // The FilterTop header shows the selected filters above the filter groups in lv_cate.
        lv_cate.addHeaderView(mFilterTop);
        lv_cate.setAdapter(mAdaFilterNew);
        // Each list gets its own banner header view, because one View cannot be a header in two
        // ListViews. isShowHead fills both alike.
        head = BannerHead.getView(ActCategoryProduct.this, null);
        head2 = BannerHead.getView(ActCategoryProduct.this, null);
        listView.addHeaderView(head);
        mGridView1.addHeaderView(head2);
        mGridView1.setAdapter(mAdaGridProduct);
        listView.setAdapter(adapter1);
        topButton.setOnClickListener(this);
        // 设置下拉刷新和上拉加载更多的监听
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView2.setOnHeaderRefreshListener(this);
        mPullRefreshView2.setOnFooterLoadListener(this);
        // 设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView2.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView2.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    public void initData() {
        // The cart response is stored in mCartArrayResult by onSuccess. The sort menu response
        // sets the default sorting and the sort label.
        loadUrl("users/get_user_session_cart.php?request=", "deviceToken", SeriConstant.deviceToken);
        getdata();
        loadUrl("products/get_product_sort_menu.php?request=");

        tv_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The toggle alternates the two price orders. The first tap gives
                // price_low_to_high with the bt_default_h icon, the next gives price_high_to_low,
                // and each tap reloads from page 1.
                if (ispricelow) {
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_default_h, 0);
                    sorting = "price_low_to_high";
                    ispricelow = false;
                } else {
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_default_n, 0);
                    sorting = "price_high_to_low";
                    ispricelow = true;
                }
                getdata();
            }
        });
        tv_sort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PopClassify(mActivity, lin_sort);
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The filter panel only shows and hides here. Applying filters goes through
                // getdata, tv_clear or the selection changes that refreshes write to
                // Constant.tagId.
                lin_bg.setVisibility(View.VISIBLE);

            }
        });
        lin_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lin_bg.setVisibility(View.GONE);

            }
        });
        mMyLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // With tabOrList initially true, the first tap shows the list view and hides the
                // grid, and the second tap swaps them back.
                if (tabOrList) {
                    mAbPullToRefreshView.setVisibility(View.VISIBLE);
                    mPullRefreshView2.setVisibility(View.GONE);
                    iv_liebiao.setImageResource(R.drawable.menu_list);
                } else {
                    mAbPullToRefreshView.setVisibility(View.GONE);
                    mPullRefreshView2.setVisibility(View.VISIBLE);
                    iv_liebiao.setImageResource(R.drawable.menu_grid);
                }
                tabOrList = !tabOrList;
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A fresh empty map leaves getdata with no groups, so ids stays empty and the next
                // request carries no filter parameter.
                Constant.tagId = new HashMap<String, List<String>>();
                lin_bg.setVisibility(View.GONE);
                Constant.tagId.clear();
                getdata();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only hides the panel, with no request.
                lin_bg.setVisibility(View.GONE);

            }
        });
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent();

                mIntent.setClass(mActivity, SearchActivity.class);
                startActivity(mIntent);

            }
        });
    }

    /**
     * Shows a progress dialog, which refreshTag dismisses on success, failure or a null parse. It
     * then rebuilds ids from every group with at least one selected value. Example: Brand with A
     * and B plus Size with M gives "Brand:A,B|Size:M|", and the trailing bar is cut, giving
     * "Brand:A,B|Size:M". The group order follows the map's iteration order.
     */
    public void getdata() {
        dialog = new CustomProgressDialog(ActCategoryProduct.this, "");
        dialog.show();
        ids = "";
        for (Map.Entry<String, List<String>> entry : Constant.tagId.entrySet()) {
            if (entry.getValue().size() > 0) {
                Log.i("tag:", getFilterFull(entry.getKey()).groupName + ":" + getTagName(entry.getValue(), getFilterFull(entry.getKey())));
                ids = ids + getFilterFull(entry.getKey()).groupName + ":" + getTagName(entry.getValue(), getFilterFull(entry.getKey())) + "|";
            }
        }
        if (!TextUtil.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        refreshTag();

    }

    /**
     * Finds the group by groupID with a linear scan. An unknown id yields a new empty FilterFull
     * instead of null.
     */
    public FilterFull getFilterFull(String groupID) {
        for (int i = 0; i < filterFullArray.size(); i++) {
            if (filterFullArray.get(i).groupID.equals(groupID)) {
                return filterFullArray.get(i);
            }
        }
        return new FilterFull();
    }

    /**
     * Joins with commas the selected values that exist among the group's tags, in the order of
     * data. Values with no matching tag are dropped, so ["a","x","b"] against tags a and b gives
     * "a,b". Category groups are first flattened to three levels of nested tags, so nested
     * category values can match. The last comma is cut only when at least one value matched.
     */
    public String getTagName(List<String> data, FilterFull filter) {
        String value = "";
        if (filter.groupSelector.equals("category")) {
            List<TagID> tagList = new ArrayList<>();
            for (int j = 0; j < filter.tagIDArray.size(); j++) {
                TagID ag = filter.tagIDArray.get(j);
                tagList.add(ag);
                for (int m = 0; m < ag.tagIDArray.size(); m++) {
                    TagID ag1 = ag.tagIDArray.get(m);
                    tagList.add(ag1);
                    for (int n = 0; n < ag1.tagIDArray.size(); n++) {
                        TagID ag2 = ag1.tagIDArray.get(n);
                        tagList.add(ag2);
                    }
                }

            }
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < tagList.size(); j++) {
                    if (data.get(i).equals(tagList.get(j).tagValue)) {
                        value = value + tagList.get(j).tagValue + ",";
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < filter.tagIDArray.size(); j++) {
                    if (data.get(i).equals(filter.tagIDArray.get(j).tagValue)) {
                        value = value + filter.tagIDArray.get(j).tagValue + ",";
                        break;
                    }
                }

            }
        }

        if (value.contains(",")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.topButton) {
            finish();
        }
    }

    public void isShowHead(CateTwoResult result) {
        // With no banners, both headers are hidden and set is never called.
        if (result.bannerCMSArray == null || result.bannerCMSArray.size() <= 0) {
            ((BannerHead) head.getTag()).setGone();
            ((BannerHead) head2.getTag()).setGone();
            return;
        }
        ((BannerHead) head.getTag()).set(result.bannerCMSArray);
        ((BannerHead) head2.getTag()).set(result.bannerCMSArray);
    }

    /**
     * Groups products into rows of two for the grid. Each even index starts a row holding that
     * item and the next one, if it exists. Five products give rows [0,1], [2,3] and [4].
     */
    public List getRightData() {
        List<ModelPub> list = new ArrayList<ModelPub>();
        for (int i = 0; i < productListData1.size(); i++) {
            if (i % 2 == 0) {
                ModelPub modelPub = new ModelPub();
                for (int j = i; j < Math.min(productListData1.size(), i + 2); j++) {
                    modelPub.mList.add(productListData1.get(j));
                }
                list.add(modelPub);
            }
        }
        return list;
    }

    public void setPageSettings(CateTwoResult.PageSettingsDTO pageSettings) {
        // A response without settings leaves the current button visibility and the stored static
        // untouched.
        if (pageSettings == null) {
            return;
        }
        mPageSettingsDTO = pageSettings;
        search.setVisibility(pageSettings.showSearchBtn ? View.VISIBLE : View.GONE);

        lin_sort.setVisibility(pageSettings.showTopMenu ? View.VISIBLE : View.GONE);
        tv_filter.setVisibility(pageSettings.showFiltersBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects every listing query parameter from the current page, size, ids and sorting. Without
     * a userId, userToken falls back to the device token. Search-log fields are added only when
     * saveSearchLog is set.
     */
    public AbRequestParams getAbRequestParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("userId", F.userId);
        params.put("api_key", F.api_key);
        params.put("page", currentPage);
        params.put("userToken", TextUtil.isEmpty(F.userId) ? SeriConstant.deviceToken : com.Galtania.F.mModelUUid.data);
        params.put("deviceToken", SeriConstant.deviceToken);
        params.put("ALGOLIA_APPLICATION_ID", com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApplicationId);
        params.put("ALGOLIA_API_KEY", com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApiKey);
        params.put("itemPerPage", pageSize);
        params.put("saveSearchLog", saveSearchLog + "");
        if (saveSearchLog) {
            params.put("searchId", searchId);
            params.put("deviceSource", "android");
            params.put("action", "search");
        }
        if (ids.length() > 0) {
            params.put("filter", ids);
        }

        // Each top-level key of the landingAttributes JSON becomes a string parameter. A literal
        // "null" string counts as absent, and malformed JSON is printed and skipped.
        if (!TextUtil.isEmpty(landingAttributes) && !landingAttributes.equals("null")) {
            try {
                JSONObject js = new JSONObject(landingAttributes);
                Iterator it = js.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    params.put(key, js.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // sorting is added last, after the attributes loop.
        params.put("sorting", sorting);
        return params;
    }

    public void refreshTag() {// 刷新
        // A refresh always restarts at page 1, so a later loadMoreTag asks for page 2.
        currentPage = 1;
        AbRequestParams params = getAbRequestParams();
        // Builds base URL + url + "/" + landingData. With an empty url the slash is left out, and
        // with empty landingData only base + url is requested.
        httpUtil.get(com.framewidget.F.newBASEURL + "" + url + "" + (TextUtil.isEmpty(landingData) ? "" : (TextUtil.isEmpty(url) ? "" : "/") + landingData), params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult base = new AbbaseResult(content);
                // Only result code 0 updates the screen. Other codes just dismiss the dialog.
                if (base.getResultCode() == 0) {
                    CateTwoResult result = AbJsonUtil.fromJson(content, CateTwoResult.class);
                    if (result == null) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return;
                    }
                    setPageSettings(result.pageSettings);
                    if (!TextUtil.isEmpty(result.queryId)) {
                        queryId = result.queryId;
                    }
                    // 获取title的内容
                    title.setText(result.title);
                    isShowHead(result);
                    // The list and grid are rebuilt from the new page, replacing rather than
                    // adding to earlier pages.
                    productListData1 = result.productArray;
                    if (productListData1 != null) {
                        filterFullArray = result.filterFullArray;
                        // Rebuilds the shared map with one empty list per group, swapping in the
                        // pending mFilterFull where groupIDs match. addTagID below then fills each
                        // list from the server's selected flags.
                        Constant.tagId.clear();
                        for (int i = 0; i < filterFullArray.size(); i++) {
                            List<String> list = new ArrayList<String>();
                            if (mFilterFull != null && mFilterFull.groupID.equals(filterFullArray.get(i).groupID)) {
                                filterFullArray.remove(i);
                                filterFullArray.add(i, mFilterFull);
                            }
                            Constant.tagId.put(filterFullArray.get(i).groupID, list);
                        }
                        mAdaGridProduct.clear();
                        mAdaGridProduct.AddAll(getRightData());
                        adapter1.list = productListData1;
                        adapter1.notifyDataSetChanged();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView2.onHeaderRefreshFinish();
                        mAdaFilterNew.clear();
                        mAdaFilterNew.AddAll(filterFullArray);
                        mFilterTop.set(result.selectedFilters);

                        for (FilterFull full : filterFullArray) {
                            addTagID(full.groupID, full.tagIDArray);
                        }
                        // A query suffix in landingData is used only for the first successful
                        // load. For example "dogs?x=1" becomes "dogs" for later requests.
                        if (landingData.contains("?")) {
                            landingData = landingData.split("\\?")[0];
                        }

                        mFilterFull = null;
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mPullRefreshView2.onHeaderRefreshFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Syncs one group's selections from the tag tree. A tag whose selected is "true" has its value
     * added once, any other value of selected removes it, and children are visited recursively
     * under the same groupID. Groups missing from the map are skipped, and any exception is
     * printed and swallowed.
     */
    public void addTagID(String groupID, List<TagID> tagIDArray) {
        try {
            if (tagIDArray == null)
                return;
            if (Constant.tagId.containsKey(groupID)) {
                for (TagID tp : tagIDArray) {
                    if (tp.selected.equals("true")) {
                        if (!Constant.tagId.get(groupID).contains(tp.tagValue))
                            Constant.tagId.get(groupID).add(tp.tagValue);
                    } else {
                        Constant.tagId.get(groupID).remove(tp.tagValue);
                    }
                    addTagID(groupID, tp.tagIDArray);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the page before the request. A failed request steps it back, so the next footer
     * pull asks for the same page again.
     */
    public void loadMoreTag() {
        currentPage++;
        AbRequestParams params = getAbRequestParams();
        httpUtil.get(com.framewidget.F.newBASEURL + "" + url + "" + (TextUtil.isEmpty(landingData) ? "" : (TextUtil.isEmpty(url) ? "" : "/") + landingData), params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult base = new AbbaseResult(content);
                if (base.getResultCode() == 0) {
                    CateTwoResult result = AbJsonUtil.fromJson(content, CateTwoResult.class);
                    // New products are appended to the current list, and the grid rows are rebuilt
                    // over the whole list so a lone item from the last page pairs with the first
                    // new one.
                    if (productListData1 != null && result.productArray != null && result.productArray.size() > 0) {
                        for (int i = 0; i < result.productArray.size(); i++) {
                            productListData1.add(result.productArray.get(i));
                        }
                    }
                    if (productListData1 != null) {
                        mAdaGridProduct.clear();
                        mAdaGridProduct.AddAll(getRightData());
                        adapter1.list = productListData1;
                        adapter1.notifyDataSetChanged();
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mPullRefreshView2.onFooterLoadFinish();

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
                mPullRefreshView2.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onSuccess(String url, String content) {
        if (url.equals("products/get_product_sort_menu.php?request=")) {
            ProductSortResult result = AbJsonUtil.fromJson(content, ProductSortResult.class);
            menuData = new SortMenuData();
            // only the first sort menu group is considered
            Iterator<SortMenuData> it = result.sortMenuArray.iterator();
            // Only a first group of type "select" is used. Its first option becomes the default
            // sorting and the sort label. Otherwise menuData stays empty and sorting is unchanged.
            if (it.hasNext()) {
                SortMenuData data = it.next();
                if (data.sortGroupType.equals("select")) {
                    menuData = data;
                    sorting = data.sortGroupData.get(0).keywords;
                    tv_sort.setText(data.sortGroupData.get(0).name);
                }
            }
        } else if (url.equals("devices/link_products.php?request=")) {// 关联设备和商品
            BaseResult result = AbJsonUtil.fromJson(content, BaseResult.class);
            // A result of "1" closes the listed screens through Frame.HANDLES, and any other
            // result shows the server's info text as a toast.
            if ("1".equals(result.result)) {
                Frame.HANDLES.closeIds("SearchActivity,ActCategoryProduct,QuerySuggestionGuide");
            } else {
                Helper.toast(result.info, ActCategoryProduct.this);
            }
        } else if (url.equals("users/get_user_session_cart.php?request=")) {
            mCartArrayResult = AbJsonUtil.fromJson(content, MCartArrayResult.class);
        }

    }

    /**
     * Opens a focusable popup under v listing the sort options from menuData. Picking one updates
     * the label and sorting, reloads from page 1 through getdata, and dismisses the popup.
     */
    public void PopClassify(Context mContext, View v) {// pop

        LayoutInflater m = LayoutInflater.from(mContext);
        View contentView = m.inflate(R.layout.pop_sort, null);

        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable d = new BitmapDrawable(mContext.getResources());
        mPopupWindow.setBackgroundDrawable(d);
        mPopupWindow.showAsDropDown(v, 0, 2);
        final ListView lv_sort = (ListView) contentView.findViewById(R.id.lv_sort);

        lv_sort.setAdapter(new AdaSort(menuData.sortGroupData, mActivity));
        lv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SortGroupData data = (SortGroupData) lv_sort.getAdapter().getItem(arg2);
                tv_sort.setText(data.name);
                sorting = data.keywords;
                getdata();
                mPopupWindow.dismiss();

            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTag();

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        getdata();
    }
}
