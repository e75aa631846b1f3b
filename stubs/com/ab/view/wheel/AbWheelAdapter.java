// Stand-in for the com.ab framework (not served by any registry): items of an AbWheelView.
package com.ab.view.wheel;

public interface AbWheelAdapter {

    int getItemsCount();

    /**
     * The text of item index, or null when index is out of range.
     */
    String getItem(int index);
}
