/*
 * Fills the add-to-cart success dialog once it is shown. The view's tag must be a
 * DialogPlpAddSuccess. The tag gets the dialog, the item's variance and the product id, and the
 * mLinearLayout_p row opens the cart and closes the dialog.
 */
package com.Galtania.item

import android.app.Dialog
import android.view.View
import com.Galtania.F
import com.Galtania.R
import com.framewidget.view.CallBackOnly

/**
 * plp 成功加入购物车
 */
class GridShangpinlistGo2SuccessCallback(
    val view: View,
    val shangpinlist: GridShangpinlist,
    val productId: String
) : CallBackOnly() {
    override fun goReturnDo(mDialog: Dialog) {
        (view.tag as DialogPlpAddSuccess).set(
            mDialog,
            shangpinlist.mVariance,
            productId
        )
        view.findViewById<View>(R.id.mLinearLayout_p).setOnClickListener {
            F.go2Cart(shangpinlist.context)
            mDialog.dismiss()
        }
    }
}
