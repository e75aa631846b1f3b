// Stand-in for the com.framewidget framework (not served by any registry): callback receiving a shown dialog.
package com.framewidget.view;

import android.app.Dialog;

public abstract class CallBackOnly {

    public CallBackOnly() {
    }

    /**
     * Called once the dialog is showing; the caller binds its view here and dismisses it later.
     */
    public abstract void goReturnDo(Dialog dialog);
}
