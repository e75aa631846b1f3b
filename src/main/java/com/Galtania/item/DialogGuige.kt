/*
 * Shows a product-option picker inside a dialog, with one pager page per option group, a row of
 * summary cells (one per group), a total price and a savings line. set must run first, because it
 * stores the groups, builds the pages and calls setShow. Page swipes and handler messages write
 * the selected index to F.position_select and refresh the cells. The add button posts the chosen
 * products to the handler named ShangpindetailActivity and then dismisses the dialog.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.Galtania.F
import com.Galtania.R
import com.Galtania.bean.BeanSG
import com.Galtania.bean.MProductdetaildata
import com.framewidget.view.MyViewPagerAdapter
import com.mdx.framework.Frame
import com.mdx.framework.utility.handle.MHandler

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DialogGuige(context: Context) : Basetem(context) {
    lateinit var mLinearLayout_qnm: LinearLayout
    lateinit var mViewPager: androidx.viewpager.widget.ViewPager
    lateinit var mImageView_close: ImageView
    lateinit var mTextView_add: TextView
    lateinit var mTextView_price: TextView
    lateinit var mTextView_remark: TextView
    lateinit var mTextView_select: TextView
    /**
     * Dialog hosting this view; set must supply it before the close or add button is tapped, since
     * both dismiss it with !!.
     */
    var mDialog: Dialog? = null
    var mMHandler = MHandler()
    /**
     * Switches setShow between the "Price"/"Further Saved" wording measured against currentPrice
     * and the plain price/"Save" wording measured against srp, and picks the add button
     * background.
     */
    var isFormTogether = false
    /**
     * Option groups passed to set; each group's mProductPlusPreselectedArrayBean_ls holds its
     * current choice, and a productId of 0 there means nothing is chosen yet.
     */
    var productPlusDataArray: MutableList<MProductdetaildata.ProductPlusDataArrayBean>? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.item_dialog_guige, this)
        mLinearLayout_qnm = findViewById(R.id.mLinearLayout_qnm)
        mViewPager = findViewById(R.id.mViewPager)
        mImageView_close = findViewById(R.id.mImageView_close)
        mTextView_add = findViewById(R.id.mTextView_add)
        mTextView_price = findViewById(R.id.mTextView_price)
        mTextView_remark = findViewById(R.id.mTextView_remark)
        mTextView_select = findViewById(R.id.mTextView_select)
        findVMethod()
    }

    /**
     * Handles arg1 of what-201 messages: 0 rebuilds the summary and calls notifyData on every
     * pager page, while 1 moves the pager to the page index carried in obj and re-binds the cells.
     */
    fun disposeMsg(what: Int, obj: Any?) {
        when (what) {
            0 -> {
                setShow()
                for (i in 0 until mLinearLayout_qnm.childCount) {
                    // Pages are indexed by the cell count, which setShow keeps equal to the group
                    // count, the same number of pages set created.
                    val list = (mViewPager.adapter as MyViewPagerAdapter).getItem(i) as List<Any?>
                    list.notifyData()
                }
            }
            1 -> {
                F.position_select = obj as Int
                // An index at or past the group count returns here, after it has already been
                // written to F.position_select.
                if (F.position_select >= productPlusDataArray!!.size) return
                mViewPager.setCurrentItem(F.position_select, true)
                freashHead()
            }
        }
    }

    /**
     * Re-binds each existing cell to its group's current choice without recreating views, unlike
     * setShow; it relies on cells and productPlusDataArray matching index for index.
     */
    private fun freashHead() {
        for (i in 0 until mLinearLayout_qnm.childCount) {
            val qnmn = mLinearLayout_qnm.getChildAt(i) as Qnmn
            productPlusDataArray!![i].mProductPlusPreselectedArrayBean_ls.let {
                qnmn.set(it, i)
            }
        }
    }

    private fun findVMethod() {
        mViewPager.setOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                F.position_select = position
                freashHead()
            }

        })
        // The id and the 201 filter route messages sent to this class's simple name into
        // disposeMsg.
        mMHandler.setId(javaClass.simpleName)
        mMHandler.setMsglisnener { msg ->
            if (msg.what == 201) {
                disposeMsg(msg.arg1, msg.obj)
            }
        }
        Frame.HANDLES.add(mMHandler)

        mImageView_close.setOnClickListener {
            mDialog!!.dismiss()
        }

        mTextView_add.setOnClickListener {
            // With no related item, only action code 3 is sent; otherwise code 4 carries a BeanSG
            // with the item's id, name and one {productId, plusId} object per group, with both ids
            // as strings.
            if (item == null) {
                Frame.HANDLES.sentAll("ShangpindetailActivity", 3, null)
            } else {
                try {
                    val vpArray = JSONArray()
                    for (mProductPlusDataArrayBean in productPlusDataArray!!) {
                        val jo = JSONObject()
                        jo.put("productId", "" + mProductPlusDataArrayBean.mProductPlusPreselectedArrayBean_ls.productId)
                        jo.put("plusId", "" + mProductPlusDataArrayBean.plusId)
                        vpArray.put(jo)

                    }
                    Frame.HANDLES.sentAll("ShangpindetailActivity", 4, BeanSG(item!!.productId, item!!.productName, vpArray))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Dismiss runs in both branches, and also after a caught JSONException.
            mDialog!!.dismiss()
        }
    }

    /**
     * Related product being configured; null makes the add button send action 3 instead of a
     * selection.
     */
    var item: MProductdetaildata.RelatedPlusProductArrayBean? = null

    /**
     * Must run before any other use: it fills the fields the other methods read with !!, builds
     * one page per group, jumps to position and draws the summary.
     */
    operator fun set(mDialog: Dialog?, productPlusDataArray: MutableList<MProductdetaildata.ProductPlusDataArrayBean>, item: MProductdetaildata.RelatedPlusProductArrayBean?, position: Int, isFormTogether: Boolean) {
        this.isFormTogether = isFormTogether
        this.item = item
        this.mDialog = mDialog
        this.productPlusDataArray = productPlusDataArray
        F.position_select = position
        val arr = ArrayList<View>()
        for (i in productPlusDataArray.indices) {
            val list = List<Any?>(context)
            arr.add(list)
            (list).set(productPlusDataArray[i])
        }

        // Pages and groups share indices, which disposeMsg and onPageSelected depend on.
        mViewPager.adapter = MyViewPagerAdapter(arr)
        mViewPager.setCurrentItem(F.position_select)
        setShow()
    }

    fun setShow() {
        // Rebuilds every cell and every total from scratch on each call.
        mLinearLayout_qnm.removeAllViewsInLayout()
        var isCheck = true
        // Reset here, it then sums only the groups that have a choice; for example, prices 10 and
        // 15 give 25, and srp values of 30 and 20 would then show Save 25 when isFormTogether is
        // false.
        F.allPrice = 0.0
        var allsrp = 0.0
        var allyhPrice = 0.0
        for (i in productPlusDataArray!!.indices) {
            if (productPlusDataArray!![i].mProductPlusPreselectedArrayBean_ls.productId == 0) {
                isCheck = false
            } else {
                F.allPrice += productPlusDataArray!![i].mProductPlusPreselectedArrayBean_ls.price.toDouble()
                allsrp += productPlusDataArray!![i].mProductPlusPreselectedArrayBean_ls.srp.toDouble()
                allyhPrice += productPlusDataArray!![i].mProductPlusPreselectedArrayBean_ls.currentPrice.toDouble()
            }
            val qnm = Qnmn(context)
            productPlusDataArray!![i].mProductPlusPreselectedArrayBean_ls.let {
                qnm.set(it, i)
            }
            mLinearLayout_qnm.addView(qnm)
        }
        // Enabled only when every group has a choice; otherwise price and savings are hidden and
        // the select prompt shows, with the texts keeping their previous values.
        mTextView_add.isEnabled = isCheck
        if (isCheck) {
            if (isFormTogether) {
                mTextView_price.text = "Price: $" + com.framewidget.F.go2Wei(F.allPrice)
                mTextView_remark.text = Html.fromHtml("Further Saved: <font color='#ff6200'>$" + com.framewidget.F.go2Wei(allyhPrice - F.allPrice) + "</font>")

            } else {
                mTextView_price.text = "$" + com.framewidget.F.go2Wei(F.allPrice)
                mTextView_remark.text = Html.fromHtml("Save: <font color='#ff6200'>$" + com.framewidget.F.go2Wei(allsrp - F.allPrice) + "</font>")
            }
        }

        mTextView_select.visibility = if (isCheck) View.GONE else View.VISIBLE
        mTextView_price.visibility = if (isCheck) View.VISIBLE else View.GONE
        mTextView_remark.visibility = if (isCheck) View.VISIBLE else View.GONE

        mTextView_add.background = if (isFormTogether) context.resources.getDrawable(R.drawable.btn_cart_enable2) else context.resources.getDrawable(R.drawable.btn_cart_enable)


    }
}
