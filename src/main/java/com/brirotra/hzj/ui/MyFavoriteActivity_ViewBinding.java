/*
 * Connects MyFavoriteActivity to its layout. It fills the title, the four tab-label fields and the
 * pager field from the view tree, and makes each tab label call its matching onClick method. The
 * label views are also kept in fields of their own, because unbind must detach their click
 * listeners after clearing the activity's fields. The constructor must run after the activity's
 * content view is set, and unbind may be called only once.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class MyFavoriteActivity_ViewBinding implements Unbinder {
  private MyFavoriteActivity target;

  /**
   * Each tab label fills a field and also serves as a click source; these references let unbind
   * remove its listener.
   */
  private View itineraryClickView;
  private View eventClickView;
  private View ticketsClickView;
  private View travelsClickView;

  @UiThread
  public MyFavoriteActivity_ViewBinding(MyFavoriteActivity target) {
    // Uses the window's decor view as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavoriteActivity_ViewBinding(final MyFavoriteActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_my_favorite, "field 'titleView'", ButtonTitleView.class);
    View view;
    // findRequiredView throws if the id is absent, and castView then checks that the view is a
    // TextView; the quoted text names the field and method in either error.
    view = Utils.findRequiredView(source, R.id.tv_favorite_itinerary, "field 'tabItineraryView' and method 'onClickItinerary'");
    target.tabItineraryView = Utils.castView(view, R.id.tv_favorite_itinerary, "field 'tabItineraryView'", TextView.class);
    itineraryClickView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // its re-enable step posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItinerary();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_event, "field 'tabEventView' and method 'onClickEvent'");
    target.tabEventView = Utils.castView(view, R.id.tv_favorite_event, "field 'tabEventView'", TextView.class);
    eventClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_tickets, "field 'tabTicketsView' and method 'onClickTickets'");
    target.tabTicketsView = Utils.castView(view, R.id.tv_favorite_tickets, "field 'tabTicketsView'", TextView.class);
    ticketsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_travels, "field 'tabTravelsView' and method 'onClickTravels'");
    target.tabTravelsView = Utils.castView(view, R.id.tv_favorite_travels, "field 'tabTravelsView'", TextView.class);
    travelsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTravels();
      }
    });
    // The pager has no click handler, so only its field is bound.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_my_favorite, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoriteActivity target = this.target;
    // Because target is cleared first, a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tabItineraryView = null;
    target.tabEventView = null;
    target.tabTicketsView = null;
    target.tabTravelsView = null;
    target.viewPager = null;

    // Removing the listeners drops the anonymous classes, which still hold the activity through
    // the captured target.
    itineraryClickView.setOnClickListener(null);
    itineraryClickView = null;
    eventClickView.setOnClickListener(null);
    eventClickView = null;
    ticketsClickView.setOnClickListener(null);
    ticketsClickView = null;
    travelsClickView.setOnClickListener(null);
    travelsClickView = null;
  }
}
