/*
 * Sets the activity's Baidu MapView field from its layout and clears it again on unbind; the
 * one-argument constructor binds against the window's decor view.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.brirotra.hzj.R;

/**
 * Binds CheckInAddressMapActivity's map.
 */
public class CheckInAddressMapActivity_ViewBinding implements Unbinder {
  private CheckInAddressMapActivity target;

  @UiThread
  public CheckInAddressMapActivity_ViewBinding(CheckInAddressMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInAddressMapActivity_ViewBinding(CheckInAddressMapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.map_baidu is missing or is not a MapView, so the
    // layout must already hold that view.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_baidu, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInAddressMapActivity target = this.target;
    // A second unbind throws rather than passing silently, because the first one set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
