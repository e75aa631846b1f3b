/*
 * Inflates one slot of a bundle picker and fills it from a `ProductPlusPreselectedArrayBean` and
 * its list position. An empty slot shows a numbered label, and a filled slot shows the product
 * image. The check mark follows the shared index `F.position_select`. A tap sends the slot's
 * position with code 1 to the "DialogGuige" target.
 */
package com.Galtania.item

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.Galtania.F
import com.Galtania.R
import com.Galtania.bean.MProductdetaildata
import com.mdx.framework.Frame
import com.mdx.framework.imageview.MImageView

class Qnmn(context: Context): Basetem(context) {

    lateinit var mMImageView: MImageView
    lateinit var mTextView: TextView

    lateinit var mImageView_add: ImageView
    lateinit var mImageView_checek: ImageView

    lateinit var mLinearLayout_content: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.item_qnm_n,this)

        mMImageView=findViewById(R.id.mMImageView)
        mTextView=findViewById(R.id.mTextView)

        mImageView_add=findViewById(R.id.mImageView_add)
        mImageView_checek=findViewById(R.id.mImageView_checek)

        mLinearLayout_content=findViewById(R.id.mLinearLayout_content)
    }

    fun set(item: MProductdetaildata.ProductPlusPreselectedArrayBean,position: Int){

        // A `productId` of 0 marks an empty slot, and the label is 1-based, so position 2 reads
        // "Item 3".
        if (item.productId==0){
            mTextView.text="Item ${position+1}"
            mMImageView.visibility=View.GONE
            mTextView.visibility=View.VISIBLE
        }else{
            mMImageView.setObj(item.productImage)
            mMImageView.visibility=View.VISIBLE
            mTextView.visibility=View.GONE
        }

        mMImageView.setClickColor(Color.parseColor("#00000000"),0)


        // The plus icon appears on every slot except the first.
        if (position==0){
            mImageView_add.visibility=View.GONE
        }else {
            mImageView_add.visibility=View.VISIBLE
        }
        // `INVISIBLE` rather than `GONE` keeps the slot's size the same whether or not it is
        // checked.
        mImageView_checek.visibility=if (position==F.position_select) View.VISIBLE else View.INVISIBLE

        mLinearLayout_content.setOnClickListener {
            Frame.HANDLES.sentAll("DialogGuige",1,position)
        }
    }


}
