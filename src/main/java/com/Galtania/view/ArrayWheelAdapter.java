package com.Galtania.view;

import android.content.Context;

/**
 * Wheel adapter showing an array's items as text; the framework's ArrayWheelAdapter under the
 * app's name.
 */
public class ArrayWheelAdapter<T> extends com.mdx.framework.widget.spinnerwheel.adapters.ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
