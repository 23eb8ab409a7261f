/*
 * Binds MultiImageSelectorActivity's single title view, a ButtonTitleView found by btv_default,
 * searching from the window's decor view unless a source view is given. It sets no click
 * listeners, so unbind only clears that one field and, like the other bindings, throws if called a
 * second time.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class MultiImageSelectorActivity_ViewBinding implements Unbinder {
  private MultiImageSelectorActivity target;

  @UiThread
  public MultiImageSelectorActivity_ViewBinding(MultiImageSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiImageSelectorActivity_ViewBinding(MultiImageSelectorActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_default, "field 'titleView'", ButtonTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiImageSelectorActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
