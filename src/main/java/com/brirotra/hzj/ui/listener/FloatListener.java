package com.brirotra.hzj.ui.listener;

/**
 * Told by the float view when it is clicked and where it was dropped.
 */
public interface FloatListener {
    void clickFloatView();

    void getCurrentPosition(float x, float y);
}
