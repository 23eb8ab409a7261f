/*
 * Binds each widget field of an ItineraryProductAdapter row holder to its view in the inflated row
 * layout, and clears those fields again on unbind. The constructor looks up every id under the
 * given root view with Butter Knife's required-view helpers, which throw when an id is not found
 * and use the quoted field name in the message. One binding object serves one holder and can be
 * unbound once.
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

public class ItineraryProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which marks the binding as
   * spent.
   */
  private ItineraryProductAdapter.ViewHolder target;

  @UiThread
  public ItineraryProductAdapter$ViewHolder_ViewBinding(ItineraryProductAdapter.ViewHolder target, View source) {
    this.target = target;

    // divideView is a plain View, so no class is passed; the other lookups pass their widget class
    // so the found view is also checked against the field's type.
    target.divideView = Utils.findRequiredView(source, R.id.divide, "field 'divideView'");
    target.tripLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_trip, "field 'tripLayout'", RelativeLayout.class);
    target.tripImageView = Utils.findRequiredViewAsType(source, R.id.iv_item_trip, "field 'tripImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_title, "field 'titleView'", TextView.class);
    target.duringView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_during, "field 'duringView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_time, "field 'timeView'", TextView.class);
    target.offerView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_offer, "field 'offerView'", TextView.class);
    target.totalCountView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_activity_total, "field 'totalCountView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_price, "field 'priceView'", TextView.class);
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_item_trip_original_price, "field 'originalPriceView'", TextView.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.iv_item_recommend, "field 'recommendView'", ImageView.class);
    target.cityNamesView = Utils.findRequiredViewAsType(source, R.id.tv_city_names, "field 'cityNamesView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItineraryProductAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding is marked spent even while the holder's
    // fields are still being reset.
    this.target = null;

    target.divideView = null;
    target.tripLayout = null;
    target.tripImageView = null;
    target.titleView = null;
    target.duringView = null;
    target.timeView = null;
    target.offerView = null;
    target.totalCountView = null;
    target.priceView = null;
    target.originalPriceView = null;
    target.recommendView = null;
    target.cityNamesView = null;
  }
}
