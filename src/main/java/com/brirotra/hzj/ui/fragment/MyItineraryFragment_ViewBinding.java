/*
 * Connects MyItineraryFragment's pull-to-refresh layout and list view fields to views in the
 * inflated root, and unbind sets both fields back to null. Each lookup throws if its id is missing
 * or its type is wrong. unbind may run only once, after the constructor.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class MyItineraryFragment_ViewBinding implements Unbinder {
  private MyItineraryFragment target;

  @UiThread
  public MyItineraryFragment_ViewBinding(MyItineraryFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_itineray, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_itinerary, "field 'listView'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyItineraryFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
