/*
 * Connects MyTravelAdapter.ViewHolder's title, time and page-view fields to views in a travel row,
 * and nulls them in unbind.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class MyTravelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyTravelAdapter.ViewHolder target;

  @UiThread
  public MyTravelAdapter$ViewHolder_ViewBinding(MyTravelAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from source or is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_item_my_travel_title, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_item_my_travel_time, "field 'timeView'", TextView.class);
    target.pageviewsView = Utils.findRequiredViewAsType(source, R.id.tv_item_my_travel_pageviews, "field 'pageviewsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTravelAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.pageviewsView = null;
  }
}
