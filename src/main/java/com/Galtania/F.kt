/*
 * Holds app-wide shared state and routes navigation for the whole app. init(Context) prepares the
 * framework's config, cache folders and crash handler, and init() later reloads saved values from
 * the default SharedPreferences through getJson and json2Model. go2Where is the central
 * dispatcher: it turns a landing type and its data into an Activity start or a Frame.HANDLES
 * message to an open screen. doEmarsyContent and goWhere turn parsed payloads into Emarsys and
 * Algolia Insights tracking calls. Every field is public mutable state that any screen may read or
 * overwrite, so values persist until someone replaces them.
 */
package com.Galtania

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.Galtania.act.ActAutoDelivery
import com.Galtania.act.ActAutoDeliveryProducts
import com.Galtania.act.ActCategoryOne
import com.Galtania.act.ActCategoryProduct
import com.Galtania.act.ActCategoryTwo
import com.Galtania.act.ActCms
import com.Galtania.act.AddressListActivity
import com.Galtania.act.AddressNewaddActivity
import com.Galtania.act.BrandActivity
import com.Galtania.act.CampaignProductActivity
import com.Galtania.act.ChongwuziliaoActivity
import com.Galtania.act.CmsPopupActivity
import com.Galtania.act.ContactManageActivity
import com.Galtania.act.DevicedetailActivity
import com.Galtania.act.FilterActivity
import com.Galtania.act.FragmentRefresh
import com.Galtania.act.FrgPtApplink1
import com.Galtania.act.HealthActivity
import com.Galtania.act.KnowledgeActivity
import com.Galtania.act.LinkPromotionActivity
import com.Galtania.act.Main02Activity
import com.Galtania.act.MembershipDetails
import com.Galtania.act.MembershipPage
import com.Galtania.act.MipcaActivityCapture
import com.Galtania.act.MyOrderActivity
import com.Galtania.act.MyOrderdetailActivity
import com.Galtania.act.MyReviewActivity
import com.Galtania.act.MyvoucherActivity
import com.Galtania.act.MyvoucherdetailActivity
import com.Galtania.act.NoTitleActL
import com.Galtania.act.PointListActivity
import com.Galtania.act.PointManageActivity
import com.Galtania.act.PromotionActivity
import com.Galtania.act.PublicInquiryActivity
import com.Galtania.act.PublishActivity
import com.Galtania.act.AskquestionActivity
import com.Galtania.act.ReminderPublishActivity
import com.Galtania.act.SearchActivity
import com.Galtania.act.ShangpindetailActivity
import com.Galtania.act.WebviewActivity
import com.Galtania.act.WodeaddpetActivity
import com.Galtania.act.XiaopeichongwulistActivity
import com.Galtania.act.ZhanghaosetActivity
import com.Galtania.bean.MPostcodeData
import com.Galtania.bean.MShopping1
import com.Galtania.frg.FrgBlog
import com.Galtania.frg.FrgDeleteAccount
import com.Galtania.frg.FrgLoginNew
import com.Galtania.frg.FrgMixList
import com.Galtania.frg.FrgOther
import com.Galtania.frg.FrgOtherAdd
import com.Galtania.frg.FrgPetMenu
import com.Galtania.frg.FrgPetklixTouch
import com.Galtania.frg.FrgPhistory
import com.Galtania.frg.FrgPrivacy
import com.Galtania.frg.FrgResult
import com.Galtania.frg.FrgVideo
import com.Galtania.model.MContactResult
import com.Galtania.model.MPetResult
import com.Galtania.model.ModelAlgoliaSet
import com.Galtania.model.ModelEmarsy
import com.Galtania.model.ModelKeyValue
import com.Galtania.model.ModelLiveChatSet
import com.Galtania.model.ModelPush
import com.Galtania.model.ModelUUid
import com.Galtania.model.ReceivedResult
import com.Galtania.utils.TextUtil
import com.ab.util.AbJsonUtil
import com.ab.util.DES
import com.ab.view.CustomProgressDialog
import com.ab.view.app.SeriConstant
import com.algolia.instantsearch.insights.Insights
import com.algolia.instantsearch.insights.register
import com.algolia.instantsearch.insights.shared
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.insights.EventName
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.PaymentMethodNonce
import com.emarsys.Emarsys
import com.emarsys.predict.api.model.CartItem
import com.framewidget.Constant
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.livechatinc.inappchat.ChatWindowActivity
import com.mdx.framework.Frame
import com.mdx.framework.activity.TitleAct
import com.mdx.framework.cache.DataStoreCacheManage
import com.mdx.framework.cache.FileStoreCacheManage
import com.mdx.framework.cache.ImageStoreCacheManage
import com.mdx.framework.commons.ParamsManager
import com.mdx.framework.commons.verify.Md5
import com.mdx.framework.config.InitConfig
import com.mdx.framework.log.MLog
import com.mdx.framework.server.LogUpdateService
import com.mdx.framework.utility.Helper
import com.mdx.framework.utility.Helpers
import com.mdx.framework.utility.Util
import com.mdx.framework.utility.application.App
import com.onesignal.OSNotificationOpenedResult

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLDecoder

import org.json.JSONException
import org.json.JSONObject

@SuppressLint("NewApi")
object F {
    /**
     * init() sets this from the "mModelUUid" preference. It stays null until then, and also
     * whenever nothing was saved under that key or the saved JSON fails to parse.
     */
    @JvmField
    var mModelUUid: ModelUUid? = null
    @JvmField
    var mToken: String? = null
    @JvmField
    var mMPetResult: MPetResult? = null
    @JvmField
    var allPrice = 0.0
    /**
     * Created in the static initialiser the first time any member of F is touched. Frame.CONTEXT
     * must therefore already hold the application context before F is first used.
     */
    @JvmField
    var mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(Frame.CONTEXT)

    @JvmField
    var emarsysUnReadCount = 0
    @JvmField
    var sysUnReadCount = 0
    /**
     * Must be assigned before either Algolia helper runs. Both dereference it and its algolia
     * object with !!, so while it is null they throw NullPointerException.
     */
    @JvmField
    var mModelAlgoliaSet: ModelAlgoliaSet? = null
    /**
     * A single list that is reused across calls. Each trackCart payload in doEmarsyContent clears
     * it, refills it, and hands this same list instance to Emarsys.
     */
    @JvmField
    var mModelCardItems: MutableList<CartItem> = ArrayList()

    @JvmField
    var url: String? = null
    @JvmField
    var result: OSNotificationOpenedResult? = null

    /**
     * A text flag, not a Boolean. init() sets it to "true" when the saved preference is empty;
     * otherwise it copies the saved text unchanged, so values such as "false" or "no" pass through
     * as-is.
     */
    @JvmField
    var isLiveChatOpen: String = "true"
    @JvmField
    var isLiveChatOpenShow: String = "false"
    @JvmField
    var mModelLiveChatSet: ModelLiveChatSet = ModelLiveChatSet()

