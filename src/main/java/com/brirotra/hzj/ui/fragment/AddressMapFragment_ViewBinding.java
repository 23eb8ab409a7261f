/*
 * Fills AddressMapFragment's map view and title bar fields from the inflated view, then clears
 * both on unbind, which may run only once per binding.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

/**
 * Binds AddressMapFragment's map and title bar.
 */
public class AddressMapFragment_ViewBinding implements Unbinder {
  private AddressMapFragment target;

  @UiThread
  public AddressMapFragment_ViewBinding(AddressMapFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in its message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_baidu, "field 'mapView'", MapView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_address_map, "field 'titleView'", ButtonTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressMapFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.titleView = null;
  }
}
