/*
 * Lets any type supply an integer id and display text for a picker view.
 */
package com.brirotra.hzj.model;

public interface IPickerViewData {
    int getPickerViewId();

    String getPickerViewText();
}
