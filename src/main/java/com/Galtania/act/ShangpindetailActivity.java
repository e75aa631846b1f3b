/*
 * Shows one product's detail screen. On creation it requests the product, its reviews and the cart
 * badge count, and the shared onSuccess callback routes each reply by its request path to fill
 * prices, images, variants, add-on groups, buy-together bundles and delivery options. Adding to
 * the cart takes one of three routes: a typed request through cartAdd for the main product and its
 * add-ons, or an encoded GET for a single item or a ready product array. When auto-delivery is
 * chosen, a successful add is followed by an interval update, and then a confirmation sheet opens
 * and the cart count reloads. Selection state lives in productData, where each add-on group keeps
 * a committed copy and a working copy, plus the flags state, isCheckedad and isFromGgDialog. A
 * LocalActivityManager hosts the description page and the image pages as plain views, so it must
 * be dispatched before initView runs.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.Galtania.R;
import com.Galtania.ada.AdaInterval;
import com.Galtania.ada.AdaRelated;
import com.Galtania.ada.AdaRelated2;
import com.Galtania.ada.ShangpindetailreviewAdapter;
import com.Galtania.bean.BeanSG;
import com.Galtania.bean.IntervalFullData;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.bean.MshangpindetailreviewData;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.item.Add;
import com.Galtania.item.DialogAddSuccess;
import com.Galtania.item.DialogCao;
import com.Galtania.item.DialogGuige;
import com.Galtania.item.Imgview;
import com.Galtania.item.PackSize;
import com.Galtania.item.PdtailBottom;
import com.Galtania.item.Qnm;
import com.Galtania.item.Text;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BaseResult;
import com.Galtania.model.CartRequest;
import com.Galtania.model.MCartArrayResult;
import com.Galtania.model.MProductdetailResult;
import com.Galtania.model.MshangpindetailreviewResult;
import com.Galtania.model.Variance;
import com.Galtania.model.VarianceData;
import com.Galtania.utils.GlideLoader;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.ab.view.app.SeriConstant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framewidget.Constant;
import com.framewidget.F;
import com.framewidget.view.CallBackOnly;
import com.framewidget.view.MListView;
import com.framewidget.view.MyViewPagerAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.widget.HorizontalListView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits loadUrl, onSuccess, disposeMsg, subscribe and getServiceV2 from AbActivity and
 * overrides the callbacks. It is also its own click listener, so most views send their taps to
 * onClick, which branches on the view id.
 */
public class ShangpindetailActivity extends AbActivity implements OnClickListener {
    private Context context;
    private TextView tv_jian, tv_jia, tv_ad, tv_oo, tv_ad_price, tv_ad_off, tv_interval, tv_ad_info, mTextView_tg_title, mTextView_abtc, detailname, listmessage, detailprice
            , srpprice, ourprice, detailsave, points, outofstock1, ratingtitle, reviews, ratingviews, mTextView_count, mTextView_tg_price, mTextView_futher_save, title_basic;
    public TextView tv_once_only_discount, mTextView_warning, mTextView_related, mTextView_SO;
    private EditText et_num;
    private View bottom_view;
    public View view_add;

    /**
     * Holds the last parsed BaseResult from the cart, auto-delivery and redeem replies. Every one
     * of those callbacks overwrites it, so it is only meaningful inside the callback that just set
     * it.
     */
    private BaseResult baseresult;
    private RelativeLayout descriptionlay, enquirylay, ratingmore, rel_interval;
    private ArrayList<View> mViews;

    /**
     * sa and urlString carry the encoded request and the full URL from the moment they are built
     * until the GET is issued. isFavourite holds the server's "true" or "false" string. intervalid
     * is the chosen auto-delivery interval id as a string and stays null until a default or a user
     * pick sets it.
     */
    private String sa, urlString, isFavourite, productId, intervalid;
    /**
     * Both come from the launching intent. refreshTask replaces a null position with "0", and that
     * method and go2Success both parse it as an int, so it must hold digits.
     */
    public String position, queryId;
    private ViewPager mViewPager;
    private CustomProgressDialog dialog;
    private ImageView topButton, mImageView_1, mImageView_2, icon, iv_favourite, mImageView_arrow, iv_auto_delivery, iv_once_only, iv_question;
    public MImageView mMImageView;
    private AbHttpUtil httpUtil;
    private LinearLayout mLinearLayout_bottom, ll_auto_delivery, ll_once_only, mLinearLayout_cao, mLinearLayoutVarincelay;
    private LinearLayout mLinearLayoutBuyTogether, mLinearLayout_qnm2;
    public LinearLayout mLinearLayout_guige_related;
    private MListView mListView;

    private LinearLayout mLinearLayout_content_ds, mLinearLayout1, mLinearLayout2, layout_member;
    /**
     * Assigned only by the product reply in onSuccess. onClick, the dialogs, the analytics methods
     * and the add-to-cart paths all dereference it, so they assume the product has already loaded.
     */
    public MProductdetaildata productData;
    private ScrollView mScrollView;
    private RatingBar ratingbar_zongti;
    private LinearLayout mLinearLayout_content;

    private LinearLayout layoutDots;
    private TextView[] dots;
    /**
     * Holds at most three reviews for the inline list. The full list is on the separate review
     * screen opened from ratingmore.
     */
    private List<MshangpindetailreviewData> dataList = new ArrayList<>();
    private MshangpindetailreviewResult shangpindetailreviewresult;
    private TextView btn_search;
    private RelativeLayout mRelativeLayout_cart;

    private LinearLayout mLinearLayout_add;
    private LinearLayout mLinearLayout_qnm, mLinearLayout_guige;

    private LinearLayout mLinearLayout_add_ShowAltProduct;
    /**
     * Read from the "state" intent extra and defaults to 0. A value of 1 sends the main button and
     * message 2 through saveRedeemTask, which adds to the cart only after the redemption succeeds.
     * Any other value adds to the cart directly.
     */
    private int state = 0;

    private TextView mSlantedTextView;

    /**
     * Hosts the embedded description and image activities. It is created in onCreate and destroyed
     * in onDestroy together with this activity.
     */
    private LocalActivityManager manager = null;
    /**
     * Set by message 3 and cleared by the add-on and bundle dialog dismiss listeners after they
     * add to the cart. While it is true, addCartTask uses a quantity of 1 instead of the et_num
     * field.
     */
    private boolean isFromGgDialog;
    public HorizontalListView mHorizontalListView, mHorizontalListView2;

