package com.brirotra.hzj.ui.listener;

/**
 * Told by CreateTravelAdapter when the add button or an image of the travel note is clicked.
 */
public interface WriteTravelListener {
    void addImage();

    void clickImage(String path);
}
