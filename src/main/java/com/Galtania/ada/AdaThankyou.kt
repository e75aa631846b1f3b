/*
 * Adapter that shows each order-data entry of an order-detail result as a Thankyou row. It reuses
 * the recycled row when one is passed in and otherwise builds a new one, then binds the entry to
 * that row.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.item.Thankyou
import com.Galtania.model.MOrderdetailResult
import com.mdx.framework.adapter.MAdapter

class AdaThankyou(context: Context,
                  list: List<MOrderdetailResult.BodyArrayBean.OrderDataArrayBean>) : MAdapter<MOrderdetailResult.BodyArrayBean.OrderDataArrayBean>(context, list) {
    override fun getview(position: Int, convertView: View?, parent: ViewGroup?): View? {

        val mOrderdetailResult = get(position)
        var v = convertView
        if(v==null){
            v = Thankyou(context)
        }
        try{
            (v as Thankyou).set(mOrderdetailResult)
        }catch(e:Exception){

            e.printStackTrace()
        }
        return v
    }
}
