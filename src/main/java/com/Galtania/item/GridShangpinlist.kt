/*
 * Renders one row of a product grid with up to two products: a left slot fed from mList[0] and a
 * right slot fed from mList[1]. It wires each slot's add-to-cart, favourite, variance-picker and
 * detail-page actions. set draws the variance whose isDefault is 1 into each slot, and getVariance
 * later redraws a single slot through set(item, position). Cart and favourite actions leave
 * through addCartTask, addOrdelete and loadUrl. Their results come back to onSuccess and onFail,
 * which match on the request path, and the fields item, variancePosition, mVariance and
 * cartArrayResult carry state from a bind or tap to the response that follows it.
 */
package com.Galtania.item

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView.OnItemClickListener
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView

import com.Galtania.R
import com.Galtania.act.ActCategoryProduct
import com.Galtania.act.ShangpindetailActivity
import com.Galtania.ada.PickedVarianceAdapter
import com.Galtania.bean.MProductdetaildata
import com.Galtania.bean.MyProductionInfoPLP
import com.Galtania.bean.MyProductionInfoPLP.Variance
import com.Galtania.frg.FrgLoginNew
import com.Galtania.model.AbbaseResult
import com.Galtania.model.BaseResult
import com.Galtania.model.MCartArrayResult
import com.Galtania.model.MProductdetailResult
import com.Galtania.model.ModelPub
import com.Galtania.utils.TextUtil
import com.ab.http.AbHttpUtil
import com.ab.http.AbStringHttpResponseListener
import com.ab.util.AbJsonUtil
import com.ab.util.AbToastUtil
import com.ab.util.DES
import com.ab.view.CustomProgressDialog
import com.ab.view.app.SeriConstant
import com.framewidget.F
import com.google.firebase.analytics.FirebaseAnalytics
import com.mdx.framework.Frame
import com.mdx.framework.activity.TitleAct
import com.mdx.framework.imageview.MImageView
import com.mdx.framework.utility.Helpers

import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("WrongViewCast")
class GridShangpinlist(context: Context?) : Basetem(context) {
    /**
     * Asserted non-null when the view is built, so a null context throws NullPointerException
     * here, before any layout is inflated. Every later inflate, dialog, drawable lookup and HTTP
     * helper in this class relies on this value.
     */
    var mContext: Context = context!!
    /**
     * Fields ending in 1 serve the left slot (mList index 0) and fields ending in 2 serve the
     * right slot. init looks all of them up once from item_grid_shangpinlist, and later binds only
     * change their text, colours, visibility and listeners; no view is recreated.
     */
    lateinit var mLinearLayout1: LinearLayout
    lateinit var mLinearLayout2: LinearLayout
    lateinit var mSlantedTextView1: TextView
    lateinit var itemsText1: TextView
    lateinit var outofstock1: TextView
    lateinit var srpprice1: TextView
    lateinit var itemdesrc1: TextView
    lateinit var mMImageView1: MImageView
    lateinit var ratingbar_zongti1: RatingBar
    lateinit var reviews1: TextView
    lateinit var mTextView_plus1: TextView
    lateinit var itemprice1: TextView
    lateinit var mSlantedTextView2: TextView
    lateinit var itemsText2: TextView
    lateinit var outofstock2: TextView
    lateinit var srpprice2: TextView
    lateinit var itemdesrc2: TextView
    lateinit var mMImageView2: MImageView
    lateinit var ratingbar_zongti2: RatingBar
    lateinit var reviews2: TextView
    lateinit var mTextView_plus2: TextView
    lateinit var itemprice2: TextView
    /**
     * Id passed to the most recent loadProduct call. onSuccess compares a product response's path
     * with it to decide whether the favourite label belongs to the left or the right slot, so its
     * value depends on the order in which the slots were bound.
     */
    private var productId: String
    /**
     * Copied from productData.isFavourite on each product response that carries productData. Only
     * the exact text true makes onSuccess write Interest Registered into a favourites control.
     */
    private var isFavorite: String
    lateinit var mLinearLayout_adCallOut1: LinearLayout
    lateinit var mTextView_f1: TextView
    lateinit var mTextView_autod1: TextView
    lateinit var mTextView_autodelivery1: TextView
    lateinit var mLinearLayout_adCallOut2: LinearLayout
    lateinit var mTextView_f2: TextView
    lateinit var mTextView_autod2: TextView
    lateinit var mTextView_autodelivery2: TextView
    /**
     * For these views the suffix is shifted by one. varianceName, favorites, addToCart and the qty
     * controls without a suffix belong to the left slot, and the ones ending in 1 belong to the
     * right slot.
     */
    lateinit var varianceName: TextView
    lateinit var varianceName1: TextView
    /**
     * Shared by the variance picker and the progress spinner. showDialog and getVariance each
     * replace whatever it holds, and closeDialog dismisses whichever dialog was stored last.
     */
    lateinit var dialog: Dialog
    /**
     * set(item, position) appends the bound product's variances to these lists, so they grow
     * across rebinds instead of being replaced.
     */
    private var varianceList1: ArrayList<Variance>
    private var varianceList2: ArrayList<Variance>
    lateinit var favorites: TextView
    lateinit var addToCart: TextView
    lateinit var addToCart1: TextView
    lateinit var favorites1: TextView
    /**
     * Both are rebuilt by every addCartTask call: sa holds the processed request text and
     * urlString holds the full cart URL. If building them throws, urlString keeps the value from
     * the previous call.
     */
    private var urlString: String? = null
    private var sa: String? = null
    /**
     * Created once in init and used only by addCartTask. The favourite, product and session-cart
     * requests go through loadUrl instead.
     */
    lateinit var httpUtil: AbHttpUtil
    private lateinit var productData: MProductdetaildata
    /**
     * Page model currently shown by this row. onSuccess indexes its mList with variancePosition,
     * so it must hold the full two-product model; this is why getVariance restores it after a
     * temporary rebind.
     */
    var item: ModelPub<MyProductionInfoPLP>? = null
    /**
     * Starts as the snapshot of ActCategoryProduct.mCartArrayResult taken at construction and is
     * replaced by each cart response in onSuccess. set consults it to pre-fill quantity fields,
     * and a null value makes set hide the add button of every slot it binds.
     */
    private var cartArrayResult: MCartArrayResult? = null
    /**
     * Slot index, 0 for left and 1 for right, of the last bind, tap or cart call. onSuccess uses
     * it both to choose which views to update and as the index into item.mList. For example, after
     * set binds a default variance in both slots it ends at 1.
     */
    private var variancePosition = 0
    lateinit var mEditText_qty: EditText
    lateinit var mTextView_qtyMinus: TextView
    lateinit var mTextView_qtyPlus: TextView
    lateinit var mLayoutQuantity: LinearLayout

    lateinit var mEditText_qty1: EditText
    lateinit var mTextView_qtyMinus1: TextView
    lateinit var mTextView_qtyPlus1: TextView
    lateinit var mLayoutQuantity1: LinearLayout
    /**
     * Variance read by go2AddCartAnalyst. The bind loops overwrite it with every variance they
     * visit, so after set it holds the last variance looped over. addCartTask sets it to the
     * variance being added just before the analytics call.
     */
    lateinit var mVariance: MyProductionInfoPLP.Variance


