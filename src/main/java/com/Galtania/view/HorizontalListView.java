package com.Galtania.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the framework's sideways-scrolling list of adapter views.
 */
public class HorizontalListView extends com.mdx.framework.widget.HorizontalListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
