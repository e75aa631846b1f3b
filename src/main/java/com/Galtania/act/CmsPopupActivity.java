package com.Galtania.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.CmsPopupAdapter;
import com.Galtania.bean.CmsPopupData;
import com.Galtania.bean.ProductData;
import com.Galtania.model.AbbaseResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.view.CustomProgressDialog;
import com.ab.view.pullview.AbPullToRefreshView;
import com.framewidget.F;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Product list for a campaign landing page, with pull-down refresh reloading page one and pull-up
 * appending the next page.
 */
public class CmsPopupActivity extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    ImageView topButton, cmsImageUrl;
    TextView title, ends, back, limitedTime;
    ListView varianceList, listView, mGridView1;

    private AbHttpUtil httpUtil;
    CustomProgressDialog dialog;
    private String landingData, landingType;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private CmsPopupAdapter myAdapter;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    List<ProductData> productDataList = new ArrayList<>();
    private Activity mActivity;
    public DisplayImageOptions options;
    LinearLayout linearLayoutNoCms;
    private AbPullToRefreshView mAbPullToRefreshView2;
    /**
     * Last page loaded; getData resets it to 1 and getMoreProducts raises it before each request.
     */
    int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cms_popup);
        mActivity = CmsPopupActivity.this;
        httpUtil = AbHttpUtil.getInstance(CmsPopupActivity.this);

        landingData = getIntent().getStringExtra("landingData");
        landingType = getIntent().getStringExtra("landingType");

        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        // RGB_565 stores 2 bytes per pixel instead of 4, halving decoded image memory; failed
        // loads and empty URIs both show ic_error.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        // getData runs before initView, so the views and adapter its success callback uses must be
        // assigned by the time the response arrives.
        getData();

        initView();
    }

    private void initView() {
        topButton = (ImageView) findViewById(R.id.topButton);
        cmsImageUrl = (ImageView) findViewById(R.id.cmsImageUrl);
        linearLayoutNoCms = (LinearLayout) findViewById(R.id.linearLayoutNoCms);
        title = (TextView) findViewById(R.id.cTitle);
        ends = (TextView) findViewById(R.id.cEnds);
        back = (TextView) findViewById(R.id.back);
        limitedTime = (TextView) findViewById(R.id.limitedTime);
        listView = (ListView)findViewById(R.id.mListView);
        mGridView1 = (ListView) findViewById(R.id.mGridView1);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);


        // The adapter starts on the same list object that later pages are appended to.
        myAdapter = new CmsPopupAdapter(this, productDataList);
        listView.setAdapter(myAdapter);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));



        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getData() {
        dialog = new CustomProgressDialog(CmsPopupActivity.this, "");
        dialog.show();
        // A missing extra is concatenated as the text "null" in the path.
        String url = com.framewidget.F.newBASEURL + landingType + "/" + landingData;
        httpUtil.get(url, new AbStringHttpResponseListener(){
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult temp = new AbbaseResult(content);
                mAbPullToRefreshView.onHeaderRefreshFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Only result code 0 updates the screen.
                if (temp.getResultCode() == 0) {
                    CmsPopupData data = AbJsonUtil.fromJson(content, CmsPopupData.class);

                    if (data == null) {
                        return;
                    }

                    // A non-empty image URL replaces the campaign title block entirely; otherwise
                    // the title and end time come from the response.
                    if (!F.cmsPopupImageUrl.equals("")) {
                        cmsImageUrl.setVisibility(View.VISIBLE);
                        linearLayoutNoCms.setVisibility(View.GONE);
                        imageLoader.displayImage(F.cmsPopupImageUrl, cmsImageUrl, options);
                    } else {
                        cmsImageUrl.setVisibility(View.GONE);
                        linearLayoutNoCms.setVisibility(View.VISIBLE);

                        title.setText(data.getCampaign().getTitle());
                        ends.setText(data.getCampaign().getEnds());
                        limitedTime.setText("   " + data.getCampaign().getEnds());
                    }

                    if (productDataList != null) {
                        // The list is replaced, not cleared, so the adapter is pointed at the new
                        // list and paging restarts from 1.
                        productDataList = data.getProducts();
                        myAdapter.list = productDataList;
                        myAdapter.notifyDataSetChanged();
                        currentPage = 1;
                    }

                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void getMoreProducts() {
        // Incremented before the request, so the first footer load after a refresh asks for
        // ?page=2.
        currentPage += 1;
        String url = com.framewidget.F.newBASEURL + landingType + "/" + landingData + "?page=" + currentPage;

        httpUtil.get(url, new AbStringHttpResponseListener(){
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                currentPage -= 1;
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult temp = new AbbaseResult(content);
                mAbPullToRefreshView.onFooterLoadFinish();

                if (temp.getResultCode() == 0) {
                    CmsPopupData data = AbJsonUtil.fromJson(content, CmsPopupData.class);
                    if (data == null) {
                        currentPage -= 1;
                        return;
                    }
                    // Appends to the list the adapter holds; a response without products throws
                    // NullPointerException here.
                    productDataList.addAll(Objects.requireNonNull(data.getProducts()));

                    myAdapter.list = productDataList;
                    myAdapter.notifyDataSetChanged();
                } else {
                    currentPage -= 1;
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        getMoreProducts();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        getData();
    }
}
