// Stand-in for the com.framewidget framework (not served by any registry): paged banner, as DfCirleCurr.
package com.framewidget.view;

import android.content.Context;
import android.util.AttributeSet;

public class DfCirleCurrTop extends DfCirleCurr {

    public DfCirleCurrTop(Context context) {
        super(context);
    }

    public DfCirleCurrTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
