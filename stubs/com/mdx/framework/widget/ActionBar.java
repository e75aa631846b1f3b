// Stand-in for the com.mdx.framework framework (not served by any registry): the title-bar container a hosted fragment fills.
package com.mdx.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ActionBar extends LinearLayout {

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
