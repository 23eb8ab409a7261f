/*
 * Supplies consecutive integers from minValue to maxValue to a wheel; for example, min 1 and max
 * 12 give 12 items, with index 0 being 1 and index 11 being 12.
 */
package com.brirotra.hzj.ui.adapter;

public class CustomWheelAdapter implements WheelAdapter {

    private static final String TAG = "CustomWheelAdapter";

    private int maxValue, minValue;

    public CustomWheelAdapter(int maxValue, int minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        // An index out of range returns 0 rather than throwing.
        return (index >= 0 && index < getItemsCount()) ? minValue + index : 0;
    }

    @Override
    public int indexOf(Object o) {
        // Inverse of getItem, and the argument must be an Integer; for example, 5 with min 1 gives
        // index 4.
        return (int) o - minValue;
    }
}
