/*
 * Binds the consumption list screen: the title bar, the normal and search-result pull-to-refresh
 * lists, the search box, the empty text and the clear icon. It also wires three debounced click
 * listeners to the activity's clear, search and cancelSearch methods. The three clickable views
 * are kept here so unbind can detach their listeners after nulling the activity's fields, and a
 * second unbind throws.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

/**
 * Binds MyConsumptionListActivity's lists, search box and the search, clear and cancel buttons.
 */
public class MyConsumptionListActivity_ViewBinding implements Unbinder {
  private MyConsumptionListActivity target;

  /**
   * Held only so unbind can remove its listener; the activity has no field for the search button.
   */
  private View searchView;

  private View clearView;

  private View cancelSearchView;

  @UiThread
  public MyConsumptionListActivity_ViewBinding(MyConsumptionListActivity target) {
    // The decor view is the lookup root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConsumptionListActivity_ViewBinding(final MyConsumptionListActivity target, View source) {
    this.target = target;

    View view;
    target.consumptionTitle = Utils.findRequiredViewAsType(source, R.id.consumption_button_title_view, "field 'consumptionTitle'", ButtonTitleView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_consumption_list, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_consumption, "field 'listView'", PullableListView.class);
    target.resultRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_consumption_result_list, "field 'resultRefreshLayout'", PullToRefreshLayout.class);
    target.resultsListView = Utils.findRequiredViewAsType(source, R.id.lv_result_consumption, "field 'resultsListView'", PullableListView.class);
    target.consumptionFilterView = Utils.findRequiredViewAsType(source, R.id.et_consumption_filter_box, "field 'consumptionFilterView'", EditText.class);
    // The clear icon is both a field and a click target. It is found once as a plain View, cast to
    // ImageView for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_search_clear, "field 'clearView'", ImageView.class);
    clearView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been released, so a quick double tap does not run clear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    // The search and cancel buttons are bound by method only, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'cancelSearch'");
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsumptionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consumptionTitle = null;
    target.refreshLayout = null;
    target.listView = null;
    target.resultRefreshLayout = null;
    target.resultsListView = null;
    target.consumptionFilterView = null;
    target.clearView = null;
    target.emptyView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // listeners' captured target.
    clearView.setOnClickListener(null);
    clearView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
