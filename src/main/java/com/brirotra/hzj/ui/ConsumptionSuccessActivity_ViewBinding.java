/*
 * Connects ConsumptionSuccessActivity's fields to its layout. It looks up eight text views by id
 * under a root view and assigns each one to the matching field of the activity. It then attaches a
 * debounced click listener to the confirm button that calls confirmConsumption. unbind reverses
 * this: it nulls the fields and detaches the listener, and it may run only once.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class ConsumptionSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  private ConsumptionSuccessActivity target;

  /**
   * Holds the confirm button so that unbind can remove its click listener later.
   */
  private View view2131297250;

  @UiThread
  public ConsumptionSuccessActivity_ViewBinding(ConsumptionSuccessActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionSuccessActivity_ViewBinding(final ConsumptionSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is absent or the view has the wrong type; the quoted
    // string names the field in that failure.
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_order_id, "field 'orderIdView'", TextView.class);
    target.createTimeView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_created_time, "field 'createTimeView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_order_name, "field 'nameView'", TextView.class);
    target.useTimeView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_order_use_time, "field 'useTimeView'", TextView.class);
    target.useCountView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_order_use_count, "field 'useCountView'", TextView.class);
    target.couponCountView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_order_coupon_count, "field 'couponCountView'", TextView.class);
    target.waitUseCountView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_order_wait_use_count, "field 'waitUseCountView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_order_price, "field 'priceView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_consumption, "method 'confirmConsumption'");
    view2131297250 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one double-tap does not send two
    // confirm requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmConsumption();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionSuccessActivity target = this.target;
    // Calling unbind twice throws here instead of failing later on a null button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderIdView = null;
    target.createTimeView = null;
    target.nameView = null;
    target.useTimeView = null;
    target.useCountView = null;
    target.couponCountView = null;
    target.waitUseCountView = null;
    target.priceView = null;

    // Detaching the listener stops the button from keeping a reference to the activity.
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
  }
}
