/*
 * Binds RegistrationProtocolActivity's protocol text view to mProtocol and routes debounced clicks
 * on the readed view to the activity's readed method. unbind clears both, and throws if it is
 * called a second time.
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

public class RegistrationProtocolActivity_ViewBinding implements Unbinder {
  private RegistrationProtocolActivity target;

  private View view2131297001;

  @UiThread
  public RegistrationProtocolActivity_ViewBinding(RegistrationProtocolActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationProtocolActivity_ViewBinding(final RegistrationProtocolActivity target,
      View source) {
    this.target = target;

    View view;
    target.mProtocol = Utils.findRequiredViewAsType(source, R.id.registration_protocol, "field 'mProtocol'", TextView.class);
    // The view is looked up only for its click listener, and stored so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.readed, "method 'readed'");
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call fails at the null check.
    this.target = null;

    target.mProtocol = null;

    view2131297001.setOnClickListener(null);
    view2131297001 = null;
  }
}
