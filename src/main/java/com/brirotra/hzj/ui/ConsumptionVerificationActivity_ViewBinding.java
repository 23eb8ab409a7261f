/*
 * Finds the address map container in the activity's view tree and stores it in the activity's
 * addressLayout field. The field is cleared again on unbind, and unbinding twice throws.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

/**
 * Binds ConsumptionVerificationActivity's address map container.
 */
public class ConsumptionVerificationActivity_ViewBinding implements Unbinder {
  private ConsumptionVerificationActivity target;

  @UiThread
  public ConsumptionVerificationActivity_ViewBinding(ConsumptionVerificationActivity target) {
    // With no view given, the search starts at the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionVerificationActivity_ViewBinding(ConsumptionVerificationActivity target, View source) {
    this.target = target;

    // Throws if rl_consumption_address is missing or is not a RelativeLayout, naming the field in
    // the message.
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.rl_consumption_address, "field 'addressLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionVerificationActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressLayout = null;
  }
}
