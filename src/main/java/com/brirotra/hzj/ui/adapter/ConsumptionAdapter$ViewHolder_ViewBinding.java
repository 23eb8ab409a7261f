/*
 * Connects the six view fields of ConsumptionAdapter.ViewHolder to the views of a consumption row,
 * and disconnects them again. The constructor looks up each view by id and assigns it to the
 * holder's field. unbind sets every field back to null and forgets the holder, so it may run only
 * once per binding.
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

public class ConsumptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConsumptionAdapter.ViewHolder target;

  @UiThread
  public ConsumptionAdapter$ViewHolder_ViewBinding(ConsumptionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is missing
    // from the row or the view is not of the given class. The quoted field name is used in that
    // message.
    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.civ_item_image_tag, "field 'typeImageView'", ImageView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'totalPriceView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'nameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'timeView'", TextView.class);
    target.typeNameView = Utils.findRequiredViewAsType(source, R.id.tv_item_scenic_name, "field 'typeNameView'", TextView.class);
    target.singlePriceView = Utils.findRequiredViewAsType(source, R.id.tv_item_scenic_single_price, "field 'singlePriceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeImageView = null;
    target.totalPriceView = null;
    target.nameView = null;
    target.timeView = null;
    target.typeNameView = null;
    target.singlePriceView = null;
  }
}
