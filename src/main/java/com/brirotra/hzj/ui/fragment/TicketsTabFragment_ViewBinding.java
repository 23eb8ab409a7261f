/*
 * Binds the views of the tickets tab layout, including pull-to-refresh lists, an auto-scrolling
 * pager with its indicator, a city filter list, search input and loading views, to fields of a
 * TicketsTabFragment. It also routes taps on eleven views to the fragment's handlers. The
 * constructor finds each view by id in the given root and casts it to the field's type. Every
 * tappable view gets a debounced listener and is stored in a private field, and unbind later uses
 * those fields to detach the listeners and null all bound fragment fields. The constructor runs
 * once, and unbind may follow only once, since a second call throws IllegalStateException.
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

/**
 * Implements ButterKnife's Unbinder, which gives the fragment a single unbind call that releases
 * all these references.
 */
public class TicketsTabFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is what the unbind guard checks.
   */
  private TicketsTabFragment target;

  /**
   * This and the ten View fields below each keep one view whose click listener unbind must remove;
   * nothing else reads them.
   */
  private View view2131297634;

  private View view2131296529;

  private View view2131296769;

  private View view2131296614;

  private View view2131296759;

  private View view2131297576;

  private View view2131297577;

  private View view2131297675;

  private View view2131297251;

  private View view2131297562;

  private View view2131296701;

  /**
   * UI-thread only. Any missing id, or a view whose class does not match the requested type, makes
   * ButterKnife's Utils throw an IllegalStateException that quotes the description string.
   * Bindings made before the failure remain.
   */
  @UiThread
  public TicketsTabFragment_ViewBinding(final TicketsTabFragment target, View source) {
    this.target = target;

    // Holds the current view while it is both cast into a field and given a listener, so each such
    // view is looked up only once.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_tickets_mall, "field 'titleView'", ButtonTitleView.class);
    target.ticketsView = Utils.findRequiredViewAsType(source, R.id.tv_tab_tickets, "field 'ticketsView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_tickets, "field 'scrollView'", PullableScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_tickets_tab, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_tickets, "field 'listView'", ListView.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.lv_result, "field 'resultListView'", PullableListView.class);
    target.resultRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_result, "field 'resultRefreshLayout'", PullToRefreshLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.auto_scroll_layout, "field 'scrollLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.auto_scroll_view_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.auto_scroll_indicator, "field 'indicator'", AutoScrollCirclePageIndicator.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.layout_tickets_mall_filter, "field 'filterLayout'", LinearLayout.class);
    target.citiesView = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_cities, "field 'citiesView'", RecyclerView.class);
    // The unlimited-days text is stored in a field and also triggers onClickUnlimited when tapped.
    view = Utils.findRequiredView(source, R.id.tv_travel_days_unlimited, "field 'unlimitedView' and method 'onClickUnlimited'");
    target.unlimitedView = Utils.castView(view, R.id.tv_travel_days_unlimited, "field 'unlimitedView'", TextView.class);
    view2131297634 = view;
    // The debouncing listener ignores a tap that arrives while a previous debounced tap is still
    // being processed, which keeps double taps from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, so this call keeps working after this.target is
        // nulled unless unbind removes the listener first.
        target.onClickUnlimited();
      }
    });
    // The travel-days field is an EditText that also has a click handler; the tap is delivered to
    // onClickTravelDays, while text entry goes through the EditText as usual.
    view = Utils.findRequiredView(source, R.id.et_number_of_travel_days, "field 'travelsDaysView' and method 'onClickTravelDays'");
    target.travelsDaysView = Utils.castView(view, R.id.et_number_of_travel_days, "field 'travelsDaysView'", EditText.class);
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTravelDays();
      }
    });
    target.travelsDaysLayout = Utils.findRequiredViewAsType(source, R.id.ll_day_tag, "field 'travelsDaysLayout'", LinearLayout.class);
    target.travelsDaysTagView = Utils.findRequiredViewAsType(source, R.id.tv_day_tag, "field 'travelsDaysTagView'", TextView.class);
    // The whole search layout is tappable and is also kept in a field as searchLayout.
    view = Utils.findRequiredView(source, R.id.layout_tickets_mall_search, "field 'searchLayout' and method 'onClickSearch'");
    target.searchLayout = Utils.castView(view, R.id.layout_tickets_mall_search, "field 'searchLayout'", LinearLayout.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchView'", EditText.class);
    // Tapping the clear icon calls clear; the icon is also stored so the fragment can change it.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_clear, "field 'clearView'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    // The loading layout is stored and also clickable, which calls onClickLoading.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    // From here on, the views are bound only for their click handlers and get no fragment field,
    // so each reference lives only in its private View field.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onClickCancelSearch'");
    view2131297562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'searchTicket'");
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_event, "method 'onClickEventTab'");
    view2131297576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_itinerary, "method 'onClickItineraryTab'");
    view2131297577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItineraryTab();
      }
    });
    // A tap on the filter block view calls onClickBlock on the fragment.
    view = Utils.findRequiredView(source, R.id.view_filter_block, "method 'onClickBlock'");
    view2131297675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBlock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_filter, "method 'onClickConfirm'");
    view2131297251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketsTabFragment target = this.target;
    // Stops a repeated unbind before it reaches the listener fields, which the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard stays armed even if a later step fails.
    this.target = null;

    // Every field that the constructor set on the fragment is nulled, so the fragment holds no
    // views after unbind and later reads of these fields return null.
    target.titleView = null;
    target.ticketsView = null;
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
    target.travelsDaysLayout = null;
    target.travelsDaysTagView = null;
    target.searchLayout = null;
    target.searchView = null;
    target.clearView = null;
    target.emptyView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    // Each stored view loses its listener, which held the fragment through the captured target,
    // and then the stored reference itself is dropped.
    view2131297634.setOnClickListener(null);
    view2131297634 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131297562.setOnClickListener(null);
    view2131297562 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131297576.setOnClickListener(null);
    view2131297576 = null;
    view2131297577.setOnClickListener(null);
    view2131297577 = null;
    view2131297675.setOnClickListener(null);
    view2131297675 = null;
    view2131297251.setOnClickListener(null);
    view2131297251 = null;
  }
}
