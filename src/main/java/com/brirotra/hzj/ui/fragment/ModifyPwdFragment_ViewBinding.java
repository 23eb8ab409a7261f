/*
 * Binds ModifyPwdFragment's old and new password fields and sends clicks on the submit view to
 * modifyPwd through a debouncing listener. unbind nulls the two fields, detaches the listener, and
 * may run only once.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class ModifyPwdFragment_ViewBinding implements Unbinder {
  private ModifyPwdFragment target;

  private View modifyPwdClickView;

  @UiThread
  public ModifyPwdFragment_ViewBinding(final ModifyPwdFragment target, View source) {
    this.target = target;

    View view;
    target.oldPwdView = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'oldPwdView'", EditText.class);
    target.newPwdView = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'newPwdView'", EditText.class);
    // This view gets only a click handler, so modifyPwdClickView holds the only reference unbind
    // can use to clear it.
    view = Utils.findRequiredView(source, R.id.tv_modify_pwd, "method 'modifyPwd'");
    modifyPwdClickView = view;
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
    ModifyPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwdView = null;
    target.newPwdView = null;

    modifyPwdClickView.setOnClickListener(null);
    modifyPwdClickView = null;
  }
}
