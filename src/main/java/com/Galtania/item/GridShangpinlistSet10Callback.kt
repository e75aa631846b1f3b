/*
 * Once the dialog is shown, passes the dialog and the variance's product id, turned into a string,
 * to the DialogAutobottom view.
 */
package com.Galtania.item

import android.app.Dialog
import com.Galtania.bean.MyProductionInfoPLP
import com.framewidget.view.CallBackOnly

class GridShangpinlistSet10Callback(
    val view: DialogAutobottom,
    val variance: MyProductionInfoPLP.Variance
) : CallBackOnly() {
    override fun goReturnDo(mDialog: Dialog) {
        view.set(mDialog, "" + variance.productId)
    }
}
