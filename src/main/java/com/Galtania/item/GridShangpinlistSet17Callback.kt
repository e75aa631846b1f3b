package com.Galtania.item

import android.app.Dialog
import android.view.View
import com.Galtania.bean.MyProductionInfoPLP
import com.framewidget.view.CallBackOnly

class GridShangpinlistSet17Callback(
    val view: View,
    val variance: MyProductionInfoPLP.Variance,
    val confirmed: () -> Unit
) : CallBackOnly() {
    /**
     * view.tag must hold a DialogCao, or the cast throws. It receives the self-declaration flag; its OK adds to the cart through confirmed.
     */
    override fun goReturnDo(mDialog: Dialog) {
        (view.tag as DialogCao).set(mDialog,variance.addToCart.customer_self_declaration)
        (view.tag as DialogCao).mTextView_2.setOnClickListener { mDialog.dismiss(); confirmed() }
    }
}
