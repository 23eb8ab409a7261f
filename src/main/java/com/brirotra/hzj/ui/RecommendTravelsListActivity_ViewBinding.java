/*
 * Fills RecommendTravelsListActivity's four view fields from a root view and sets them to null
 * again in unbind. It attaches no click handlers, since the activity sets its item listener
 * itself. Each lookup is a required find, so a missing id or a view of the wrong type fails at
 * bind time.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class RecommendTravelsListActivity_ViewBinding implements Unbinder {
  private RecommendTravelsListActivity target;

  @UiThread
  public RecommendTravelsListActivity_ViewBinding(RecommendTravelsListActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendTravelsListActivity_ViewBinding(RecommendTravelsListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pl_recommend_travels, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_recommend_travels, "field 'listView'", PullableListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendTravelsListActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.loadingLayout = null;
    target.imageLayoutLoading = null;
  }
}
