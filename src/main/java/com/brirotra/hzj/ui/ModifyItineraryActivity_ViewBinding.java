/*
 * Connects ModifyItineraryActivity's bound view fields and click methods to the views of its
 * layout. The constructor finds each required view under a root view and stores it on the
 * activity, then gives every clickable view a debouncing listener that forwards to the matching
 * activity method. Each view with a listener is also kept in a field so unbind can detach it.
 * unbind reverses all of this and may run only once.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.ui.widget.WheelView;

public class ModifyItineraryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private ModifyItineraryActivity target;

  /**
   * Views that got click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131297202;

  private View view2131297561;

  private View view2131297247;

  private View view2131297226;

  private View view2131296848;

  private View view2131297041;

  private View view2131296759;

  @UiThread
  public ModifyItineraryActivity_ViewBinding(ModifyItineraryActivity target) {
    // Searches from the window's decor view, so the whole activity layout must already be set;
    // onCreate binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyItineraryActivity_ViewBinding(final ModifyItineraryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_day_spot, "field 'listView'", ListView.class);
    target.roomsListView = Utils.findRequiredViewAsType(source, R.id.lv_hotel_rooms, "field 'roomsListView'", ListViewIntoScrollView.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.iv_item_more, "field 'moreView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'nameView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'priceView'", TextView.class);
    target.dayPlanLayout = Utils.findRequiredViewAsType(source, R.id.ll_day_plan, "field 'dayPlanLayout'", LinearLayout.class);
    target.dayPlanView = Utils.findRequiredViewAsType(source, R.id.wv_day_plan, "field 'dayPlanView'", WheelView.class);
    // The loading layout is both a field and a click target, so it is found once, cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'clickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    view2131296759 = view;
    // The debouncing listener drops taps that come in quick succession, so a burst of taps on a
    // button makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoading();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    // The button views from here on are needed only for their clicks and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_add_spot, "method 'addSpot'");
    view2131297202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSpot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveSpot'");
    view2131297561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSpot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'showSpecialDayDayPlan'");
    view2131297247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSpecialDayDayPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pick_date, "method 'chooseDate'");
    view2131296848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_hotel, "method 'showHotelList'");
    view2131297041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHotelList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyItineraryActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer refer to the layout.
    target.dateView = null;
    target.listView = null;
    target.roomsListView = null;
    target.moreView = null;
    target.nameView = null;
    target.priceView = null;
    target.dayPlanLayout = null;
    target.dayPlanView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    // Removing each listener drops its reference to the activity before the view field is cleared.
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131297202.setOnClickListener(null);
    view2131297202 = null;
    view2131297561.setOnClickListener(null);
    view2131297561 = null;
    view2131297247.setOnClickListener(null);
    view2131297247 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
    view2131297041.setOnClickListener(null);
    view2131297041 = null;
  }
}
