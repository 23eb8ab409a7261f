package com.brirotra.hzj.ui.listener;

/**
 * Told by WheelView which item is selected.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
