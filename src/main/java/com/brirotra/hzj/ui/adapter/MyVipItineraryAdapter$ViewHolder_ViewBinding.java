/*
 * Fills the six text-view fields of a MyVipItineraryAdapter.ViewHolder from a row view, and later
 * clears them. The constructor looks up each view by id and fails if it is missing or is not a
 * TextView. unbind then sets every field to null and may be called only once per binding.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class MyVipItineraryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyVipItineraryAdapter.ViewHolder target;

  @UiThread
  public MyVipItineraryAdapter$ViewHolder_ViewBinding(MyVipItineraryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only labels the error raised when a lookup fails.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_vip_itinerary_time, "field 'timeView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_vip_itinerary_price, "field 'priceView'", TextView.class);
    target.payWayView = Utils.findRequiredViewAsType(source, R.id.tv_vip_itinerary_pay_way, "field 'payWayView'", TextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.tv_vip_itinerary_order_id, "field 'orderIdView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_vip_itinerary_status, "field 'statusView'", TextView.class);
    target.citiesView = Utils.findRequiredViewAsType(source, R.id.tv_vip_itinerary_cities, "field 'citiesView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipItineraryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.priceView = null;
    target.payWayView = null;
    target.orderIdView = null;
    target.statusView = null;
    target.citiesView = null;
  }
}
