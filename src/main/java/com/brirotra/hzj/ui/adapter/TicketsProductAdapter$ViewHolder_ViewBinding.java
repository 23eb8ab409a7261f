/*
 * Butter Knife binding for TicketsProductAdapter.ViewHolder, run on the UI thread. The constructor
 * finds each child view of a ticket row by id and assigns it to the matching holder field.
 * unbind() clears the target and nulls every field. findRequiredViewAsType fails with an exception
 * quoting the field description when the id is absent or the view has another type, so the row
 * layout must contain all twelve ids. A binding can be unbound once; a second call throws.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class TicketsProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the binding as cleared.
   */
  private TicketsProductAdapter.ViewHolder target;

  @UiThread
  public TicketsProductAdapter$ViewHolder_ViewBinding(TicketsProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted "field ..." text only serves error messages if the lookup fails.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_item_ticket, "field 'imageView'", ImageView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_price, "field 'priceView'", TextView.class);
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_original_price, "field 'originalPriceView'", TextView.class);
    target.offerView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_offer, "field 'offerView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_title_name, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_subtitle_name, "field 'subtitleView'", TextView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_time, "field 'gradeView'", TextView.class);
    target.distanceView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_distance, "field 'distanceView'", TextView.class);
    target.saleLimitView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_sale_limit, "field 'saleLimitView'", TextView.class);
    target.saleCountView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_sale_count, "field 'saleCountView'", TextView.class);
    // lineView is a plain View, so it is found without a type cast.
    target.lineView = Utils.findRequiredView(source, R.id.view_item_ticket_line, "field 'lineView'");
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.iv_item_recommend, "field 'recommendView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketsProductAdapter.ViewHolder target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.imageView = null;
    target.priceView = null;
    target.originalPriceView = null;
    target.offerView = null;
    target.titleView = null;
    target.subtitleView = null;
    target.gradeView = null;
    target.distanceView = null;
    target.saleLimitView = null;
    target.saleCountView = null;
    target.lineView = null;
    target.recommendView = null;
  }
}
