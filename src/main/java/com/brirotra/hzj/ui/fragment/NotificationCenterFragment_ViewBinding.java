/*
 * Binds a NotificationCenterFragment to its layout. The constructor fills five fields by id: the
 * refresh layout, the list, the title view and two loading views. unbind nulls all five and may
 * run only once.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class NotificationCenterFragment_ViewBinding implements Unbinder {
  private NotificationCenterFragment target;

  @UiThread
  public NotificationCenterFragment_ViewBinding(NotificationCenterFragment target, View source) {
    this.target = target;

    // All five lookups are required. The first missing id stops the constructor, leaving later
    // fields unset.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_notification_center, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_notification_center, "field 'listView'", PullableListView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_notification_center, "field 'titleView'", ButtonTitleView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCenterFragment target = this.target;
    // Calling unbind again throws, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.titleView = null;
    target.loadingLayout = null;
    target.loadingView = null;
  }
}
