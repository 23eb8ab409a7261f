/*
 * Binds each view field of a MyEventAdapter.ViewHolder to its child in a row view, and later
 * releases those fields. The constructor looks every id up under the given source view and stores
 * the result in the holder. The unbind method nulls the same fields and may run only once per
 * binding.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class MyEventAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding filled; it is set to null by unbind, which marks the bindings
   * as cleared.
   */
  private MyEventAdapter.ViewHolder target;

  @UiThread
  public MyEventAdapter$ViewHolder_ViewBinding(MyEventAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing under source, or the view is not of the named
    // class, the constructor fails instead of leaving the field null.
    target.tripLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_trip, "field 'tripLayout'", RelativeLayout.class);
    target.tripImageView = Utils.findRequiredViewAsType(source, R.id.iv_item_trip, "field 'tripImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_title, "field 'titleView'", TextView.class);
    target.duringView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_during, "field 'duringView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_status, "field 'statusView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_price, "field 'priceView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_time, "field 'timeView'", TextView.class);
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_original_price, "field 'originalPriceView'", TextView.class);
    // The two divider fields are typed as plain View, so no class check is made for them.
    target.divideView = Utils.findRequiredView(source, R.id.divide, "field 'divideView'");
    target.priceDivideView = Utils.findRequiredView(source, R.id.price_divide, "field 'priceDivideView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEventAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because target was already nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tripLayout = null;
    target.tripImageView = null;
    target.titleView = null;
    target.duringView = null;
    target.statusView = null;
    target.priceView = null;
    target.timeView = null;
    target.originalPriceView = null;
    target.divideView = null;
    target.priceDivideView = null;
  }
}
