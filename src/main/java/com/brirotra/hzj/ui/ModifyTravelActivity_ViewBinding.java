/*
 * Connects ModifyTravelActivity's title field, loading overlay and loading image to views in the
 * layout, and routes the confirm button's clicks to modify through a debouncing listener. Lookups
 * start from the window's decor view unless a source view is given, and a missing or mistyped view
 * throws at once. unbind clears all three fields, detaches the listener and refuses to run twice.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class ModifyTravelActivity_ViewBinding implements Unbinder {
  private ModifyTravelActivity target;

  /**
   * Holds the confirm button so unbind can remove its click listener.
   */
  private View view2131297248;

  @UiThread
  public ModifyTravelActivity_ViewBinding(ModifyTravelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyTravelActivity_ViewBinding(final ModifyTravelActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.et_create_travel_title, "field 'titleView'", EditText.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_bottom, "method 'modify'");
    view2131297248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyTravelActivity target = this.target;
    // target is nulled after the first unbind, so a repeated call throws instead of clearing views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    // Removing the listener stops later clicks from calling modify on an unbound activity.
    view2131297248.setOnClickListener(null);
    view2131297248 = null;
  }
}
