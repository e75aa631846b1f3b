/*
 * Shows one image slot. set() loads the given image, or the add placeholder when the string is
 * empty, and shows the delete icon only for a non-empty image. Taps are reported by broadcasting
 * to the listed receivers, not through callbacks.
 */
package com.Galtania.item

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.Galtania.R
import com.Galtania.utils.GlideLoader
import com.mdx.framework.Frame

class AddProduct(context: Context?) : Basetem(context) {
    lateinit var mImageView_del: ImageView
    lateinit var mImageView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_add_product, this)
        mImageView_del = findViewById(R.id.mImageView_del)
        mImageView = findViewById(R.id.mImageView)
    }

    fun set(item: String) {
        if (TextUtils.isEmpty(item)) {
            mImageView_del.visibility = View.GONE
        } else {
            mImageView_del.visibility = View.VISIBLE
        }

        GlideLoader.loadImage(item, mImageView, R.drawable.df_add)
        // Listeners are reassigned on every set(), so they capture the current item; delete sends
        // code 1 with it.
        mImageView_del.setOnClickListener {
            Frame.HANDLES.sentAll(
                    "AddMemoActivity,PublishActivity,PublicInquiryActivity,MyReviewActivity,FrgOther",
                    1, item)
        }
        // Only an empty slot reacts to a tap, and it sends code 0.
        mImageView.setOnClickListener {
            if (TextUtils.isEmpty(item)) {
                Frame.HANDLES.sentAll(
                        "AddMemoActivity,PublishActivity,PublicInquiryActivity,MyReviewActivity,FrgOther",
                        0, item)
            }
        }
    }
}
