/*
 * Connects MyTicketsAdapter.ViewHolder fields to views in a ticket row at construction, and nulls
 * them again in unbind.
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

public class MyTicketsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being populated; it is set to null on unbind so a second unbind can be detected.
   */
  private MyTicketsAdapter.ViewHolder target;

  @UiThread
  public MyTicketsAdapter$ViewHolder_ViewBinding(MyTicketsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when source lacks the id or the view is not of the given class;
    // the quoted field name appears in that failure message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_item_ticket, "field 'imageView'", ImageView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_price, "field 'priceView'", TextView.class);
    target.totalView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_total_price, "field 'totalView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_title_name, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_subtitle_name, "field 'subtitleView'", TextView.class);
    target.saleLimitView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_sale_limit, "field 'saleLimitView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_time, "field 'timeView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_item_ticket_sale_count, "field 'statusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTicketsAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws because target was cleared on the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding stops referencing the holder even
    // though the holder object is still reachable through the local variable.
    this.target = null;

    target.imageView = null;
    target.priceView = null;
    target.totalView = null;
    target.titleView = null;
    target.subtitleView = null;
    target.saleLimitView = null;
    target.timeView = null;
    target.statusView = null;
  }
}
