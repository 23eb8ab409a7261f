/*
 * Binds a NotCheckedFragment's pull-to-refresh layout and list view by id in the constructor, and
 * nulls both fields in unbind. Any missing view makes binding fail.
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

public class NotCheckedFragment_ViewBinding implements Unbinder {
  private NotCheckedFragment target;

  @UiThread
  public NotCheckedFragment_ViewBinding(NotCheckedFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_not_checked_in, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_not_checked_in, "field 'listView'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotCheckedFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
