/*
 * Fills one product tile from an MShoppingdisplaydata record: title, subtitle price,
 * struck-through list price, review count, star rating, image and an optional callout badge. Each
 * text view is hidden when its source field is empty. The review and rating blocks are shown only
 * when the record's flags are the exact string "true". Tapping the tile hands the record's landing
 * type, landing data and analytics data to F.go2Where for navigation.
 */
package com.Galtania.item

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import com.Galtania.F
import com.Galtania.R
import com.Galtania.bean.MShoppingdisplaydata
import com.Galtania.utils.TextUtil

class Mixlist(context: android.content.Context) : Basetem(context) {
    lateinit var mRelativeLayout1: android.widget.RelativeLayout
    lateinit var mSlantedTextView: android.widget.TextView
    lateinit var content: android.widget.TextView
    lateinit var itemprice: android.widget.TextView
    lateinit var reviews: android.widget.TextView
    lateinit var srpprice: android.widget.TextView
    lateinit var ratingbar_zongti: android.widget.RatingBar
    lateinit var mLinearLayout_r: android.widget.LinearLayout
    lateinit var mLinearLayout_xm: android.widget.LinearLayout
    lateinit var mMImageView: com.mdx.framework.imageview.MImageView

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.item_mixlist, this)
        mRelativeLayout1 = findViewById(R.id.mRelativeLayout1)
        mSlantedTextView = findViewById(R.id.mSlantedTextView)
        content = findViewById(R.id.content)
        itemprice = findViewById(R.id.itemprice)
        reviews = findViewById(R.id.reviews)
        srpprice = findViewById(R.id.srpprice)
        ratingbar_zongti = findViewById(R.id.ratingbar_zongti)
        mLinearLayout_r = findViewById(R.id.mLinearLayout_r)
        mLinearLayout_xm = findViewById(R.id.mLinearLayout_xm)
        mMImageView = findViewById(R.id.mMImageView)
    }

    fun set(featuregrid: MShoppingdisplaydata) {
        mRelativeLayout1.setOnClickListener {
            F.go2Where(featuregrid.landingType, featuregrid.landingData, context, featuregrid.gaData as com.Galtania.bean.MShopping1.GaDataBean?)
        }
        if (!TextUtils.isEmpty(featuregrid?.callout)) {
            mSlantedTextView.visibility = VISIBLE
            mSlantedTextView.text = featuregrid?.callout
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its space and the rest of the tile
            // does not shift.
            mSlantedTextView.visibility = INVISIBLE
        }
        content.text = featuregrid?.title
        itemprice.text = featuregrid?.subTitle
        // This visibility is overwritten by the showProductReviewsText check below, so only that
        // flag decides whether reviews appear.
        if (TextUtil.isEmpty(featuregrid?.productReviews)) {
            reviews.visibility = View.GONE
        } else {
            reviews.visibility = View.VISIBLE
        }
        if (TextUtil.isEmpty(featuregrid?.strikeTitle)) {
            srpprice.visibility = View.GONE
        } else {
            srpprice.visibility = View.VISIBLE
        }
        if (TextUtil.isEmpty(featuregrid?.subTitle)) {
            itemprice.visibility = View.GONE
        } else {
            itemprice.visibility = View.VISIBLE
        }
        if (TextUtil.isEmpty(featuregrid?.title)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
        // The comparison is exact and case-sensitive: "true" shows the reviews, while "True" or
        // "1" hides them.
        if (!TextUtil.isEmpty(featuregrid?.showProductReviewsText) && featuregrid?.showProductReviewsText?.equals("true")!!) {
            reviews.visibility = View.VISIBLE
        } else {
            reviews.visibility = View.GONE
        }
        if (!TextUtil.isEmpty(featuregrid?.showProductRatingStar) && featuregrid?.showProductRatingStar?.equals("true")!!) {
            ratingbar_zongti.visibility = View.VISIBLE
        } else {
            ratingbar_zongti.visibility = View.GONE
        }
        // The wrapper needs both flags. For example, reviews "true" and stars "false" shows the
        // review text, hides the stars and hides this wrapper.
        if (!TextUtil.isEmpty(featuregrid?.showProductReviewsText) && featuregrid?.showProductReviewsText?.equals("true")!! && !TextUtil.isEmpty(featuregrid?.showProductRatingStar) && featuregrid?.showProductRatingStar?.equals("true")!!) {
            mLinearLayout_r.visibility = View.VISIBLE
        } else {
            mLinearLayout_r.visibility = View.GONE
        }
        // Promotion tiles hide this block; every other formatType, including null, shows it.
        if (featuregrid.formatType == "promotion") {
            mLinearLayout_xm.visibility = View.GONE
        } else {
            mLinearLayout_xm.visibility = View.VISIBLE
        }


        // Kotlin string concatenation turns a null count into "(null)"; a count of 12 gives
        // "(12)".
        reviews.text = "(" + featuregrid?.productReviews + ")"
        srpprice.text = featuregrid?.strikeTitle
        // A null productRatingCount throws here, after the views above have already been updated.
        ratingbar_zongti.rating = featuregrid?.productRatingCount!!
        mMImageView.setObj(featuregrid?.imageURL)
        // Strike-through is added to the paint's existing flags.
        srpprice.paint.flags = srpprice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

}
