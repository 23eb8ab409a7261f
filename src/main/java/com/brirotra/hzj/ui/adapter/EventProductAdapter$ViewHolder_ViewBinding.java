/*
 * Connects the fields of EventProductAdapter.ViewHolder to the views of an item_itinerary row and
 * later releases them. The constructor is reached through ButterKnife.bind in the holder's
 * constructor: it looks up each id in the source view and stores the view in the holder. unbind
 * nulls the same fields and can run only once per binding.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class EventProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private EventProductAdapter.ViewHolder target;

  @UiThread
  public EventProductAdapter$ViewHolder_ViewBinding(EventProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of another class, throws at bind time with
    // the quoted field name in the message, so a layout change surfaces when the row is created
    // rather than as a later null.
    target.tripLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_trip, "field 'tripLayout'", RelativeLayout.class);
    target.tripImageView = Utils.findRequiredViewAsType(source, R.id.iv_item_trip, "field 'tripImageView'", ImageView.class);
    // divideView and outTimeView are looked up without a type check because the holder declares
    // them as plain View.
    target.divideView = Utils.findRequiredView(source, R.id.divide, "field 'divideView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_title, "field 'titleView'", TextView.class);
    target.duringView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_during, "field 'duringView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_time, "field 'timeView'", TextView.class);
    target.saleCountView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_sale_count, "field 'saleCountView'", TextView.class);
    target.totalCountView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_activity_total, "field 'totalCountView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_price, "field 'priceView'", TextView.class);
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_original_price, "field 'originalPriceView'", TextView.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.iv_item_recommend, "field 'recommendView'", ImageView.class);
    target.cityNamesView = Utils.findRequiredViewAsType(source, R.id.tv_city_names, "field 'cityNamesView'", TextView.class);
    target.outTimeView = Utils.findRequiredView(source, R.id.view_out_time, "field 'outTimeView'");
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'priceLayout'", RelativeLayout.class);
    target.duringLayout = Utils.findRequiredViewAsType(source, R.id.ll_item_trip_during, "field 'duringLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventProductAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's views, so the binding keeps no reference to the
    // holder.
    this.target = null;

    target.tripLayout = null;
    target.tripImageView = null;
    target.divideView = null;
    target.titleView = null;
    target.duringView = null;
    target.timeView = null;
    target.saleCountView = null;
    target.totalCountView = null;
    target.priceView = null;
    target.originalPriceView = null;
    target.recommendView = null;
    target.cityNamesView = null;
    target.outTimeView = null;
    target.priceLayout = null;
    target.duringLayout = null;
  }
}
