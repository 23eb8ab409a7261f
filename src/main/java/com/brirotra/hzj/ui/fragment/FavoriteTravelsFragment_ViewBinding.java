/*
 * Connects FavoriteTravelsFragment's refreshLayout and listView fields to their views in the
 * inflated layout, and clears them again. The constructor finds each id in source and fails if the
 * view is missing or has the wrong type. unbind nulls both fields and works only once; a repeat
 * call throws IllegalStateException because target is already null.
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

public class FavoriteTravelsFragment_ViewBinding implements Unbinder {
  private FavoriteTravelsFragment target;

  @UiThread
  public FavoriteTravelsFragment_ViewBinding(FavoriteTravelsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_my_favorite_travels, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_favorite_travels, "field 'listView'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteTravelsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
