/*
 * Finds the pull-to-refresh layout and its list in the fragment's inflated view and stores them in
 * the fragment's fields. unbind clears both and throws if called a second time. Neither view gets
 * a listener, so there is nothing else to detach.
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

public class CheckedFragment_ViewBinding implements Unbinder {
  private CheckedFragment target;

  @UiThread
  public CheckedFragment_ViewBinding(CheckedFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_checked, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_checked_in, "field 'listView'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckedFragment target = this.target;
    // Clearing the target before the fields makes a repeated unbind fail immediately instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
