/*
 * Binds ChooseHotelRoomActivity's views from its window. Five required views go into the
 * activity's fields. The confirm view and the check-in-time row get debounced click listeners that
 * call confirmHotelRoom and chooseCheckInTime. Those two views are also kept here, so unbind can
 * detach their listeners after clearing the fields. A second unbind call throws.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class ChooseHotelRoomActivity_ViewBinding implements Unbinder {
  private ChooseHotelRoomActivity target;

  private View confirmOrderClickTarget;
  private View checkInTimeClickTarget;

  @UiThread
  public ChooseHotelRoomActivity_ViewBinding(ChooseHotelRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseHotelRoomActivity_ViewBinding(final ChooseHotelRoomActivity target, View source) {
    this.target = target;

    View view;
    // The confirm view is both a field and a click source, so it is fetched once and reused for
    // both.
    view = Utils.findRequiredView(source, R.id.tv_confirm_order, "field 'confirmView' and method 'confirmHotelRoom'");
    target.confirmView = Utils.castView(view, R.id.tv_confirm_order, "field 'confirmView'", TextView.class);
    confirmOrderClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmHotelRoom();
      }
    });
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'totalPriceView'", TextView.class);
    target.roomsListView = Utils.findRequiredViewAsType(source, R.id.lv_hotel_rooms, "field 'roomsListView'", ListView.class);
    target.hotelNameView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_name, "field 'hotelNameView'", TextView.class);
    target.checkInRoomTimeView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_check_in_time, "field 'checkInRoomTimeView'", TextView.class);
    // The time row is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_hotel_check_in_time, "method 'chooseCheckInTime'");
    checkInTimeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCheckInTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseHotelRoomActivity target = this.target;
    // target doubles as the bound flag. Once it is null, a repeat unbind fails here instead of on
    // null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmView = null;
    target.totalPriceView = null;
    target.roomsListView = null;
    target.hotelNameView = null;
    target.checkInRoomTimeView = null;

    confirmOrderClickTarget.setOnClickListener(null);
    confirmOrderClickTarget = null;
    checkInTimeClickTarget.setOnClickListener(null);
    checkInTimeClickTarget = null;
  }
}
