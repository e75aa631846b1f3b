// Stand-in for the com.ab framework (not served by any registry): wheel items for a range of numbers.
package com.ab.view.wheel;

/**
 * The numbers from minValue to maxValue, both included.
 */
public class AbNumericWheelAdapter implements AbWheelAdapter {

    private final int minValue;
    private final int maxValue;

    public AbNumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        return null;
    }
}
