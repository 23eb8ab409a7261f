/*
 * Connects the event tab fragment to its layout. The constructor looks up each required id under
 * `source`, casts it to the type of the fragment's field and stores it on `target`. For eleven of
 * the views it also installs a debouncing click listener that forwards to a named fragment method.
 * The views that carry listeners are also kept in this object's own fields, so `unbind` can detach
 * them later. `unbind` works once per binding: it nulls every bound field on the fragment and
 * removes every listener, and a second call throws.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;
import com.brirotra.hzj.ui.widget.pullView.PullableScrollView;

public class EventTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It becomes null in `unbind`, and that null is how a
   * repeated `unbind` is detected.
   */
  private EventTabFragment target;

  /**
   * These views carry click listeners and are held only so `unbind` can remove them. Six of them
   * (cancel, both tabs, search icon, block, confirm) are never stored on the fragment, so this is
   * the only reference to them.
   */
  private View unlimitedClickView;
  private View travelsDaysClickView;
  private View searchClickView;
  private View clearClickView;
  private View loadingClickView;
  private View cancelSearchView;
  private View itineraryTabView;
  private View ticketTabView;
  private View searchIconView;
  private View blockView;
  private View confirmView;

  /**
   * Must run on the UI thread. `source` must be the inflated root containing every id used below.
   * A missing id or a view of the wrong class throws right away, with the quoted field or method
   * description in the message.
   */
  @UiThread
  public EventTabFragment_ViewBinding(final EventTabFragment target, View source) {
    this.target = target;

    // Reused scratch variable. A clickable view is fetched untyped first, so the same instance can
    // be cast into the fragment field and also remembered here for its listener.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_event_mall, "field 'titleView'", ButtonTitleView.class);
    target.eventView = Utils.findRequiredViewAsType(source, R.id.tv_tab_event, "field 'eventView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_event, "field 'scrollView'", PullableScrollView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_event, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_event_tab, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.lv_result, "field 'resultListView'", PullableListView.class);
    target.resultRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_result, "field 'resultRefreshLayout'", PullToRefreshLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.auto_scroll_layout, "field 'scrollLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.auto_scroll_view_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.auto_scroll_indicator, "field 'indicator'", AutoScrollCirclePageIndicator.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.layout_event_mall_filter, "field 'filterLayout'", LinearLayout.class);
    target.citiesView = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_cities, "field 'citiesView'", RecyclerView.class);
    // The description names both the field and the handler, so a failed lookup reports both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.tv_travel_days_unlimited, "field 'unlimitedView' and method 'onClickUnlimited'");
    target.unlimitedView = Utils.castView(view, R.id.tv_travel_days_unlimited, "field 'unlimitedView'", TextView.class);
    unlimitedClickView = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // been re-enabled on the main thread, so a quick double tap calls `onClickUnlimited` once. The
    // clicked view passed to `doClick` is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnlimited();
      }
    });
    // The travel-days EditText is both stored as a field and given a click handler, so taps on it
    // go to `onClickTravelDays`.
    view = Utils.findRequiredView(source, R.id.et_number_of_travel_days, "field 'travelsDaysView' and method 'onClickTravelDays'");
    target.travelsDaysView = Utils.castView(view, R.id.et_number_of_travel_days, "field 'travelsDaysView'", EditText.class);
    travelsDaysClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTravelDays();
      }
    });
    target.travelsDaysLayout = Utils.findRequiredViewAsType(source, R.id.ll_day_tag, "field 'travelsDaysLayout'", LinearLayout.class);
    target.travelsDaysTagView = Utils.findRequiredViewAsType(source, R.id.tv_day_tag, "field 'travelsDaysTagView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_event_mall_search, "field 'searchLayout' and method 'onClickSearch'");
    target.searchLayout = Utils.castView(view, R.id.layout_event_mall_search, "field 'searchLayout'", LinearLayout.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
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
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    target.eventEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'eventEmptyLayout'", RelativeLayout.class);
    // From here on the views are bound only for clicks. The fragment gets no field, and the view
    // is remembered solely in this binding.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onClickCancelSearch'");
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_itinerary, "method 'onClickItineraryTab'");
    itineraryTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItineraryTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_tickets, "method 'onClickTicketTab'");
    ticketTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTicketTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'searchEvent'");
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_filter_block, "method 'onClickBlock'");
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBlock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_filter, "method 'onClickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  /**
   * Copies `target` into a local and nulls the field before any clearing, so a second call fails
   * at the guard instead of touching the fragment again.
   */
  @Override
  @CallSuper
  public void unbind() {
    EventTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields keeps it from holding on to a destroyed view hierarchy
    // after its view is gone.
    target.titleView = null;
    target.eventView = null;
    target.scrollView = null;
    target.listView = null;
    target.refreshLayout = null;
    target.resultListView = null;
    target.resultRefreshLayout = null;
    target.scrollLayout = null;
    target.viewPager = null;
    target.indicator = null;
    target.filterLayout = null;
    target.citiesView = null;
    target.unlimitedView = null;
    target.travelsDaysView = null;
    target.travelsDaysLayout = null;
    target.travelsDaysTagView = null;
    target.searchLayout = null;
    target.searchView = null;
    target.clearView = null;
    target.emptyView = null;
    target.loadingLayout = null;
    target.loadingView = null;
    target.eventEmptyLayout = null;

    // Each anonymous listener captures `target`. Detaching them breaks the view-to-fragment link,
    // and nulling the fields lets this binding release the views.
    unlimitedClickView.setOnClickListener(null);
    unlimitedClickView = null;
    travelsDaysClickView.setOnClickListener(null);
    travelsDaysClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;
    loadingClickView.setOnClickListener(null);
    loadingClickView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    itineraryTabView.setOnClickListener(null);
    itineraryTabView = null;
    ticketTabView.setOnClickListener(null);
    ticketTabView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    blockView.setOnClickListener(null);
    blockView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
