/*
 * Connects MyTripDetailDayAdapter.ViewHolder's two section layouts and four text fields to views
 * in a trip-day row, and nulls them in unbind.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class MyTripDetailDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyTripDetailDayAdapter.ViewHolder target;

  @UiThread
  public MyTripDetailDayAdapter$ViewHolder_ViewBinding(MyTripDetailDayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These two RelativeLayouts are the section headers that getView shows or hides per row; a
    // missing id or a different view class makes the lookup fail.
    target.ticketsItemLayout = Utils.findRequiredViewAsType(source, R.id.tickets_item_layout, "field 'ticketsItemLayout'", RelativeLayout.class);
    target.spotTicketsLayout = Utils.findRequiredViewAsType(source, R.id.spot_tickets_item_detail_layout, "field 'spotTicketsLayout'", RelativeLayout.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.trip_detail_day, "field 'dayView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.trip_detail_time, "field 'timeView'", TextView.class);
    target.startAddrView = Utils.findRequiredViewAsType(source, R.id.start_addr, "field 'startAddrView'", TextView.class);
    target.endAddrView = Utils.findRequiredViewAsType(source, R.id.end_addr, "field 'endAddrView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTripDetailDayAdapter.ViewHolder target = this.target;
    // Guards against a second unbind: target is null once the first unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketsItemLayout = null;
    target.spotTicketsLayout = null;
    target.dayView = null;
    target.timeView = null;
    target.startAddrView = null;
    target.endAddrView = null;
  }
}
