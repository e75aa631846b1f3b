/*
 * Wraps one PopupWindow tied to an anchor; show drops the content below the anchor, and hide
 * closes it.
 */
package com.Galtania.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view as a drop-down under an anchor view; a touch outside closes it.
 */
public class PopShowMore {

    private final View anchor;
    private final PopupWindow popupWindow;

    public PopShowMore(Context context, View anchor, View content) {
        this.anchor = anchor;
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a transparent window background, the content view supplies all of the popup's
        // visible look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void hide() {
        // Checking isShowing makes hide harmless when the window is already closed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
