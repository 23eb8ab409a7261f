/*
 * Wires the activity's refreshLayout and listView fields to their layout views, and clears them
 * again in unbind.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class MyEventListActivity_ViewBinding implements Unbinder {
  private MyEventListActivity target;

  @UiThread
  public MyEventListActivity_ViewBinding(MyEventListActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyEventListActivity_ViewBinding(MyEventListActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws, and the quoted text names the field in that
    // error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_my_event, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_event_list, "field 'listView'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEventListActivity target = this.target;
    // unbind may run only once; target is cleared first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
