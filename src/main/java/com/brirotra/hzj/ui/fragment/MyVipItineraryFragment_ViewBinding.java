/*
 * Binds a MyVipItineraryFragment to its inflated layout. The constructor finds the pull-to-refresh
 * layout and the list view by id and stores them in the fragment's fields. unbind clears those
 * fields again and may run only once per binding.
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

public class MyVipItineraryFragment_ViewBinding implements Unbinder {
  private MyVipItineraryFragment target;

  @UiThread
  public MyVipItineraryFragment_ViewBinding(MyVipItineraryFragment target, View source) {
    this.target = target;

    // Each lookup is required. A missing id makes the constructor fail before later fields are
    // set.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_vip_itineray, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_vip_itinerary, "field 'listView'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipItineraryFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
