package com.Galtania.item

import android.app.Dialog
import android.view.View
import com.Galtania.bean.MyProductionInfoPLP
import com.framewidget.view.CallBackOnly

class GridShangpinlistSet17Callback(
    val view: View,
    val variance: MyProductionInfoPLP.Variance
) : CallBackOnly() {
    /**
     * view.tag must hold a DialogCao, or the cast throws. It receives the self-declaration text.
     */
    override fun goReturnDo(mDialog: Dialog) {
        (view.tag as DialogCao).set(mDialog,variance.addToCart.customer_self_declaration)
    }
}
