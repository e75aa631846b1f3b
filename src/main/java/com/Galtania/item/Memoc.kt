/*
 * Renders one memo as a swipeable row: a left swipe slides the content layout aside to reveal the
 * delete panel, and only leftward swiping is enabled. The constructor inflates the layout and
 * caches its child views, which set then fills with the memo's text and first image and wires to
 * two actions. Tapping delete broadcasts the memo through the framework handles. Tapping the
 * content either previews a saved memo's images or reopens an unsaved memo in the editor.
 */
package com.Galtania.item

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.Galtania.R
import com.Galtania.act.AddMemoActivity
import com.Galtania.bean.MmemoArray
import com.Galtania.view.PhotoShow
import com.mdx.framework.Frame
import com.mdx.framework.widget.SwipMoreView
import java.io.Serializable

class Memoc(context: android.content.Context) : SwipMoreView(context) {
    lateinit var mButton_delete: android.widget.Button
    lateinit var mMImageView: com.mdx.framework.imageview.MImageView
    lateinit var mTextView: android.widget.TextView
    lateinit var mLinearLayout_content: android.widget.LinearLayout
    lateinit var mLinearLayout_delete: android.widget.LinearLayout

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.item_memoc, this)
        mMImageView = findViewById(R.id.mMImageView)
        mTextView = findViewById(R.id.mTextView)
        mButton_delete = findViewById(R.id.mButton_delete)
        mLinearLayout_content = findViewById(R.id.mLinearLayout_content)
        mLinearLayout_delete = findViewById(R.id.mLinearLayout_delete)
    }

    /**
     * Runs on every rebind. A null memoImage throws here, and the image view is hidden when the
     * list is empty.
     */
    fun set(item: MmemoArray, position: Int) {
        mMImageView.visibility = if (item.memoImage!!.size > 0) View.VISIBLE else View.GONE
        if (item.memoImage!!.size > 0) {
            // Saved memos carry remote URLs, unsaved ones local file paths
            if (!TextUtils.isEmpty(item.memoId))
                mMImageView.setObj(item.memoImage!!.get(0)!!.imageURL)
            else
                mMImageView.setObj("file:" + item.memoImage!!.get(0)!!.imageURL)
        }
        mTextView.text = item.text
        // Sends the memo to every handler registered under ReminderPublishActivity with message id
        // 1.
        mButton_delete.setOnClickListener({v ->
            Frame.HANDLES.sentAll("ReminderPublishActivity", 1, item)
        })
        mLinearLayout_content.setOnClickListener {
            if (!TextUtils.isEmpty(item.memoId)) {
                if (item.memoImage != null) {
                    var list: ArrayList<String>? = ArrayList<String>()
                    // Collects every image URL of a saved memo, in order, so the viewer gets all
                    // of them and not just the thumbnail.
                    for (mm in item!!.memoImage!!) {
                        list!!.add(mm!!.imageURL!!)
                    }
                    PhotoShow(context, list!!).show()
                }
            } else {
                // The row position is written into the memo before it is serialized into the
                // intent, so the copy handed to AddMemoActivity carries it.
                item.position = position
                context.startActivity(Intent(context, AddMemoActivity::class.java).putExtra("mMmemoArra", item as Serializable))
            }
        }
        reset()
    }

    override fun swipView(): View? {
        return mLinearLayout_content
    }

    override fun moreView(): View? {
        return mLinearLayout_delete
    }

    override fun swipLeftAble(): Boolean {
        return true
    }

    override fun swipRightAble(): Boolean {
        return false
    }
}
