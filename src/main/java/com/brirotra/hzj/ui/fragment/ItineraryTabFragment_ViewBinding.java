/*
 * Binds views of an inflated layout to fields of ItineraryTabFragment and sends clicks on some of
 * them to the fragment's no-argument methods, then undoes both in unbind. The constructor looks up
 * each required view by id under source and casts it to the field's type. For click targets it
 * also keeps the view in a private field of this binder and attaches a DebouncingOnClickListener
 * that calls the matching fragment method. unbind first drops the target reference, then nulls
 * every bound fragment field and detaches every stored listener, so it works only after the
 * constructor has run and only once.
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

public class ItineraryTabFragment_ViewBinding implements Unbinder {

  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ItineraryTabFragment target;

  /**
   * Each lookup fails at once if the id is absent under source or the view has another type, and
   * the quoted text names the field or method in that error, so a layout change breaks here rather
   * than later with a null field.
   */
  @UiThread
  public ItineraryTabFragment_ViewBinding(ItineraryTabFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_itinerary_mall, "field 'titleView'", ButtonTitleView.class);
    target.itineraryView = Utils.findRequiredViewAsType(source, R.id.tv_tab_itinerary, "field 'itineraryView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_itinerary, "field 'scrollView'", PullableScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_itinerary_tab, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_itinerary, "field 'listView'", ListView.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.lv_result, "field 'resultListView'", PullableListView.class);
    target.resultRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_result, "field 'resultRefreshLayout'", PullToRefreshLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.auto_scroll_layout, "field 'scrollLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.auto_scroll_view_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.auto_scroll_indicator, "field 'indicator'", AutoScrollCirclePageIndicator.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.layout_itinerary_mall_filter, "field 'filterLayout'", LinearLayout.class);
    target.citiesView = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_cities, "field 'citiesView'", RecyclerView.class);

    // For views that are both a field and a click target, the untyped view is found once, cast for
    // the fragment field, and the same instance is kept in unlimitedClickable so unbind can remove
    // its listener.
    View unlimitedView = Utils.findRequiredView(source, R.id.tv_travel_days_unlimited, "field 'unlimitedView' and method 'onClickUnlimited'");
    target.unlimitedView = Utils.castView(unlimitedView, R.id.tv_travel_days_unlimited, "field 'unlimitedView'", TextView.class);
    unlimitedClickable = unlimitedView;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, so a fast
    // double tap does not call the fragment method twice.
    unlimitedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the constructor parameter, not this.target, so it keeps a
        // reference to the fragment even after unbind nulls the field; only removing the listener
        // in unbind lets go of it.
        target.onClickUnlimited();
      }
    });

    View travelDaysView = Utils.findRequiredView(source, R.id.et_number_of_travel_days, "field 'travelsDaysView' and method 'onClickTravelDays'");
    // The field name keeps its spelling travelsDaysView; this EditText gets a click handler, so
    // taps on it reach onClickTravelDays.
    target.travelsDaysView = Utils.castView(travelDaysView, R.id.et_number_of_travel_days, "field 'travelsDaysView'", EditText.class);
    travelDaysClickable = travelDaysView;
    travelDaysView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTravelDays();
      }
    });

    // The local searchView here is the search layout assigned to target.searchLayout, not the
    // fragment's searchView field, which is bound to the et_search EditText further down.
    View searchView = Utils.findRequiredView(source, R.id.layout_itinerary_mall_search, "field 'searchLayout' and method 'onClickSearch'");
    target.searchLayout = Utils.castView(searchView, R.id.layout_itinerary_mall_search, "field 'searchLayout'", LinearLayout.class);
    searchClickable = searchView;
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });

    target.searchView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchView'", EditText.class);

    View clearView = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(clearView, R.id.iv_clear, "field 'clearView'", ImageView.class);
    clearClickable = clearView;
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);

    // The local loadingView is the loading layout stored in loadingLayout; the fragment's own
    // loadingView field is the ImageView bound below.
    View loadingView = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
    target.loadingLayout = Utils.castView(loadingView, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingClickable = loadingView;
    loadingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoading();
      }
    });

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);

    // Views from here on are bound only for clicks, so the fragment gets no field for them and
    // this binder's private field is the only reference kept for unbind.
    View cancelSearchView = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onClickCancelSearch'");
    cancelSearchClickable = cancelSearchView;
    cancelSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelSearch();
      }
    });

    View searchIconView = Utils.findRequiredView(source, R.id.iv_search, "method 'searchItinerary'");
    searchIconClickable = searchIconView;
    searchIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchItinerary();
      }
    });

    View eventTabView = Utils.findRequiredView(source, R.id.tv_tab_event, "method 'onClickEventTab'");
    eventTabClickable = eventTabView;
    eventTabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventTab();
      }
    });

    View ticketsTabView = Utils.findRequiredView(source, R.id.tv_tab_tickets, "method 'onClickTicketTab'");
    ticketTabClickable = ticketsTabView;
    ticketsTabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTicketTab();
      }
    });

    // The filter block view forwards its taps to onClickBlock; it has no fragment field, like the
    // other click-only views after it.
    View filterBlockView = Utils.findRequiredView(source, R.id.view_filter_block, "method 'onClickBlock'");
    filterBlockClickable = filterBlockView;
    filterBlockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBlock();
      }
    });

    View confirmView = Utils.findRequiredView(source, R.id.tv_confirm_filter, "method 'onClickConfirm'");
    confirmFilterClickable = confirmView;
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItineraryTabFragment target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's reference is cleared before the fields, so the fragment is no longer reachable
    // from this binder even while the nulling below runs.
    this.target = null;

    // Nulling the view fields lets the fragment outlive its view hierarchy without holding the old
    // views.
    target.titleView = null;
    target.itineraryView = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.listView = null;
    target.resultListView = null;
    target.resultRefreshLayout = null;
    target.scrollLayout = null;
    target.viewPager = null;
    target.indicator = null;
    target.filterLayout = null;
    target.citiesView = null;
    target.unlimitedView = null;
    target.travelsDaysView = null;
    target.searchLayout = null;
    target.searchView = null;
    target.clearView = null;
    target.emptyView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    // Each stored view was set in the constructor; removing its listener drops the anonymous class
    // that holds the fragment, and then the binder's own reference to the view is cleared.
    unlimitedClickable.setOnClickListener(null);
    unlimitedClickable = null;
    travelDaysClickable.setOnClickListener(null);
    travelDaysClickable = null;
    searchClickable.setOnClickListener(null);
    searchClickable = null;
    clearClickable.setOnClickListener(null);
    clearClickable = null;
    loadingClickable.setOnClickListener(null);
    loadingClickable = null;
    cancelSearchClickable.setOnClickListener(null);
    cancelSearchClickable = null;
    searchIconClickable.setOnClickListener(null);
    searchIconClickable = null;
    eventTabClickable.setOnClickListener(null);
    eventTabClickable = null;
    ticketTabClickable.setOnClickListener(null);
    ticketTabClickable = null;
    filterBlockClickable.setOnClickListener(null);
    filterBlockClickable = null;
    confirmFilterClickable.setOnClickListener(null);
    confirmFilterClickable = null;
  }

  /**
   * Untyped copies of every view that got a click listener, kept only so unbind can detach those
   * listeners, including views the fragment has no field for.
   */
  private View unlimitedClickable;
  private View travelDaysClickable;
  private View searchClickable;
  private View clearClickable;
  private View loadingClickable;
  private View cancelSearchClickable;
  private View searchIconClickable;
  private View eventTabClickable;
  private View ticketTabClickable;
  private View filterBlockClickable;
  private View confirmFilterClickable;
}
