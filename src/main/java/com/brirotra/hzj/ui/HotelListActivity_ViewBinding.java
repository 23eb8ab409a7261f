/*
 * Finds the hotel ListView by id and assigns it to the activity's listView field. The field is
 * nulled on unbind, and a second unbind throws IllegalStateException.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

/**
 * Binds HotelListActivity's hotel list.
 */
public class HotelListActivity_ViewBinding implements Unbinder {
  private HotelListActivity target;

  @UiThread
  public HotelListActivity_ViewBinding(HotelListActivity target) {
    // The decor view is the search root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelListActivity_ViewBinding(HotelListActivity target, View source) {
    this.target = target;

    // Fails immediately when lv_hotel_list is absent or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_hotel_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
