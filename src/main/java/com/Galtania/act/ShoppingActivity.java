/*
 * Runs the shopping home screen: a title shown as an image or as text, a horizontal menu, and a
 * pull-to-refresh list of home sections. onCreate sets up the image loader and fires the menu,
 * config, home, push-credential, pet, contact and settings requests, and onResume re-requests
 * membership info, location and the auth token. Every reply comes back through onSuccess, which
 * picks a branch by the request URL and stores the result in this activity's fields or in static
 * fields of com.Galtania.F and SeriConstant. disposeMsg turns numbered messages sent through
 * Frame.HANDLES into further requests or navigation, and doSomeThing routes a URL through
 * com.Galtania.F.go2Where, sending users without a UUID to login first.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.HorizontalshoppingmenuAdapter;
import com.Galtania.ada.ShoppingGridlistAdapter;
import com.Galtania.bean.AuthTokenRequest;
import com.Galtania.bean.AuthTokenResult;
import com.Galtania.bean.MShopping1;
import com.Galtania.bean.MembershipResult;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.model.LocationResult;
import com.Galtania.model.MPetResult;
import com.Galtania.model.MShoppingResult1;
import com.Galtania.model.MShoppingmenuResult;
import com.Galtania.model.ModelAlgoliaSet;
import com.Galtania.model.ModelGeneral;
import com.Galtania.model.ModelLiveChatSet;
import com.Galtania.model.ModelOneSignal;
import com.Galtania.model.ModelToken;
import com.Galtania.model.ModelUUid;
import com.Galtania.utils.GlideLoader;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.HorizontalListView;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.app.SeriConstant;
import com.ab.view.pullview.AbPullToRefreshView;
import com.emarsys.Emarsys;
import com.framewidget.Constant;
import com.framewidget.F;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.commons.verify.Md5;
import com.mdx.framework.utility.Helpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.onesignal.OneSignal;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Is its own pull-to-refresh header listener and click listener, so onHeaderRefresh and onClick
 * below are wired in setView and setClick.
 */
