/*
 * Hosts the app's five bottom tabs, each running its own activity, and keeps the cart and
 * notification badges above them current. On creation it registers an MHandler in Frame.HANDLES so
 * other screens can message it; message 201 carries an action code that disposeMsg maps to tab
 * switches, badge refreshes, a token upload or the in-app review flow. Every server call builds a
 * JSON payload, DES-encrypts it, strips spaces and sends it as the request query parameter along
 * with version info, then parses the reply in the success callback. The notification badge shows
 * the Emarsys unread count plus the server's unread count.
 */
package com.Galtania.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.CartArray;
import com.Galtania.bean.CartArrayData;
import com.Galtania.bean.Myproductinfo1;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.item.FlotButton;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MCartArrayResult;
import com.Galtania.model.MNotificationResult;
import com.Galtania.model.VersionResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.app.SeriConstant;
import com.emarsys.Emarsys;
import com.emarsys.mobileengage.api.inbox.InboxResult;
import com.framewidget.Constant;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.utility.handle.MHandler;
import com.mdx.framework.utility.permissions.PermissionsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwesomeActivity extends TabActivity {
    /**
     * Both checkTask and refreshTask replace list with a new empty list; a non-empty cart reply
     * moves newlist's items into it and empties newlist.
     */
    List<Myproductinfo1> list = new ArrayList<Myproductinfo1>();
    List<Myproductinfo1> newlist = new ArrayList<Myproductinfo1>();
    /**
     * Cart lines from the last successful cart fetch; set to an empty list when the reply has no
     * cart lines.
     */
    List<CartArrayData> cartlist = new ArrayList<CartArrayData>();
    TabHost tabHost;
    String urlString;
    /**
     * Set in onCreate to the most recently created instance.
     */
    static AwesomeActivity instance;
    /**
     * Tab index taken from the position extra, default 0; addTab reapplies it after every tab it
     * adds.
     */
    int position = 0;
    CartArray shoppingCartArray;
    Button cartnum;
    Button notificationnum;
    AbHttpUtil httpUtil;
    /**
     * Its id is this class's simple name, so messages addressed to that id through Frame.HANDLES
     * reach this activity; onDestroy removes it from the list.
     */
    MHandler mMHandler = new MHandler();
    LocationManager mLocationManager;

    /**
     * Overlay button added over the tabs in onCreate; action 1000 calls its setVisibility.
     */
    public FlotButton mFlotButton;
    RelativeLayout mRelativeLayout;
    /**
     * From the hasPush extra; when true, onCreate passes F.url to ShoppingActivity.doSomeThing.
     */
    boolean hasPush;

    /**
     * Each non-null fix writes the coordinates into SeriConstant, where upLoadToken reads them,
     * and then refetches the cart badge.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) return;
            SeriConstant.latitude = location.getLatitude(); // 纬度
            SeriConstant.lontitude = location.getLongitude(); // 经度
            refreshTask();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasPush = getIntent().getBooleanExtra("hasPush", false);
        mMHandler.setId(getClass().getSimpleName());
        // Message 0 closes the activity and 201 passes arg1 as the action code plus obj to
        // disposeMsg; any other what value is ignored.
        mMHandler.setMsglisnener(msg -> {
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 201:
                    disposeMsg(msg.arg1, msg.obj);
                    break;
            }
        });
        Frame.HANDLES.add(mMHandler);
        // Adding the handler and marking this as the shown activity lets other screens reach it
        // through Frame before any network reply arrives.
        Frame.setNowShowActivity(this);

        // The layout must be set before the findViewById calls and getTabHost below, or they would
        // find nothing.
        setContentView(R.layout.maintab);
        httpUtil = AbHttpUtil.getInstance(this);
        instance = this;
        position = getIntent().getIntExtra("position", 0);

        cartnum = findViewById(R.id.cartnum);
        mRelativeLayout = findViewById(R.id.mRelativeLayout);
        notificationnum = findViewById(R.id.notificationnum);

        // tabHost must be assigned before setTabs, since addTab and the tab click listeners use
        // it.
        tabHost = getTabHost();
        setTabs();
        // Starts the version check; its reply may open the update dialog.
        checkTask();

        if (hasPush) {
            try {
                // A failure here is only logged, so startup continues with the tabs in place.
                ShoppingActivity.doSomeThing(F.url, AwesomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The floating button's params fill mRelativeLayout, with right-aligned and vertically
        // centred rules added.
        mFlotButton = new FlotButton(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(mFlotButton, params);

        // Fills F.emarsysUnReadCount for the notification badge.
        getEmergyCount();

    }

    /**
     * Fetches the Emarsys inbox asynchronously and recounts unread messages on the UI thread. A
     * message counts when it has at least one action and lacks the opened tag, and only the first
     * maxNotifications messages are examined: with 5 messages and a limit of 3, at most 3 are
     * counted. After counting it sends code 202 through Frame.HANDLES to handlers with this
     * class's id.
     */
    private void getEmergyCount() {
        Emarsys.getMessageInbox().fetchMessages(inboxResultTry -> runOnUiThread(() -> {
            if (inboxResultTry.getResult() != null) {
                InboxResult inboxResult = inboxResultTry.getResult();

                // Reset before counting so that repeated fetches do not add up across calls.
                F.emarsysUnReadCount = 0;

                try {
                    // The loop stops at whichever is smaller, the inbox size or the configured
                    // maximum.
                    for (int i = 0; i < inboxResult.component1().size()
                          && i < F.mModelAlgoliaSet.emarsys.inbox.maxNotifications; i++) {
                        if (inboxResult.component1().size() > 0)
                            if (inboxResult.component1().get(i).getActions().size() > 0)
                                if (!inboxResult.component1().get(i).getTags().contains("opened"))
                                    F.emarsysUnReadCount++;
                    }

                    Frame.HANDLES.sentAll("AwesomeActivity", 202, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }));
    }

    // top主界面中监听过来的消息
    private void disposeMsg(int action, Object obj) {
        // Codes 101 to 103 select tabs 1 to 3; 0 returns to tab 0 and hides the cart badge;
        // unknown codes are ignored.
        switch (action) {
            case 0:
                tabHost.setCurrentTab(0);
                cartnum.setVisibility(View.GONE);
                break;
            case 1:
                upLoadToken();
                break;
            case 202:
                notificationTask();
                break;
            case 101:
                tabHost.setCurrentTab(1);
                break;
            case 102:
                tabHost.setCurrentTab(2);
                break;
            case 103:
                tabHost.setCurrentTab(3);
                break;
            case 1000:
                mFlotButton.setVisibility();
                break;
            case 204:
                // The Handler binds to the thread running disposeMsg, and the inbox is refetched
                // after a delay of 1000 ms.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getEmergyCount();
                    }
                };
                handler.postDelayed(runnable, 1000);
                break;

            case 203:
                showReviewUi();
                break;
        }
    }

    /**
     * Asks the in-app review API for a ReviewInfo and, only if that request succeeds, launches the
     * review flow over this activity. Nothing follows either outcome except printing the exception
     * on failure.
     */
    void showReviewUi() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AwesomeActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // There was some problem, continue regardless of the result.
                task.getException().printStackTrace();
            }
        });
    }

    /**
     * Adds the five tabs in a fixed order, so indices 0 to 4 are Shopping, Cart, the unlabeled
     * health tab, Notifications and More; the disposeMsg tab codes depend on these indices. Each
     * tab's click listener replaces the default switching: tabs 1 to 4 open the login screen
     * instead when no user id is set, and every click logs a Firebase event carrying the tab name.
     */
    private void setTabs() {


        addTab("Shopping", R.drawable.tab_home, ShoppingActivity.class);
        addTab("Cart", R.drawable.tab_search, CartActivity.class);
        // With an empty label this tab's tag is just "tab", still distinct from the other four.
        addTab("", R.drawable.tab_health, ActPetHealth.class);
        addTab("Notifications", R.drawable.tab_notification, HomeActivity.class);
        addTab("More", R.drawable.tab_more, MoreActivity.class);


        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

            }
        });
        // Tab 0 switches without any login check.
        tabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                tabHost.setCurrentTab(0);

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AwesomeActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("tabName", "Shopping");
                mFirebaseAnalytics.logEvent("Botton tabs", bundle);

            }
        });
        tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty userId means no one is logged in, so the login screen opens with
                // CLEAR_TOP and the tab does not change.
                if (TextUtils.isEmpty(com.framewidget.F.userId)) {
                    Helpers.startActivity(AwesomeActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                } else {
                    tabHost.setCurrentTab(1);
                }

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AwesomeActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("tabName", "Cart");
                bundle.putString("Category", "Main Menu");
                bundle.putString("Label", " Cart");
                mFirebaseAnalytics.logEvent("Botton tabs", bundle);
            }
        });
        tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(com.framewidget.F.userId)) {
                    Helpers.startActivity(AwesomeActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);


                } else {
                    tabHost.setCurrentTab(2);
                }

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AwesomeActivity.this);
                Bundle bundle = new Bundle();
                // This event reports the name Home for the unlabeled tab at index 2.
                bundle.putString("tabName", "Home");
                mFirebaseAnalytics.logEvent("Botton tabs", bundle);
            }
        });
        tabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(com.framewidget.F.userId)) {
                    Helpers.startActivity(AwesomeActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                } else {
                    tabHost.setCurrentTab(3);
                }

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AwesomeActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("tabName", "Notifications");
                mFirebaseAnalytics.logEvent("Botton tabs", bundle);
            }
        });
        tabHost.getTabWidget().getChildTabViewAt(4).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(com.framewidget.F.userId)) {
                    Helpers.startActivity(AwesomeActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class, new Object[0]);
                } else {
                    tabHost.setCurrentTab(4);
                }

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AwesomeActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("tabName", "More");
                mFirebaseAnalytics.logEvent("Botton tabs", bundle);

            }
        });
    }

    /**
     * Builds one tab whose indicator is inflated from tab_indicator with the label and icon, and
     * whose content is an intent for class c; the tag is "tab" plus the label.
     * setCurrentTab(position) runs after each addition, and TabHost ignores an index beyond the
     * tabs added so far, so a position of 3 only takes effect once the fourth tab exists.
     */
    private void addTab(String labelId, int drawableId, Class<?> c) {
        Intent intent = new Intent(this, c);
        TabSpec spec = tabHost.newTabSpec("tab" + labelId);
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setText(labelId);
        // A plain number here is read as sp, giving 10 sp labels.
        title.setTextSize(10);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        spec.setIndicator(tabIndicator);
        spec.setContent(intent);
        tabHost.addTab(spec);
        tabHost.setCurrentTab(position);
    }

    /**
     * Shows Constant.cartnum on the cart badge, or hides the badge when that string is empty.
     */
    public void setNum() {
        if (!"".equals(Constant.cartnum)) {
            cartnum.setVisibility(View.VISIBLE);
            String num = Constant.cartnum;
            cartnum.setText(Constant.cartnum);
        } else {
            cartnum.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the user id, app version, push and OneSignal ids, device description and the last
     * known location fields from SeriConstant to the token update endpoint. An exception while
     * filling the JSON is logged and the fields put so far are still sent. The reply's result code
     * is read and nothing further is done with it.
     */
    public void upLoadToken() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", com.framewidget.F.userId);
            jSONObject.put("api_key", com.framewidget.F.api_key);

            // versionName comes from the package manager for the package running Frame.CONTEXT.
            PackageInfo pinfo = Frame.CONTEXT.getPackageManager().getPackageInfo(
                  Frame.CONTEXT.getPackageName(), 0);
            String appname = pinfo.versionName;

            jSONObject.put("appVersion", appname);
            jSONObject.put("deviceToken", SeriConstant.deviceToken);
            jSONObject.put("pushNotificationToken", SeriConstant.ntoken);
            jSONObject.put("oneSignalPlayerId", SeriConstant.oneSignalPlayerId);
            jSONObject.put("oneSignalAppId", SeriConstant.oneSignalAppId);
            // Combines the OS release and device model, for example "android 12 " followed by the
            // model name.
            jSONObject.put("deviceType", "android " + Build.VERSION.RELEASE + " "
                  + Build.MODEL);
            jSONObject.put("longitude", SeriConstant.lontitude);
            jSONObject.put("latitude", SeriConstant.latitude);
            jSONObject.put("locality", SeriConstant.city);
            jSONObject.put("postalCode", SeriConstant.postalCode);
            jSONObject.put("country", SeriConstant.country);
            jSONObject.put("administrativeArea", SeriConstant.administrativeArea);
            jSONObject.put("subAdministrativeArea", SeriConstant.subAdministrativeArea);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String publicKey = jSONObject.toString();
        try {
            DES mcrypt = DES.getInstance();
            String encrypt = mcrypt.encryptDES(publicKey);
            // Spaces are removed from the ciphertext before it is placed in the URL.
            encrypt = encrypt.replace(" ", "");
            // The query also carries the version name, version code and source=android, as every
            // request in this class does.
            urlString = com.framewidget.F.newBASEURL + "common/update_apple_token.php?request=" + encrypt
                  + "&androidVersion="
                  + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version="
                  + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request runs asynchronously; only onSuccess does work.
        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            // //2.定义回调
            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult result = new AbbaseResult(content);
                int i = result.getResultCode();
                if (i == 0) {
                } else {
                }
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {


            }
        });
    }

    /**
     * Fetches the logged-in user's session cart and sets the cart badge to the sum of every line's
     * productQuantity. Lines with quantities 2 and 3 set Constant.cartnum to "5" and show the
     * badge; a missing or empty cart array sets it to the empty string and hides the badge. A
     * nonzero result code or a null parse result leaves the badge as it was.
     */
    public void refreshTask() {
        list = new ArrayList<Myproductinfo1>();

        JSONObject jSONObject = new JSONObject();

        try {
            jSONObject.put("deviceToken", SeriConstant.deviceToken);
            jSONObject.put("userId", com.framewidget.F.userId);
            jSONObject.put("api_key", com.framewidget.F.api_key);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String publicKey = jSONObject.toString();
        try {
            DES mcrypt = DES.getInstance();
            String encrypt = mcrypt.encryptDES(publicKey);
            encrypt = encrypt.replace(" ", "");
            urlString = com.framewidget.F.newBASEURL + "users/get_user_session_cart.php?request=" + encrypt
                  + "&androidVersion="
                  + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version="
                  + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            // //2.定义回调
            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult result = new AbbaseResult(content);
                // Only result code 0 is treated as success; other codes change nothing.
                int i = result.getResultCode();

                if (i == 0) {
                    /** 成功 */
                    MCartArrayResult res = AbJsonUtil.fromJson(content, MCartArrayResult.class);
                    if (res != null) {
                        shoppingCartArray = res.shoppingCartArray;
                        if (shoppingCartArray != null && shoppingCartArray.cartArray != null
                              && shoppingCartArray.cartArray.size() > 0) {
                            cartlist = shoppingCartArray.cartArray;
                            if (newlist != null) {
                                list.addAll(newlist);
                                newlist.clear();
                            }

                        } else {
                            cartlist = new ArrayList<CartArrayData>();
                        }

                        // The badge update is posted through a Handler created on the thread
                        // running this callback.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {

                                if (cartlist != null && cartlist.size() > 0) {
                                    int num = 0;
                                    for (int i = 0; i < cartlist.size(); i++) {
                                        // Quantities arrive as strings; a non-numeric one throws
                                        // NumberFormatException inside this runnable.
                                        num = num + Integer.parseInt(cartlist.get(i).productQuantity);
                                    }
                                    Constant.cartnum = "" + num;

                                    cartnum.setVisibility(View.VISIBLE);
                                    cartnum.setText(Constant.cartnum);


                                } else {
                                    Constant.cartnum = "";
                                    cartnum.setVisibility(View.GONE);
                                }
                            }
                        });

                    } else {
                    }
                } else {
                }
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Requests page 1 of the notification list for this push token and user, and uses its
     * totalCount as the server unread count. The badge shows that count plus F.emarsysUnReadCount,
     * so a totalCount of 4 with 2 Emarsys messages shows 6, and handlers with the HomeActivity id
     * are sent code 2. When totalCount is empty or the sum is zero the badge is hidden and
     * F.sysUnReadCount keeps its old value.
     */
    public void notificationTask() {

        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("pushNotificationToken", SeriConstant.ntoken);
            jSONObject.put("userId", com.framewidget.F.userId);
            jSONObject.put("api_key", com.framewidget.F.api_key);
            jSONObject.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String publicKey = jSONObject.toString();
        try {
            DES mcrypt = DES.getInstance();
            String encrypt = mcrypt.encryptDES(publicKey);
            encrypt = encrypt.replace(" ", "");
            urlString = com.framewidget.F.newBASEURL + "users/get_notification_list.php?request="
                  + encrypt + "&androidVersion="
                  + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version="
                  + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    AbbaseResult result = new AbbaseResult(content);
                    int i = result.getResultCode();
                    if (i == 0) {
                        MNotificationResult res = AbJsonUtil.fromJson(content,
                              MNotificationResult.class);

                        // A null res or a non-numeric totalCount throws here and lands in the
                        // catch below.
                        if (!TextUtils.isEmpty(res.totalCount)
                              && (Integer.parseInt(res.totalCount) + F.emarsysUnReadCount) > 0) {
                            notificationnum.setVisibility(View.VISIBLE);

                            // Stored so that other screens can read the server unread count apart
                            // from the Emarsys count.
                            F.sysUnReadCount = Integer.valueOf(res.totalCount);

                            notificationnum.setText("" + (F.emarsysUnReadCount + F.sysUnReadCount));

                            Frame.HANDLES.sentAll("HomeActivity", 2, 0);
                        } else {
                            notificationnum.setVisibility(View.GONE);
                        }

                    } else {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Asks the version reminder endpoint about this build, sending the api key and version code.
     * When the result code is 0 and the reply's result field is the string "0", the update dialog
     * opens with the server's message.
     */
    public void checkTask() {

        list = new ArrayList<Myproductinfo1>();

        JSONObject jSONObject = new JSONObject();

        try {
            jSONObject.put("api_key", com.framewidget.F.api_key);
            jSONObject.put("androidVersion", com.framewidget.F.getVersionCode());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String publicKey = jSONObject.toString();
        try {
            DES mcrypt = DES.getInstance();
            String encrypt = mcrypt.encryptDES(publicKey);
            encrypt = encrypt.replace(" ", "");
            urlString = com.framewidget.F.newBASEURL + "common/version_update_reminder.php?request=" + encrypt
                  + "&androidVersion="
                  + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version="
                  + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            // //2.定义回调
            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult result = new AbbaseResult(content);
                int i = result.getResultCode();

                if (i == 0) {
                    /** 成功 */
                    VersionResult res = AbJsonUtil.fromJson(content, VersionResult.class);
                    if (res != null && res.result != null && res.result.equals("0")) {

                        // Called with this activity as the Context so the dialog opens in this
                        // window.
                        AwesomeActivity.showDialog(AwesomeActivity.this, res.message);
                    }
                }
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows the update dialog built from version_update_dialog with the given message as its
     * title. Back cancels it but touches outside do not. OK dismisses it and opens the app's store
     * page through a VIEW intent; Cancel only dismisses.
     */
    public static void showDialog(final Context context, String message) {
//		显示更新框
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // show() runs first because AlertDialog installs its own layout when shown; setContentView
        // afterwards replaces that layout with the custom view.
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.version_update_dialog, null);
        dialog.setContentView(view);
        Button btn_update_ok = (Button) view.findViewById(R.id.btn_update_id_ok);
        Button btn_update_cancel = (Button) view.findViewById(R.id.btn_update_id_cancel);
        TextView tv_update_title = (TextView) view.findViewById(R.id.tv_update_title);
        tv_update_title.setText(message);
        btn_update_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri
                      .parse("https://play.google.com/store/apps/details?id=com.Galtania&hl=en");

                intent.setData(content_url);
                context.startActivity(intent);

            }
        });
        btn_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the handler stops Frame.HANDLES from delivering messages to this destroyed
        // activity.
        Frame.HANDLES.remove(mMHandler);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so that PermissionsHelper can dispatch them.
        PermissionsHelper.onRequestPermissions(requestCode, permissions, grantResults);
    }
}
