/*
 * Binds the views of MyOrderActivity's layout into its fields by resource id and connects click
 * handlers to its methods. The constructor looks up each view under a root view and stores it in
 * the activity. Views that have a handler get a DebouncingOnClickListener that calls the matching
 * activity method, and the view is also kept in a field of this binder. unbind() later nulls the
 * activity's fields and detaches those listeners. It can run only once per binding.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class MyOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null here means the bindings are already cleared.
   */
  private MyOrderActivity target;

  /**
   * Each view that received a click listener is kept here so unbind() can detach it; views bound
   * only as fields are not stored in this binder.
   */
  private View itineraryTabClickView;
  private View eventTabClickView;
  private View ticketsTabClickView;
  private View vipItineraryTabClickView;
  private View clearClickView;
  private View loadingClickView;
  private View cancelSearchClickView;
  private View searchClickView;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set (after
    // setContentView) or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    // Reused for each lookup whose result is needed both as a field value and as a click target.
    View view;
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on this id.
    view = Utils.findRequiredView(source, R.id.tv_tab_itinerary, "field 'itineraryTabView' and method 'onClickTabItinerary'");
    target.itineraryTabView = Utils.castView(view, R.id.tv_tab_itinerary, "field 'itineraryTabView'", TextView.class);
    itineraryTabClickView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so rapid taps do
    // not call the handler repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabItinerary();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_event, "field 'eventTabView' and method 'onClickTabEvent'");
    target.eventTabView = Utils.castView(view, R.id.tv_tab_event, "field 'eventTabView'", TextView.class);
    eventTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_tickets, "field 'ticketsTabView' and method 'onClickTabTickets'");
    target.ticketsTabView = Utils.castView(view, R.id.tv_tab_tickets, "field 'ticketsTabView'", TextView.class);
    ticketsTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_vip_itinerary, "field 'vipItineraryTabView' and method 'onClickTabVipItinerary'");
    target.vipItineraryTabView = Utils.castView(view, R.id.tv_tab_vip_itinerary, "field 'vipItineraryTabView'", TextView.class);
    vipItineraryTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabVipItinerary();
      }
    });
    // These views have no click handler, so lookup and cast happen in one call and no reference is
    // kept in the binder.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_my_order, "field 'titleView'", ButtonTitleView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_clear, "field 'clearView'", ImageView.class);
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.resultView = Utils.findRequiredViewAsType(source, R.id.lv_result, "field 'resultView'", PullableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_result, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    // The loading overlay is both a field and a click target, routed to the activity's
    // clickLoading().
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'clickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoading();
      }
    });
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
    // The cancel and search buttons have handlers but no activity field, so the only reference to
    // them is held in this binder.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
    cancelSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binder no longer references the activity even though the rest of the
    // method still uses the local copy.
    this.target = null;

    // After this the activity holds no references to the views of the bound layout.
    target.itineraryTabView = null;
    target.eventTabView = null;
    target.ticketsTabView = null;
    target.vipItineraryTabView = null;
    target.titleView = null;
    target.mViewPager = null;
    target.searchLayout = null;
    target.searchView = null;
    target.clearView = null;
    target.resultView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.loadingLayout = null;
    target.imageLayoutLoading = null;

    // Each listener captures the activity, so detaching them stops the views from keeping it
    // reachable.
    itineraryTabClickView.setOnClickListener(null);
    itineraryTabClickView = null;
    eventTabClickView.setOnClickListener(null);
    eventTabClickView = null;
    ticketsTabClickView.setOnClickListener(null);
    ticketsTabClickView = null;
    vipItineraryTabClickView.setOnClickListener(null);
    vipItineraryTabClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;
    loadingClickView.setOnClickListener(null);
    loadingClickView = null;
    cancelSearchClickView.setOnClickListener(null);
    cancelSearchClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
