// Stand-in for the com.framewidget framework (not served by any registry): click callback carrying a value.
package com.framewidget.view;

import android.content.Context;

public abstract class CallBackPt {

    public CallBackPt() {
    }

    public abstract void Click(Context context, String value);
}
