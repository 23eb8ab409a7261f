/*
 * Connects ModifyPwdActivity's two password fields and its confirm button to views in the layout,
 * and undoes this on unbind. The one-argument constructor searches from the window's decor view,
 * and required lookups throw if an id is missing or of the wrong type. Clicks reach modifyPwd
 * through a debouncing listener.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  /**
   * Holds the confirm button so unbind can detach its click listener.
   */
  private View view2131297490;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.oldPwdView = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'oldPwdView'", EditText.class);
    target.newPwdView = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'newPwdView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_pwd_ok, "method 'modifyPwd'");
    view2131297490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwdView = null;
    target.newPwdView = null;

    view2131297490.setOnClickListener(null);
    view2131297490 = null;
  }
}
