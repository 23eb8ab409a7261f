/*
 * Fills the favorite-itinerary fragment's refresh-layout and list fields from the inflated root,
 * and nulls them in `unbind`. A missing id or wrong view class throws during construction.
 * `unbind` may run once, since it nulls `target` and a repeat call hits the IllegalStateException
 * guard.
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

public class FavoriteItineraryFragment_ViewBinding implements Unbinder {
  private FavoriteItineraryFragment target;

  @UiThread
  public FavoriteItineraryFragment_ViewBinding(FavoriteItineraryFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_my_favorite_itinerary, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_favorite_itinerary, "field 'listView'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteItineraryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing `target` first is what lets the guard above detect a repeated `unbind`.
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
