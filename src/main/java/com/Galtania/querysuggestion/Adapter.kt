/*
 * Displays search hits as a RecyclerView list with three row kinds. setHits passes each new list
 * to submitList, which diffs it against the previous list using the companion callback.
 * getItemViewType maps each item's subclass to a Type ordinal. onCreateViewHolder turns that
 * ordinal back into the matching layout and holder, so both methods depend on the same enum order.
 */
package com.Galtania.querysuggestion

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.Galtania.R
import com.algolia.instantsearch.core.hits.HitsView
import com.algolia.instantsearch.helper.android.inflate

class Adapter : ListAdapter<AdapterItem, ViewHolder>(Adapter), HitsView<AdapterItem> {

    override fun setHits(hits: List<AdapterItem>) {
        submitList(hits)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is the ordinal from getItemViewType, so 2 maps back to Header, whose layout is
        // inflated as a TextView.
        return when (Type.values()[viewType]) {
            Adapter.Type.Product -> ViewHolder.Product(parent.inflate(R.layout.list_item_large, false))
            Adapter.Type.Suggestion -> ViewHolder.Suggestion(parent.inflate(R.layout.list_item_suggestion, false))
            Adapter.Type.Header -> ViewHolder.Header(parent.inflate<TextView>(R.layout.list_item_header, false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AdapterItem.Product -> Type.Product
            is AdapterItem.Suggestion -> Type.Suggestion
            is AdapterItem.Header -> Type.Header
        }.ordinal
    }

    companion object : DiffUtil.ItemCallback<AdapterItem>() {

        override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            // Rows are treated as the same item when their objectID matches; contents are compared
            // with ==, so a changed item with the same ID is rebound in place rather than removed
            // and reinserted.
            return oldItem.objectID == newItem.objectID
        }

        override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            return oldItem == newItem
        }
    }

    enum class Type { Product, Suggestion, Header }
}
