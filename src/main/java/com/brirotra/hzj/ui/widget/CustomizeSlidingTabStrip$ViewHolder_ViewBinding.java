/*
 * Binds the four tab views of a CustomizeSlidingTabStrip.ViewHolder from an inflated tab layout
 * and later clears them. The constructor fills the holder's fields by id, and unbind sets them to
 * null; unbind may run only once per binding.
 */
package com.brirotra.hzj.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class CustomizeSlidingTabStrip$ViewHolder_ViewBinding implements Unbinder {
  private CustomizeSlidingTabStrip.ViewHolder target;

  @UiThread
  public CustomizeSlidingTabStrip$ViewHolder_ViewBinding(CustomizeSlidingTabStrip.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from source or the view is not of the
    // given class, so the holder never ends up with only some of its views.
    target.tabTitleView = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tabTitleView'", TextView.class);
    target.tabIconView = Utils.findRequiredViewAsType(source, R.id.iv_tab, "field 'tabIconView'", ImageView.class);
    target.rightGuidingLineView = Utils.findRequiredViewAsType(source, R.id.iv_right_guiding_line, "field 'rightGuidingLineView'", ImageView.class);
    target.leftGuidingLineView = Utils.findRequiredViewAsType(source, R.id.iv_left_guiding_line, "field 'leftGuidingLineView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizeSlidingTabStrip.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTitleView = null;
    target.tabIconView = null;
    target.rightGuidingLineView = null;
    target.leftGuidingLineView = null;
  }
}
