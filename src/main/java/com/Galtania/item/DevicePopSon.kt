/*
 * Shows one product row (image, name, quantity and price) from a Mydeviceinfo.ProductDataBean,
 * inflating its layout into itself once at construction so that set only fills in the views.
 */
package com.Galtania.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.Galtania.R
import com.Galtania.bean.Mydeviceinfo
import com.mdx.framework.imageview.MImageView

class DevicePopSon(context:Context) : Basetem(context){

    lateinit var mMImageView: MImageView
     lateinit var mTextView_name: TextView
     lateinit var mTextView_count: TextView
     lateinit var mTextView_price: TextView

    init {
        // Passing this as the root attaches the inflated layout to this view, which is why the
        // findViewById calls below can find its children.
        LayoutInflater.from(context).inflate(R.layout.item_device_pop_son, this)
        mMImageView = findViewById(R.id.mMImageView)
        mTextView_name = findViewById(R.id.mTextView_name)
        mTextView_count = findViewById(R.id.mTextView_count)
        mTextView_price = findViewById(R.id.mTextView_price)
    }

     fun set(item: Mydeviceinfo.ProductDataBean) {
        mMImageView?.setObj(item?.productImage)
        mTextView_name?.text =item?.productName
        // The quantity is appended to a fixed prefix, so a quantity of 3 shows as "Qty x 3".
        mTextView_count?.text ="Qty x " + item?.quantity
        mTextView_price?.text =item?.productPrice

    }

}
