/*
 * Connects the five text fields of EventSignUpAdapter.ViewHolder to an item_event_sign_up row when
 * ButterKnife.bind runs, and nulls them again in unbind. Each lookup is required and type-checked,
 * so a missing or mismatched view throws while the row is created.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class EventSignUpAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind clears it.
   */
  private EventSignUpAdapter.ViewHolder target;

  @UiThread
  public EventSignUpAdapter$ViewHolder_ViewBinding(EventSignUpAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_item_event_name, "field 'nameView'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_item_event_total_price, "field 'totalPriceView'", TextView.class);
    target.idView = Utils.findRequiredViewAsType(source, R.id.tv_item_event_id_number, "field 'idView'", TextView.class);
    target.licensePlateView = Utils.findRequiredViewAsType(source, R.id.tv_item_event_license_plate, "field 'licensePlateView'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tv_item_event_tag, "field 'tagView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSignUpAdapter.ViewHolder target = this.target;
    // unbind works once: the cleared target makes a second call throw. Clearing the target first
    // also drops the binding's reference to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.totalPriceView = null;
    target.idView = null;
    target.licensePlateView = null;
    target.tagView = null;
  }
}
