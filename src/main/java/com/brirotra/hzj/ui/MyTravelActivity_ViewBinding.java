/*
 * Binds the five views that MyTravelActivity annotates by id into its fields. The loading layout
 * also gets a debounced click listener that calls onClickLoading. unbind() nulls those fields and
 * detaches the listener, and it throws if called a second time.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class MyTravelActivity_ViewBinding implements Unbinder {
  private MyTravelActivity target;

  /**
   * Only the loading layout has a click handler, so it is the only view this binder keeps for
   * later detaching.
   */
  private View loadingLayoutClickView;

  @UiThread
  public MyTravelActivity_ViewBinding(MyTravelActivity target) {
    // Searches the whole window from its decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTravelActivity_ViewBinding(final MyTravelActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.travel_button_title_view, "field 'titleView'", ButtonTitleView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_my_travel, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_travels, "field 'listView'", PullableListView.class);
    // One lookup serves both the loadingLayout field and the onClickLoading handler, and a missing
    // view reports both.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTravelActivity target = this.target;
    // Guards against a second unbind(), which would otherwise act on a binding that has already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.refreshLayout = null;
    target.listView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    // The listener captures the activity, so removing it stops the view from keeping the activity
    // reachable.
    loadingLayoutClickView.setOnClickListener(null);
    loadingLayoutClickView = null;
  }
}