    /**
     * The order in this method matters. The window feature is requested before super.onCreate and
     * setContentView. The manager is dispatched and productId is read before initView, because
     * initView starts the embedded description page with that id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangpindetail_activity);
        context = this;
        manager = new LocalActivityManager(ShangpindetailActivity.this, true);
        manager.dispatchCreate(savedInstanceState);
        httpUtil = AbHttpUtil.getInstance(context);
        productId = getIntent().getStringExtra("productId");
        position = getIntent().getStringExtra("position");
        queryId = getIntent().getStringExtra("queryId");
        state = getIntent().getIntExtra("state", 0);
        initView();
        // These are three independent requests. The product reply drives most of the layout and
        // the review reply fills the rating block. setCartnum shows the cached shared count right
        // away, before any cart reload.
        refreshTask();
        getreviewTask();
        setCartnum();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes isFinishing so the embedded activities learn whether the host is finishing for
        // good, and they are destroyed along with it.
        manager.dispatchDestroy(isFinishing());
    }

    @Override
    public void disposeMsg(int what, Object obj) {
        // Message codes: 0 redraws the badge from Constant.cartnum, 1 adds a ready JSONArray of
        // products, 2 runs the same redeem-or-add step as the main button's final branch, 3 arms
        // the dialogs to add on dismissal, 4 adds a single BeanSG and 5 switches the screen to a
        // variant.
        switch (what) {
            case 0:
                setCartnum();
                break;
            case 1:
                addCartArray((JSONArray) obj);
                break;
            case 2:
                if (state == 1) {//1.兑换
                    saveRedeemTask();
                } else {//2.放入购物车
                    addCartTask(productData.productPlusDataArray, productId);
                }
                break;
            case 3:
                // This only sets the flag. The actual add happens in the dismiss listener of
                // showGGDiaoLog or showTGDiaoLog, which then clears it.
                isFromGgDialog = true;
                break;
            case 4:
                addCartTask((BeanSG) obj);
                break;
            case 5:
                refreashView((VarianceData) obj);
                break;
        }
    }

    /**
     * Switches the screen to a variant in place without a new product request. productId takes the
     * variant's id, so later cart, favourite and analytics calls use it. The whole update sits in
     * one try block, so any exception, such as Color.parseColor rejecting a colour string, is
     * printed and the remaining fields stay as they were.
     */
    public void refreashView(VarianceData d) {
        try {
            productId = d.productId + "";
            mLinearLayout_content_ds.removeAllViewsInLayout();
            // The id comes from the current time, so every start gets a fresh activity record.
            // LocalActivityManager reuses an activity whose id it already holds, so a fixed id
            // would keep showing the old product's description.
            mLinearLayout_content_ds.addView(manager.startActivity("" + System.currentTimeMillis(), new Intent(context, DescriptionActivity.class).putExtra("productId", productId).putExtra("isHide", true)).getDecorView());

            addViewPage(d.productImages);

            detailname.setText(d.productName);
            detailprice.setText(d.productPrice);
            tv_ad_price.setText(d.autoDeliveryProductPrice);
            tv_ad_off.setText(d.autoDeliveryDiscountText);
            tv_ad_off.setTextColor(Color.parseColor(d.autoDeliveryDiscountTextColor));
            tv_once_only_discount.setText(d.save + "  Off RRP");
            // Marks the product as having no add-on groups. It also puts the variant's first
            // picture into productData, which go2Success later hands to the confirmation sheet.
            // d.productImages must not be empty, because get(0) is read here.
            productData.isPlusProduct = "false";
            productData.productImages[0] = d.productImages.get(0).imageURL;


            // Here showAddToCartBtn is a boolean on the variant. In productData the same flag is a
            // "true"/"false" string.
            if (!d.showAddToCartBtn) {
                btn_search.setEnabled(false);
            } else {
                btn_search.setEnabled(true);
            }


            if (!TextUtils.isEmpty(d.productListMessage)) {
                listmessage.setText(d.productListMessage);
                listmessage.setVisibility(View.VISIBLE);
            } else {
                listmessage.setVisibility(View.GONE);
            }

            // Non-empty stock text shows the badge with the background colour from
            // productStockColor. Null or empty text hides it.
            if (d.productStock != null && !"".equals(d.productStock)) {
                outofstock1.setVisibility(View.VISIBLE);
                outofstock1.setText(d.productStock);
                outofstock1.setBackgroundColor(Color.parseColor(d.productStockColor));
            } else {
                outofstock1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constant.cartnum is a shared string count. An empty string hides the badge. Any other value
     * must parse as an integer and is capped for display, so "150" shows "99" and "7" shows "7".
     */
    public void setCartnum() {
        if (!"".equals(Constant.cartnum)) {
            mTextView_count.setVisibility(View.VISIBLE);
            mTextView_count.setText(Integer.valueOf(Constant.cartnum) > 99 ? "99" : Constant.cartnum);
        } else {
            mTextView_count.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, wires up the clicks and builds the child views that the product reply fills
     * later: the Add panel, the PdtailBottom view and the embedded description page. It must run
     * after manager is dispatched and productId is read.
     */
    public void initView() {

        mTextView_tg_title = (TextView) findViewById(R.id.mTextView_tg_title);
        mTextView_futher_save = (TextView) findViewById(R.id.mTextView_futher_save);
        mTextView_tg_price = (TextView) findViewById(R.id.mTextView_tg_price);
        mTextView_abtc = (TextView) findViewById(R.id.mTextView_abtc);
        mTextView_related = (TextView) findViewById(R.id.mTextView_related);
        mTextView_warning = (TextView) findViewById(R.id.mTextView_warning);
        mTextView_SO = (TextView) findViewById(R.id.mTextView_SO);
        title_basic = (TextView) findViewById(R.id.title_basic);
        points = (TextView) findViewById(R.id.points);
        tv_once_only_discount = (TextView) findViewById(R.id.tv_once_only_discount);
        mSlantedTextView = (TextView) findViewById(R.id.mSlantedTextView);
        mMImageView = (MImageView) findViewById(R.id.mMImageView);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.mHorizontalListView);
        mHorizontalListView2 = (HorizontalListView) findViewById(R.id.mHorizontalListView2);
        mLinearLayout_guige_related = (LinearLayout) findViewById(R.id.mLinearLayout_guige_related);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        mLinearLayout_bottom = (LinearLayout) findViewById(R.id.mLinearLayout_bottom);
        mLinearLayoutBuyTogether = (LinearLayout) findViewById(R.id.mLinearLayoutBuyTogether);
        mLinearLayout_qnm2 = (LinearLayout) findViewById(R.id.mLinearLayout_qnm2);
        mLinearLayout_add = (LinearLayout) findViewById(R.id.mLinearLayout_add);
        mLinearLayout_guige = (LinearLayout) findViewById(R.id.mLinearLayout_guige);
        mLinearLayout_qnm = (LinearLayout) findViewById(R.id.mLinearLayout_qnm);
        layout_member = (LinearLayout) findViewById(R.id.layout_member);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);
        topButton = (ImageView) findViewById(R.id.topButton);
        mImageView_arrow = (ImageView) findViewById(R.id.mImageView_arrow);
        mImageView_1 = (ImageView) findViewById(R.id.mImageView_1);
        mImageView_2 = (ImageView) findViewById(R.id.mImageView_2);
        icon = (ImageView) findViewById(R.id.icon);
        mLinearLayout_cao = (LinearLayout) findViewById(R.id.mLinearLayout_cao);
        mLinearLayout1 = (LinearLayout) findViewById(R.id.mLinearLayout1);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
        mLinearLayout_content_ds = (LinearLayout) findViewById(R.id.mLinearLayout_content_ds);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
        detailname = (TextView) findViewById(R.id.detailname);
        mTextView_count = (TextView) findViewById(R.id.mTextView_count);
        listmessage = (TextView) findViewById(R.id.listmessage);

        mLinearLayout_add_ShowAltProduct = (LinearLayout) findViewById(R.id.mLinearLayout_add_ShowAltProduct);


        detailsave = (TextView) findViewById(R.id.detailsave);
        outofstock1 = (TextView) findViewById(R.id.outofstock1);
        detailprice = (TextView) findViewById(R.id.detailprice);
        ourprice = (TextView) findViewById(R.id.ourprice);
        btn_search = (TextView) findViewById(R.id.btn_search);
        mRelativeLayout_cart = (RelativeLayout) findViewById(R.id.mRelativeLayout_cart);
        descriptionlay = (RelativeLayout) findViewById(R.id.descriptionlay);
        enquirylay = (RelativeLayout) findViewById(R.id.enquirylay);
        ratingtitle = (TextView) findViewById(R.id.ratingtitle);
        srpprice = (TextView) findViewById(R.id.srpprice);
        reviews = (TextView) findViewById(R.id.reviews);
        ratingviews = (TextView) findViewById(R.id.ratingviews);
        tv_jian = (TextView) findViewById(R.id.tv_jian);
        tv_jia = (TextView) findViewById(R.id.tv_jia);
        tv_ad = (TextView) findViewById(R.id.tv_ad);
        tv_oo = (TextView) findViewById(R.id.tv_oo);
        tv_ad_off = (TextView) findViewById(R.id.tv_ad_off);
        tv_ad_price = (TextView) findViewById(R.id.tv_ad_price);
        tv_ad_info = (TextView) findViewById(R.id.tv_ad_info);
        tv_interval = (TextView) findViewById(R.id.tv_interval);
        et_num = (EditText) findViewById(R.id.et_num);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        mLinearLayoutVarincelay = (LinearLayout) findViewById(R.id.mLinearLayoutVarincelay);


        mListView = (MListView) findViewById(R.id.mListView);
        mListView.setFocusable(false);

        ratingmore = (RelativeLayout) findViewById(R.id.ratingmore);
        ratingbar_zongti = (RatingBar) findViewById(R.id.ratingbar_zongti);

        rel_interval = (RelativeLayout) findViewById(R.id.rel_interval);
        ll_once_only = (LinearLayout) findViewById(R.id.ll_once_only);
        iv_once_only = (ImageView) findViewById(R.id.iv_once_only);
        ll_auto_delivery = (LinearLayout) findViewById(R.id.ll_auto_delivery);
        iv_auto_delivery = (ImageView) findViewById(R.id.iv_auto_delivery);
        ll_once_only.setOnClickListener(this);
        ll_auto_delivery.setOnClickListener(this);

        // Built once here and reused. The product handler clears mLinearLayout_content and
        // attaches this view again only when the product has list groups.
        bottom_view = PdtailBottom.getView(ShangpindetailActivity.this, null);

        // OR-ing in the strike-through flag keeps the paint's existing flags while crossing out
        // the two reference prices.
        ourprice.getPaint().setFlags(ourprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        srpprice.getPaint().setFlags(srpprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //点击事件区
        topButton.setOnClickListener(this);
        mLinearLayoutBuyTogether.setOnClickListener(this);

        mLinearLayout_qnm2.setOnClickListener(this);

        btn_search.setOnClickListener(this);
        descriptionlay.setOnClickListener(this);
        enquirylay.setOnClickListener(this);
        ratingmore.setOnClickListener(this);
        iv_favourite.setOnClickListener(this);
        tv_jia.setOnClickListener(this);
        tv_jian.setOnClickListener(this);
        rel_interval.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        mLinearLayout1.setOnClickListener(this);
        mLinearLayout2.setOnClickListener(this);
        mTextView_SO.setOnClickListener(this);
        // These three listeners go through Helpers.delayClickLitener wrapping this activity. The
        // other views call onClick directly.
        mLinearLayout_qnm.setOnClickListener(Helpers.delayClickLitener(this));
        mImageView_arrow.setOnClickListener(Helpers.delayClickLitener(this));
        mRelativeLayout_cart.setOnClickListener(Helpers.delayClickLitener(this));
        //去pdp详细
        mLinearLayout_content_ds.addView(manager.startActivity("" + System.currentTimeMillis(), new Intent(context, DescriptionActivity.class).putExtra("productId", productId).putExtra("isHide", true)).getDecorView());
        // The view's tag holds the Add controller, which the product reply fills through
        // set(productData).
        view_add = Add.getView(this, null);
        mLinearLayout_add.addView(view_add);

        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Rebuilds the whole dot row on every page change so that only the selected page's
                // dot is highlighted.
                addBottomDots(arg0);
            }
        });

        // The shape drawable is tinted in code before it becomes the warning label's background.
        Drawable d = context.getResources().getDrawable(R.drawable.shape_warning);
        d.setTint(Color.parseColor("#FED0D0"));
        mTextView_warning.setBackground(d);
    }

    /**
     * Builds one embedded ActProductImg page per image or video entry. Each page receives its own
     * URL, type and video URL, plus the whole entry list as "imgs". The pager gets a fresh
     * adapter, and the dots start on page 0.
     */
    public void addViewPage(List<MProductdetaildata.ProductImagesVideosBean> imagees) {
        mViews = new ArrayList<View>();
        ArrayList<MProductdetaildata.ProductImagesVideosBean> videoList = new ArrayList<>();
        for (int i = 0; i < imagees.size(); i++) {
            videoList.add(imagees.get(i));
        }
        for (int i = 0; i < imagees.size(); i++) {
            Intent i_send = new Intent(context, ActProductImg.class);
            i_send.putExtra("img", imagees.get(i).imageURL);
            i_send.putExtra("type", imagees.get(i).type);
            i_send.putExtra("videoURL", imagees.get(i).videoURL);
            i_send.putExtra("imgs", videoList);
            // The index is appended to the timestamp so pages created within the same millisecond
            // still get distinct ids and are not reused by the manager.
            mViews.add(getView("" + System.currentTimeMillis() + i, i_send));
        }
        mViewPager.setAdapter(new MyViewPagerAdapter(mViews));
        // With an empty list, mViews is empty and addBottomDots draws no dots, so the dots.length
        // check there keeps index 0 from being read.
        addBottomDots(0);
    }

    /**
     * Opens the add-on selector as a bottom sheet at the given group index. DialogGuige is passed
     * the productPlusDataArray and false as the last flag, while the bundle dialog passes true.
     * When the sheet closes, the dismiss listener commits every working copy and rebuilds the
     * rows.
     */
    public void showGGDiaoLog(final int position) {
        final View view = new DialogGuige(this);
        F.showBottomSheetDialog(this, view, new CallBackOnly() {
            @Override
            public void goReturnDo(final Dialog mDialog) {
                ((DialogGuige) view).set(mDialog, productData.productPlusDataArray, null, position, false);
                mDialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Rows are rebuilt from scratch on every dismissal, whether or not
                        // anything changed. Each row's callback reopens this dialog at that row's
                        // group index.
                        mLinearLayout_qnm.removeAllViewsInLayout();
                        boolean isAll = true;
                        for (int i = 0; i < productData.productPlusDataArray.size(); i++) {
                            // A productId of 0 marks a group with no choice yet, which is the
                            // state the product handler sets for every group on load. If any group
                            // still has 0, the warning stays visible and the main button stays
                            // disabled.
                            if (productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean_ls.productId == 0) {
                                isAll = false;
                            }
                            View view = Qnm.getView(context, null);
                            ((Qnm) view.getTag()).set(productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean_ls, i, productData.productPlusDataArray.size(), new Qnm.ClickCallBack() {
                                @Override
                                public void call(int position) {
                                    showGGDiaoLog(position);
                                }
                            });
                            // Commits the working copy, so from here on both fields refer to the
                            // same choice object.
                            productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean = productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean_ls;
                            mLinearLayout_qnm.addView(view);
                        }
                        mTextView_warning.setVisibility(isAll ? View.GONE : View.VISIBLE);
                        btn_search.setEnabled(isAll);
                        //如果需要加购。
                        if (isFromGgDialog) {
                            // This runs before the flag is cleared because addCartTask reads
                            // isFromGgDialog to use a quantity of 1. Clearing it first would make
                            // the add read et_num instead.
                            addCartTask(productData.productPlusDataArray, productId);
                            isFromGgDialog = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the same bottom-sheet flow for the buy-together bundle, with true as the last flag. On
     * dismissal it recomputes the bundle totals from the working copies. If message 3 armed it, it
     * adds the bundle under buyTogetherParentProductId instead of the page's productId.
     */
    public void showTGDiaoLog(final int position) {
        final View view = new DialogGuige(this);
        F.showBottomSheetDialog(this, view, new CallBackOnly() {
            @Override
            public void goReturnDo(final Dialog mDialog) {
                ((DialogGuige) view).set(mDialog, productData.buyTogetherDataArray, null, position, true);
                mDialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        mLinearLayout_qnm2.removeAllViewsInLayout();
                        double currentPrice = 0;
                        double selectPrice = 0;
                        for (int i = 0; i < productData.buyTogetherDataArray.size(); i++) {
                            View view = Qnm.getView(context, null);
                            ((Qnm) view.getTag()).set(productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls, i, productData.buyTogetherDataArray.size(), new Qnm.ClickCallBack() {
                                @Override
                                public void call(int position) {
                                    showTGDiaoLog(position);
                                }
                            });
                            productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean = productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls;
                            mLinearLayout_qnm2.addView(view);
                            // only selected products count towards the totals
                            if (productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls.productId != 0) {
                                selectPrice += productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls.price;
                                currentPrice += productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls.currentPrice;
                            }
                        }
                        // Example: two chosen items with price 10 and 15 and currentPrice 12 and
                        // 20 give "Price: $25" and "Further Saved: $7", each formatted by
                        // F.go2Wei. An item with productId 0 adds nothing to either total.
                        mTextView_futher_save.setText("Further Saved: $" + F.go2Wei(currentPrice - selectPrice));
                        mTextView_tg_price.setText("Price: $" + F.go2Wei(selectPrice));
                        //如果需要加购。
                        if (isFromGgDialog) {
                            addCartTask(productData.buyTogetherDataArray, productData.buyTogetherParentProductId + "");
                            isFromGgDialog = false;
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Most branches first send a logged-out user (empty F.userId) to the login screen with
        // FLAG_ACTIVITY_CLEAR_TOP and stop there. The back, description, reviews, question, cart,
        // dialog and tab branches skip that check.
        switch (v.getId()) {
            case R.id.ll_once_only:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                setCheckDeliveryState(true);
                break;
            case R.id.ll_auto_delivery:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                setCheckDeliveryState(false);
                break;
            case R.id.topButton:
                finish();
                break;
            case R.id.descriptionlay:
                Intent intent = new Intent(context, DescriptionActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
                break;
            case R.id.enquirylay:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                // Opens the enquiry form with the product's display title and id. It needs
                // productData to be loaded.
                context.startActivity(new Intent(context, PublicInquiryActivity.class).putExtra("from", 1).putExtra("title", productData.productDisplayTitle).putExtra("id", productId).putExtra("hold", ""));
                break;
            case R.id.ratingmore:
                intent = new Intent(context, ShangpindetailreviewlistActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
                break;
            case R.id.rel_interval:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                showInterval(this);
                break;
            case R.id.btn_search:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                // A customer self-declaration flag of "true" opens DialogCao with the declaration
                // text and adds nothing in this branch. Only a product without the flag goes
                // straight to the redeem-or-add step.
                if (productData.hasCustomerSelfDeclaration != null && productData.hasCustomerSelfDeclaration.equals("true")) {
                    final View view = DialogCao.getView(this, null);
                    F.showCenterDialog(this, view, new CallBackOnly() {
                        @Override
                        public void goReturnDo(Dialog mDialog) {
                            ((DialogCao) view.getTag()).set(mDialog, productData.customerSelfDeclaration);
                        }
                    });
                } else {
                    if (state == 1) {//1.兑换
                        saveRedeemTask();
                    } else {//2.放入购物车
                        addCartTask(productData.productPlusDataArray, productId);
                    }
                }


                break;
            //去购物车
            case R.id.mRelativeLayout_cart:
                // This fully qualified F is a different class from the framewidget F imported
                // above, which supplies userId and the dialogs.
                com.Galtania.F.go2Cart(this);
                break;
            case R.id.iv_favourite:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                // isFavourite comes from the product reply, so the product must be loaded. The
                // icon does not change here; it flips in onSuccess only after the server reports
                // success.
                if (isFavourite.equals("true")) {
                    addOrdelete("delete");
                } else {
                    addOrdelete("add");
                }
                break;
            case R.id.tv_jia:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                // An empty field counts as 0, so the first tap gives 1 and "4" becomes 5. Any
                // other non-numeric text makes parseInt throw.
                int num = (TextUtil.isEmpty(et_num.getText().toString()) ? 0 : Integer.parseInt(et_num.getText().toString())) + 1;
                et_num.setText(num + "");
                break;
            case R.id.tv_jian:
                if (TextUtils.isEmpty(F.userId)) {
                    Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                    return;
                }
                // An empty field counts as 1. The value never drops below 1, so "3" becomes 2
                // while "1" stays 1.
                num = TextUtil.isEmpty(et_num.getText().toString()) ? 1 : Integer.parseInt(et_num.getText().toString());
                num = num > 1 ? num - 1 : num;
                et_num.setText(num + "");
                break;
            case R.id.iv_question:

                intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("redirectContent", productData.autoDeliveryDiscountInfoURL);
                intent.putExtra("from", 7);
                startActivity(intent);
                break;

            case R.id.mLinearLayoutBuyTogether:

                // The shared position_select value sets the group index the sheet opens at. The
                // arrow and the SO label below use the same index for the add-on sheet.
                showTGDiaoLog(com.Galtania.F.position_select);

                break;
            case R.id.mImageView_arrow:
            case R.id.mTextView_SO:
                showGGDiaoLog(com.Galtania.F.position_select);
                break;
            // The two tabs swap between the scrolling detail view with its bottom bar and the
            // embedded description page. INVISIBLE keeps the inactive tab's indicator space so the
            // tab row does not shift.
            case R.id.mLinearLayout1:
                mImageView_1.setVisibility(View.VISIBLE);
                mImageView_2.setVisibility(View.INVISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                mLinearLayout_bottom.setVisibility(View.VISIBLE);

                mLinearLayout_content_ds.setVisibility(View.GONE);
                break;
            case R.id.mLinearLayout2:

                mImageView_1.setVisibility(View.INVISIBLE);
                mImageView_2.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                mLinearLayout_bottom.setVisibility(View.GONE);

                mLinearLayout_content_ds.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Switches between once-only and auto-delivery purchase. isCheckedad is what the add-to-cart
     * paths read to pick the price and to follow a successful add with addCartTaskAgain. The
     * interval row is clickable only while auto-delivery is selected.
     */
    private void setCheckDeliveryState(boolean isOnceOnly) {
        if (isOnceOnly) {
            iv_once_only.setImageResource(R.drawable.check_choose);
            iv_auto_delivery.setImageResource(R.drawable.check_chose_n);
            isCheckedad = false;

            ll_once_only.setBackgroundResource(R.drawable.bt_fuwukuang_n);
            ll_auto_delivery.setBackgroundColor(getResources().getColor(R.color.gray_white));

            rel_interval.setEnabled(false);
            mLinearLayout_cao.setVisibility(View.GONE);
        } else {
            isCheckedad = true;
            iv_once_only.setImageResource(R.drawable.check_chose_n);
            iv_auto_delivery.setImageResource(R.drawable.check_choose);


            ll_once_only.setBackgroundColor(getResources().getColor(R.color.gray_white));
            ll_auto_delivery.setBackgroundResource(R.drawable.bt_fuwukuang_n);

            rel_interval.setEnabled(true);
            mLinearLayout_cao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the view_item analytics event.
     */
    public void go2Analyst() {
        // Sends a view_item event with one item bundle in ITEMS and AUD as the currency. The event
        // value equals the item price as parsed by getRealPrice. Any exception, such as
        // productData not being loaded, is printed and the event is dropped.
        try {
            Bundle bundundle = new Bundle();
            bundundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            bundundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productData.productName);
            bundundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productData.productCategory);
            bundundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "");
            bundundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, productData.productBrand);
            bundundle.putDouble(FirebaseAnalytics.Param.PRICE, com.Galtania.F.getRealPrice(productData.productPrice));
            Bundle bundlepp = new Bundle();
            bundlepp.putString(FirebaseAnalytics.Param.CURRENCY, "AUD");
            bundlepp.putDouble(FirebaseAnalytics.Param.VALUE, com.Galtania.F.getRealPrice(productData.productPrice));
            bundlepp.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{bundundle});
            com.Galtania.F.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundlepp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the add_to_cart analytics event.
     */
    public void go2AddCartAnalyst(int productQuantity, double price) {
        // price is the caller's figure and is used both as the item's PRICE and as the event's
        // VALUE. The quantity goes only on the item bundle.
        Bundle bundundle = new Bundle();
        bundundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productData.productName);
        bundundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productData.productCategory);
        bundundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "");
        bundundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, productData.productBrand);
        bundundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
        bundundle.putInt(FirebaseAnalytics.Param.QUANTITY, productQuantity);
        Bundle bundlepp = new Bundle();
        bundlepp.putString(FirebaseAnalytics.Param.CURRENCY, "AUD");
        bundlepp.putDouble(FirebaseAnalytics.Param.VALUE, price);
        bundlepp.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{bundundle});
        com.Galtania.F.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundlepp);
    }

    /**
     * Requests the product under the path "app/product/" plus productId, which onSuccess matches
     * to route the reply. Without a search context (position -1 or no queryId), only user
     * identifiers are sent. From a search, position and queryId are added. Either way, the product
     * view is then reported to Algolia insights.
     */
    public void refreshTask() {
        // A missing position becomes "0" so that parseInt here and in go2Success never receives
        // null.
        if (position == null) position = "0";
        if (Integer.parseInt(position) == -1 || TextUtil.isEmpty(queryId)) {
            // When Algolia credentials are configured, the uuid and userId are sent. Otherwise a
            // userToken goes along: the device token when logged out, or the stored uuid data when
            // logged in.
            if (com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApplicationId != null && com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApiKey != null) {
                loadUrl("app/product/" + productId, "uuid", SeriConstant.UUID, "userId", F.userId);
            } else
                loadUrl("app/product/" + productId, "userToken", TextUtil.isEmpty(F.userId) ? SeriConstant.deviceToken : com.Galtania.F.mModelUUid.data, "ALGOLIA_APPLICATION_ID", Constant.ALGOLIA_APPLICATION_ID, Constant.ALGOLIA_API_KEY);
        } else
            loadUrl("app/product/" + productId, "position", position, "queryId", queryId, "userToken", TextUtil.isEmpty(F.userId) ? SeriConstant.deviceToken : com.Galtania.F.mModelUUid.data, "ALGOLIA_APPLICATION_ID", com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApplicationId, com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApiKey);

        // report the product view to Algolia insights
        if (com.Galtania.F.mModelAlgoliaSet != null && com.Galtania.F.mModelAlgoliaSet.algolia != null) {
            // This is reported on every call, whichever request branch ran above. A null or empty
            // queryId is sent as an empty string, and position is the parsed int.
            com.Galtania.F.goWhere(com.Galtania.F.mModelAlgoliaSet.algolia.insights.product.apiMethod, com.Galtania.F.mModelAlgoliaSet.algolia.insights.product.eventIndex, productId, Integer.parseInt(position), com.Galtania.F.mModelAlgoliaSet.algolia.insights.product.eventName, TextUtil.isEmpty(queryId) ? "" : queryId);
        }

    }

    /**
     * 放入或移出收藏
     */
    public void addOrdelete(String od) {
        // od is "add" or "delete", chosen in onClick from the current isFavourite. The reply is
        // handled in onSuccess under this same path.
        loadUrl("users/update_user_product_favourite.php?request=", new Object[]{"productId", productId, "action", od});
    }

    /**
     * Adds one unit of a single product together with its plusData array; message 4 supplies the
     * BeanSG. The progress dialog opens first and closes on every outcome except an exception
     * inside onSuccess. Analytics uses the shared allPrice value as the price.
     */
    public void addCartTask(BeanSG beanSG) {
        showDialog();
        Bundle b = new Bundle();
        b.putString("name", "[" + beanSG.productId + "]" + beanSG.productName);
        com.Galtania.F.mFirebaseAnalytics.logEvent("Add to cart", b);

        go2AddCartAnalyst(1, com.Galtania.F.allPrice);


        // The request body is JSON. It is passed through DES.encryptDES and placed in the request
        // query parameter along with the app version name, version code and source.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "add");
            jsonObject.put("userId", F.userId);
            jsonObject.put("api_key", F.api_key);
            jsonObject.put("deviceToken", SeriConstant.deviceToken);
            JSONArray productArray = new JSONArray();
            JSONObject productObject = new JSONObject();
            productObject.put("productId", beanSG.productId);
            productObject.put("quantity", 1);

            productObject.put("plusData", beanSG.array);
            productArray.put(productObject);
            jsonObject.put("productArray", productArray);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String string = jsonObject.toString();
        try {
            sa = DES.getInstance().encryptDES(string).replace(" ", "");
            urlString = F.newBASEURL + "users/update_user_session_cart.php?request=" + sa + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }


        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abbaseResult = new AbbaseResult(content);
                // AbbaseResult's result code must be 0 before the body is parsed. A result of "1"
                // means the add succeeded; anything else shows the server's info text.
                if (abbaseResult.getResultCode() == 0) {
                    baseresult = AbJsonUtil.fromJson(content, BaseResult.class);
                    if (baseresult.result.equals("1")) {
                        // With auto-delivery chosen, the add is followed by addCartTaskAgain,
                        // which shows the confirmation only after the interval has been set.
                        if (isCheckedad) {
                            addCartTaskAgain();
                        } else {
                            go2Success(productId);
                        }
                    } else {
                        AbToastUtil.showToastDialog(context, baseresult.info);
                    }
                }
                // Runs after every branch above, including a non-zero result code, so the progress
                // dialog closes even when nothing was parsed.
                closeDialog();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                closeDialog();
                AbToastUtil.showToastDialog(context, error.getMessage() != null ? error.getMessage() : content);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Each call creates a new dialog and overwrites the field, so closeDialog dismisses only the
     * most recent one.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void showDialog() {
        dialog = new CustomProgressDialog(ShangpindetailActivity.this, "");
        dialog.show();

    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        // The field stays null until the first showDialog, hence the check.
        if (dialog != null) this.dialog.dismiss();
    }

    /**
     * The main add-to-cart path, used by the main button, message 2, the add-on and bundle dialogs
     * and a confirmed redemption. The quantity is 1 while isFromGgDialog is set; otherwise it is
     * the text of et_num, which must then parse as a number. No progress dialog is shown, and the
     * cart request goes out through cartAdd.
     */
    public void addCartTask(List<MProductdetaildata.ProductPlusDataArrayBean> plusArrayBean, String id) {
        Bundle b = new Bundle();
        b.putString("name", "[" + id + "]" + productData.productName);
        com.Galtania.F.mFirebaseAnalytics.logEvent("Add to cart", b);
        JSONObject jsonObject = new JSONObject();
        try {
            // Picks the auto-delivery price when isCheckedad is set and the regular price
            // otherwise. An empty price string gives 0. Example: once-only, et_num "3" and a
            // parsed price of 12.5 give 37.5. With the dialog flag set, the factor is 1, giving
            // 12.5.
            double price = isCheckedad ? (TextUtil.isEmpty(productData.autoDeliveryProductPrice) ? 0 : (isFromGgDialog ? 1 : Double.valueOf(et_num.getText().toString())) * com.Galtania.F.getRealPrice(productData.autoDeliveryProductPrice)) : (TextUtil.isEmpty(productData.productPrice) ? 0 : (isFromGgDialog ? 1 : Double.valueOf(et_num.getText().toString())) * com.Galtania.F.getRealPrice(productData.productPrice));

            // When the flag is off, Integer.valueOf needs et_num to hold a whole number. A decimal
            // or an empty field throws, which the surrounding catch prints.
            go2AddCartAnalyst(isFromGgDialog ? 1 : Integer.valueOf(et_num.getText().toString()), price);
            jsonObject.put("action", "add");
            jsonObject.put("userId", F.userId);
            jsonObject.put("api_key", F.api_key);
            jsonObject.put("deviceToken", SeriConstant.deviceToken);
            JSONArray productArray = new JSONArray();
            JSONObject productObject = new JSONObject();
            productObject.put("productId", id);
            productObject.put("quantity", isFromGgDialog ? 1 : et_num.getText().toString());
            JSONArray plusData = new JSONArray();
            for (MProductdetaildata.ProductPlusDataArrayBean bean : plusArrayBean) {
                JSONObject jsondata = new JSONObject();
                jsondata.put("productId", bean.mProductPlusPreselectedArrayBean_ls.productId + "");
                jsondata.put("plusId", bean.plusId + "");
                plusData.put(jsondata);
            }
            if (plusArrayBean != null && plusArrayBean.size() > 0) {
                productObject.put("plusData", plusData);
            }
            productArray.put(productObject);
            jsonObject.put("productArray", productArray);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The interval is always sent as 0. An auto-delivery interval is applied afterwards by
        // addCartTaskAgain when isCheckedad is set. setId parses id, so it must be numeric.
        CartRequest cartRequest = new CartRequest();
        cartRequest.setUuid(SeriConstant.UUID);
        cartRequest.setDeviceToken(SeriConstant.deviceToken);
        cartRequest.setId(Integer.parseInt(id));
        cartRequest.setInterval(0);
        cartRequest.setQuantity(isFromGgDialog ? "1" : et_num.getText().toString());

        cartAdd(cartRequest);
    }

    /**
     * Sends the typed request with F.auth as a Bearer token. A reply goes to cartAddSuccess, and
     * an error is shown as its message in a toast dialog.
     */
    private void cartAdd(CartRequest cartRequest) {
        subscribe(getServiceV2().cartAdd(cartRequest, "Bearer " + F.auth), cartAddSuccess, error -> AbToastUtil.showToastDialog(context, error.getMessage()));
    }

    /**
     * true while auto-delivery is selected. setCheckDeliveryState sets it, and every successful
     * add reads it to decide whether an interval update comes next.
     */
    private boolean isCheckedad = false;

    /**
     * Handles the typed cart reply with the same branching as the GET paths. A null result is
     * ignored, and any exception while reading it is printed.
     */
    private final Consumer<BaseResult> cartAddSuccess = new Consumer<BaseResult>() {
        @Override
        public void accept(BaseResult result) {
            if (result != null) {
                try {
                    if (result.result.equals("1")) {
                        if (isCheckedad) {
                            addCartTaskAgain();
                        } else {
                            go2Success(productId);
                        }
                    } else {
                        // Here the server's info text appears as a plain toast, whereas the
                        // GET-based paths use a toast dialog.
                        AbToastUtil.showToast(ShangpindetailActivity.this, result.info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Adds a caller-built product array in one request; message 1 supplies the JSONArray.
     * Analytics logs quantity 1 with the shared Add.all total. It uses the same encoded GET and
     * reply handling as the single-item variant.
     */
    public void addCartArray(JSONArray jsonArray) {
        showDialog();
        Bundle b = new Bundle();
        b.putString("name", "[" + productId + "]" + productData.productName);
        com.Galtania.F.mFirebaseAnalytics.logEvent("Add to cart", b);
        go2AddCartAnalyst(1, Add.all);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "add");
            jsonObject.put("userId", F.userId);
            jsonObject.put("api_key", F.api_key);
            jsonObject.put("deviceToken", SeriConstant.deviceToken);
            jsonObject.put("productArray", jsonArray);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String string = jsonObject.toString();
        try {
            sa = DES.getInstance().encryptDES(string).replace(" ", "");
            urlString = F.newBASEURL + "users/update_user_session_cart.php?request=" + sa + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }


        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abbaseResult = new AbbaseResult(content);
                if (abbaseResult.getResultCode() == 0) {
                    baseresult = AbJsonUtil.fromJson(content, BaseResult.class);
                    // A null parse returns here, before closeDialog below is reached.
                    if (baseresult == null) return;
                    if (baseresult.result.equals("1")) {
                        if (isCheckedad) {
                            addCartTaskAgain();
                        } else {
                            go2Success(productId);
                        }
                    } else {
                        AbToastUtil.showToastDialog(context, baseresult.info);
                    }
                }
                closeDialog();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                closeDialog();
                AbToastUtil.showToastDialog(context, error.getMessage() != null ? error.getMessage() : content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Runs after a confirmed add. It reports the add-to-cart event to Algolia insights when
     * configured, opens the confirmation sheet and reloads the cart so the badge catches up.
     */
    public void go2Success(String id) {
        // report the add-to-cart to Algolia insights
        if (com.Galtania.F.mModelAlgoliaSet != null && com.Galtania.F.mModelAlgoliaSet.algolia != null) {
            // position is parsed again here; refreshTask has already replaced a null position with
            // "0".
            com.Galtania.F.goWhere(com.Galtania.F.mModelAlgoliaSet.algolia.insights.addToCart.apiMethod, com.Galtania.F.mModelAlgoliaSet.algolia.insights.addToCart.eventIndex, id, Integer.parseInt(position), com.Galtania.F.mModelAlgoliaSet.algolia.insights.addToCart.eventName, TextUtil.isEmpty(queryId) ? "" : queryId);
        }
        View view = DialogAddSuccess.getView(this, null);
        // The sheet receives productData and the added id. Tapping mLinearLayout_p inside it opens
        // the cart and closes the sheet.
        F.showBottomDialog3(this, view, new CallBackOnly() {
            @Override
            public void goReturnDo(Dialog mDialog) {
                ((DialogAddSuccess) view.getTag()).set(mDialog, productData, id);
                view.findViewById(R.id.mLinearLayout_p).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        com.Galtania.F.go2Cart(context);
                        mDialog.dismiss();
                    }
                });

            }
        });

        // The reply is handled by the "app/users/cart?uuid=" branch at the end of onSuccess, which
        // recounts the items and refreshes the badge.
        loadUrl("app/users/cart?uuid=" + SeriConstant.UUID);
    }


    /**
     * One callback for every loadUrl request, routed by the exact path string that was passed in.
     * The product branch compares against the current productId, so after refreashView changes the
     * id, it accepts replies only for the new path.
     */
    @Override
    public void onSuccess(String url, String content) {
        if (url.equals("users/get_user_session_cart.php?request=")) {
            MCartArrayResult mCartArrayResult = com.Galtania.F.json2Model(content, MCartArrayResult.class);
            int cartnuMber = 0;
            for (int i = 0; i < mCartArrayResult.shoppingCartArray.cartArray.size(); i++) {
                cartnuMber += Integer.parseInt(mCartArrayResult.shoppingCartArray.cartArray.get(i).productQuantity);
            }
            Constant.cartnum = cartnuMber + "";
            setCartnum();
        } else if (url.equals("users/update_user_product_favourite.php?request=")) {
            BaseResult favouriteResult = AbJsonUtil.fromJson(content, BaseResult.class);
            // The local flag and the icon flip only when the server returns "1". Any other result
            // leaves both unchanged.
            if (favouriteResult.result.equals("1")) {
                if (isFavourite.equals("true")) {
                    isFavourite = "false";
                    iv_favourite.setImageResource(R.drawable.bt_shoucang_n);
                } else {
                    isFavourite = "true";
                    iv_favourite.setImageResource(R.drawable.bt_shoucang_h);
                }
            }
        } else if (url.equals("users/save_redeem_product.php?request=")) {
            baseresult = AbJsonUtil.fromJson(content, BaseResult.class);
            // Once the redemption is saved, the product goes into the cart through the usual add
            // path. A failed redemption shows a toast and adds nothing.
            if (baseresult.result.equals("1")) {
                addCartTask(productData.productPlusDataArray, productId);
            } else {
                AbToastUtil.showToast(this, baseresult.info);
            }
        } else if (url.equals("products/get_product_review.php?request=")) {
            shangpindetailreviewresult = AbJsonUtil.fromJson(content, MshangpindetailreviewResult.class);
            dataList = new ArrayList<MshangpindetailreviewData>();
            if (shangpindetailreviewresult != null) {
                if (shangpindetailreviewresult.reviewData != null && shangpindetailreviewresult.reviewData.size() > 0) {
                    // Example: five reviews give the first three, two reviews give the server's
                    // list itself, and zero reviews hide the "more" link without touching the list
                    // or the labels.
                    if (shangpindetailreviewresult.reviewData.size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            dataList.add(shangpindetailreviewresult.reviewData.get(i));
                        }
                    } else {
                        dataList = shangpindetailreviewresult.reviewData;
                    }

                    ratingviews.setText(shangpindetailreviewresult.totalReview);
                    ratingtitle.setText(shangpindetailreviewresult.positiveRatio);
                    ShangpindetailreviewAdapter adapter = new ShangpindetailreviewAdapter(context, dataList);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ratingmore.setVisibility(View.GONE);
                }
            }

        } else if (url.equals("app/product/" + productId)) {
            // A null result or missing productData leaves the whole screen as it was.
            MProductdetailResult productdetailResult = AbJsonUtil.fromJson(content, MProductdetailResult.class);
            if (productdetailResult != null && productdetailResult.productData != null) {
                productData = productdetailResult.productData;


                // 是会员
                if (productData.membership.eligible_brand) {
                    // Members see the member block in place of the basic title. The background
                    // image loads asynchronously and is applied when Glide delivers it.
                    layout_member.setVisibility(View.VISIBLE);
                    title_basic.setVisibility(View.GONE);

                    GlideLoader.loadImage(productData.membership.icon, icon, 0);

                    Glide.with(this).load(productData.membership.backgroundImage).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable arg0, Transition<? super Drawable> arg1) {
                            layout_member.setBackground(arg0);
                        }

                        // Nothing to release here, because the drawable was handed to the layout
                        // as its background.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                    });
                } else {
                    layout_member.setVisibility(View.GONE);
                }
                // Must run after productData is assigned, since go2Analyst reads the product's
                // name, category, brand and price.
                go2Analyst();

                ((Add) view_add.getTag()).set(productData);
                // isFavourite must not be null here. It sets the icon now and decides the toggle
                // direction on a later tap.
                isFavourite = productData.isFavourite;
                if (isFavourite.equals("true")) {
                    iv_favourite.setImageResource(R.drawable.bt_shoucang_h);
                } else {
                    iv_favourite.setImageResource(R.drawable.bt_shoucang_n);
                }
                detailname.setText(productData.productName);

                // The callout badge is shown only when text exists; this branch never hides it.
                if (!TextUtils.isEmpty(productData.productCallOut)) {
                    mSlantedTextView.setVisibility(View.VISIBLE);
                    mSlantedTextView.setText(productData.productCallOut);
                }

                ll_once_only.setVisibility(View.VISIBLE);

                // This custom "Product Details" event, keyed by the bracketed id and name plus the
                // device token, is logged in addition to the standard view_item event.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle b = new Bundle();
                b.putString("name", "[" + productId + "]" + productData.productName);
                b.putString("deviceToken", SeriConstant.deviceToken);
                mFirebaseAnalytics.logEvent("Product Details", b);
                // The alternative-product block is cleared and refilled whenever the flag is
                // "true", so reloading does not duplicate rows.
                if (productData.ShowAltProduct.equals("true")) {
                    mLinearLayout_add_ShowAltProduct.setVisibility(View.VISIBLE);
                    mLinearLayout_add_ShowAltProduct.removeAllViews();
                    for (MProductdetaildata.AltProductsArrayBean altProductsArrayBean : productData.altProductsArray) {
                        // Entries without a displayType are skipped. "text" gets a Text row, and
                        // every other type gets an Imgview row.
                        if (TextUtil.isEmpty(altProductsArrayBean.displayType)) continue;
                        else {
                            if (altProductsArrayBean.displayType.equals("text")) {
                                View view = Text.getView(ShangpindetailActivity.this, null);
                                ((Text) view.getTag()).set(altProductsArrayBean);
                                mLinearLayout_add_ShowAltProduct.addView(view);
                            } else {
                                View view = Imgview.getView(ShangpindetailActivity.this, null);
                                ((Imgview) view.getTag()).set(altProductsArrayBean);
                                mLinearLayout_add_ShowAltProduct.addView(view);
                            }
                        }
                    }
                } else {
                    mLinearLayout_add_ShowAltProduct.setVisibility(View.GONE);
                }

                if (!TextUtil.isEmpty(productData.productNameIcon)) {
                    mMImageView.setVisibility(View.VISIBLE);
                    mMImageView.setObj(productData.productNameIcon);
                } else {
                    mMImageView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(productData.productListMessage)) {
                    listmessage.setText(productData.productListMessage);
                    listmessage.setVisibility(View.VISIBLE);
                } else {
                    listmessage.setVisibility(View.GONE);
                }


                detailsave.setText(productData.productSave);

                detailprice.setText(productData.productPrice);
                srpprice.setText(productData.productSRP);
                ourprice.setText(productData.productOurPrice);
                if (!TextUtil.isEmpty(productData.productStock)) {
                    outofstock1.setVisibility(View.VISIBLE);
                    outofstock1.setText(productData.productStock);
                    outofstock1.setBackgroundColor(Color.parseColor(productData.productStockColor));
                } else {
                    outofstock1.setVisibility(View.GONE);
                }
                // The check is on productImagesThumb, but the pager is built from
                // productImagesVideos.
                if (productData.productImagesThumb.length > 0) {
                    addViewPage(productData.productImagesVideos);
                }
                mLinearLayoutVarincelay.removeAllViews();
                // Cleared first so a reload does not duplicate rows. Each variance gets one
                // PackSize view, attached before set fills it.
                if (productData.productVariance != null && productData.productVariance.size() > 0) {
                    for (Variance variance : productData.productVariance) {
                        PackSize packSize = new PackSize(this);
                        mLinearLayoutVarincelay.addView(packSize);
                        packSize.set(variance);
                    }
                }
                // This is set from the server flag first. A product with add-on groups disables
                // the button again further down, until every group has a choice.
                btn_search.setEnabled(productData.showAddToCartBtn.equals("true"));
                if (productData.showProductRatingStar.equals("true")) {
                    ratingbar_zongti.setVisibility(View.VISIBLE);
                    ratingbar_zongti.setRating(productData.productRatingCount);
                } else {
                    ratingbar_zongti.setVisibility(View.GONE);
                }

                if (productData.showProductReviewsText.equals("true")) {
                    reviews.setVisibility(View.VISIBLE);
                    reviews.setText(productData.productReviews);
                } else {
                    reviews.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(productData.productSave))
                    tv_once_only_discount.setText(productData.productSave + "  Off RRP");
                // Only an auto-delivery-capable product shows that option with its discount, price
                // and message. Otherwise the option is hidden and its label greyed.
                if (productData.canAutoDelivery.equals("true")) {
                    tv_ad.setEnabled(true);
                    ll_auto_delivery.setVisibility(View.VISIBLE);
                    tv_ad.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_autodelivery, 0);
                    tv_ad.setTextColor(Color.parseColor("#206D37"));
                    tv_ad_off.setText(productData.autoDeliveryDiscountText);
                    tv_ad_off.setTextColor(Color.parseColor(productData.autoDeliveryDiscountTextColor));
                    tv_ad_price.setText(productData.autoDeliveryProductPrice);
                    tv_ad_info.setText(productData.autoDeliveryMessage);

                    // If several intervals are flagged as default, the last one wins. With none,
                    // intervalid keeps its previous value, which is null on the first load.
                    for (IntervalFullData intervalFullData : productData.intervalArray) {
                        if (intervalFullData.isDefault) {
                            tv_interval.setText(intervalFullData.intervalName);
                            intervalid = intervalFullData.intervalId + "";
                        }
                    }
                    if (!TextUtil.isEmpty(productData.preselectAutoDelivery) && productData.preselectAutoDelivery.equals("true")) {
                        // Posted with a delay, so the click runs after this handler has returned,
                        // and therefore after the setCheckDeliveryState(true) call further down.
                        // The click goes through onClick, so a logged-out user is sent to login
                        // instead.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_auto_delivery.performClick();
                            }
                        }, 300);
                    }
                } else {
                    tv_ad.setEnabled(false);
                    ll_auto_delivery.setVisibility(View.GONE);
                    tv_ad.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_autodelivery_d, 0);
                    tv_ad.setTextColor(Color.parseColor("#7c7c7c"));
                    tv_oo.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Cleared on every load so the shared bottom_view is attached at most once.
                mLinearLayout_content.removeAllViews();

                //底部框子
                if (productData.productListGroup != null && productData.productListGroup.size() > 0) {
                    mLinearLayout_content.addView(bottom_view);
                    ((PdtailBottom) bottom_view.getTag()).set(productData);
                }


                // A "true" isPlusProduct shows the mTextView_SO label, which opens the add-on
                // selector through onClick.
                if (productData.isPlusProduct.equals("true")) {
                    mTextView_SO.setVisibility(View.VISIBLE);
                } else {
                    mTextView_SO.setVisibility(View.GONE);
                }


                // Each add-on group gets a committed copy and a working copy of its preselection.
                // The working copy starts unchosen, and the main button stays disabled until the
                // dismiss check in showGGDiaoLog finds every group chosen.
                if (productData.productPlusDataArray != null && productData.productPlusDataArray.size() > 0) {
                    mLinearLayout_guige.setVisibility(View.VISIBLE);
                    mLinearLayout_qnm.removeAllViewsInLayout();
                    for (int i = 0; i < productData.productPlusDataArray.size(); i++) {
                        // The committed field first points at the server's preselected data.
                        productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean = productData.productPlusDataArray.get(i).selectedProductData;
                        // The Gson round trip gives the working copy its own object, so edits to
                        // it do not touch the committed selection or selectedProductData.
                        String json = new Gson().toJson(productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean);
                        productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean_ls = com.Galtania.F.json2Model(json, MProductdetaildata.ProductPlusPreselectedArrayBean.class);
                        // Zeroing productId makes every group start unchosen, which the dismiss
                        // check in showGGDiaoLog treats as incomplete.
                        productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean_ls.productId = 0;
                        // tagGroupArray must hold at least one group, because its first group's
                        // name labels the row.
                        productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean_ls.groupName = productData.productPlusDataArray.get(i).tagGroupArray.get(0).groupName;
                        View view = Qnm.getView(context, null);
                        ((Qnm) view.getTag()).set(productData.productPlusDataArray.get(i).mProductPlusPreselectedArrayBean_ls, i, productData.productPlusDataArray.size(), new Qnm.ClickCallBack() {
                            @Override
                            public void call(int position) {
                                showGGDiaoLog(position);
                            }
                        });
                        mLinearLayout_qnm.addView(view);
                        // turn the first selected tag of each group back into a selectable one
                        for (MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean tagGroupArrayBean : productData.productPlusDataArray.get(i).tagGroupArray) {
                            for (MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean tagArrayBean : tagGroupArrayBean.tagArray) {
                                if (tagArrayBean.property.equals("selected")) {
                                    tagArrayBean.property = "selectable";
                                    break;
                                }
                            }
                        }
                    }
                    // Without a select message, the warning keeps whatever text it already had.
                    if (!TextUtil.isEmpty(productData.productPlusSelectMessage)) {
                        mTextView_warning.setText(productData.productPlusSelectMessage);
                    }
                    btn_search.setEnabled(false);
                } else {
                    mLinearLayout_guige.setVisibility(View.GONE);
                }

                mTextView_related.setText(productData.relatedPlusProductTitle);
                // Both horizontal lists get an adapter over the same related products. displayType
                // "main" shows the first list, and any other value shows the second.
                if (productData.relatedPlusProductArray != null && productData.relatedPlusProductArray.size() > 0) {
                    mLinearLayout_guige_related.setVisibility(View.VISIBLE);
                    if (productData.relatedPlusProductDisplayType.equals("main")) {
                        mHorizontalListView.setVisibility(View.VISIBLE);
                        mHorizontalListView2.setVisibility(View.GONE);
                    } else {
                        mHorizontalListView.setVisibility(View.GONE);
                        mHorizontalListView2.setVisibility(View.VISIBLE);
                    }
                    mHorizontalListView.setAdapter(new AdaRelated(context, productData.relatedPlusProductArray));
                    mHorizontalListView2.setAdapter(new AdaRelated2(context, productData.relatedPlusProductArray));
                } else {
                    mLinearLayout_guige_related.setVisibility(View.GONE);
                }
                // Every product load resets the purchase mode to once-only, which also disables
                // the interval row. The delayed auto-delivery click above runs after this call.
                setCheckDeliveryState(true);

                //一起买
                mLinearLayoutBuyTogether.setVisibility(View.GONE);
                // Unlike the add-on groups, the bundle's working copies keep their preselected
                // productId, so preselected items already count in these first totals.
                if (productData.buyTogetherDataArray != null && productData.buyTogetherDataArray.size() > 0) {
                    mLinearLayoutBuyTogether.setVisibility(View.VISIBLE);
                    mTextView_tg_title.setText(productData.buyTogetherTitle);
                    mLinearLayout_qnm2.removeAllViewsInLayout();
                    double currentPrice = 0;
                    double selectPrice = 0;
                    for (int i = 0; i < productData.buyTogetherDataArray.size(); i++) {
                        productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean = productData.buyTogetherDataArray.get(i).selectedProductData;
                        String json1 = new Gson().toJson(productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean);
                        productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls = com.Galtania.F.json2Model(json1, MProductdetaildata.ProductPlusPreselectedArrayBean.class);
                        productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls.groupName = productData.buyTogetherDataArray.get(i).tagGroupArray.get(0).groupName;
                        View view = Qnm.getView(context, null);
                        ((Qnm) view.getTag()).set(productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls, i, productData.buyTogetherDataArray.size(), new Qnm.ClickCallBack() {
                            @Override
                            public void call(int position) {
                                showTGDiaoLog(position);
                            }
                        });
                        mLinearLayout_qnm2.addView(view);
                        if (productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls.productId != 0) {
                            selectPrice += productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls.price;
                            currentPrice += productData.buyTogetherDataArray.get(i).mProductPlusPreselectedArrayBean_ls.currentPrice;
                        }
                    }
                    mTextView_futher_save.setText("Further Saved: $" + F.go2Wei(currentPrice - selectPrice));
                    mTextView_tg_price.setText("Price: $" + F.go2Wei(selectPrice));
                }

            }


        } else if (url.startsWith("app/users/cart?uuid=")) {
            // Sums quantities across the cart entries. For example, "2", "1" and "3" give 6, which
            // is stored in the shared count and shown on the badge. Each productQuantity must
            // parse as an integer.
            MCartArrayResult mCartArrayResultv2 = com.Galtania.F.json2Model(content, MCartArrayResult.class);
            int cartnuMberx = 0;
            for (int i = 0; i < mCartArrayResultv2.shoppingCartArray.cartArray.size(); i++) {
                cartnuMberx += Integer.parseInt(mCartArrayResultv2.shoppingCartArray.cartArray.get(i).productQuantity);
            }
            Constant.cartnum = cartnuMberx + "";

            setCartnum();
        }
    }

    /**
     * Second step of an auto-delivery add. It sends an updateAutoService request with the chosen
     * intervalid for productId, using the same encoded GET format, and opens the confirmation only
     * when the result is "1". It shows no progress dialog, and a failure only shows a message.
     */
    public void addCartTaskAgain() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "updateAutoService");
            jsonObject.put("autoServiceType", "delivery");
            jsonObject.put("intervalId", intervalid);
            jsonObject.put("userId", F.userId);
            jsonObject.put("api_key", F.api_key);
            jsonObject.put("deviceToken", SeriConstant.deviceToken);
            jsonObject.put("productId", productId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String string = jsonObject.toString();
        try {
            sa = DES.getInstance().encryptDES(string).replace(" ", "");
            urlString = F.newBASEURL + "users/update_user_session_cart.php?request=" + sa + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }


        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abbaseResult = new AbbaseResult(content);
                if (abbaseResult.getResultCode() == 0) {
                    baseresult = AbJsonUtil.fromJson(content, BaseResult.class);
                    if (baseresult.result.equals("1")) {
                        go2Success(productId);
                    } else {
                        AbToastUtil.showToastDialog(context, baseresult.info);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToastDialog(context, error.getMessage() != null ? error.getMessage() : content);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * The reply comes back in onSuccess under this path, and a successful redemption is followed
     * by the usual add to cart.
     */
    public void saveRedeemTask() {
        loadUrl("users/save_redeem_product.php?request=", new Object[]{"productId", productId});
    }

    /**
     * The reply fills the inline review list and the rating labels in onSuccess.
     */
    public void getreviewTask() {
        loadUrl("products/get_product_review.php?request=", new Object[]{"productId", productId});
    }


    /**
     * Shows the product's intervals in a full-width sheet pinned to the bottom of the screen.
     * Picking an entry updates the label and intervalid, which addCartTaskAgain later sends.
     */
    public void showInterval(Activity ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_interval, null);
        TextView cleartxt = (TextView) view.findViewById(R.id.cleartxt);
        ListView lv_interval = (ListView) view.findViewById(R.id.lv_interval);
        final Dialog mDialog = new Dialog(ctx, R.style.dialog);
        // FILL_PARENT is the older name for MATCH_PARENT. The window is then widened to the
        // display width and given bottom gravity.
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Display display = ctx.getWindowManager().getDefaultDisplay();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = display.getWidth();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);

        // The list reads productData.intervalArray, so the product must already be loaded.
        AdaInterval adapter = new AdaInterval(context, productData.intervalArray);
        lv_interval.setAdapter(adapter);
        lv_interval.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item comes from the adapter, and its id becomes the interval
                // used by the next auto-delivery add.
                IntervalFullData data = (IntervalFullData) lv_interval.getAdapter().getItem(position);
                tv_interval.setText(data.intervalName);
                intervalid = data.intervalId + "";
                mDialog.dismiss();
            }
        });
        // cleartxt only closes the sheet; the current interval and its label stay unchanged.
        cleartxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
    }


    /**
     * Starts the embedded activity for this id, or reuses the one the manager already holds under
     * it, and returns its window's decor view for placement in this layout.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }


    /**
     * Recreates one dot per page on every call, all in the inactive colour, then recolours the dot
     * at currentPage.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[mViews.size()];
        int colorsActive = getResources().getColor(R.color.red);
        int colorsInactive = getResources().getColor(R.color.gray);
        layoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity goes through Html.fromHtml and is drawn as a single large glyph at
            // text size 45.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(45);
            dots[i].setTextColor(colorsInactive);
            layoutDots.addView(dots[i]);
        }

        // currentPage must be lower than the page count. With no pages, nothing is highlighted.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive);
    }


    /**
     * Paints title_basic with a left-to-right gradient between the two given colours.
     */
    private void getGradientBackground(int startColor, int endColor) {

        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        title_basic.setBackground(g);

    }
}