public class ShoppingActivity extends AbActivity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    private ImageView iv_title, btn_search, membership;
    private TextView topTv;
    /**
     * Replaced as a whole by each "app/home" reply and handed to a new list adapter.
     */
    private List<MShopping1> homeDataArray;
    private ListView mListView;
    private ShoppingGridlistAdapter shoppingfeatureadapter;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Set by the first back press and cleared 2000 ms later, so exit needs a second press inside
     * that window.
     */
    private Boolean isExit = false;
    public Context context;
    private TextView topcity, scan;
    HorizontalListView horizontallistview;
    /**
     * Stays null until the top-menu reply arrives; the menu click handler reads it by position.
     */
    MShoppingmenuResult shoppingmenuResult;
    MShoppingResult1 shoppongResult;
    LocationResult locationresult;
    /**
     * Built in onCreate and passed to every displayImage call, so image loading must not start
     * before onCreate.
     */
    public DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until the "app/users/info" reply arrives, so membership taps do nothing before then.
     */
    private MembershipResult membershipResult;

    @Override
    public void disposeMsg(int type, Object msg) {
        // Message types come from Frame.HANDLES.sentAll callers; unknown types are ignored.
        switch (type) {
            case 0:// loadMycontacct
                loadUrlNs("users/get_user_contact.php?request=");
                break;
            case 110:// auth token
                // Posts client credentials as form pairs; the reply lands in the
                // Constant.API_AUTH_URL branch of onSuccess, which saves it as "access_token".
                loadUrlPost(Constant.API_AUTH_URL, "grant_type", "client_credentials",
                        "client_id",
                        Constant.API_CLIENT_ID, "client_secret", Constant.API_CLIENT_SECRET, "scope", "");
                break;
            case 10000: //emarsys content
                com.Galtania.F.doEmarsyContent(msg.toString());
                break;
            case 10001: //跳转页面
                // A failure while routing is only printed, so a bad URL leaves the user on this
                // screen.
                try {
                    doSomeThing(msg.toString(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10002: //Api general
                // The server resolves the URL; the "app/general" branch of onSuccess passes the
                // returned url back into doSomeThing.
                loadUrlPost("app/general", "url", msg.toString());
                break;
            case 10003: //UUID md5
                try {
                    // Skipped without a user id; otherwise the path ends in the MD5 of the user id
                    // joined with the salt, and the second argument is the string the
                    // "app/user/uuid/" branch of onSuccess checks for.
                    if (!TextUtil.isEmpty(F.userId)) {
                        loadUrlMethod("app/user/uuid/" + Md5.md5(F.userId + Constant.SECURE_SALT), "app/user/uuid/");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10004:
                loadUrlNs("app/getconfig");
                break;
            default:
                break;
        }
    }


    /**
     * 处理页面跳转问题
     */
    public static void doSomeThing(String url, Context mContext) throws Exception {
        // A null or empty URL does nothing.
        if (!TextUtil.isEmpty(url)) {
            boolean isLandingTypes = false;
            String landingType = "";
            String landingData = "";
            // The first path segment listed in mlandingTypes becomes the landing type, e.g.
            // "shop/product/123/" gives "product" when "product" is listed.
            for (String type : url.split("/")) {
                if (com.Galtania.F.mlandingTypes.contains(type)) {
                    isLandingTypes = true;
                    landingType = type;
                    break;
                }

            }
            // Scans from the end for the last non-empty segment, e.g. "shop/product/123/" gives
            // "123"; split drops trailing empty strings and the empty check skips any others.
            for (int i = url.split("/").length - 1; i >= 0; i--) {
                if (!TextUtil.isEmpty(url.split("/")[i])) {
                    landingData = url.split("/")[i];
                    break;
                }
            }

            // Both paths need a non-empty UUID; without one the login screen opens with clear-top,
            // whatever the URL.
            if (isLandingTypes) {
                if (TextUtil.isEmpty(SeriConstant.UUID)) {
                    Helpers.startActivity(mContext, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[]{});
                } else {
                    com.Galtania.F.go2Where(landingType, landingData, mContext);
                }
            } else {
                if (TextUtil.isEmpty(SeriConstant.UUID)) {
                    Helpers.startActivity(mContext, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[]{});
                } else {
                    // URLs with no known landing type are routed as "general" with the whole URL
                    // as data.
                    com.Galtania.F.go2Where("general", url, mContext);
                }
            }
        }
    }


    /**
     * 创建视图
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before any content view is set, as Android requires
        // for window features.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main, false);
        Emarsys.trackCustomEvent("shopping_activity", com.Galtania.F.toHashMap(""));
        Log.i("emarsys track event", "trackCustomEvent SHoppingActivity");
        context = this;
        /**创建ImageLoader配置参数*/
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(this);
        /**初始化ImageLoader*/
        imageLoader.init(configuration);
        /**初始化DisplayImageOptions配置器*/
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        //RefreshTask
        loadUrlNs("common/get_home_top_menu.php?request=");
        // Requests config and home data; together with the menu request just above, this fills the
        // screen once the replies reach onSuccess.
        refreshTaskNew();
        setView();
        setClick();
        // Sends the device token; the reply initialises OneSignal and stores the push ids in
        // SeriConstant.
        loadUrlNs("common/get_bpp_credential.php?request=", "deviceToken", SeriConstant.deviceToken);
        loadUrlNs("users/get_pet.php?request=");//调用宠物信息
        loadUrlNs("users/get_user_contact.php?request=");//调用我的联系信息
        loadUrlNs("common/get_settings.php?request=");//调用设置(实时聊天)
        //通知栏,跳转网页功能
        OneSignal.setNotificationOpenedHandler(
                open -> {
                    // Opening a push notification stores the open result in a static field first,
                    // because the launched message screen reads it from there.
                    com.Galtania.F.result = open;
                    try {
                        // The message screen reads F.result and routes its launch URL, cut at the
                        // first "&pn_source=onesignal", or its pageLandArray.
                        startActivity(new Intent(this, ActDialogBaojing.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );
        // Posts message 10003 under the name "ShoppingActivity", the type disposeMsg handles by
        // requesting the hashed UUID.
        Frame.HANDLES.sentAll("ShoppingActivity", 10003, "");
    }

    /**
     * 视图初始化,这里最好按照默认的初始化方法
     */
    public void setView() {
        // Must run before setClick, which attaches listeners to the views bound here.
        topTv = (TextView) findViewById(R.id.topTv);
        mListView = (ListView) findViewById(R.id.mListView);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        membership = (ImageView) findViewById(R.id.membership);
        scan = (TextView) findViewById(R.id.scan);
        topcity = (TextView) findViewById(R.id.topcity);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        horizontallistview = (HorizontalListView) findViewById(R.id.horizontallistview);
        // 设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);

        // 设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // Only pull-down refresh is used; the whole home list arrives in one reply, so load-more
        // is turned off.
        mAbPullToRefreshView.setLoadMoreEnable(false);
    }

    public void setClick() {
        topcity.setOnClickListener(this);
        scan.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        membership.setOnClickListener(this);
        // A menu tap first logs a Firebase event named by the item's category, with its value and
        // label, when the item has gaData, then navigates with the same item's landing type and
        // data.
        horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转
                if (shoppingmenuResult.menuArray.get(position).gaData != null) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

                    Bundle params = new Bundle();
                    params.putString("value", shoppingmenuResult.menuArray.get(position).gaData.value);
                    params.putString("label", shoppingmenuResult.menuArray.get(position).gaData.label);
                    mFirebaseAnalytics.logEvent(shoppingmenuResult.menuArray.get(position).gaData.category, params);
                }
                if (shoppingmenuResult != null) {
                    com.Galtania.F.go2Where(shoppingmenuResult.menuArray.get(position).landingType,
                            shoppingmenuResult.menuArray.get(position).landingData, context);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Each return to the screen refreshes membership info, the shown city and the auth token,
        // not only the first start.
        super.onResume();
        //会员用户信息接口调用
        loadUrl("app/users/info?uuid=" + SeriConstant.UUID);
        getLocationTask();
        getToken();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                Intent intent = new Intent();
                intent.setClass(context, SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.membership:
                // The landing target comes from the last membership reply.
                if (membershipResult != null) {
                    com.Galtania.F.go2Where(membershipResult.getMembership().getLandingType(), membershipResult.getMembership().getLandingData(), context);
                }
                break;

            case R.id.scan:
                Intent intentCapture = new Intent();
                // The scanner is started from AwesomeActivity.instance, with the "scan" extra set
                // to true.
                intentCapture.setClass(AwesomeActivity.instance, MipcaActivityCapture.class);
                intentCapture.putExtra("scan", true);
                startActivity(intentCapture);
                break;
            case R.id.topcity:
                Intent intentcity = new Intent(context, PostcodeActivity.class);
                startActivity(intentcity);
                break;
            default:
                break;
        }
    }


    /**
     * Fades an image in only the first time its URI loads; the list is static, so an image already
     * shown on any earlier screen appears without animation.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A failed load gives a null bitmap, and the URI is then not recorded, so a later
            // success still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);// 动画持续时间5秒
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    @Override
    public void onSuccess(String url, String cont) {
        // Replies are told apart by exact URL, except "app/general" and "app/users/info?uuid=",
        // which match by prefix.
        if (url.equals("common/get_bpp_credential.php?request=")) {
            ModelOneSignal mModelOneSignal = com.Galtania.F.json2Model(cont, ModelOneSignal.class);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(mModelOneSignal.credentialArray.ONESIGNAL_APP_ID);

            // Links the push account to the logged-in user id, or unlinks it when there is none.
            if (!TextUtils.isEmpty(F.userId)) {
                OneSignal.setExternalUserId(F.userId);
            } else {
                OneSignal.removeExternalUserId();
            }

            // Device state is read right after setup, and message 1 then tells AwesomeActivity the
            // push ids are ready.
            SeriConstant.ntoken = OneSignal.getDeviceState().getPushToken();
            SeriConstant.oneSignalPlayerId = OneSignal.getDeviceState().getUserId();
            SeriConstant.oneSignalAppId = mModelOneSignal.credentialArray.ONESIGNAL_APP_ID;
            Frame.HANDLES.sentAll("AwesomeActivity", 1, "");
        } else if (url.equals("users/get_pet.php?request=")) {
            // The same pet result is shared with the pet list screen through its static field.
            com.Galtania.F.mMPetResult = XiaopeichongwulistActivity.petResult = AbJsonUtil.fromJson(cont, MPetResult.class);
        } else if (url.equals("app/getconfig")) {
            com.Galtania.F.mModelAlgoliaSet = AbJsonUtil.fromJson(cont, ModelAlgoliaSet.class);
        } else if (url.equals("common/get_device_location_data.php?request=")) {
            locationresult = AbJsonUtil.fromJson(cont, LocationResult.class);
            if (locationresult != null) {
                // The city is replaced only when the result is the string "1"; otherwise the
                // previous text stays.
                if ("1".equals(locationresult.result)) {
                    topcity.setText(locationresult.locationData.locality);
                }
            }
        } else if (url.equals("common/get_home_top_menu.php?request=")) {
            shoppingmenuResult = AbJsonUtil.fromJson(cont,
                    MShoppingmenuResult.class);
            // A title type of "image" shows the loaded picture and hides the text; any other type
            // shows homeTitleData.text instead.
            if (shoppingmenuResult.homeTitleData.type.equals("image")) {
                iv_title.setVisibility(View.VISIBLE);
                topTv.setVisibility(View.INVISIBLE);
                String imageURL = shoppingmenuResult.homeTitleData.imageURL;
                //图片
                imageLoader.displayImage(imageURL, iv_title, options,
                        animateFirstListener);
            } else {
                iv_title.setVisibility(View.INVISIBLE);
                topTv.setVisibility(View.VISIBLE);
                topTv.setText(shoppingmenuResult.homeTitleData.text);
            }
            HorizontalshoppingmenuAdapter addapter = new HorizontalshoppingmenuAdapter(
                    context, shoppingmenuResult.menuArray);
            horizontallistview.setAdapter(addapter);
        } else if (url.equals("app/home")) {
            shoppongResult = AbJsonUtil.fromJson(cont, MShoppingResult1.class);
            // A reply that parses to null still ends the refresh animation; without this the
            // header would stay in its refreshing state.
            if (shoppongResult == null) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                return;
            }
            homeDataArray = shoppongResult.homeDataArray;
            shoppingfeatureadapter = new ShoppingGridlistAdapter(context,
                    this.homeDataArray, true);
            mListView.setAdapter(shoppingfeatureadapter);
            mAbPullToRefreshView.onHeaderRefreshFinish();
        } else if (url.equals("users/get_user_contact.php?request=")) {
            // Contacts are kept as raw JSON under "MContactResult" for other screens to parse.
            com.Galtania.F.saveJson("MContactResult", cont);
        } else if (url.equals("common/get_settings.php?request=")) {
            ModelLiveChatSet mModelLiveChatSet = AbJsonUtil.fromJson(cont, ModelLiveChatSet.class);
            // Stores the live-chat flag and settings, then sends message 1000 to AwesomeActivity
            // so it can react to them.
            com.Galtania.F.isLiveChatOpenShow = mModelLiveChatSet.settings.livechat;
            com.Galtania.F.mModelLiveChatSet = mModelLiveChatSet;
            Frame.HANDLES.sentAll("AwesomeActivity", 1000, "");
        } else if (url.equals(Constant.API_AUTH_URL)) {
            ModelToken mModelToken = com.Galtania.F.json2Model(cont, ModelToken.class);
            com.Galtania.F.saveJson("access_token", mModelToken.access_token);
            // The new token is only saved, and the user is asked to refresh so that later requests
            // pick it up.
            Helpers.toast("Please refresh", this);
        } else if (url.startsWith("app/general")) {
            ModelGeneral mModelGeneral = com.Galtania.F.json2Model(cont, ModelGeneral.class);
            // An empty url from the server causes no navigation.
            if (!TextUtils.isEmpty(mModelGeneral.url))
                try {
                    doSomeThing(mModelGeneral.url, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (url.equals("app/user/uuid/")) {
            // uuid数据传递给 emarsys
            com.Galtania.F.mModelUUid = com.Galtania.F.json2Model(cont, ModelUUid.class);
            // The parsed UUID is saved again as JSON so it can be read back later.
            com.Galtania.F.saveJson("mModelUUid", new Gson().toJson(com.Galtania.F.mModelUUid));
            Emarsys.setContact(11776, com.Galtania.F.mModelUUid.data);
        } else if (url.startsWith("app/users/info?uuid=")) {
            membershipResult = com.Galtania.F.json2Model(cont, MembershipResult.class);
            // The membership icon is loaded only when the result code is 1; otherwise the view
            // keeps its existing image.
            if (membershipResult.getResult() == 1) {
                GlideLoader.loadImage(membershipResult.getMembership().getIcon(), membership, 0);
            }
        }
    }


    /**
     * 初始化
     */
    public void refreshTaskNew() {
        // Shared by onCreate and pull-to-refresh; the "app/home" reply both fills the list and
        // ends the refresh animation.
        loadUrlNs("app/getconfig");
        loadUrlNs("app/home");
    }


    /**
     * 退出的实现
     */
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a press at 0 s shows the toast and a second at 1.5 s
        // finishes, while one at 2.5 s shows the toast again.
        if (!isExit) {
            isExit = true;
            AbToastUtil.showToast(this, "Press again to exit");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            Frame.finish();
        }
    }

    public void getLocationTask() {
        // Without a user id no request is sent, and the city stored in SeriConstant is shown
        // instead.
        if (TextUtils.isEmpty(F.userId)) {
            topcity.setText(SeriConstant.city);
            return;
        }
        loadUrlNs("common/get_device_location_data.php?request=");
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Repeats the UUID request and reloads config and home data; the spinner is stopped in the
        // "app/home" branch of onSuccess.
        Frame.HANDLES.sentAll("ShoppingActivity", 10003, "");
        refreshTaskNew();
    }


    /**
     * Runs through the subscribed service rather than disposeMsg; the token it gets goes into
     * F.auth, not the saved "access_token".
     */
    public void getToken() {
        AuthTokenRequest request = new AuthTokenRequest();
        request.grant_type = "client_credentials";
        request.client_id = Constant.API_CLIENT_ID;
        request.client_secret = Constant.API_CLIENT_SECRET;
        subscribe(getServiceToken().getAuth(request), getTokenSuccess);
    }

    private Consumer<AuthTokenResult> getTokenSuccess = new Consumer<AuthTokenResult>() {
        @Override
        public void accept(AuthTokenResult authTokenResult) throws Exception {
            // A reply with no token leaves the previous F.auth in place.
            if (authTokenResult.access_token != null)
                F.auth = authTokenResult.access_token;
        }
    };
}