    /**
     * Holds the parsed response of the last add-to-cart call whose resultCode was 0.
     */
    private lateinit var baseResult: BaseResult
    /**
     * Inflating item_grid_shangpinlist with this view as parent must come before every
     * findViewById below, because the lookups search the children that inflate attaches here.
     */
    init {
        productId = ""
        isFavorite = ""
        varianceList1 = ArrayList()
        varianceList2 = ArrayList()
        LayoutInflater.from(mContext).inflate(R.layout.item_grid_shangpinlist, this)
        mLinearLayout1 = findViewById(R.id.mLinearLayout1)
        mLinearLayout2 = findViewById(R.id.mLinearLayout2)
        mLinearLayout_adCallOut1 = findViewById(R.id.mLinearLayout_adCallOut1)
        mLinearLayout_adCallOut2 = findViewById(R.id.mLinearLayout_adCallOut2)
        mSlantedTextView1 = findViewById(R.id.mSlantedTextView1)
        itemsText1 = findViewById(R.id.itemsText1)
        outofstock1 = findViewById(R.id.outofstock1)
        srpprice1 = findViewById(R.id.srpprice1)
        itemdesrc1 = findViewById(R.id.itemdesrc1)
        mMImageView1 = findViewById(R.id.mMImageView1)
        ratingbar_zongti1 = findViewById(R.id.ratingbar_zongti1)
        reviews1 = findViewById(R.id.reviews1)
        mTextView_autodelivery1 = findViewById(R.id.mTextView_autodelivery1)
        mTextView_plus1 = findViewById(R.id.mTextView_plus1)
        itemprice1 = findViewById(R.id.itemprice1)
        mTextView_f1 = findViewById(R.id.mTextView_f1)
        mTextView_autod1 = findViewById(R.id.mTextView_autod1)
        mSlantedTextView2 = findViewById(R.id.mSlantedTextView2)
        itemsText2 = findViewById(R.id.itemsText2)
        outofstock2 = findViewById(R.id.outofstock2)
        srpprice2 = findViewById(R.id.srpprice2)
        itemdesrc2 = findViewById(R.id.itemdesrc2)
        mMImageView2 = findViewById(R.id.mMImageView2)
        ratingbar_zongti2 = findViewById(R.id.ratingbar_zongti2)
        reviews2 = findViewById(R.id.reviews2)
        mTextView_autodelivery2 = findViewById(R.id.mTextView_autodelivery2)
        mTextView_plus2 = findViewById(R.id.mTextView_plus2)
        itemprice2 = findViewById(R.id.itemprice2)
        mTextView_f2 = findViewById(R.id.mTextView_f2)
        mTextView_autod2 = findViewById(R.id.mTextView_autod2)
        varianceName = findViewById(R.id.varianceName)
        varianceName1 = findViewById(R.id.varianceName1)
        addToCart = findViewById(R.id.addToCart)
        addToCart1 = findViewById(R.id.addToCart1)
        // These lookups cast through View, so a layout whose et_num, tv_jian, tv_jia or
        // quantity_layout is of another type fails with ClassCastException during construction.
        mEditText_qty=findViewById<View>( R.id.et_num) as EditText
        mTextView_qtyMinus=findViewById<View>( R.id.tv_jian) as TextView
        mTextView_qtyPlus=findViewById<View>( R.id.tv_jia) as TextView
        mLayoutQuantity=findViewById<View>( R.id.quantity_layout) as LinearLayout

        mEditText_qty1=findViewById<View>( R.id.et_num1) as EditText
        mTextView_qtyMinus1=findViewById<View>( R.id.tv_jian1) as TextView
        mTextView_qtyPlus1=findViewById<View>( R.id.tv_jia1) as TextView
        favorites = findViewById(R.id.favorites)
        favorites1 = findViewById(R.id.favorites1)
        mLayoutQuantity1=findViewById<View>( R.id.quantity_layout1) as LinearLayout
        httpUtil = AbHttpUtil(mContext)
        // Read once here. Later changes to ActCategoryProduct.mCartArrayResult reach this row only
        // through the cart response handled in onSuccess.
        cartArrayResult = ActCategoryProduct.mCartArrayResult
    }
    /**
     * Binds both slots from a page model: entry 0 fills the left slot, entry 1 fills the right
     * slot, and entries past index 1 are skipped. In each slot only the variance whose isDefault
     * converts to 1 is drawn, loadProduct is requested for it, and every click listener of the
     * slot is replaced. The listeners capture the item argument and the loop index k, so a tap
     * re-reads item.mList[x].variances[k] at click time.
     */
    fun set(item: ModelPub<MyProductionInfoPLP>){

        this.item=item
        // Hides the slots the model cannot fill before binding starts. With one product the right
        // card becomes INVISIBLE and keeps its space in the row.
        setShow(item.mList.size)

        for (i in 0 until item.mList.size){
            val plp=item.mList[i]
            //left
            if (i==0){
                for (k in 0 until item.mList[0].variances.size){
                    mVariance=item.mList[0].variances[k]
                    // 判断默认出
                    if (item.mList[0].variances?.get(k)?.isDefault?.toInt()== 1){
                        // Requests the product record. Its response in onSuccess may write
                        // Interest Registered into this slot's favourites control.
                        item.mList[0].variances?.get(k)?.productId?.let { loadProduct(it) }
                        variancePosition=0
                        if (!TextUtils.isEmpty(item.mList[0].variances?.get(k)?.productCallOut)) {
                            mSlantedTextView1.visibility = VISIBLE
                            mSlantedTextView1.text = item.mList[0].variances?.get(k)?.productCallOut
                        } else {
                            mSlantedTextView1.visibility = View.GONE
                        }
                        //设置标题
                        itemsText1.text = item.mList[0].variances?.get(k)?.productName
                        if (item.mList[0].variances?.get(k)?.productStock != null && item.mList[0].variances?.get(k)?.productStock != "") {
                            outofstock1.visibility = VISIBLE
                            outofstock1.text = item.mList[0].variances?.get(k)?.productStock
                            // Color.parseColor throws IllegalArgumentException when
                            // productStockColor is not a colour string it accepts, such as
                            // #RRGGBB, and the bind stops at that point.
                            outofstock1.setBackgroundColor(Color.parseColor(item.mList[0].variances?.get(k)?.productStockColor))
                        } else {
                            outofstock1.visibility = View.GONE
                        }
                        if (item.mList[0].variances?.get(k)?.productSRP != null && item.mList[0].variances?.get(
                                k
                            )!!.productSRP.isNotEmpty()
                        ) {
                            // Drops the first four characters of productSRP, so a value of
                            // ABCD9.99 would show 9.99. A value shorter than four characters
                            // throws StringIndexOutOfBoundsException. Later in this same pass,
                            // srpprice1.text is replaced with productSave.
                            srpprice1.setText(item.mList[0].variances?.get(k)?.productSRP?.substring(4))
                        }
                        itemdesrc1.text = item.mList[0].variances?.get(k)?.productListMessage
                        mMImageView1.obj = item.mList[0].variances?.get(k)?.productImage
                        // equals on a null receiver returns false, so a missing flag hides the
                        // stars just as any value other than the exact text true does.
                        if (item.mList[0].variances?.get(k)?.showProductRatingStar.equals("true")) {
                            ratingbar_zongti1.visibility = VISIBLE
                            if (!TextUtil.isEmpty(item.mList[0].variances?.get(k)?.productRatingCount)) {
                                // Two formats are accepted. Text containing views is split at
                                // spaces and its first token is parsed, so 4.5 views gives a
                                // rating of 4.5. Any other text must parse whole as a float, or
                                // NumberFormatException is thrown.
                                if (item.mList[0].variances?.get(k)?.productRatingCount?.contains(
                                        "views"
                                    )!!
                                ) {
                                    ratingbar_zongti1.rating =
                                        item.mList[0].variances?.get(k)?.productRatingCount!!.split(
                                            " ".toRegex()
                                        ).toTypedArray()[0].toFloat()
                                } else {
                                    ratingbar_zongti1.rating =
                                        item.mList[0].variances?.get(k)?.productRatingCount!!.toFloat()
                                }
                            }
                        } else {
                            // INVISIBLE, unlike GONE, keeps the rating bar's space in the layout,
                            // so the card's height does not depend on this flag.
                            ratingbar_zongti1.visibility = View.INVISIBLE
                        }
                        if (item.mList[0].variances?.get(k)?.showProductReviewsText.equals("true")){
                            reviews1.visibility = VISIBLE
                            reviews1.text = item.mList[0].variances?.get(k)?.productReviews
                        }else{
                            reviews1.visibility = View.INVISIBLE
                        }
                        // These do-nothing listeners make the views clickable. Taps on them are
                        // consumed there and do not reach mLinearLayout1's handler, which opens
                        // the detail page or bottom sheet.
                        mTextView_autodelivery1.setOnClickListener {

                        }
                        mTextView_plus1.setOnClickListener {

                        }
                        srpprice1.setOnClickListener {  }
                        itemprice1.setOnClickListener {  }

                        varianceName.text=item.mList[0].variances?.get(k)?.varianceName
                        // Opens the picker over the left product's whole variance list. Picking
                        // one redraws slot 0 through set(item, 0).
                        varianceName.setOnClickListener {
                            getVariance(item.mList[0].variances!!,0)
                        }
                        // The !! throws NullPointerException when addToCart or its enabled flag is
                        // missing from the variance.
                        if (!item.mList[0].variances?.get(k)?.addToCart?.enabled!!){
                            addToCart.visibility= View.GONE
                        }


                        // Pre-fills the quantity from the cart snapshot. Each cart entry is
                        // compared with this variance's productId, and on the first match its
                        // productQuantity goes into mEditText_qty and the scan stops. The quantity
                        // layout is made GONE on every pass; only a later matching cart response
                        // in onSuccess shows it. An empty cart array leaves both the layout and
                        // the field untouched.
                        if ( cartArrayResult != null){

                            val cartArray = cartArrayResult!!.shoppingCartArray.cartArray
                            for(j in cartArray.indices) {
                                mLayoutQuantity.visibility= GONE
                                if (cartArray[j].productId.equals(item.mList[0].variances?.get(k)?.productId)) {
                                    mLayoutQuantity.visibility= GONE
                                    mEditText_qty.setText(cartArray[j].productQuantity)
                                    addToCart.visibility=View.GONE
                                    break;
                                } else if (!cartArray[j].productId.equals(null)) {
                                    // The safe-call chain yields null when the variance or its
                                    // productId is missing, and that makes this test true.
                                    if (item.mList[0].variances?.get(k)?.productId.equals(null)) {
                                        mLayoutQuantity.visibility= GONE
                                        mEditText_qty.setText(cartArray[j].productQuantity)
                                        addToCart.visibility=View.GONE
                                    } else {

                                        if (!item.mList[0].variances?.get(k)?.addToCart?.enabled!!) {

                                            addToCart.visibility = View.GONE
                                        } else {
                                            if (item.mList[0].variances?.get(k)?.addToCart?.text.equals("Out Of Stock")) {

                                                addToCart.visibility = View.GONE
                                            } else {
                                                addToCart.visibility = View.VISIBLE
                                                addToCart.visibility = View.GONE
                                            }

                                        }

                                    }

                                }
                            }

                        }else{
                            addToCart.visibility=View.GONE
                        }
                        // A disabled button with pre_order set shows the favourites control in its
                        // place. pre_order!! throws NullPointerException when that flag is missing
                        // on a disabled variance.
                        if(!item.mList[0].variances?.get(k)?.addToCart?.enabled!!){

                            if(item.mList[0].variances?.get(k)?.addToCart?.pre_order!!) {
                                favorites.visibility = View.VISIBLE
                                addToCart.visibility = View.GONE

                            }
                        }
                        // The favourites control stays usable until onSuccess has written Interest
                        // Registered into it. After that, each rebind keeps it disabled.
                        if(!favorites.text.equals("Interest Registered")){
                            favorites.isEnabled=true
                        }else{
                            favorites.isEnabled=false
                        }

                        // The auto-delivery price is shown only when isAutoDelivery is exactly
                        // true. A missing or any other value hides it.
                        if(TextUtils.isEmpty(item.mList[0].variances?.get(k)?.isAutoDelivery)){
                            mTextView_autodelivery1.visibility= GONE
                        }else{
                            if(item.mList[0].variances?.get(k)?.isAutoDelivery.equals("true")){
                                mTextView_autodelivery1.visibility= VISIBLE
                                mTextView_autodelivery1.text=item.mList[0].variances?.get(k)?.autoDeliveryPrice
                            }else{
                                mTextView_autodelivery1.visibility= GONE
                            }
                        }
                        // For plus products the price moves to mTextView_plus1 and itemprice1
                        // shows From. For example, a productPrice of 9.99 with isPlusProduct true
                        // puts From in itemprice1 and 9.99 beside it. Otherwise itemprice1 shows
                        // the price itself.
                        if(TextUtils.isEmpty(item.mList[0].variances?.get(k)?.isPlusProduct)){
                            mTextView_plus1.visibility= GONE
                            itemprice1.text=item.mList[0].variances?.get(k)?.productPrice
                        }else{
                            if(item.mList[0].variances?.get(k)?.isPlusProduct.equals("true")){
                                mTextView_plus1.visibility= VISIBLE
                                mTextView_plus1.text=item.mList[0].variances?.get(k)?.productPrice
                                itemprice1.text="From"
                            }else{
                                mTextView_plus1.visibility= GONE
                                itemprice1.text=item.mList[0].variances?.get(k)?.productPrice
                            }
                        }


                        // Only the first two ad call-outs are drawn. Entry 0 goes to mTextView_f1
                        // on a tinted shape_product_list, and entry 1 goes to mTextView_autod1 on
                        // a tinted shape_product_list2. Further entries are not shown, and a
                        // one-entry list hides mTextView_autod1.
                        if (item.mList[0].variances?.get(k)?.adCallOutArray != null && item.mList[0].variances?.get(k)?.adCallOutArray!!.isNotEmpty()){
                            mLinearLayout_adCallOut1.visibility= VISIBLE
                            mTextView_f1.setText(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutText)
                            // Each call-out colour goes through Color.parseColor, so one
                            // unparseable text or background colour throws and ends the bind here.
                            mTextView_f1.setTextColor(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutTextColor))
                            var drawable = context.resources.getDrawable(R.drawable.shape_product_list)
                            drawable.setTint(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutTextBGColor))
                            mTextView_f1.background=drawable
                            mTextView_autod1.visibility = if (item.mList[0].variances?.get(k)?.adCallOutArray!!.size > 1) VISIBLE else GONE
                            if (item.mList[0].variances?.get(k)?.adCallOutArray!!.size > 1) {
                            mTextView_autod1.setText(item.mList[0].variances?.get(k)?.adCallOutArray?.get(1)?.adCallOutText)
                            mTextView_autod1.setTextColor(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(1)?.adCallOutTextColor))
                            var drawable_autod = context.resources.getDrawable(R.drawable.shape_product_list2)
                            drawable_autod.setTint(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(1)?.adCallOutTextBGColor))
                            //设置背景颜色
                            mTextView_autod1.background=drawable_autod
                            }
                        }else{
                            mLinearLayout_adCallOut1.visibility= GONE
                        }
                        srpprice1.text=item.mList[0].variances?.get(k)?.productSave
                        // Sends action add. onSuccess then reads variancePosition to decide
                        // whether favorites or favorites1 receives the Interest Registered text.
                        favorites.setOnClickListener {
                            addOrdelete("add", item.mList[0].variances?.get(k)?.productId!!)
                            variancePosition = 0
                        }

                        addToCart.setOnClickListener {
                            if (TextUtils.isEmpty(F.userId)) {
                                Helpers.startActivity(
                                    getContext(),
                                    FLAG_ACTIVITY_CLEAR_TOP,
                                    FrgLoginNew::class.java,
                                    TitleAct::class.java
                                )
                            }
                            //selfDeclaration
                            if (item.mList[0].variances?.get(k)?.addToCart?.customer_self_declaration != null && item.mList[0].variances?.get(
                                    k
                                )?.addToCart
                                    ?.customer_self_declaration.equals("true")) {
                                // Variants whose customer_self_declaration is exactly true get a
                                // DialogCao view passed to F.showCenterDialog. The add-cart call
                                // is handed to GridShangpinlistSet7Callback as a lambda instead of
                                // running here.
                                val view = DialogCao.getView(context, null)
                                F.showCenterDialog(
                                    context, view,
                                    GridShangpinlistSet7Callback(
                                        view, item.mList[0].variances?.get(k)!!
                                    ) { addCartTask(item.mList[0].variances?.get(k)!!,item.mList[0].variances?.get(k)?.productId.toString(),0,1) }
                                )
                            }else {
                                // Any other value, including a missing flag, adds straight away
                                // with slot 0 and quantity 1.
                                addCartTask(
                                    item.mList[0].variances?.get(k)!!,item.mList[0].variances?.get(k)?.productId.toString(),0,1
                                )
                            }
                        }
                        // The field is raised before addCartTask runs because addCartTask reads
                        // mEditText_qty for the analytics quantity and price: a field showing 2
                        // becomes 3, and analytics report 3 units. The request itself carries
                        // quantity 1, the qty argument, not the field's total.
                        mTextView_qtyPlus.setOnClickListener(
                            OnClickListener {
                               val nowNumber = mEditText_qty.text.toString().toIntOrNull() ?: 0
                               val newNumber = nowNumber +  1
                               mEditText_qty.setText(newNumber.toString())
                               addCartTask(item.mList[0].variances?.get(k)!!, item.mList[0].variances?.get(k)?.productId.toString(),0,1);
                            })
                        // Sends quantity -1 without editing mEditText_qty. The field shows the new
                        // count only after a successful response leads through go2Success to the
                        // cart refresh in onSuccess.
                        mTextView_qtyMinus.setOnClickListener(
                            OnClickListener {
                                val nowNumber = mEditText_qty.text.toString().toIntOrNull() ?: 0
                                addCartTask(item.mList[0].variances?.get(k)!!, item.mList[0].variances?.get(k)?.productId.toString(),0,-1);
                            })
                        // The page-wide productClick setting decides what a tap does. Any value
                        // other than normal passes a DialogAutobottom view and
                        // GridShangpinlistSet10Callback to F.showBottomDialog. normal, or a null
                        // settings object, logs the variance's gaData to Firebase and opens
                        // ShangpindetailActivity.
                        mLinearLayout1.setOnClickListener {
                            if(ActCategoryProduct.mPageSettingsDTO!= null
                                &&ActCategoryProduct.mPageSettingsDTO.productClick!="normal"){
                                //打开底部页面
                                val view = DialogAutobottom(context)
                                F.showBottomDialog(context, view, GridShangpinlistSet10Callback(view,item.mList[0].variances?.get(k)!!))
                            }else{
                            var mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext())
                            val bundle = Bundle()
                            bundle?.putString("value",  item.mList[0].variances?.get(k)!!.gaData?.value)
                            bundle?.putString("label", item.mList[0].variances?.get(k)!!.gaData?.label)
                            // gaData.category becomes the Firebase event name, with value and
                            // label as parameters. A null gaData throws NullPointerException here
                            // even though the two lines above use safe calls.
                            mFirebaseAnalytics?.logEvent(item.mList[0].variances?.get(k)!!.gaData.category,
                                bundle)
                            // 触发产品详情
                            val intent = Intent(getContext(), ShangpindetailActivity::class.java)
                            // The detail screen receives the variance's productId,
                            // ActCategoryProduct.queryId and productPosition as extras.
                            intent.putExtra("productId", item.mList[0].variances?.get(k)?.productId)
                                intent.putExtra("queryId", ActCategoryProduct.queryId);
                                intent.putExtra("position", item.mList[0].variances?.get(k)?.productPosition);

                            getContext()?.startActivity(intent)
                        }}
                    }
                }
            }
            //right
            if (i==1){
                // The right slot repeats the left-slot steps using mList[1], the views ending in 2
                // and the controls ending in 1, and it sets variancePosition to 1.
                for (k in 0 until item.mList[1].variances.size){
                    mVariance=item.mList[1].variances[k]
                    varianceList2.addAll(item.mList[1].variances)
                    // 判断默认出
                    if (item.mList[1].variances?.get(k)?.isDefault?.toInt()== 1) {
                        // When both slots have a default variance, this request follows the left
                        // one, so productId ends as this id. onSuccess relies on that to route the
                        // favourite label.
                        item.mList[1].variances?.get(k)?.productId?.let { loadProduct(it) }
                        variancePosition = 1
                        if (!TextUtils.isEmpty(item.mList[1].variances?.get(k)?.productCallOut)) {
                            mSlantedTextView2.visibility = VISIBLE
                            mSlantedTextView2.text = item.mList[1].variances?.get(k)?.productCallOut
                        } else {
                            mSlantedTextView2.visibility = View.GONE
                        }
                        //设置标题
                        itemsText2.text = item.mList[1].variances?.get(k)?.productName
                        if (item.mList[1].variances?.get(k)?.productStock != null && item.mList[1].variances?.get(k)?.productStock != "") {
                            outofstock2.visibility = VISIBLE
                            outofstock2.text = item.mList[1].variances?.get(k)?.productStock
                            outofstock2.setBackgroundColor(Color.parseColor(item.mList[1].variances?.get(k)?.productStockColor))
                        } else {
                            outofstock2.visibility = View.GONE
                        }
                        if (item.mList[1].variances?.get(k)?.productSRP != null && item.mList[1].variances?.get(
                                k
                            )!!.productSRP.isNotEmpty()
                        ) {
                            srpprice2.setText(item.mList[1].variances?.get(k)?.productSRP?.substring(4))
                        }
                        itemdesrc2.text = item.mList[1].variances?.get(k)?.productListMessage
                        mMImageView2.obj = item.mList[1].variances?.get(k)?.productImage
                        if (item.mList[1].variances?.get(k)?.showProductRatingStar.equals("true")) {
                            ratingbar_zongti2.visibility = VISIBLE
                            if (!TextUtil.isEmpty(item.mList[1].variances?.get(k)?.productRatingCount)) {
                                if (item.mList[1].variances?.get(k)?.productRatingCount?.contains(
                                        "views"
                                    )!!
                                ) {
                                    ratingbar_zongti2.rating =
                                        item.mList[1].variances?.get(k)?.productRatingCount!!.split(
                                            " ".toRegex()
                                        ).toTypedArray()[0].toFloat()
                                } else {
                                    ratingbar_zongti2.rating =
                                        item.mList[1].variances?.get(k)?.productRatingCount!!.toFloat()
                                }
                            }
                        } else {
                            ratingbar_zongti2.visibility = View.INVISIBLE
                        }
                        if (item.mList[1].variances?.get(k)?.showProductReviewsText.equals("true")){
                            reviews2.visibility = VISIBLE
                            reviews2.text = item.mList[1].variances?.get(k)?.productReviews
                        }else{
                            reviews2.visibility = View.INVISIBLE
                        }
                        mTextView_autodelivery2.setOnClickListener {

                        }
                        mTextView_plus2.setOnClickListener {

                        }
                        srpprice2.setOnClickListener {  }
                        itemprice2.setOnClickListener {  }

                        varianceName1.text=item.mList[1].variances?.get(k)?.varianceName
                        varianceName1.setOnClickListener {
                            getVariance(item.mList[1].variances!!,1)
                        }
                        if (!item.mList[1].variances?.get(k)?.addToCart?.enabled!!){
                            addToCart1.visibility= GONE
                        }
                        // Same cart pre-fill as the left slot, writing into mEditText_qty1 and
                        // controlling addToCart1 and mLayoutQuantity1.
                        if ( cartArrayResult != null){

                            val cartArray = cartArrayResult!!.shoppingCartArray.cartArray
                            for(j in cartArray.indices) {
                                mLayoutQuantity1.visibility= GONE
                                if (cartArray[j].productId.equals(item.mList[1].variances?.get(k)?.productId)) {
                                    mLayoutQuantity1.visibility= GONE
                                    mEditText_qty1.setText(cartArray[j].productQuantity)
                                    addToCart1.visibility=View.GONE
                                    break;
                                } else if (!cartArray[j].productId.equals(null)) {
                                    if (item.mList[1].variances?.get(k)?.productId.equals(null)) {
                                        mLayoutQuantity1.visibility= GONE
                                        mEditText_qty1.setText(cartArray[j].productQuantity)
                                        addToCart1.visibility=View.GONE
                                    } else {

                                        if (!item.mList[1].variances?.get(k)?.addToCart?.enabled!!) {

                                            addToCart1.visibility = View.GONE
                                        } else {
                                            if (item.mList[1].variances?.get(k)?.addToCart?.text.equals("Out Of Stock")) {

                                                addToCart1.visibility = View.GONE
                                            } else {
                                                addToCart1.visibility = View.GONE
                                            }

                                        }

                                    }

                                }
                            }

                        }else{
                            addToCart1.visibility=View.GONE
                        }
                        if(!item.mList[1].variances?.get(k)?.addToCart?.enabled!!){

                            if(item.mList[1].variances?.get(k)?.addToCart?.pre_order!!) {
                                favorites1.visibility = View.VISIBLE
                                addToCart1.visibility = View.GONE

                            }
                        }
                        if(!favorites1.text.equals("Interest Registered")){
                            favorites1.isEnabled=true
                        }else{
                            favorites1.isEnabled=false
                        }
                        if(TextUtils.isEmpty(item.mList[1].variances?.get(k)?.isAutoDelivery)){
                            mTextView_autodelivery2.visibility= GONE
                        }else{
                            if(item.mList[1].variances?.get(k)?.isAutoDelivery.equals("true")){
                                mTextView_autodelivery2.visibility= VISIBLE
                                mTextView_autodelivery2.text=item.mList[1].variances?.get(k)?.autoDeliveryPrice
                            }else{
                                mTextView_autodelivery2.visibility= GONE
                            }
                        }
                        if(TextUtils.isEmpty(item.mList[1].variances?.get(k)?.isPlusProduct)){
                            mTextView_plus2.visibility= GONE
                            itemprice2.text=item.mList[1].variances?.get(k)?.productPrice
                        }else{
                            if(item.mList[1].variances?.get(k)?.isPlusProduct.equals("true")){
                                mTextView_plus2.visibility= VISIBLE
                                mTextView_plus2.text=item.mList[1].variances?.get(k)?.productPrice
                                itemprice2.text="From"
                            }else{
                                mTextView_plus2.visibility= GONE
                                itemprice2.text=item.mList[1].variances?.get(k)?.productPrice
                            }
                        }


                        if (item.mList[1].variances?.get(k)?.adCallOutArray!= null && item.mList[1].variances?.get(k)?.adCallOutArray!!.isNotEmpty()){
                            mLinearLayout_adCallOut2.visibility= VISIBLE
                            mTextView_f2.setText(item.mList[1].variances?.get(k)?.adCallOutArray!!.get(0)?.adCallOutText)
                            mTextView_f2.setTextColor(Color.parseColor(item.mList[1].variances?.get(k)?.adCallOutArray!!.get(0)?.adCallOutTextColor))
                            var drawable2 = context.resources.getDrawable(R.drawable.shape_product_list)
                            drawable2.setTint(Color.parseColor(item.mList[1].variances?.get(k)?.adCallOutArray!!.get(0)?.adCallOutTextBGColor))
                            //设置背景颜色
                            mTextView_f2.background=drawable2
                            mTextView_autod2.visibility = if (item.mList[1].variances?.get(k)?.adCallOutArray!!.size > 1) VISIBLE else GONE
                            if (item.mList[1].variances?.get(k)?.adCallOutArray!!.size > 1) {
                            mTextView_autod2.setText(item.mList[1].variances?.get(k)?.adCallOutArray!!.get(1)?.adCallOutText)
                            mTextView_autod2.setTextColor(Color.parseColor(item.mList[1].variances?.get(k)?.adCallOutArray!!.get(1)?.adCallOutTextColor))
                            var drawable_autod2 = context.resources.getDrawable(R.drawable.shape_product_list2)
                            drawable_autod2.setTint(Color.parseColor(item.mList[1].variances?.get(k)?.adCallOutArray!!.get(1)?.adCallOutTextBGColor))
                            //设置背景颜色
                            mTextView_autod2.background=drawable_autod2
                            }
                        }else{
                            mLinearLayout_adCallOut2.visibility= GONE
                        }
                        srpprice2.text=item.mList[1].variances?.get(k)?.productSave
                        favorites1.setOnClickListener {
                            addOrdelete("add", item.mList[1].variances?.get(k)?.productId!!)
                            variancePosition = 1
                        }

                        // Same add flow as the left button, but every addCartTask here passes
                        // layout 1. The analytics quantity therefore comes from mEditText_qty1,
                        // and the following cart refresh updates the right-hand controls.
                        addToCart1.setOnClickListener {
                            if (TextUtils.isEmpty(F.userId)) {
                                Helpers.startActivity(
                                    getContext(),
                                    FLAG_ACTIVITY_CLEAR_TOP,
                                    FrgLoginNew::class.java,
                                    TitleAct::class.java
                                )
                            }

                            //selfDeclaration
                            if (item.mList[1].variances?.get(k)?.addToCart?.customer_self_declaration != null && item.mList[1].variances?.get(
                                    k
                                )?.addToCart
                                    ?.customer_self_declaration.equals("true")) {
                                val view = DialogCao.getView(context, null)
                                F.showCenterDialog(
                                    context, view,
                                    GridShangpinlistSet17Callback(
                                        view, item.mList[1].variances?.get(k)!!
                                    ) { addCartTask(item.mList[1].variances?.get(k)!!,item.mList[1].variances?.get(k)?.productId.toString(),1,1) }
                                )
                            }else {
                                addCartTask(
                                    item.mList[1].variances?.get(k)!!,item.mList[1].variances?.get(k)?.productId.toString(),1,1
                                )
                            }
                        }
                        // Unlike the left plus button, this one does not change mEditText_qty1
                        // before sending quantity 1, so analytics use the count shown before the
                        // tap.
                        mTextView_qtyPlus1.setOnClickListener(
                            OnClickListener {
                                val nowNumber = mEditText_qty1.text.toString().toIntOrNull() ?: 0
                                addCartTask(item.mList[1].variances?.get(k)!!, item.mList[1].variances?.get(k)?.productId.toString(),1,1);
                            })
                        mTextView_qtyMinus1.setOnClickListener(
                            OnClickListener {
                                val nowNumber = mEditText_qty1.text.toString().toIntOrNull() ?: 0
                                addCartTask(item.mList[1].variances?.get(k)!!, item.mList[1].variances?.get(k)?.productId.toString(),1,-1);
                            })
                        // Same tap handling as mLinearLayout1, applied to the right product's
                        // variance, with GridShangpinlistSet20Callback for the bottom sheet.
                        mLinearLayout2.setOnClickListener {
                            if(ActCategoryProduct.mPageSettingsDTO!= null
                                &&ActCategoryProduct.mPageSettingsDTO.productClick!="normal"){
                                //打开底部页面
                                val view = DialogAutobottom(context)
                                F.showBottomDialog(context, view, GridShangpinlistSet20Callback(view,item.mList[1].variances?.get(k)!!))
                            }else{
                            var mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext())
                            val bundle = Bundle()
                            bundle?.putString("value",  item.mList[1].variances?.get(k)!!.gaData?.value)
                            bundle?.putString("label", item.mList[1].variances?.get(k)!!.gaData?.label)
                            mFirebaseAnalytics?.logEvent(item.mList[1].variances?.get(k)!!.gaData.category,
                                bundle)
                            val intent = Intent(getContext(), ShangpindetailActivity::class.java)
                            intent.putExtra("productId", item.mList[1].variances?.get(k)?.productId)
                                intent.putExtra("queryId", ActCategoryProduct.queryId);
                                intent.putExtra("position", item.mList[1].variances?.get(k)?.productPosition);
                            getContext()?.startActivity(intent)
                        }}
                    }
                }
            }

        }
    }
    /**
     * Redraws one slot, chosen by position, from the first product of the model. getVariance calls
     * it with a one-product model built from the picked list. The outer loop runs the slot body
     * once per entry of mList, each time from mList[0], and setShow is not called, so the other
     * slot is left as it was.
     */
    fun set(item: ModelPub<MyProductionInfoPLP>, position: Int) {
        this.item = item
        for (i in 0 until item.mList.size) {
            val plp = item.mList[i]
            //left
            if (position == 0) {
                for (k in 0 until item.mList[0].variances.size) {
                    mVariance=item.mList[0].variances[k]
                    // Appends, so varianceList1 grows by the product's variance count on each
                    // rebind of the left slot.
                    varianceList1.add(item.mList[0].variances!![k])
                    // 判断默认出
                    if (item.mList[0].variances?.get(k)?.isDefault?.toInt() == 1) {
                        item.mList[0].variances?.get(k)?.productId?.let { loadProduct(it) }
                        // Marks slot 0 as the one just redrawn, so a cart or favourite response
                        // that arrives next updates the left controls.
                        variancePosition = 0
                        if (!TextUtils.isEmpty(item.mList[0].variances?.get(k)?.productCallOut)) {
                            mSlantedTextView1.visibility = VISIBLE
                            mSlantedTextView1.text = item.mList[0].variances?.get(k)?.productCallOut
                        } else {
                            mSlantedTextView1.visibility = View.GONE
                        }
                        //设置标题
                        itemsText1.text = item.mList[0].variances?.get(k)?.productName
                        if (item.mList[0].variances?.get(k)?.productStock != null && item.mList[0].variances?.get(k)?.productStock != "") {
                            outofstock1.visibility = VISIBLE
                            outofstock1.text = item.mList[0].variances?.get(k)?.productStock
                            outofstock1.setBackgroundColor(Color.parseColor(item.mList[0].variances?.get(k)?.productStockColor))
                        } else {
                            outofstock1.visibility = View.GONE
                        }
                        if (item.mList[0].variances?.get(k)?.productSRP != null && item.mList[0].variances?.get(
                                k
                            )!!.productSRP.isNotEmpty()
                        ) {
                            srpprice1.setText(item.mList[0].variances?.get(k)?.productSRP?.substring(4))
                        }
                        itemdesrc1.text = item.mList[0].variances?.get(k)?.productListMessage
                        mMImageView1.obj = item.mList[0].variances?.get(k)?.productImage
                        if (item.mList[0].variances?.get(k)?.showProductRatingStar.equals("true")) {
                            ratingbar_zongti1.visibility = VISIBLE
                            if (!TextUtil.isEmpty(item.mList[0].variances?.get(k)?.productRatingCount)) {
                                if (item.mList[0].variances?.get(k)?.productRatingCount?.contains(
                                        "views"
                                    )!!
                                ) {
                                    ratingbar_zongti1.rating =
                                        item.mList[0].variances?.get(k)?.productRatingCount!!.split(
                                            " ".toRegex()
                                        ).toTypedArray()[0].toFloat()
                                } else {
                                    ratingbar_zongti1.rating =
                                        item.mList[0].variances?.get(k)?.productRatingCount!!.toFloat()
                                }
                            }
                        } else {
                            ratingbar_zongti1.visibility = View.INVISIBLE
                        }
                        if (item.mList[0].variances?.get(k)?.showProductReviewsText.equals("true")) {
                            reviews1.visibility = VISIBLE
                            reviews1.text = item.mList[0].variances?.get(k)?.productReviews
                        } else {
                            reviews1.visibility = View.INVISIBLE
                        }
                        mTextView_autodelivery1.setOnClickListener {

                        }
                        mTextView_plus1.setOnClickListener {

                        }
                        srpprice1.setOnClickListener { }
                        itemprice1.setOnClickListener { }

                        varianceName.text = item.mList[0].variances?.get(k)?.varianceName
                        varianceName.setOnClickListener {
                            getVariance(item.mList[0].variances!!,0)
                        }
                        if (!item.mList[0].variances?.get(k)?.addToCart?.enabled!!) {
                            addToCart.visibility = View.GONE
                        }

                        if (cartArrayResult != null) {

                            val cartArray = cartArrayResult!!.shoppingCartArray.cartArray
                            for (j in cartArray.indices) {
                                mLayoutQuantity.visibility=GONE
                                if (item.mList[0].variances?.get(k)?.productId.equals(cartArray[j].productId)) {
                                    mLayoutQuantity.visibility=GONE
                                    mEditText_qty.setText(cartArray[j].productQuantity)
                                    addToCart.visibility = View.GONE
                                    break;
                                } else if (!cartArray[j].productId.equals(null)) {
                                    if (item.mList[0].variances?.get(k)?.productId.equals(null)) {

                                        mLayoutQuantity.visibility=GONE
                                        mEditText_qty.setText(cartArray[j].productQuantity)
                                        addToCart.visibility=View.GONE
                                    } else {
                                        if (!item.mList[0].variances?.get(k)?.addToCart?.enabled!!) {

                                            addToCart.visibility = View.GONE
                                        } else {
                                            if (item.mList[0].variances?.get(k)?.addToCart?.text.equals("Out Of Stock")) {

                                                addToCart.visibility = View.GONE
                                            } else {
                                                addToCart.visibility = View.GONE
                                            }

                                        }

                                    }

                                }
                            }

                        } else {
                            addToCart.visibility = View.GONE
                        }
                        if(!item.mList[0].variances?.get(k)?.addToCart?.enabled!!){

                            if(item.mList[0].variances?.get(k)?.addToCart?.pre_order!!) {
                                favorites.visibility = View.VISIBLE
                                addToCart.visibility = View.GONE

                            }
                        }
                        if(!favorites.text.equals("Interest Registered")){
                            favorites.isEnabled=true
                        }else{
                            favorites.isEnabled=false
                        }

                        if (TextUtils.isEmpty(item.mList[0].variances?.get(k)?.isAutoDelivery)) {
                            mTextView_autodelivery1.visibility = GONE
                        } else {
                            if (item.mList[0].variances?.get(k)?.isAutoDelivery.equals("true")) {
                                mTextView_autodelivery1.visibility = VISIBLE
                                mTextView_autodelivery1.text =
                                    item.mList[0].variances?.get(k)?.autoDeliveryPrice
                            } else {
                                mTextView_autodelivery1.visibility = GONE
                            }
                        }
                        if (TextUtils.isEmpty(item.mList[0].variances?.get(k)?.isPlusProduct)) {
                            mTextView_plus1.visibility = GONE
                            itemprice1.text = item.mList[0].variances?.get(k)?.productPrice
                        } else {
                            if (item.mList[0].variances?.get(k)?.isPlusProduct.equals("true")) {
                                mTextView_plus1.visibility = VISIBLE
                                mTextView_plus1.text = item.mList[0].variances?.get(k)?.productPrice
                                itemprice1.text = "From"
                            } else {
                                mTextView_plus1.visibility = GONE
                                itemprice1.text = item.mList[0].variances?.get(k)?.productPrice
                            }
                        }


                        if (item.mList[0].variances?.get(k)?.adCallOutArray != null && item.mList[0].variances?.get(
                                k
                            )?.adCallOutArray!!.isNotEmpty()
                        ) {
                            mLinearLayout_adCallOut1.visibility = VISIBLE
                            mTextView_f1.setText(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutText)
                            mTextView_f1.setTextColor(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutTextColor))
                            var drawable =
                                context.resources.getDrawable(R.drawable.shape_product_list)
                            drawable.setTint(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutTextBGColor))
                            mTextView_f1.background = drawable
                            mTextView_autod1.visibility = if (item.mList[0].variances?.get(k)?.adCallOutArray!!.size > 1) VISIBLE else GONE
                            if (item.mList[0].variances?.get(k)?.adCallOutArray!!.size > 1) {
                            mTextView_autod1.setText(item.mList[0].variances?.get(k)?.adCallOutArray?.get(1)?.adCallOutText)
                            mTextView_autod1.setTextColor(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(1)?.adCallOutTextColor))
                            var drawable_autod =
                                context.resources.getDrawable(R.drawable.shape_product_list2)
                            drawable_autod.setTint(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(
                                    1
                                )?.adCallOutTextBGColor))
                            //设置背景颜色
                            mTextView_autod1.background = drawable_autod
                            }
                        } else {
                            mLinearLayout_adCallOut1.visibility = GONE
                        }
                        srpprice1.text = item.mList[0].variances?.get(k)?.productSave
                        favorites.setOnClickListener {
                            addOrdelete("add", item.mList[0].variances?.get(k)?.productId!!)
                            variancePosition = 0
                        }
                        addToCart.setOnClickListener {
                            if (TextUtils.isEmpty(F.userId)) {
                                Helpers.startActivity(
                                    getContext(),
                                    FLAG_ACTIVITY_CLEAR_TOP,
                                    FrgLoginNew::class.java,
                                    TitleAct::class.java
                                )
                            }

                            //selfDeclaration
                            if (item.mList[0].variances?.get(k)?.addToCart?.customer_self_declaration != null && item.mList[0].variances?.get(
                                    k
                                )?.addToCart
                                    ?.customer_self_declaration.equals("true")) {
                                val view = DialogCao.getView(context, null)
                                F.showCenterDialog(
                                    context, view,
                                    GridShangpinlistSet27Callback(
                                        view, item.mList[0].variances?.get(k)!!
                                    ) { addCartTask(item.mList[0].variances?.get(k)!!,item.mList[0].variances?.get(k)?.productId.toString(),0,1) }
                                )
                            }else {
                                addCartTask(
                                    item.mList[0].variances?.get(k)!!,item.mList[0].variances?.get(k)?.productId.toString(),0,1
                                )
                            }
                        }
                        mTextView_qtyPlus.setOnClickListener(
                            OnClickListener {
                                val nowNumber = mEditText_qty.text.toString().toIntOrNull() ?: 0
                                addCartTask(item.mList[0].variances?.get(k)!!, item.mList[0].variances?.get(k)?.productId.toString(),0,1);
                            })
                        mTextView_qtyMinus.setOnClickListener(
                            OnClickListener {
                                val nowNumber = mEditText_qty.text.toString().toIntOrNull() ?: 0
                                addCartTask(item.mList[0].variances?.get(k)!!, item.mList[0].variances?.get(k)?.productId.toString(),0,-1);
                            })
                        mLinearLayout1.setOnClickListener {
                            if(ActCategoryProduct.mPageSettingsDTO!= null
                                &&ActCategoryProduct.mPageSettingsDTO.productClick!="normal"){
                                //打开底部页面
                                val view = DialogAutobottom(context)
                                F.showBottomDialog(context, view, GridShangpinlistSet30Callback(view,item.mList[0].variances?.get(k)!!))
                            }else{
                                var mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext())
                                val bundle = Bundle()
                                bundle?.putString("value",  item.mList[0].variances?.get(k)!!.gaData?.value)
                                bundle?.putString("label", item.mList[0].variances?.get(k)!!.gaData?.label)
                                mFirebaseAnalytics?.logEvent(item.mList[0].variances?.get(k)!!.gaData.category,
                                    bundle)
                                // 触发产品详情
                                val intent = Intent(getContext(), ShangpindetailActivity::class.java)
                                intent.putExtra("productId", item.mList[0].variances?.get(k)?.productId)
                                    intent.putExtra("queryId", ActCategoryProduct.queryId);
                                    intent.putExtra("position", item.mList[0].variances?.get(k)?.productPosition);
                                getContext()?.startActivity(intent)
                            }
                        }
                    }
                }
            }
            //right
            if (position == 1) {
                // The right slot also reads mList[0], because the caller passes a model that holds
                // only the picked product.
                for (k in 0 until item.mList[0].variances.size) {
                    mVariance=item.mList[0].variances[k]
                    varianceList2.add(item.mList[0].variances!![k])
                    // 判断默认出
                    if (item.mList[0].variances?.get(k)?.isDefault?.toInt() == 1) {
                        item.mList[0].variances?.get(k)?.productId?.let { loadProduct(it) }
                        variancePosition = 1
                        if (!TextUtils.isEmpty(item.mList[0].variances?.get(k)?.productCallOut)) {
                            mSlantedTextView2.visibility = VISIBLE
                            mSlantedTextView2.text = item.mList[0].variances?.get(k)?.productCallOut
                        } else {
                            mSlantedTextView2.visibility = View.GONE
                        }
                        //设置标题
                        itemsText2.text = item.mList[0].variances?.get(k)?.productName
                        if (item.mList[0].variances?.get(k)?.productStock != null && item.mList[0].variances?.get(k)?.productStock != "") {
                            outofstock2.visibility = VISIBLE
                            outofstock2.text = item.mList[0].variances?.get(k)?.productStock
                            outofstock2.setBackgroundColor(Color.parseColor(item.mList[0].variances?.get(k)?.productStockColor))
                        } else {
                            outofstock2.visibility = View.GONE
                        }
                        if (item.mList[0].variances?.get(k)?.productSRP != null && item.mList[0].variances?.get(
                                k
                            )!!.productSRP.isNotEmpty()
                        ) {
                            srpprice2.setText(item.mList[0].variances?.get(k)?.productSRP?.substring(4))
                        }
                        itemdesrc2.text = item.mList[0].variances?.get(k)?.productListMessage
                        mMImageView2.obj = item.mList[0].variances?.get(k)?.productImage
                        if (item.mList[0].variances?.get(k)?.showProductRatingStar.equals("true")) {
                            ratingbar_zongti2.visibility = VISIBLE
                            if (!TextUtil.isEmpty(item.mList[0].variances?.get(k)?.productRatingCount)) {
                                if (item.mList[0].variances?.get(k)?.productRatingCount?.contains(
                                        "views"
                                    )!!
                                ) {
                                    ratingbar_zongti2.rating =
                                        item.mList[0].variances?.get(k)?.productRatingCount!!.split(
                                            " ".toRegex()
                                        ).toTypedArray()[0].toFloat()
                                } else {
                                    ratingbar_zongti2.rating =
                                        item.mList[0].variances?.get(k)?.productRatingCount!!.toFloat()
                                }
                            }
                        } else {
                            ratingbar_zongti2.visibility = View.INVISIBLE
                        }
                        if (item.mList[0].variances?.get(k)?.showProductReviewsText.equals("true")) {
                            reviews2.visibility = VISIBLE
                            reviews2.text = item.mList[0].variances?.get(k)?.productReviews
                        } else {
                            reviews2.visibility = View.INVISIBLE
                        }
                        mTextView_autodelivery2.setOnClickListener {

                        }
                        mTextView_plus2.setOnClickListener {

                        }
                        srpprice2.setOnClickListener { }
                        itemprice2.setOnClickListener { }

                        varianceName1.text = item.mList[0].variances?.get(k)?.varianceName
                        varianceName1.setOnClickListener {
                            getVariance(item.mList[0].variances!!,1)
                        }
                        if (!item.mList[0].variances?.get(k)?.addToCart?.enabled!!) {
                            addToCart1.visibility = View.GONE
                        }

                        if (cartArrayResult != null) {

                            val cartArray = cartArrayResult!!.shoppingCartArray.cartArray
                            for (j in cartArray.indices) {
                                mLayoutQuantity1.visibility=GONE
                                if (item.mList[0].variances?.get(k)?.productId.equals(cartArray[j].productId)) {
                                    mLayoutQuantity1.visibility=GONE
                                    mEditText_qty1.setText(cartArray[j].productQuantity)
                                    addToCart1.visibility = View.GONE
                                    break;
                                } else if (!cartArray[j].productId.equals(null)) {
                                    if (item.mList[0].variances?.get(k)?.productId.equals(null)) {
                                        mLayoutQuantity1.visibility=GONE
                                        mEditText_qty1.setText(cartArray[j].productQuantity)
                                        addToCart1.visibility=View.GONE
                                    } else {

                                        if (!item.mList[0].variances?.get(k)?.addToCart?.enabled!!) {

                                            addToCart1.visibility = View.GONE
                                        } else {
                                            if (item.mList[0].variances?.get(k)?.addToCart?.text.equals("Out Of Stock")) {

                                                addToCart1.visibility = View.GONE
                                            } else {
                                                addToCart1.visibility = View.GONE
                                            }

                                        }

                                    }

                                }
                            }

                        } else {
                            addToCart1.visibility = View.GONE
                        }
                        if(!item.mList[0].variances?.get(k)?.addToCart?.enabled!!){

                            if(item.mList[0].variances?.get(k)?.addToCart?.pre_order!!) {
                                favorites1.visibility = View.VISIBLE
                                addToCart1.visibility = View.GONE

                            }
                        }
                        if(!favorites1.text.equals("Interest Registered")){
                            favorites1.isEnabled=true
                        }else{
                            favorites1.isEnabled=false
                        }
                        if (TextUtils.isEmpty(item.mList[0].variances?.get(k)?.isAutoDelivery)) {
                            mTextView_autodelivery2.visibility = GONE
                        } else {
                            if (item.mList[0].variances?.get(k)?.isAutoDelivery.equals("true")) {
                                mTextView_autodelivery2.visibility = VISIBLE
                                mTextView_autodelivery2.text =
                                    item.mList[0].variances?.get(k)?.autoDeliveryPrice
                            } else {
                                mTextView_autodelivery2.visibility = GONE
                            }
                        }
                        if (TextUtils.isEmpty(item.mList[0].variances?.get(k)?.isPlusProduct)) {
                            mTextView_plus2.visibility = GONE
                            itemprice2.text = item.mList[0].variances?.get(k)?.productPrice
                        } else {
                            if (item.mList[0].variances?.get(k)?.isPlusProduct.equals("true")) {
                                mTextView_plus2.visibility = VISIBLE
                                mTextView_plus2.text = item.mList[0].variances?.get(k)?.productPrice
                                itemprice2.text = "From"
                            } else {
                                mTextView_plus2.visibility = GONE
                                itemprice2.text = item.mList[0].variances?.get(k)?.productPrice
                            }
                        }


                        if (item.mList[0].variances?.get(k)?.adCallOutArray != null && item.mList[0].variances?.get(
                                k
                            )?.adCallOutArray!!.isNotEmpty()
                        ) {
                            mLinearLayout_adCallOut2.visibility = VISIBLE
                            mTextView_f2.setText(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutText)
                            mTextView_f2.setTextColor(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutTextColor))
                            var drawable =
                                context.resources.getDrawable(R.drawable.shape_product_list)
                            drawable.setTint(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(0)?.adCallOutTextBGColor))
                            mTextView_f2.background = drawable
                            mTextView_autod2.visibility = if (item.mList[0].variances?.get(k)?.adCallOutArray!!.size > 1) VISIBLE else GONE
                            if (item.mList[0].variances?.get(k)?.adCallOutArray!!.size > 1) {
                            mTextView_autod2.setText(item.mList[0].variances?.get(k)?.adCallOutArray?.get(1)?.adCallOutText)
                            mTextView_autod2.setTextColor(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(1)?.adCallOutTextColor))
                            var drawable_autod =
                                context.resources.getDrawable(R.drawable.shape_product_list2)
                            drawable_autod.setTint(Color.parseColor(item.mList[0].variances?.get(k)?.adCallOutArray?.get(
                                    1
                                )?.adCallOutTextBGColor))
                            //设置背景颜色
                            mTextView_autod2.background = drawable_autod
                            }
                        } else {
                            mLinearLayout_adCallOut2.visibility = GONE
                        }
                        srpprice2.text = item.mList[0].variances?.get(k)?.productSave
                        favorites1.setOnClickListener {
                            addOrdelete("add", item.mList[0].variances?.get(k)?.productId!!)
                            variancePosition = 1
                        }

                        // Only this path writes the variance's addToCart text onto the right-hand
                        // button; set(item) leaves that button's text unchanged.
                        addToCart1.text = item.mList[0].variances?.get(k)?.addToCart?.text
                        addToCart1.setOnClickListener {
                            if (TextUtils.isEmpty(F.userId)) {
                                Helpers.startActivity(
                                    getContext(),
                                    FLAG_ACTIVITY_CLEAR_TOP,
                                    FrgLoginNew::class.java,
                                    TitleAct::class.java
                                )
                            }

                            //selfDeclaration
                            if (item.mList[0].variances?.get(k)?.addToCart?.customer_self_declaration != null && item.mList[0].variances?.get(
                                    k
                                )?.addToCart
                                    ?.customer_self_declaration.equals("true")) {
                                val view = DialogCao.getView(context, null)
                                F.showCenterDialog(
                                    context, view,
                                    GridShangpinlistSet37Callback(
                                        view, item.mList[0].variances?.get(k)!!
                                    ) { addCartTask(item.mList[0].variances?.get(k)!!,item.mList[0].variances?.get(k)?.productId.toString(),1,1) }
                                )
                            }else {
                                addCartTask(
                                    item.mList[0].variances?.get(k)!!,item.mList[0].variances?.get(k)?.productId.toString(),1,1
                                )
                            }
                        }
                        mTextView_qtyPlus1.setOnClickListener(
                            OnClickListener {
                                val nowNumber = mEditText_qty1.text.toString().toIntOrNull() ?: 0
                                addCartTask(item.mList[0].variances?.get(k)!!, item.mList[0].variances?.get(k)?.productId.toString(),1,1);
                            })
                        mTextView_qtyMinus1.setOnClickListener(
                            OnClickListener {
                                val nowNumber = mEditText_qty1.text.toString().toIntOrNull() ?: 0
                                addCartTask(item.mList[0].variances?.get(k)!!, item.mList[0].variances?.get(k)?.productId.toString(),1,-1);
                            })
                        mLinearLayout2.setOnClickListener {
                            if(ActCategoryProduct.mPageSettingsDTO!= null
                                &&ActCategoryProduct.mPageSettingsDTO.productClick!="normal"){
                                //打开底部页面
                                val view = DialogAutobottom(context)
                                F.showBottomDialog(context, view, GridShangpinlistSet40Callback(view,item.mList[0].variances?.get(k)!!))
                            }else{
                                var mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext())
                                val bundle = Bundle()
                                bundle?.putString("value",  item.mList[0].variances?.get(k)!!.gaData?.value)
                                bundle?.putString("label", item.mList[0].variances?.get(k)!!.gaData?.label)
                                mFirebaseAnalytics?.logEvent(item.mList[0].variances?.get(k)!!.gaData.category,
                                    bundle)
                                val intent = Intent(getContext(), ShangpindetailActivity::class.java)
                                intent.putExtra("productId", item.mList[0].variances?.get(k)?.productId)
                                    intent.putExtra("queryId", ActCategoryProduct.queryId);
                                    intent.putExtra("position", item.mList[0].variances?.get(k)?.productPosition);
                                getContext()?.startActivity(intent)
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Shows the left card for one or more products and the right card for two or more. A count of
     * 1 gives VISIBLE and INVISIBLE, and 0 hides both while keeping their space.
     */
    fun setShow(count: Int) {
        mLinearLayout1.visibility = if (count > 0) VISIBLE else INVISIBLE
        mLinearLayout2.visibility = if (count > 1) VISIBLE else INVISIBLE
    }

    /**
     * Shows a bottom-anchored list of the slot's variances. Picking one makes it the only default,
     * redraws slot i from it and closes the dialog. The variance objects are the ones inside the
     * page model, so the new isDefault values also apply to the next set(item) of the same model.
     */
    @SuppressLint("ResourceType")
    private fun getVariance(variance: MutableList<Variance>,i:Int) {
            // Each call builds a new Dialog and stores it in the shared field, replacing any
            // earlier dialog held there.
            dialog = Dialog(mContext)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.plp_variance)
        val listView: ListView = dialog.findViewById<View>(R.id.listView) as ListView
            listView.adapter = PickedVarianceAdapter(mContext,variance)
        listView.setOnItemClickListener(OnItemClickListener { adapterView, view, position, id ->

            // 选中的规格设为默认，其余取消默认
            for (j in variance.indices) {
                variance.get(j).isDefault = 0
            }
            variance[position].isDefault = 1
            // Asks the list to refresh for the changed isDefault flags; the dialog is dismissed
            // later in the same handler.
            listView.deferNotifyDataSetChanged()
            // Wraps the edited list in a one-product model so that set(item, i) can read it from
            // mList[0] for either slot.
            val plp = MyProductionInfoPLP()
            plp.variances=variance
            val item = ModelPub<MyProductionInfoPLP>()
            item.mList.add(plp)
            // The page model is put back after the rebind because set(item, i) stores the
            // one-product model in this.item. If it stayed there, onSuccess would call
            // mList.get(1) on a one-entry list once variancePosition is 1, which throws
            // IndexOutOfBoundsException.
            val shownItem = this.item
            this.item=item
            set(item,i)
            this.item=shownItem
            dialog.dismiss()
        })
        // The window is read with !!, then sized to full width, made transparent, given
        // DialogAnimation and pinned to the bottom, all after show().
        dialog.show()
        val dialogWindow: Window = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation // 添加动画
        dialogWindow.setGravity(Gravity.BOTTOM)

    }
    /**
     * showDialog
     */
    private fun showDialog() {
        // Overwrites the shared dialog field, so closeDialog afterwards dismisses this spinner
        // rather than a variance picker stored earlier.
        dialog = CustomProgressDialog(
            context,
            ""
        )
        dialog.show()
    }
    /**
     * Dismisses whichever dialog showDialog or getVariance stored last.
     */
    private fun closeDialog() {
        if (null != dialog) {
            dialog.dismiss()
        }
    }
    /**
     * addCart
     * @param productId
     */
    fun addCartTask(variance: Variance,productId: String,layout:Int,qty:Int) {
        // Adds or adjusts one product in the cart. It shows a spinner, records the slot and
        // variance, logs analytics, builds the request JSON, runs it through DES and issues a GET
        // whose reply leads to go2Success or a toast. layout selects the slot (0 left, 1 right)
        // and its quantity field. qty is sent as the quantity: 1 from the add and plus buttons, -1
        // from minus.
        showDialog()
        // Set before the request so that the cart refresh after a success updates this slot's
        // controls in onSuccess.
        variancePosition = layout;
        mVariance = variance
        val bundle =  Bundle();
        // The Add to cart event carries the id in brackets followed by the product name, so id 12
        // and name Collar give [12]Collar.
        bundle.putString("name", "["+ productId +"]"  +  variance.productName);
        com.Galtania.F.mFirebaseAnalytics.logEvent("Add to cart", bundle);
        val jsonObject1 = JSONObject()
        try {
            var price = 0.00
            if (!TextUtil.isEmpty(variance.productPrice)) {
                 // Price is the quantity field multiplied by the Double that
                 // com.Galtania.F.getRealPrice returns for productPrice. A field of 2 and a
                 // returned 12.5 give 25.0. With an empty productPrice, price stays 0.0.
                 price=(if (layout == 0) mEditText_qty else mEditText_qty1).getText().toString().toDouble() * com.Galtania.F.getRealPrice(variance
                    .productPrice)
            }
            // A quantity field that does not parse as a number throws here or just above. The
            // catch below absorbs it, jsonObject1 then lacks every key put after that point, and
            // the request is still sent.
            go2AddCartAnalyst((if (layout == 0) mEditText_qty else mEditText_qty1).getText().toString().toInt(), price)
            // action is add on every call, including minus taps; only the sign of quantity
            // distinguishes them.
            jsonObject1.put("action", "add")
            jsonObject1.put("userId", F.userId)
            jsonObject1.put("api_key", F.api_key)
            jsonObject1.put("deviceToken", SeriConstant.deviceToken)
            // The body holds a single productArray entry with productId and quantity set to qty.
            val jsonArray1 = JSONArray()
            val jsonObject = JSONObject()
            jsonObject.put("productId", productId)
            if (layout==0){
                jsonObject.put("quantity",qty)
            }else{
                jsonObject.put("quantity",qty)
            }

            val jsonArray2 = JSONArray()
            jsonArray1.put(jsonObject)
            jsonObject1.put("productArray", jsonArray1)
        } catch (e1: java.lang.Exception) {
            e1.printStackTrace()
        }

        val s = jsonObject1.toString()
        // If DES processing throws, sa and urlString keep their values from the previous call and
        // the GET below reuses that URL. On the first call urlString is still null.
        try {
            // DES加密
            sa = DES.getInstance()
                .encryptDES(s)
            // 去掉加密串里面的空格
            sa = sa!!.replace(" ", "")
            // 把上面得到的字符串添加在url后面
            urlString = (F.newBASEURL + "users/update_user_session_cart.php?request=" + sa
                    + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version="
                    + F.getversioncode(Frame.CONTEXT) + "&source=android")
        } catch (e1: java.lang.Exception) {
            e1.printStackTrace()
        }
        // Kotlin's index syntax calls httpUtil.get(urlString, listener), and every outcome arrives
        // in the listener below.
        httpUtil[urlString, object : AbStringHttpResponseListener() {
            override fun onSuccess(statusCode: Int, content: String) {
                val result: AbbaseResult =AbbaseResult(content)
                // A resultCode other than 0 from AbbaseResult skips both go2Success and the toast;
                // only the spinner is closed.
                if (result.resultCode==0) {
                    baseResult = AbJsonUtil.fromJson(content, BaseResult::class.java) as BaseResult
                    // Only a result of exactly 1 counts as success. Any other value shows the
                    // server's info text in a toast dialog.
                    if ("1" == baseResult.result) {
                        go2Success(
                            productId,
                            variance.productPosition,
                            layout
                        )
                    } else {
                        AbToastUtil.showToastDialog(context, baseResult.info)
                    }
                }
                closeDialog()
            }

            override fun onStart() {}

            // On failure the toast shows the exception message, or the raw content when the
            // message is null.
            override fun onFailure(statusCode: Int, content: String, error: Throwable) {
                closeDialog()
                AbToastUtil.showToastDialog(context, error.message ?: content)
            }

            override fun onFinish() {}


        }]
    }
    /**
     * Runs after a successful cart update. When an algolia setting is loaded, it passes the
     * insights addToCart apiMethod, eventIndex and eventName to com.Galtania.F.goWhere with
     * productId, position and queryId. It then passes a DialogPlpAddSuccess view to
     * F.showBottomDialog3 and refreshes the session cart, so onSuccess can switch the slot to its
     * quantity controls.
     */
    fun go2Success(productId: String?,position: String,layout: Int){
        if(com.Galtania.F.mModelAlgoliaSet!=null&&com.Galtania.F.mModelAlgoliaSet!!.algolia!=null){
            // position must be numeric: toInt throws NumberFormatException for any other
            // productPosition text. productId!! throws when the id is null.
            com.Galtania.F.goWhere(
                com.Galtania.F.mModelAlgoliaSet!!.algolia.insights.addToCart.apiMethod,
                com.Galtania.F.mModelAlgoliaSet!!.algolia.insights.addToCart.eventIndex,
                productId!!,
                position.toInt(),
                com.Galtania.F.mModelAlgoliaSet!!.algolia.insights.addToCart.eventName,
                (if(TextUtil.isEmpty(ActCategoryProduct.queryId))"" else ActCategoryProduct.queryId)!!
            )
        }
        val view = DialogPlpAddSuccess.getView(context, null)
        // GridShangpinlistGo2SuccessCallback receives this row and the product id. The cart
        // refresh below runs right after the dialog call.
        F.showBottomDialog3(context, view, GridShangpinlistGo2SuccessCallback(view, this,productId!!))
        //刷新一下
        loadUserSessionCart()

    }
    // increase_favorites
    /**
     * addOrdelete
     *
     * @param action
     * add or delete
     * @param productId
     * provided
     */
    private fun addOrdelete(action: String, productId: String) {
        // Without F.userId, Helpers.startActivity is called with FrgLoginNew and TitleAct and
        // nothing is sent. Otherwise the favourite request goes through loadUrl with productId and
        // action as parameters, and its answer arrives in onSuccess under the same path string.
        if (TextUtils.isEmpty(F.userId)) {
            Helpers.startActivity(
                getContext(),
                FLAG_ACTIVITY_CLEAR_TOP,
                FrgLoginNew::class.java,
                TitleAct::class.java
            )
            return
        }
        loadUrl(
            "users/update_user_product_favourite.php?request=",
            "productId",
            productId,
            "action",
            action
        )
    }

    /**
     * Dispatches loadUrl results by methodName, which equals the first argument of the matching
     * loadUrl call here: the session-cart path, the favourite path, or app/product/ followed by an
     * id.
     */
    override fun onSuccess(methodName: String?, content: String?) {
        // The cart response replaces cartArrayResult and is matched against the variances of the
        // product at variancePosition. Each match hides that slot's add button, shows its quantity
        // layout and writes the cart quantity. For example, cart entries A with 2 and B with 5
        // against slot-0 variances A and C show 2 in mEditText_qty; with several matches, the last
        // in cart order sets the text.
        if (methodName == "users/get_user_session_cart.php?request=") {
            val inforesult = com.Galtania.F.json2Model(
                content,
                MCartArrayResult::class.java
            )
            cartArrayResult = inforesult
            val cartArray =inforesult!!.shoppingCartArray.cartArray
            for(i in cartArray.indices) {
                // item must be set and hold an entry at variancePosition; a null item makes
                // variance!! throw NullPointerException.
                val variance = item?.mList?.get(variancePosition)?.variances

                for(j in variance!!.indices) {

                    if (variance!![j].productId
                            .equals(inforesult.shoppingCartArray.cartArray.get(i).productId)
                    ){
                        if (variancePosition==0) {
                            addToCart.visibility = View.GONE
                            mLayoutQuantity.visibility = View.VISIBLE
                            mEditText_qty.setText(cartArray[i].productQuantity)
                        }else{
                            addToCart1.visibility = View.GONE
                            mLayoutQuantity1.visibility = View.VISIBLE
                            mEditText_qty1.setText(cartArray[i].productQuantity)
                        }
                    } else {
                        println("Product not yet in Cart.")
                    }
                }
            }


        } else if (methodName == "users/update_user_product_favourite.php?request=") {
            val baseResult = AbJsonUtil.fromJson(content, BaseResult::class.java) as BaseResult

            // The loop writes the same text once per variance, so a product with no variances gets
            // no label change. Otherwise variancePosition 0 marks favorites and 1 marks
            // favorites1.
            if (baseResult.result == "1") {
                val variance = item?.mList?.get(variancePosition)?.variances
                for (j in variance!!.indices) {
                    if (variancePosition==0) {
                        favorites.setText("Interest Registered");
                    }else{
                        favorites1.setText("Interest Registered");

                    }
                }
            }


        } else if (methodName?.startsWith("app/product/") == true) {
            // A product response without productData is ignored, and productData and isFavorite
            // keep their earlier values.
            val baseResult = AbJsonUtil.fromJson(content, MProductdetailResult::class.java) as MProductdetailResult?
            if (baseResult?.productData == null)return
            productData = baseResult.productData
            isFavorite = productData.isFavourite
            // The label depends on whether this response is for the last requested id. For
            // example, set loads left default A and then right default B, leaving productId B and
            // variancePosition 1. The A response then marks favorites, and the B response marks
            // favorites1.
            if (isFavorite.equals("true")) {
                if (methodName != "app/product/" + productId || variancePosition==0) {
                    favorites.setText("Interest Registered");
                }else{
                    favorites1.setText("Interest Registered");
                }

            }
        }
    }
    // comit to cart
    fun go2AddCartAnalyst(i: Int, price: Double) {
        // Logs the Firebase add_to_cart event from mVariance, so addCartTask must set mVariance
        // before calling it. The event holds one item bundle with id, name, gaData category,
        // brand, price and quantity i, wrapped with currency AUD and a value equal to price.
        val item = Bundle()
        item.putString(FirebaseAnalytics.Param.ITEM_ID, mVariance?.productId);
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, mVariance?.productName);
        item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,mVariance.gaData.category);
        item.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "");
        item.putString(FirebaseAnalytics.Param.ITEM_BRAND, mVariance?.productBrand);
        item.putDouble("price", price)
        item.putInt(FirebaseAnalytics.Param.QUANTITY, i);
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "AUD");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf<Parcelable>(item))
        com.Galtania.F.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
    }
    /**
     * Records the id before the request, so onSuccess can compare a response path of app/product/
     * plus an id with the latest request.
     */
    private fun loadProduct(productId:String) {
        this.productId=productId
        loadUrl("app/product/$productId", "userId", F.userId)
    }

    /**
     * Sends the device token. The answer reaches onSuccess, or onFail, under this same path
     * string.
     */
    private fun loadUserSessionCart() {
// get cart data
        loadUrl("users/get_user_session_cart.php?request=", "deviceToken", SeriConstant.deviceToken)
    }
    /**
     * Only a failed cart refresh has an effect here: both add buttons become visible. Failed
     * favourite and product requests change nothing.
     */
    override fun onFail(methodName: String?, content: String?) {
        if (methodName == "users/get_user_session_cart.php?request=") {
            addToCart.visibility = View.VISIBLE
            addToCart1.visibility = View.VISIBLE
        }
    }

    override fun onFinish() {
    }
}
