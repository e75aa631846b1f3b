/*
 * Binds suggestion-list rows: the sealed base keeps the row view and declares bind, and each
 * subclass casts the given AdapterItem to its own subtype and fills its widgets. Header only sets
 * text. Suggestion and Product look up their child views on every bind, attach the item's click
 * listener, and hide optional fields that are empty. Each holder must receive the matching
 * AdapterItem subtype, or the cast throws ClassCastException.
 */
package com.Galtania.querysuggestion

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.Galtania.R
import com.algolia.instantsearch.helper.android.highlighting.toSpannedString
import com.bumptech.glide.Glide

/**
 * Common abstraction for all Suggestion ViewHolders
 */
sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Same view as itemView; subclasses read it for findViewById, click listeners and the Glide
     * context.
     */
    var view: View = view

    abstract fun bind(item: AdapterItem)

    class Header internal constructor(val textView: TextView) : ViewHolder(textView) {
        override fun bind(item: AdapterItem) {
            // The cast also smart-casts item, so its Header fields can be read below.
            item as AdapterItem.Header
            textView.text = item.text
        }
    }

    class Suggestion internal constructor(view: View) : ViewHolder(view) {
        lateinit var itemName: TextView
        lateinit var itemNameParent: TextView

        override fun bind(item: AdapterItem) {
            item as AdapterItem.Suggestion
            itemName = view.findViewById(R.id.itemName)
            itemNameParent = view.findViewById(R.id.itemNameParent)
            view.setOnClickListener(item.onClickListener)

            // A highlighted query, when present, is shown as styled spans; otherwise the plain
            // name is shown.
            itemName.text = item.highlightedQuery?.toSpannedString() ?: item.name
            // isEmpty is true for both null and "", so either hides the parent line and GONE frees
            // its space.
            if (TextUtils.isEmpty(item.parent)) {
                itemNameParent.visibility = View.GONE
            } else {
                itemNameParent.visibility = View.VISIBLE
                // Html.fromHtml turns the font tag into a color span, so only the parent name is
                // tinted and the prefix keeps the default color.
                itemNameParent.text = Html.fromHtml(
                    "└ in <font color='#206D37'>" + item.parent + "</font>"
                )
            }
        }


    }

    class Product internal constructor(view: View) : ViewHolder(view) {
        lateinit var itemsText: TextView
        lateinit var reviews: TextView
        lateinit var mRatingBar: RatingBar
        lateinit var itemImage: ImageView
        override fun bind(item: AdapterItem) {
            item as AdapterItem.Product
            itemsText = view.findViewById<TextView>(R.id.itemsText)
            reviews = view.findViewById<TextView>(R.id.reviews)
            mRatingBar = view.findViewById<RatingBar>(R.id.mRatingBar)
            itemImage = view.findViewById<ImageView>(R.id.itemImage)
            view.setOnClickListener(item.onClickListener)
            itemsText.text = item.name

            // rating is text here; toFloat throws NumberFormatException if it is not numeric.
            if (item.rating != null) {
                mRatingBar.rating = item.rating.toFloat()
            }
            if (item.reviews != null) {
                reviews.text = item.reviews + " reviews"
            }
            // The match is on exact text: "4.5" shows the bar and "0" hides it, but "0.0" still
            // shows it.
            if (!TextUtils.isEmpty(item.rating) && !item.rating.equals("0")) {
                mRatingBar.visibility = View.VISIBLE
            } else {
                mRatingBar.visibility = View.GONE
            }

            // Same rule for the count: null, "" or exactly "0" hides it, so a row never shows "0
            // reviews".
            if (!TextUtils.isEmpty(item.reviews) && !item.reviews.equals("0")) {
                reviews.visibility = View.VISIBLE
            } else {
                reviews.visibility = View.GONE
            }
            // Glide loads the thumbnail asynchronously into the image view, scoped to the view's
            // context.
            Glide.with(view.context).load(item.thumbnailImage).into(itemImage)

        }

    }
}