    //    启动app获取掉config
    fun init(context: Context) {
        // The log path is computed here on the caller's thread and computed again at the end of
        // the background thread below.
        Frame.LOGFILE = Util.getPath(context, "log", "runlog")
        // Looks up this process's name by matching its pid in the running-process list. The loop
        // does not stop at the first hit, so the last match wins. If nothing matches,
        // Frame.NprocessName keeps its previous value.
        val pid = android.os.Process.myPid()
        val systemService = Frame.CONTEXT.getSystemService(Context.ACTIVITY_SERVICE)
        for (manager in (systemService as ActivityManager).runningAppProcesses) {
            if (manager.pid == pid) {
                Frame.NprocessName = manager.processName
            }
        }

        // Startup work runs on a new thread, so init returns immediately. The config block holds
        // Frame.INITLOCK. Any other code that synchronises on the same lock therefore waits until
        // config, package name and version are stored.
        Thread {
            synchronized(Frame.INITLOCK) {
                // 初始化配置
                try {
                    // Any exception from config loading or the version lookup is swallowed. The
                    // package or version params may then stay unset, while density, caches and
                    // ONINIT still run afterwards.
                    InitConfig.initConfig()
                    ParamsManager.put(ParamsManager.PARAM_APP_PACKAGE,
                            Frame.CONTEXT.packageName)
                    val appInfo = App.getApp(Frame.CONTEXT, Frame.CONTEXT.packageName)
                    val versionCode = appInfo.getVersion()
                    ParamsManager.put(ParamsManager.PARAM_APP_VERSION, versionCode.toString() + "")
                } catch (e: Exception) {
                }
            }
            // This second block runs outside the lock. It sets display density, stores an MD5 of
            // the package name, and prepares the three cache stores. A failure here is logged
            // through MLog.D and does not stop the ONINIT callback.
            try {
                Frame.DENSITY = Frame.CONTEXT.getResources().getDisplayMetrics().density
                ParamsManager.put(ParamsManager.PARAM_APP_PACKAGEMD5,
                        Md5.md5(Frame.CONTEXT.packageName))
                // 构建缓存目录
                Helper.readBuilder(DataStoreCacheManage.FILEDATASTR,
                        DataStoreCacheManage.FILEMANAGER.TEMPFILES)
                Helper.readBuilder(FileStoreCacheManage.FILEDATASTR,
                        FileStoreCacheManage.FILEMANAGER.TEMPFILES)
                Helper.readBuilder(ImageStoreCacheManage.FILEDATASTR,
                        ImageStoreCacheManage.FILEMANAGER.TEMPFILES)

                if (Frame.NprocessName.endsWith(":com.mdx.framework.process")) {
                }
            } catch (e: Exception) {
                MLog.D(e)
            }
            Frame.LOGFILE = Util.getPath(Frame.CONTEXT, "log", "runlog")
            // ONINIT runs last on this background thread, after config and caches are set up. It
            // is not on the main thread, so it must not touch views directly.
            if (Frame.ONINIT != null) {
                Frame.ONINIT.run()
            }
        }.start()

        // Replaces the process-wide handler for uncaught exceptions on every thread. It logs the
        // error, tries to start the log upload service, then ends the process with status 1. Any
        // previously installed handler is not called.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            MLog.E(e)
            try {
                LogUpdateService.startServer(Frame.CONTEXT, true)
            } catch (t2: Exception) {
            }

            System.exit(1)
        }
    }

    //登录初始化
    fun init() {
        // Must run after the base URL, API key and related values have been saved with saveJson.
        // getJson returns "" for a missing key, so these shared widget fields get empty strings
        // rather than null.
        com.framewidget.F.newBASEURL = getJson("newBASEURL")
        com.framewidget.F.api_key = getJson("BaseApikey")

        // json2Model on the "" returned for an absent key gives null, so mModelUUid stays null
        // until a valid JSON object has been stored under this key.
        mModelUUid = json2Model(getJson("mModelUUid"), com.Galtania.model.ModelUUid::class.java)

        // Reads the preference twice. The !! cannot fail, because getString with a non-null
        // default never hands back null for a string entry.
        isLiveChatOpen = if (TextUtils.isEmpty(getJson("isLiveChatOpen"))) {
            "true"
        } else {
            getJson("isLiveChatOpen")!!
        }

        // Postcode data is optional. When it is missing or unparsable, SeriConstant.postalCode and
        // city keep whatever they held before this call.
        val json = getJson("MPostcodeData")
        val mMPostcodeData: MPostcodeData? = json2Model(json, MPostcodeData::class.java)
        if (mMPostcodeData != null) {
            //邮政编码
            SeriConstant.postalCode = mMPostcodeData.postcode
            SeriConstant.city = mMPostcodeData.suburb
        }

        // The list is cleared first, so running init() again after another login does not grow it.
        // go2Where matches types through its own when branches and does not read this list. That
        // method also accepts types not listed here, such as "productDetails", "membershipJoin"
        // and "membershipDetails". Some names appear twice, for example "order-track", so
        // count-based checks would see duplicates.
        mlandingTypes.clear()
        mlandingTypes.add("livechat")
        mlandingTypes.add("video")
        mlandingTypes.add("homePage")
        mlandingTypes.add("category")
        mlandingTypes.add("auto-delivery-details")
        mlandingTypes.add("auto-delivery-products")
        mlandingTypes.add("auto-delivery-date")
        mlandingTypes.add("auto-delivery")
        mlandingTypes.add("voucherDetails")
        mlandingTypes.add("voucherList")
        mlandingTypes.add("vouchers")
        mlandingTypes.add("orderDetails")
        mlandingTypes.add("order")
        mlandingTypes.add("orderPaidAndPosted")
        mlandingTypes.add("orderInTransit")
        mlandingTypes.add("unpaidOrder")
        mlandingTypes.add("orders")
        mlandingTypes.add("shoppingCart")
        mlandingTypes.add("shopping-cart")
        mlandingTypes.add("cms")
        mlandingTypes.add("campaigns")
        mlandingTypes.add("campaign")
        mlandingTypes.add("promotion")
        mlandingTypes.add("product")
        mlandingTypes.add("petUpdate")
        mlandingTypes.add("pet-update")
        mlandingTypes.add("address-update")
        mlandingTypes.add("addressUpdate")
        mlandingTypes.add("contact-update")
        mlandingTypes.add("tag")
        mlandingTypes.add("web")
        mlandingTypes.add("webView")
        mlandingTypes.add("deviceBrand")
        mlandingTypes.add("device-welcome")
        mlandingTypes.add("device")
        mlandingTypes.add("deviceSetupMenu")
        mlandingTypes.add("deviceList")
        mlandingTypes.add("devices")
        mlandingTypes.add("deviceProducts")
        mlandingTypes.add("device-products")
        mlandingTypes.add("pointsProduct")
        mlandingTypes.add("pointsHistory")
        mlandingTypes.add("solutionDetails")
        mlandingTypes.add("filter")
        mlandingTypes.add("searchProduct")
        mlandingTypes.add("searchProductShowResult")
        mlandingTypes.add("searchProductScan")
        mlandingTypes.add("orderTracking")
        mlandingTypes.add("order-track")
        mlandingTypes.add("my-favourites")
        mlandingTypes.add("petHealth")
        mlandingTypes.add("petHealthActivity")
        mlandingTypes.add("pet-activities")
        mlandingTypes.add("petHealthActivityNew")
        mlandingTypes.add("pet-activity-create")
        mlandingTypes.add("petHealthReminder")
        mlandingTypes.add("pet-reminders")
        mlandingTypes.add("petHealthReminderNew")
        mlandingTypes.add("pet-reminder-create")
        mlandingTypes.add("petList")
        mlandingTypes.add("pets")
        mlandingTypes.add("petNew")
        mlandingTypes.add("pet-create")
        mlandingTypes.add("addressList")
        mlandingTypes.add("address")
        mlandingTypes.add("addressNew")
        mlandingTypes.add("address-create")
        mlandingTypes.add("point")
        mlandingTypes.add("points")
        mlandingTypes.add("enquiryAskQuestion")
        mlandingTypes.add("enquiry-ask")
        mlandingTypes.add("enquiry")
        mlandingTypes.add("brands")
        mlandingTypes.add("validation")
        mlandingTypes.add("saveNotes")
        mlandingTypes.add("notifications")
        mlandingTypes.add("notifications2")
        mlandingTypes.add("save-notes")
        mlandingTypes.add("save-nots")
        mlandingTypes.add("scan-not-found")

        mlandingTypes.add("campaignproducts")
        mlandingTypes.add("campaign-products")

        mlandingTypes.add("solution-details")
        mlandingTypes.add("search-home")
        mlandingTypes.add("search")
        mlandingTypes.add("searchString")
        mlandingTypes.add("search-scan")

        mlandingTypes.add("voucher")
        mlandingTypes.add("NYI")

        mlandingTypes.add("special") // special promotion
        mlandingTypes.add("clearance") // clearance category
        mlandingTypes.add("knowledge")
        mlandingTypes.add("knowledge-center-category") // 知识中心 knowledge type
        mlandingTypes.add("deviceNew")
        mlandingTypes.add("device-create-hardware")
        mlandingTypes.add("settings") //Setting
        mlandingTypes.add("setting") //Setting
        mlandingTypes.add("contact-us") //connect us
        mlandingTypes.add("contact-us-enquries") //connect us
        mlandingTypes.add("contact") //contacts
        mlandingTypes.add("contactUs") //connectus

        mlandingTypes.add("profile")
        mlandingTypes.add("recent-purchases")
        mlandingTypes.add("device-create-touch")
        mlandingTypes.add("device-user-details")
        mlandingTypes.add("device-touch-popup")
        mlandingTypes.add("points-history")
        mlandingTypes.add("points-redeem-products")
        mlandingTypes.add("order-review")
        mlandingTypes.add("order-track")

        mlandingTypes.add("blogs")
        mlandingTypes.add("pet-menu")
        mlandingTypes.add("search-result")

        //        简单的跳转类型
        mlandingTypes.add("general")


        mlandingTypes.add("specials")

        mlandingTypes.add("addProductToAutoDelivery") //自动送货

        mlandingTypes.add("changeProductToAutoDelivery") //自动送货

        mlandingTypes.add("addProductToDevice")

        mlandingTypes.add("privacy") //privacy
        mlandingTypes.add("account-delete") //delete account

        // The only entry that contains a slash. go2Where forwards it to CmsPopupActivity as
        // "app/campaign/products".
        mlandingTypes.add("campaign/products")

        // The returned instance is discarded. The line runs only for whatever the first
        // getInstance call sets up.
        DES.getInstance()
    }

    @JvmField
    var position_select = -1

    /**
     * With no logged-in user id (null or empty), opens the login fragment inside a TitleAct with
     * FLAG_ACTIVITY_CLEAR_TOP. Otherwise it sends what 101 with arg 1 to AwesomeActivity and
     * closes every tracked screen except the six listed hosts. That is the same sequence go2Where
     * runs for "shoppingCart".
     */
    @JvmStatic
    fun go2Cart(context: Context) {
        if (TextUtils.isEmpty(com.framewidget.F.userId)) {
            Helpers.startActivity(context,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    FrgLoginNew::class.java,
                    TitleAct::class.java)
        } else {
            Frame.HANDLES.sentAll("AwesomeActivity", 101, 1)
            Frame.HANDLES.closeWidthOut("AwesomeActivity,"
                    + "ShoppingActivity,"
                    + "CartActivity,"
                    + "ActPetHealth,"
                    + "HomeActivity,"
                    + "MoreActivity")
        }
    }

    //json转实体bean对象
    @JvmStatic
    fun <T> json2Model(json: String?, mclass: Class<T>?): T? {
        // Uses a new Gson for each call. Null or empty json gives null. Malformed JSON, or JSON
        // whose shape does not fit mclass (for example a string where an object is expected),
        // raises JsonSyntaxException, which is printed and turned into null. Callers must
        // therefore null-check the result or use !! knowingly.
        var o: T? = null
        try {
            o = Gson().fromJson(json, mclass)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            o = null
        }
        return o
    }

    @JvmStatic
    @Throws(Exception::class)
    fun go2PayForResult(data: Intent): String {
        // Reads the Drop-in result that Braintree puts in the activity-result Intent and returns
        // the nonce object's toString() text. A missing extra or a null nonce throws
        // NullPointerException at the !!. Because of @Throws(Exception), Java callers must wrap
        // the call in a try that catches Exception.
        val result: DropInResult =
                data.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")!!
        val nonce: PaymentMethodNonce = result.paymentMethodNonce!!
        return nonce.toString()
    }

    /**
     * 获取sp里的数据
     */
    @JvmStatic
    fun getJson(key: String?): String? {

        // Reads from the default SharedPreferences of Frame.CONTEXT. An absent key returns ""
        // instead of null, so callers should test for empty rather than for null.
        val json = PreferenceManager.getDefaultSharedPreferences(
                Frame.CONTEXT).getString(key, "")
        return json
    }

    /**
     * 保存json到sp
     */
    @JvmStatic
    fun saveJson(key: String?, json: String?) {

        // commit() writes synchronously on the calling thread, so a getJson right after it sees
        // the new value. Passing null json removes the key, after which getJson returns "".
        PreferenceManager.getDefaultSharedPreferences(Frame.CONTEXT).edit()
                .putString(key, json).commit()
    }

    /**
     * 去掉美元符
     */
    @JvmStatic
    fun getRealPrice(price: String): Double {
        // Only strings that start with "$" are parsed. "$12.50" gives 12.5. "12.50", "" and "$abc"
        // all give 0.0, the last one through the caught NumberFormatException. "$1,200" and " $5"
        // with a leading space also come out as 0.0.
        var price = price
        var result: Double = 0.0
        if (!TextUtil.isEmpty(price)) {
            try {

                if (price.startsWith("$")) {
                    price = price.substring(1)
                    result = price.toDouble()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return result
    }

    //    聚焦键盘
    fun showKeyboard(view: View) {
        // Focus is requested first, because the input method only shows for the view that
        // currently has focus. Flag 0 asks for a normal explicit show. Any failure, such as a
        // missing service, is printed and ignored.
        try {
            val imm: InputMethodManager =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            view.requestFocus()
            imm.showSoftInput(view, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun go2Where(landingType: String, landingData: String?, activity: Context, gaData: MShopping1.GaDataBean?) {

        // When gaData is given, a Firebase event named after its category is logged with "value"
        // and "label" parameters before navigating. The delegate call passes no extra params, so
        // routes that accept "landingAttributes" never receive it through this overload.
        if (gaData != null) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val bundle = Bundle()
            bundle.putString("value", gaData.value)
            bundle.putString("label", gaData.label)
            mFirebaseAnalytics.logEvent(gaData.category, bundle)
        }
        go2Where(landingType, landingData, activity)
    }

    /**
     * 单个跳转方法
     */
    @JvmStatic
    fun go2Where(landingType: String?, landingData: String?, activity: Context, vararg mParams: Any) {

        // Routes one landing type to its destination. Most branches start an Activity or a
        // TitleAct-hosted fragment and pass landingData as an extra. Tab-level targets instead
        // send a message through Frame.HANDLES and close other screens. When mParams has a first
        // element, product-list routes add its toString() as "landingAttributes". A type that
        // matches no branch does nothing. Branches that need data dereference landingData with !!,
        // and any resulting exception is caught at the end.
        try {

            // 没有landingType时按general处理
            var landingTypeTemp: String
            landingTypeTemp = if (TextUtil.isEmpty(landingType)) {
                "general"
            } else {
                landingType!!
            }

            // Matching is exact and case-sensitive, so "Settings" or "HOMEPAGE" fall through to no
            // branch and nothing happens.
            when (landingTypeTemp) {
                "settings", "setting" -> {
                    // 设置
                    activity.startActivity(Intent(activity, ZhanghaosetActivity::class.java))
                }
                "blogs" -> {
                    // 如果landingData是空的话，则表示去全部blog列表，否则用WebviewActivity打开
                    if (TextUtil.isEmpty(landingData)) {
                        Helpers.startActivity(activity,
                                FrgBlog::class.java,
                                TitleAct::class.java)
                    } else {
                        val intent1 = Intent(activity, WebviewActivity::class.java)
                        intent1.putExtra("blogSlugString", landingData)
                        activity.startActivity(intent1)
                    }
                }
                "order-review" -> {
                    // 订单评价
                    val intent6 = Intent(activity, MyReviewActivity::class.java)
                    intent6.putExtra("orderID", landingData)
                    activity.startActivity(intent6)
                }
                "order-track" -> {
                    // 打开order-track窗口
                    val intent = Intent(activity, MyOrderdetailActivity::class.java)
                    intent.putExtra("orderID", landingData)
                    // Opens the same detail screen as "orderDetails", but with track_vlick set to
                    // true. The separate "orderTracking" branch further down does not set this
                    // extra.
                    intent.putExtra("track_vlick", true)
                    intent.putExtra("state", "")
                    activity.startActivity(intent)
                }
                "profile" -> {
                    val intent7 = Intent(activity, XiaopeichongwulistActivity::class.java)
                    activity.startActivity(intent7)
                }
                "recent-purchases" -> {
                    // LinkPromotionActivity also serves "my-favourites" and "solutionDetails". The
                    // three routes differ only in the title, type and groupId extras they set.
                    val intent8 = Intent(activity, LinkPromotionActivity::class.java)
                    intent8.putExtra("title", "Recent Purchases")
                    activity.startActivity(intent8)
                }
                "homePage" -> {
                    // 首页主页
                    Frame.HANDLES.sentAll("AwesomeActivity", 0, "")
                    Frame.HANDLES.closeWidthOut("AwesomeActivity,"
                            + "ShoppingActivity,"
                            + "CartActivity,"
                            + "ActPetHealth,"
                            + "HomeActivity,"
                            + "MoreActivity")
                }
                "category" -> {
                    // landingData comes in three forms: a JSON object (anything containing "{"),
                    // "id?display=kind", or a bare id. A null landingData throws at the !! and the
                    // outer catch ends the call, so nothing opens.
                    if (landingData!!.contains("{")) { // 分类跳转方式
                        // If the JSON parses to null, the !! throws and the outer catch ends
                        // navigation. A displayType other than category, categoryFilter or product
                        // matches none of the checks below and starts nothing.
                        val mLandingData: ModelPush.LandingDataBean =
                                json2Model(landingData,
                                        ModelPush.LandingDataBean::class.java)!!
                        if (mLandingData.displayType == "category") {
                            //普通分类
                            val intent = Intent(activity, ActCategoryOne::class.java)
                            intent.putExtra("categoryId", mLandingData.categoryId)
                            activity.startActivity(intent)
                        } else if (mLandingData.displayType == "categoryFilter") {
                            //2级分类过滤
                            val intent = Intent(activity, ActCategoryTwo::class.java)
                            intent.putExtra("categoryId", mLandingData.categoryId)
                            intent.putExtra("title", "")
                            activity.startActivity(intent)
                        } else if (mLandingData.displayType == "product") {
                            //2级分类产品
                            val intent = Intent(activity, ActCategoryProduct::class.java)
                            intent.putExtra("landingData", mLandingData.categoryId)
                            intent.putExtra("landingType", landingTypeTemp)
                            intent.putExtra("searchId", 0)
                            intent.putExtra("title", "")
                            intent.putExtra("saveSearchLog", false)
                            // Only the first vararg is forwarded, converted with toString(). Any
                            // further params are ignored.
                            if (!mParams.isNullOrEmpty()) {
                                intent.putExtra("landingAttributes", mParams[0].toString())
                            }
                            activity.startActivity(intent)
                        }
                    } else if (landingData.contains("?")) {
                        // landingData形如 分类id?display=xxx
                        val mCategoryIds: String =
                                landingData.split("\\?".toRegex(), 0).toTypedArray()[0]
                        val mDisplayType: String =
                                landingData.split("\\?".toRegex(), 0).toTypedArray()[1]
                        when (mDisplayType) {
                            "display=category" -> {
                                val intent = Intent(activity, ActCategoryOne::class.java)
                                intent.putExtra("categoryId", mCategoryIds)
                                activity.startActivity(intent)
                            }
                            "display=categoryFilter" -> {
                                //2级分类过滤
                                val intent = Intent(activity, ActCategoryTwo::class.java)
                                intent.putExtra("categoryId", mCategoryIds)
                                intent.putExtra("title", "")
                                activity.startActivity(intent)
                            }
                            "display=product" -> {
                                //2级分类产品
                                val intent = Intent(activity, ActCategoryProduct::class.java)
                                intent.putExtra("landingData", mCategoryIds)
                                intent.putExtra("landingType", landingTypeTemp)
                                intent.putExtra("searchId", 0)
                                intent.putExtra("title", "")
                                intent.putExtra("saveSearchLog", false)
                                if (!mParams.isNullOrEmpty()) {
                                    intent.putExtra("landingAttributes", mParams[0].toString())
                                }
                                activity.startActivity(intent)
                            }
                            else -> {
                                // An unrecognised display value sends the entire original string,
                                // query included, as landingData to the product list.
                                val intent = Intent(activity, ActCategoryProduct::class.java)
                                intent.putExtra("landingData", landingData)
                                intent.putExtra("landingType", landingTypeTemp)
                                intent.putExtra("searchId", 0)
                                intent.putExtra("title", "")
                                intent.putExtra("saveSearchLog", false)
                                if (!mParams.isNullOrEmpty()) {
                                    intent.putExtra("landingAttributes", mParams[0].toString())
                                }
                                activity.startActivity(intent)
                            }
                        }
                    } else {
                        //                普通分类
                        val mLandingData : String = landingData
                        // "0" opens the top-level category page. Any other bare value is treated
                        // as a category id and goes straight to the product list.
                        if (mLandingData == "0") {
                            val intent = Intent(activity, ActCategoryOne::class.java)
                            intent.putExtra("categoryId", "0")
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, ActCategoryProduct::class.java)
                            intent.putExtra("landingData", landingData)
                            intent.putExtra("landingType", landingTypeTemp)
                            intent.putExtra("searchId", 0)
                            intent.putExtra("title", "")
                            intent.putExtra("saveSearchLog", false)
                            if (!mParams.isNullOrEmpty()) {
                                intent.putExtra("landingAttributes", mParams[0].toString())
                            }
                            activity.startActivity(intent)
                        }
                    }
                }
                "search-result" -> {
                    // landingData形如 ?category=xxx&style=productList
                    if (landingData!!.contains("?")) {
                        // Expects "?key=value&style=..." with the style as the second "&" part.
                        // "?tag=dry-food&style=productList" gives my1 "?tag=dry-food" and opens
                        // the product list with landingType "tag" and data "dry-food". Without an
                        // "&", res1 has a single element, so res1[1] throws and the outer catch
                        // ends the call. Any third part is ignored.
                        val res1 = landingData.split("\\&".toRegex(), 0).toTypedArray()
                        val my1 = res1[0].toString()
                        val my2 = res1[1].toString()
                        // Only these three exact style strings are handled. Any other style, or a
                        // my1 that does not start with one of the three prefixes, leaves the
                        // branch without opening anything.
                        when (my2) {
                            "style=productList" -> {
                                if (my1.startsWith("?category=")) {
                                    val intent = Intent(activity, ActCategoryProduct::class.java)
                                    // Splitting on the key text keeps what follows its first
                                    // occurrence. "?category=5" gives "5". If the key text appears
                                    // again, only the part between the two occurrences is kept.
                                    val res11 = my1.split("category=".toRegex(), 0).toTypedArray()
                                    val my11 = res11[1].toString()
                                    intent.putExtra("landingData", my11)
                                    intent.putExtra("landingType", "category")
                                    intent.putExtra("searchId", 0)
                                    intent.putExtra("title", "")
                                    intent.putExtra("saveSearchLog", false)
                                    activity.startActivity(intent)
                                } else if (my1.startsWith("?tag=")) {
                                    val intent = Intent(activity, ActCategoryProduct::class.java)
                                    val res11 = my1.split("tag=".toRegex(), 0).toTypedArray()
                                    val my11 = res11[1].toString()
                                    intent.putExtra("landingData", my11)
                                    intent.putExtra("landingType", "tag")
                                    intent.putExtra("searchId", 0)
                                    intent.putExtra("title", "")
                                    intent.putExtra("saveSearchLog", false)
                                    activity.startActivity(intent)
                                } else if (my1.startsWith("?search=")) {
                                    val intent = Intent(activity, ActCategoryProduct::class.java)
                                    val res11 = my1.split("search=".toRegex(), 0).toTypedArray()
                                    val my11 = res11[1].toString()
                                    intent.putExtra("landingData", my11)
                                    intent.putExtra("landingType", "search")
                                    intent.putExtra("searchId", 0)
                                    intent.putExtra("title", "")
                                    intent.putExtra("saveSearchLog", false)
                                    activity.startActivity(intent)
                                }
                            }
                            "style=cmsList" -> {
                                val intent3 = Intent(activity, ActCms::class.java)
                                // my1 must contain "cms=", for example "?cms=12" gives groupId
                                // "12". Otherwise res11 has one element and [1] throws, which the
                                // outer catch swallows.
                                val res11 = my1.split("cms=".toRegex(), 0).toTypedArray()
                                val my11 = res11[1].toString()
                                intent3.putExtra("groupId", my11)
                                activity.startActivity(intent3)
                            }
                            "style=mixList" -> {
                                // The same rule applies to "labels=". The extracted text is handed
                                // to FrgMixList as its "labels" argument.
                                val res11 = my1.split("labels=".toRegex(), 0).toTypedArray()
                                val my11 = res11[1].toString()
                                Helpers.startActivity(activity,
                                        FrgMixList::class.java,
                                        TitleAct::class.java,
                                        "labels",
                                        my11)
                            }
                        }
                    }
                }
                "auto-delivery-details" ->
                    // 自动送货介绍
                    activity.startActivity(Intent(activity, ActAutoDelivery::class.java)
                            .putExtra("type", 1))
                "address-update", "addressUpdate" -> {
                    // Opens the address list with a specific addressId. The "addressList" branch
                    // opens the same screen without any extra.
                    val mintent = Intent(activity, AddressListActivity::class.java)
                    mintent.putExtra("addressId", landingData)
                    activity.startActivity(mintent)
                }
                "my-favourites" -> {
                    // 我的收藏
                    val intent9 = Intent(activity, LinkPromotionActivity::class.java)
                    intent9.putExtra("title", "My Favourites")
                    intent9.putExtra("type", "favourite")
                    activity.startActivity(intent9)
                }
                "notifications" -> {
                    // 通知列表
                    Frame.HANDLES.sentAll("AwesomeActivity", 103, 3)
                    Frame.HANDLES.closeWidthOut("AwesomeActivity,"
                            + "ShoppingActivity,"
                            + "CartActivity,"
                            + "ActPetHealth,"
                            + "HomeActivity,"
                            + "MoreActivity")
                    // After switching tabs (what 103, arg 3), HomeActivity gets what 3 with "0".
                    // "notifications2" runs the identical sequence but sends "1", so that string
                    // is the only difference between the two types.
                    Frame.HANDLES.sentAll("HomeActivity",
                            3,
                            "0")
                }
                "notifications2" -> {
                    // 通知列表
                    Frame.HANDLES.sentAll("AwesomeActivity", 103, 3)
                    Frame.HANDLES.closeWidthOut("AwesomeActivity,"
                            + "ShoppingActivity,"
                            + "CartActivity,"
                            + "ActPetHealth,"
                            + "HomeActivity,"
                            + "MoreActivity")
                    Frame.HANDLES.sentAll("HomeActivity",
                            3,
                            "1")
                }
                "knowledge" -> {
                    val intentKnowledge = Intent(activity, KnowledgeActivity::class.java)
                    intentKnowledge.putExtra("knowledgestyle", landingData)
                    activity.startActivity(intentKnowledge)
                }
                "knowledge-center-category" -> {
                    // 知识中心目录页面
                    val intentKnowledge = Intent(activity, Main02Activity::class.java)
                    intentKnowledge.putExtra("id", landingData)
                    intentKnowledge.putExtra("haseTitile", true)
                    activity.startActivity(intentKnowledge)
                }
                "contact-update" -> {
                    // 联络资料管理
                    activity.startActivity(Intent(activity, ContactManageActivity::class.java))
                }
                "save-notes", "save-nots", "scan-not-found" -> {
                    // 打开扫码页面
                    val intent01 = Intent()
                    // Opens the same scanner screen as "searchProductScan", but sets a boolean
                    // "scan" extra instead of "erweima". landingData is not used by these three
                    // types.
                    intent01.setClass(activity, MipcaActivityCapture::class.java)
                    intent01.putExtra("scan", true)
                    activity.startActivity(intent01)
                }
                "petUpdate", "pet-update" -> {
                    // 宠物资料更新
                    val intent01 = Intent(activity, ChongwuziliaoActivity::class.java)
                    intent01.putExtra("petId", landingData)
                    activity.startActivity(intent01)
                }
                "auto-delivery-date", "auto-delivery-products" -> {
                    // 自动送货商品列表
                    val intentProduct = Intent(activity, ActAutoDeliveryProducts::class.java)
                    // landingData is URL-decoded as UTF-8 and sent as both dueDate and title, so
                    // "2024%2F05%2F01" arrives as "2024/05/01" twice. A null value, or a malformed
                    // "%" escape, makes decode throw, and the outer catch ends the call.
                    intentProduct.putExtra("dueDate", URLDecoder.decode(landingData, "utf-8"))
                    intentProduct.putExtra("title", URLDecoder.decode(landingData, "utf-8"))
                    activity.startActivity(intentProduct)
                }
                "auto-delivery" ->
                    // 宠物自动送货 界面
                    activity.startActivity(Intent(activity, ActAutoDelivery::class.java))
                "livechat" -> {
                    // Visitor details come from the "MContactResult" preference. When parsing
                    // yields null, the name and email extras are left out. livechart is read
                    // without a null check, so a stored result without it throws and no chat
                    // opens.
                    val mMContactResult1 :MContactResult? = AbJsonUtil.fromJson(
                            getJson("MContactResult"),
                            MContactResult::class.java)

                    val intent = Intent(activity, ChatWindowActivity::class.java)
                    intent.putExtra("KEY_GROUP_ID", "0")
                    intent.putExtra("KEY_LICENCE_NUMBER", "YOUR_LIVECHAT_LICENCE")
                    if (mMContactResult1 != null) {
                        intent.putExtra("KEY_VISITOR_NAME", mMContactResult1.livechart.name)
                        intent.putExtra("KEY_VISITOR_EMAIL", mMContactResult1.livechart.email)
                    }

                    intent.putExtra("userId", com.framewidget.F.userId)

                    intent.putExtra("androidVersion", com.framewidget.F.getVersionCode())
                    // The device model and OS release are joined with no separator. A model "ABC"
                    // with release "13" is sent as "ABC13".
                    intent.putExtra("systemVersion", Build.MODEL + Build.VERSION.RELEASE)
                    activity.startActivity(intent)
                }
                "orderDetails", "order" -> {
                    // 订单详情
                    val intent = Intent(activity, MyOrderdetailActivity::class.java)
                    intent.putExtra("orderID", landingData)
                    intent.putExtra("state", "")
                    activity.startActivity(intent)
                }
                "orderPaidAndPosted", "orderInTransit", "unpaidOrder", "orders" -> {
                    // 订单列表
                    val intent = Intent(activity, MyOrderActivity::class.java)
                    // Each of the four outer types maps to one status. "orders" forwards
                    // landingData as-is, so a null or empty value reaches MyOrderActivity
                    // unchanged.
                    var status: String? = ""
                    when (landingTypeTemp) {
                        "unpaidOrder" -> status = "unpaid"
                        "orderInTransit" -> status = "inTransit"
                        "orderPaidAndPosted" -> status = "posted"
                        "orders" -> status = landingData
                    }
                    intent.putExtra("orderStatus", status)
                    activity.startActivity(intent)
                }
                "shoppingCart", "shopping-cart" -> {
                    // 打开购物车
                    Frame.HANDLES.sentAll("AwesomeActivity", 101, 1)
                    Frame.HANDLES.closeWidthOut("AwesomeActivity,"
                            + "ShoppingActivity,"
                            + "CartActivity,"
                            + "ActPetHealth,"
                            + "HomeActivity,"
                            + "MoreActivity")
                }
                "cms" -> {
                    // 打开cms窗口
                    val intent3 = Intent(activity, ActCms::class.java)
                    intent3.putExtra("groupId", landingData)
                    activity.startActivity(intent3)
                }
                "campaigns" -> {
                    // 查看活动列表
                    val mintentDetails = Intent(activity, MyvoucherActivity::class.java)
                    // Opens the same voucher list as "vouchers", but passes landingData as "type".
                    // The plain "vouchers" branch sends no extras.
                    mintentDetails.putExtra("type", landingData)
                    activity.startActivity(mintentDetails)
                }
                "voucherDetails", "campaign", "voucher" -> {
                    // 查看活动详情
                    val mintentDetails = Intent(activity, MyvoucherdetailActivity::class.java)
                    // "voucher" carries a code, while the other two types carry an id, so the
                    // extra key changes. Type "voucher" with "SAVE10" puts code="SAVE10". Type
                    // "campaign" with "42" puts voucherId="42".
                    mintentDetails.putExtra(if (landingTypeTemp.equals("voucher")) "code" else "voucherId", landingData)
                    activity.startActivity(mintentDetails)
                }
                "vouchers", "voucherList", "NYI" -> {
                    // 查看活动列表
                    activity.startActivity(Intent(activity, MyvoucherActivity::class.java))
                }
                "campaignproducts", "campaign-products" -> {
                    // 查看活动产品列表
                    val intent01 = Intent(activity, CampaignProductActivity::class.java)
                    intent01.putExtra("campaignId", landingData)
                    activity.startActivity(intent01)
                }
                "petHealth", "petHealthActivity", "pet-activities", "petHealthReminder", "pet-reminders" -> {
                    // 打开宠物健康活动
                    val intent = Intent(activity, HealthActivity::class.java)
                    // A null or empty landingData becomes "", so HealthActivity always gets a
                    // non-null petId. landingType is passed along because five different types
                    // share this screen.
                    intent.putExtra("petId", if (TextUtils.isEmpty(landingData)) "" else landingData)
                    intent.putExtra("landingType", landingTypeTemp)
                    activity.startActivity(intent)
                }
                "petHealthActivityNew", "pet-activity-create" -> {
                    // 打开新宠物健康活动
                    val intent = Intent(activity, PublishActivity::class.java)
                    intent.putExtra("petId",
                            if (TextUtils.isEmpty(landingData)) "" else landingData)
                    activity.startActivity(intent)
                }
                "petHealthReminderNew", "pet-reminder-create" -> {
                    // 打开新宠物健康提醒
                    val intent = Intent(activity, ReminderPublishActivity::class.java)
                    intent.putExtra("petId",
                            if (TextUtils.isEmpty(landingData)) "" else landingData)
                    activity.startActivity(intent)
                }
                "petList", "pets" -> {
                    // 宠物列表
                    activity.startActivity(Intent(activity, XiaopeichongwulistActivity::class.java))
                }
                "petNew", "pet-create" -> {
                    // 新添加宠物
                    activity.startActivity(Intent(activity, WodeaddpetActivity::class.java))
                }
                "addressList", "address" -> {
                    // 获取保存的地址列表
                    activity.startActivity(Intent(activity, AddressListActivity::class.java))
                }
                "addressNew", "address-create" -> {
                    // add new address
                    activity.startActivity(Intent(activity, AddressNewaddActivity::class.java))
                }
                "point", "points" -> {
                    // 参加积分活动
                    activity.startActivity(Intent(activity, PointManageActivity::class.java))
                }
                "contact-us", "contactUs" -> {
                    // 联系我们
                    val intent = Intent(activity, PublicInquiryActivity::class.java)
                    // Identical to "contact-us-enquries" except for showmenu, which is "right"
                    // here and "left" there.
                    intent.putExtra("from", 2)
                    intent.putExtra("title", "Contact us")
                    intent.putExtra("id", landingData)
                    intent.putExtra("hold", "")
                    intent.putExtra("showmenu", "right")
                    activity.startActivity(intent)
                }
                "contact-us-enquries" -> {
                    val intent = Intent(activity, PublicInquiryActivity::class.java)
                    intent.putExtra("from", 2)
                    intent.putExtra("title", "Contact us")
                    intent.putExtra("id", landingData)
                    intent.putExtra("hold", "")
                    intent.putExtra("showmenu", "left")
                    activity.startActivity(intent)
                }
                "contact" -> activity.startActivity(Intent(activity, ContactManageActivity::class.java))
                "enquiryAskQuestion", "enquiry-ask" -> {
                    val intent0 = Intent(activity, AskquestionActivity::class.java)
                    intent0.putExtra("productId", landingData)
                    activity.startActivity(intent0)
                }
                "brands" -> activity.startActivity(Intent(activity, BrandActivity::class.java))
                "validation" -> {
                    // landingData is parsed as MParseData and handed to FrgOtherAdd. If parsing
                    // fails, null is passed. The type and raw string are then written to the
                    // shared Constant fields, overwriting anything a previous "validation" or
                    // "saveNotes" left there.
                    Helpers.startActivity(activity,
                            FrgOtherAdd::class.java,
                            TitleAct::class.java,
                            "mMParseData",
                            json2Model(landingData, com.Galtania.bean.MParseData::class.java))

                    Constant.type = "validation"
                    Constant.typeString = landingData

                }
                "video" -> Helpers.startActivity(activity,
                        FrgVideo::class.java,
                        NoTitleActL::class.java,
                        "url",
                        URLDecoder.decode(landingData))
                "saveNotes" -> {
                    // FrgOther receives the shared Constant.erweima, not landingData. landingData
                    // only ends up in Constant.typeString.
                    Helpers.startActivity(activity,
                            FrgOther::class.java,
                            TitleAct::class.java,
                            "landingData",
                            Constant.erweima)
                    Constant.type = "saveNotes"
                    Constant.typeString = landingData
                }
                "promotion", "special", "specials" -> {
                    // 打开优惠信息本地活动页面
                    val intent01 = Intent(activity, PromotionActivity::class.java)
                    intent01.putExtra("landingType", landingTypeTemp)
                    intent01.putExtra("slug", landingData)
                    activity.startActivity(intent01)
                }
                "product", "productDetails" -> {
                    // 打开产品详情，去掉?后面的参数
                    var productId = landingData
                    // Any query part is dropped, so "123?ref=push" opens product "123". A null
                    // landingData throws at the !! and nothing opens.
                    if (landingData!!.contains("?")) {
                        productId = landingData.split("\\?".toRegex(), 0).toTypedArray()[0]
                    }

                    val mIntent = Intent(activity, ShangpindetailActivity::class.java)
                    mIntent.putExtra("productId", productId)
                    activity.startActivity(mIntent)
                }
                "tag" -> {
                    // The tag text is used both as the search data and as the screen title.
                    val intent = Intent(activity, ActCategoryProduct::class.java)
                    intent.putExtra("landingData", landingData)
                    intent.putExtra("landingType", "tag")
                    intent.putExtra("searchId", 0)
                    intent.putExtra("title", landingData)
                    intent.putExtra("saveSearchLog", false)
                    if (!mParams.isNullOrEmpty()) {
                        intent.putExtra("landingAttributes", mParams[0].toString())
                    }
                    activity.startActivity(intent)
                }
                "clearance" -> {
                    val intent = Intent(activity, ActCategoryProduct::class.java)
                    intent.putExtra("landingData", landingData)
                    intent.putExtra("landingType", landingTypeTemp)
                    intent.putExtra("searchId", 0)
                    // Unlike "tag", the title here is the literal type name "clearance", not the
                    // data.
                    intent.putExtra("title", landingTypeTemp)
                    intent.putExtra("saveSearchLog", false)
                    activity.startActivity(intent)
                }
                "web", "webView" -> {
                    // 打开web窗口
                    val intent4 = Intent(activity, WebviewActivity::class.java)
                    intent4.putExtra("redirectContent", landingData)
                    intent4.putExtra("from", 7)
                    activity.startActivity(intent4)
                }
                "deviceBrand", "device-create-touch" -> {
                    Helpers.startActivity(activity,
                            FrgPetklixTouch::class.java,
                            TitleAct::class.java)
                }
                "pet-menu" -> {
                    Helpers.startActivity(activity,
                            FrgPetMenu::class.java,
                            TitleAct::class.java,
                            "petId",
                            landingData)
                }
                "deviceSetupMenu", "device-welcome" -> {
                    Helpers.startActivity(activity,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP,
                            FrgResult::class.java,
                            TitleAct::class.java)
                }
                "deviceNew", "device-create-hardware" -> activity.startActivity(Intent(activity,
                        FrgPtApplink1::class.java))
                "deviceList", "devices", "device" -> {
                    // 打开设备列表
                    activity.startActivity(Intent(activity, FragmentRefresh::class.java))
                }
                "device-user-details" -> {
                    // Three device types open FragmentRefresh and differ only in extras.
                    // "device-user-details" sets isRight=true and "device-touch-popup" sets
                    // deviceId, while the device list types set none.
                    val intent = Intent(activity, FragmentRefresh::class.java)
                    intent.putExtra("isRight", true)
                    activity.startActivity(intent)
                }
                "device-touch-popup" -> {
                    val intent = Intent(activity, FragmentRefresh::class.java)
                    intent.putExtra("deviceId", landingData)
                    activity.startActivity(intent)
                }
                "deviceProducts", "device-products" -> {
                    // 打开设备产品
                    val deviceShangPinIntent = Intent(activity, DevicedetailActivity::class.java)
                    deviceShangPinIntent.putExtra("deviceid", landingData)
                    activity.startActivity(deviceShangPinIntent)
                }
                "pointsProduct", "points-redeem-products" -> {
                    // PointsProduct   积分产品列表
                    val intent9 = Intent(activity, PointListActivity::class.java)
                    intent9.putExtra("knowledgestyle", "")
                    activity.startActivity(intent9)
                }

                "pointsHistory", "points-history" -> {
                    // 积分历史
                    Helpers.startActivity(activity,
                            FrgPhistory::class.java,
                            TitleAct::class.java,
                            "type",
                            landingData)

                }
                "solutionDetails", "solution-details" -> {
                    // 打开solution详情
                    val intentXiangqing = Intent(activity, LinkPromotionActivity::class.java)
                    intentXiangqing.putExtra("title", "Solution")
                    intentXiangqing.putExtra("type", "solution-details")
                    intentXiangqing.putExtra("groupId", landingData)
                    activity.startActivity(intentXiangqing)
                }

                "filter" -> {
                    // 打开过滤一二级菜单
                    activity.startActivity(Intent(activity, FilterActivity::class.java))
                }

                "searchProduct", "search-home" -> {
                    // 打开搜索页
                    activity.startActivity(Intent(activity, SearchActivity::class.java))
                }
                "searchProductShowResult", "searchString", "search" -> {
                    // 直接搜索产品的结果
                    val intent = Intent(activity, ActCategoryProduct::class.java)
                    // The raw landingData is treated as search text. Unlike "tag" and "clearance",
                    // no title extra is set.
                    intent.putExtra("landingData", landingData)
                    intent.putExtra("landingType", "search")
                    intent.putExtra("searchId", 0)
                    intent.putExtra("saveSearchLog", false)
                    if (!mParams.isNullOrEmpty()) {
                        intent.putExtra("landingAttributes", mParams[0].toString())
                    }
                    activity.startActivity(intent)
                }
                "searchProductScan", "search-scan" -> {
                    // 跳转至二维码页面
                    val intent02 = Intent()
                    intent02.setClass(activity, MipcaActivityCapture::class.java)
                    intent02.putExtra("erweima", landingData)
                    activity.startActivity(intent02)
                }
                "orderTracking", "order-track" -> {
                    // 查看订单详细信息
                    val intentOrder = Intent(activity, MyOrderdetailActivity::class.java)
                    intentOrder.putExtra("orderID", landingData)
                    intentOrder.putExtra("state", "")
                    activity.startActivity(intentOrder)
                }
                "general" -> {
                    // 通用跳转

                    val mDialog = CustomProgressDialog(activity, "")
                    // The progress dialog shows for a fixed 2000 ms, whatever ShoppingActivity
                    // does with the message. Handler() binds to the calling thread's Looper, so
                    // this branch must run on a thread that has one, normally the main thread. A
                    // null landingData is sent as "" with what 10002.
                    mDialog.show()
                    // 2秒后关闭
                    Handler().postDelayed(Runnable { mDialog.dismiss() }, 2000)
                    Frame.HANDLES.sentAll("ShoppingActivity", 10002, if (landingData == null) "" else landingData)
                }
                "addProductToAutoDelivery" -> {
                    // 自动添加商品
                    Frame.HANDLES.sentAll("ActAutoDeliveryProducts",
                            0,
                            landingData)
                }
                "addProductToDevice" -> {
                    // Strips any "?query" in the same way as the product branch, then sends what
                    // 110 to ActCategoryProduct. No screen is started. The two auto-delivery types
                    // around it likewise only send messages, what 0 to add and what 1 to change.
                    val landingData2 = if (landingData!!.contains("?")) landingData.split("\\?".toRegex(), 0).toTypedArray()[0] else landingData
                    Frame.HANDLES.sentAll("ActCategoryProduct",
                            110,
                            landingData2)
                }
                "changeProductToAutoDelivery" -> {
                    // 修改自动送货商品
                    Frame.HANDLES.sentAll("ActAutoDeliveryProducts",
                            1,
                            landingData)
                }
                "privacy" -> {
                    Helpers.startActivity(activity,
                            FrgPrivacy::class.java,
                            TitleAct::class.java)
                }
                "account-delete" -> {
                    // 删除账号
                    Helpers.startActivity(activity,
                            FrgDeleteAccount::class.java,
                            TitleAct::class.java)
                }
                "campaign/products" -> {
                    // The last three branches forward landingData unchanged and prefix the type
                    // with "app/", so "membershipJoin" becomes "app/membershipJoin".
                    val intent01 = Intent(activity, CmsPopupActivity::class.java)
                    intent01.putExtra("landingData", landingData)
                    intent01.putExtra("landingType", "app/$landingTypeTemp")
                    activity.startActivity(intent01)
                }
                "membershipJoin" -> {
                    val intent01 = Intent(activity, MembershipPage::class.java)
                    intent01.putExtra("landingData", landingData)
                    intent01.putExtra("landingType", "app/$landingTypeTemp")
                    activity.startActivity(intent01)
                }
                "membershipDetails" -> {
                    val intent01 = Intent(activity, MembershipDetails::class.java)
                    intent01.putExtra("landingData", landingData)
                    intent01.putExtra("landingType", "app/$landingTypeTemp")
                    activity.startActivity(intent01)
                }

            }
        } catch (e: Exception) {
            // One catch covers every branch. A null landingData, an unparsable payload or a failed
            // Activity start is printed, and the call returns without navigating.
            e.printStackTrace()
        }


    }

    /**
     * 保存文件
     */
    fun saveFile(bm: Bitmap, path: String?, fileName: String?): File? {
        // Creates the target directory if needed and writes the bitmap as JPEG at quality 80 to
        // path/fileName. Returns that File, or null when any step throws; for example, a null path
        // makes File(path) throw. The createNewFile attempt on the fixed external "bppimg/" entry
        // does not affect the result, because its IOException is only printed.
        try {
            val dirFile = File(path)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val myPath = File(Environment.getExternalStorageDirectory().toString() + "/bppimg/")
            if (!myPath.exists() || !myPath.isFile) {
                try {
                    myPath.createNewFile()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }

            }
            val myCaptureFile = File(path, fileName)
            // The stream is closed in finally even when compress throws. The boolean that compress
            // returns is not checked, so a false result still returns the File.
            val bos = BufferedOutputStream(FileOutputStream(myCaptureFile))
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                bos.flush()
            } finally {
                bos.close()
            }
            return myCaptureFile
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * 保存bitmap
     */
    fun saveBitmap(bitmap: Bitmap, bitName: String): String {
        // Returns "" when external storage is not mounted. Otherwise it writes a PNG to
        // "/sdcard/<bitName>" and returns that path, even if opening or writing failed, because
        // the catches only print. PNG is lossless, so the quality value 90 has no effect.
        var fileName = ""
        val file: File
        // 判断SD卡是否存在
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            fileName = "/sdcard/$bitName"
            file = File(fileName)
        } else
            return ""
        try {
            val fos = FileOutputStream(file)
            try {
                // Flush runs only after a successful compress. Close runs in every case.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    fos.flush()
                }
            } finally {
                fos.close()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return fileName
    }

    /**
     * Parses the payload into ModelEmarsy and forwards each section that is present to the
     * matching Emarsys call. The fixed order is item view, category view, search term, purchase,
     * cart, tag, custom event. One payload can trigger several calls. Null, empty or unparsable
     * content, or a payload without the emarsys object, sends nothing.
     */
    @SuppressLint("NewApi")
    @JvmStatic
    fun doEmarsyContent(content: String?) {
        val mEmarsy = json2Model(content,
                ModelEmarsy::class.java)
        if ((mEmarsy != null) && (mEmarsy.emarsys != null)) {
            //浏览商品页
            if (!TextUtil.isEmpty(mEmarsy.emarsys.trackItemView)) {
                Emarsys.predict.trackItemView(mEmarsy.emarsys.trackItemView)
                Log.i("emarsys", "trackItemView")
            }
            //浏览种类页
            if (!TextUtil.isEmpty(mEmarsy.emarsys.trackCategoryView)) {
                Emarsys.predict.trackCategoryView(mEmarsy.emarsys.trackCategoryView)
                Log.i("emarsys", "trackCategoryView")
            }
            //根据搜索词搜索后的结果页
            if (!TextUtil.isEmpty(mEmarsy.emarsys.trackSearchTerm)) {
                Emarsys.predict.trackSearchTerm(mEmarsy.emarsys.trackSearchTerm)
                Log.i("emarsys", "trackSearchTerm")
            }
            // 购买
            if (mEmarsy.emarsys.trackPurchase != null) {
                // Purchase items go into a new list on each call. Each anonymous CartItem reads
                // its id, price and quantity from the parsed entry whenever Emarsys calls its
                // getters, not when it is built.
                val mModelCardItems2: MutableList<CartItem> = ArrayList()
                for (item in mEmarsy.emarsys.trackPurchase.items) {
                    mModelCardItems2.add(object : CartItem {
                        override fun getItemId(): String {
                            return item.item.toString() + ""
                        }

                        override fun getPrice(): Double {
                            return java.lang.Double.valueOf(item.price)
                        }

                        override fun getQuantity(): Double {
                            return item.quantity.toDouble()
                        }
                    })
                }
                Emarsys.predict.trackPurchase(mEmarsy.emarsys.trackPurchase.orderId.toString(),
                        mModelCardItems2
                )
                Log.i("emarsys", "trackPurchase")
            }

            //购物车 trackCart
            if (mEmarsy.emarsys.trackCart != null) {
                // Clearing before refilling makes the shared list mirror only the latest cart
                // payload. An empty trackCart array still sends an empty cart.
                mModelCardItems.clear()
                for (dto in mEmarsy.emarsys.trackCart) {
                    mModelCardItems.add(object : CartItem {
                        override fun getItemId(): String {
                            return dto.item.toString() + ""
                        }

                        override fun getPrice(): Double {
                            return java.lang.Double.valueOf(dto.price)
                        }

                        override fun getQuantity(): Double {
                            return dto.quantity.toDouble()
                        }
                    })
                }
                Emarsys.predict.trackCart(mModelCardItems)
                Log.i("emarsys", "trackCart")
            }

            // trackTag
            if (mEmarsy.emarsys.trackTag != null) {
                // Tag values and custom-event attributes are flattened by toHashMap into string
                // pairs. A null value is sent as an empty map rather than null.
                Emarsys.predict.trackTag(
                        mEmarsy.emarsys.trackTag.name,
                        toHashMap(mEmarsy.emarsys.trackTag.value)
                )
                Log.i("emarsys", "trackTag")
            }

            //事件自定义事件 CustomEvent
            if (mEmarsy.emarsys.trackCustomEvent != null) {
                Emarsys.trackCustomEvent(mEmarsy.emarsys.trackCustomEvent.eventName,
                        toHashMap(mEmarsy.emarsys.trackCustomEvent.attributes))
                Log.i("emarsys", "trackCustomEvent")
            }
        }
    }

    // 对象转成字符串键值对
    @JvmStatic
    fun toHashMap(json: Any?): HashMap<String, String> {
        // Converts the object to JSON with Gson and copies each top-level key with its value's
        // toString(). For {a:1,b:{c:2}} the result is a→"1" and b→"{\"c\":2}", so nested objects
        // arrive as JSON text. Null input, or a value whose JSON is not an object (a list or a
        // plain string), gives an empty map. Fields that are null are left out by Gson's default
        // settings.
        if (json == null) {
            return HashMap()
        }
        try {
            val map = HashMap<String, String>()
            val jsonObject = JSONObject(Gson().toJson(json))
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next().toString()
                val value = jsonObject.get(key).toString()
                map[key] = value
            }
            return map
        } catch (e: JSONException) {
            e.printStackTrace()
            return HashMap()
        }
    }

    //通知提示
    @SuppressLint("NewApi")
    @JvmStatic
    fun showTishi(receivedResult: ReceivedResult, context: Context) {
        // Shows a bottom-anchored, full-width dialog with the title and text from userPointArray.
        // context must be an Activity, or the cast throws. Tapping outside does not close it. The
        // close text dismisses the dialog, finishes the host Activity, and then sends the Emarsys
        // click event if one is present. The back key still cancels the dialog by default, without
        // finishing the Activity or sending the event.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_show_shuoming, null)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tv_text: TextView = view.findViewById(R.id.tv_text)
        val tv_close: TextView = view.findViewById(R.id.tv_close)
        val dialog = Dialog(context, R.style.dialog)
        dialog.setContentView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val dm = (context as Activity).windowManager.defaultDisplay
        val dialogWindow = dialog
                .window!!
        val lp = dialogWindow.attributes
        // The width is the display width in pixels, so together with MATCH_PARENT content the
        // dialog spans the screen.
        lp.width = dm.width // 宽度
        lp.gravity = Gravity.BOTTOM
        dialog.window!!.attributes = lp
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        tv_title.text = receivedResult.userPointArray.title
        tv_text.text = receivedResult.userPointArray.text
        tv_close.setOnClickListener {
            dialog.dismiss()
            (context as Activity).finish()

            if ((receivedResult.emarsys != null) && (receivedResult.emarsys.trackCustomClickEvent != null)) {
                Emarsys.trackCustomEvent(receivedResult.emarsys.trackCustomClickEvent.eventName,
                        toHashMap(receivedResult.emarsys.trackCustomClickEvent.attributes)
                )
                Log.i("emarsys", "trackCustomEvent")
            }
        }
    }

    /**
     * 得到key ,value
     */
    fun getKeyValue(str: String): List<ModelKeyValue> {

        // Splits "a=1&b=2" into the pairs (a,1) and (b,2), in order. "a=" gives value "", and
        // "a=1=2" keeps only "1". Every part must contain "=". A part without one, including the
        // single "" part produced by an empty string, makes [1] throw
        // ArrayIndexOutOfBoundsException.
        var list: MutableList<ModelKeyValue> = ArrayList()
        val res1 = str.split("&".toRegex(), 0).toTypedArray()
        for (s in res1) {
            val mModelKeyValue = ModelKeyValue()
            val key = s.split("=".toRegex(), 0).toTypedArray()[0]
            val value = s.split("=".toRegex(), 0).toTypedArray()[1]
            mModelKeyValue.key = key
            mModelKeyValue.value = value
            list.add(mModelKeyValue)
        }
        return list
    }

    /**
     * Stays empty until init() fills it. The element type allows null, though init() only adds
     * non-null literals.
     */
    @JvmField
    var mlandingTypes: MutableList<String?> = ArrayList()

    /**
     *  clickedObjectIDsAfterSearch -----對点击搜索后的商品打点
     *  convertedObjectIDsAfterSearch-----对添加购物车进行打点
     */
    @JvmStatic
    fun goWhere(
            apiMethod: String = "", eventIndex: String = "", objectId: String = "",
            position: Int = 0, eventName: String = "", queryId: String = ""
    ) {
        // Dispatches to one of the two Algolia helpers by apiMethod name. Any other name,
        // including the default "", does nothing. position is used only for clicks. There is no
        // @JvmOverloads, so Java callers must pass all six arguments.
        when (apiMethod) {
            "clickedObjectIDsAfterSearch" -> {
                clickedObjectIDsAfterSearch(
                        eventIndex,
                        objectId, position, eventName, queryId
                )
            }

            "convertedObjectIDsAfterSearch" -> {
                convertedObjectIDsAfterSearch(
                        eventIndex,
                        objectId, eventName, queryId
                )
            }

            else -> {

            }
        }
    }

    // 点击搜索后的商品打点，没有queryId时按无搜索的商品点击打点
    @JvmStatic
    fun clickedObjectIDsAfterSearch(
            eventIndex: String, objectId: String,
            position: Int, eventName: String, queryId: String
    ) {
        // Registers an Insights client for eventIndex on every call, which also makes it the
        // shared instance that the following lines use. minBatchSize 1 sends each event without
        // waiting to batch. An empty queryId records a plain click; otherwise the click is tied to
        // that search query.
        Insights.register(
                Frame.CONTEXT,
                mModelAlgoliaSet!!.algolia.algoliaApplicationId,
                mModelAlgoliaSet!!.algolia.algoliaApiKey,
                eventIndex
        )

        Insights.shared?.minBatchSize = 1

        val uids: MutableList<ObjectID> = ArrayList()
        uids.add(ObjectID(objectId))
        // Click positions pair one-to-one with object IDs, so each list holds exactly one entry.
        val uids21: MutableList<Int> = ArrayList()
        uids21.add(position)

        if (TextUtils.isEmpty(queryId)) {
            Insights.shared?.clickedObjectIDs(
                    EventName(eventName),
                    uids
            )
        } else {

            Insights.shared?.clickedObjectIDsAfterSearch(
                    EventName(eventName),
                    QueryID(queryId),
                    uids,
                    uids21
            )
        }
    }

    // 添加购物车打点，没有queryId时按无搜索的商品转化打点
    @JvmStatic
    fun convertedObjectIDsAfterSearch(
            eventIndex: String,
            objectId: String, eventName: String, queryId: String
    ) {
        // Works like the click helper but records a conversion. No positions are sent, and the
        // search-linked form is used only when queryId is non-empty.
        Insights.register(
                Frame.CONTEXT,
                mModelAlgoliaSet!!.algolia.algoliaApplicationId,
                mModelAlgoliaSet!!.algolia.algoliaApiKey,
                eventIndex
        )

        Insights.shared?.minBatchSize = 1
        val uids: MutableList<ObjectID> = ArrayList()
        uids.add(ObjectID(objectId))
        if (TextUtils.isEmpty(queryId)) {

            Insights.shared?.convertedObjectIDs(
                    EventName(eventName),
                    uids
            )
        } else {
            Insights.shared?.convertedObjectIDsAfterSearch(
                    EventName(eventName),
                    QueryID(queryId),
                    uids
            )
        }
    }

    /**
     * Builds a dialog with the AppCompat dialog theme and sets contentView. The private overload
     * then styles the window and shows it, so the returned Dialog is already visible. styleResId
     * is used as a window animation style, not as a theme.
     */
    fun showCustomDialog(
            context: Context,
            contentView: View,
            styleResId: Int,
            gravity: Int
    ): Dialog = Dialog(context, R.style.Theme_AppCompat_Dialog).also {
        it.setContentView(contentView)
        showCustomDialog(it, styleResId, gravity)
    }

    private fun showCustomDialog(
            dialog: Dialog,
            styleResId: Int,
            gravity: Int
    ) {
        // If the dialog has no window, the block is skipped, so the dialog is neither styled nor
        // shown.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            val lp = WindowManager.LayoutParams().apply {
                // Starts from the current attributes, so only size and animations change. The
                // transparent background with MATCH_PARENT width and height lets contentView
                // decide what looks like the dialog's bounds. A styleResId of 0 keeps the default
                // animations.
                copyFrom(attributes)
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                if (styleResId != 0) windowAnimations = styleResId
            }
            attributes = lp
            // The guard prevents a second show() on a dialog that is already visible. Assigning
            // attributes still updates the window even when it is already showing.
            if (!dialog.isShowing)
                dialog.show()
        }
    }

}
