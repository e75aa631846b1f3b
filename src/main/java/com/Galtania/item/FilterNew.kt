/*
 * Binds one filter group (a FilterFull) into a row with a title, an optional search box, a Show
 * More/Less toggle, a clear button and a nested list of tag rows. set() copies the group's tags
 * and narrows them by the stored search text. Category groups are then flattened into leveled
 * rows, the clear button is shown if any listed tag is selected, and the list is cut to
 * displayTagBeforeCollapseCount when collapsed. Finally it picks AdaFilterNewSon1 for category
 * groups or AdaFilterNewSon2 for the rest. The toggle and editor-action handlers change the shared
 * FilterFull and call notifyDataSetChanged on the outer adapter, so the row is redrawn through
 * set() rather than edited in place. set() has to run before any handler fires, because item and
 * mAdaFilterNew are lateinit.
 */
package com.Galtania.item

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.Galtania.R
import com.Galtania.act.ActCategoryProduct
import com.Galtania.ada.AdaFilterNew
import com.Galtania.ada.AdaFilterNewSon1
import com.Galtania.ada.AdaFilterNewSon2
import com.Galtania.model.FilterFull
import com.Galtania.model.TagID
import com.Galtania.view.MyListView
import com.framewidget.Constant
import com.framewidget.F
import com.mdx.framework.Frame
import java.util.Locale

class FilterNew(context: Context) : Basetem(context), TextWatcher,
        TextView.OnEditorActionListener {

    lateinit var mTextView_show: TextView
    lateinit var mTextView_clear: TextView
    lateinit var mTextView_title: TextView
    lateinit var mEditText_search: EditText
    lateinit var mMyListView: MyListView
    /**
     * Group model shared with the outer adapter; the handlers here write its showAll and
     * searchText, and set() reads them back on the next bind.
     */
    lateinit var item: FilterFull
    lateinit var mAdaFilterNew: AdaFilterNew

    init {
        LayoutInflater.from(context).inflate(R.layout.item_filter_new, this)
        mTextView_show = findViewById(R.id.mTextView_show)
        mTextView_clear = findViewById(R.id.mTextView_clear)
        mTextView_title = findViewById(R.id.mTextView_title)
        mEditText_search = findViewById(R.id.mEditText_search)
        mMyListView = findViewById(R.id.mMyListView)

        mTextView_show.setOnClickListener {
            // The toggle decides by the shown label, not by item.showAll; set() writes the label
            // from showAll, so the two stay in step.
            if (mTextView_show.text == "Show More") {
                mTextView_show.text = "Show Less"
                item.showAll = true
            } else {
                mTextView_show.text = "Show More"
                item.showAll = false
            }
            // Redraws the outer list so set() rebuilds the nested list with or without the cut to
            // the collapse count.
            mAdaFilterNew.notifyDataSetChanged()
        }
        mTextView_clear.setOnClickListener {
            // Empties the stored selected values for this group in Constant.tagId, keyed by
            // groupID; data is fetched again only when the host context is ActCategoryProduct.
            Constant.tagId[item.groupID]!!.clear()
            if (context is ActCategoryProduct) {
                context.getdata()
            }
        }

    }

    fun set(item: FilterFull, mAdaFilterNew: AdaFilterNew) {
        this.mAdaFilterNew = mAdaFilterNew
        this.item = item
        mTextView_title.text = item.groupName

        mEditText_search.setOnEditorActionListener(null)
        // On a recycled row the box is reset and then filled from item.searchText, so it shows
        // this group's query and not the previous group's.
        mEditText_search.setText("")
        mEditText_search.setText(item.searchText)
        mEditText_search.visibility = if (item.search) View.VISIBLE else View.GONE
        mEditText_search.setOnEditorActionListener(this)

        mTextView_show.text = if (item.showAll) "Show Less" else "Show More"
        if (item.displayTagGroupShowCollapseButton) {
            mTextView_show.visibility = View.VISIBLE
        } else {
            mTextView_show.visibility = View.GONE
        }
        // A new list, so clearing or replacing it leaves item.tagIDArray as it is, though the
        // TagID objects inside are shared and their level is set below.
        var list = ArrayList<TagID>()
        list.addAll(item.tagIDArray)
        // Case-insensitive substring match on top-level tag names: for example, the search "red"
        // keeps "Dark Red". Children of a category are not matched on their own and come along
        // with their parent.
        if (!TextUtils.isEmpty(item.searchText)) {
            list.clear()
            for (id in item.tagIDArray) {
                if (id.tagName.uppercase(Locale.getDefault())
                        .contains(item.searchText.uppercase(Locale.getDefault()))) {
                    list.add(id)
                }
            }
        }

        // Category groups are flattened into up to three indent levels
        if (item.groupSelector == "category") {
            val list1 = ArrayList<TagID>()
            // Depth-first order: each parent is followed by its children, and each child by its
            // own children. For example, A with child B, where B has child C, gives A(1), B(2),
            // C(3). Anything deeper is not added.
            for (id in list) {
                id.level = 1
                list1.add(id)
                for (id1 in id.tagIDArray) {
                    id1.level = 2
                    list1.add(id1)
                    for (id2 in id1.tagIDArray) {
                        id2.level = 3
                        list1.add(id2)
                    }
                }
            }
            list = list1
        }

        // Selection is the string "true". Only tags still in the filtered and flattened list
        // count, so a selected tag hidden by the search leaves the clear button hidden.
        var isSelected = false
        for (id in list) {
            if (id.selected == "true") {
                isSelected = true
            }
        }
        mTextView_clear.visibility = if (isSelected) View.VISIBLE else View.GONE

        // For example, if displayTagBeforeCollapseCount is 5 and there are 12 rows, the first 5
        // rows are kept. In a category group the count takes in child rows too, since the list is
        // already flattened.
        if (item.displayTagGroupShowCollapseButton && !item.showAll) {
            val list1 = ArrayList<TagID>()
            list.forEachIndexed { index, id ->
                if (index < Integer.valueOf(item.displayTagBeforeCollapseCount)) {
                    list1.add(id)
                }
            }
            if (item.groupSelector == "category") {
                mMyListView.setAdapter(AdaFilterNewSon1(context, list1, item))
            } else {
                mMyListView.setAdapter(AdaFilterNewSon2(context, list1, item))
            }
        } else {
            if (item.groupSelector == "category") {
                mMyListView.setAdapter(AdaFilterNewSon1(context, list, item))
            } else {
                mMyListView.setAdapter(AdaFilterNewSon2(context, list, item))
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Stores the typed text, posts message code 0 to "ActCategoryProduct" through Frame.HANDLES,
     * then redraws the outer list.
     */
    override fun afterTextChanged(p0: Editable?) {
        item.searchText = p0.toString()
        Frame.HANDLES.sentAll("ActCategoryProduct", 0, "")
        mAdaFilterNew.notifyDataSetChanged()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only done, search, go and next commit the query; it returns true to consume them, and
        // any other action returns false.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                EditorInfo.IME_ACTION_SEARCH == actionId ||
                EditorInfo.IME_ACTION_GO == actionId ||
                actionId == EditorInfo.IME_ACTION_NEXT
        ) {
            item.searchText = mEditText_search.text.toString()
            // The context must be an Activity here or the cast throws.
            F.closeSoftKey(context as Activity)
            mAdaFilterNew.notifyDataSetChanged()
            return true
        }
        return false
    }

}
