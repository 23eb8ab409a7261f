package com.brirotra.hzj.ui.listener;

/**
 * Told by UploadLocationService when a location is known and when location services are off.
 */
public interface LocationListener {
    void getCurrentLocation();

    void showAlertDialog();
}
