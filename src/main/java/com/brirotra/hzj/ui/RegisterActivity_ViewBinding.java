/*
 * Wires RegisterActivity's views for ButterKnife. The constructor finds each required view under
 * the source view, assigns it to the activity's fields, and attaches debouncing click listeners
 * that call the matching handler methods. The four clickable views are kept in fields so unbind
 * can detach their listeners. unbind clears every field it set, and it can run only once, throwing
 * if called again.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.utils.VerifyCode;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. Once unbind sets this to null, the bindings count as released.
   */
  private RegisterActivity target;

  private View view2131297547;

  private View view2131297669;

  private View view2131297545;

  private View view2131297544;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit source view, lookups start from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required. Each description string names the field or method to report
    // if its view is missing or has the wrong type.
    target.accountView = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'accountView'", EditText.class);
    target.pwdView = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'pwdView'", EditText.class);
    target.verifyView = Utils.findRequiredViewAsType(source, R.id.et_register_verify_code, "field 'verifyView'", EditText.class);
    target.inviteCodeView = Utils.findRequiredViewAsType(source, R.id.et_register_invite_code, "field 'inviteCodeView'", EditText.class);
    // The send-code view is both a field and a click target, so it is found once, cast for the
    // field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_register_send_verify_code, "field 'sendVerifyView' and method 'toGetVerificationCode'");
    target.sendVerifyView = Utils.castView(view, R.id.tv_register_send_verify_code, "field 'sendVerifyView'", TextView.class);
    view2131297547 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap calls
    // toGetVerificationCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGetVerificationCode();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'verifyCodeView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.vc_verify_code, "field 'codeView' and method 'refreshVerifyCode'");
    target.codeView = Utils.castView(view, R.id.vc_verify_code, "field 'codeView'", VerifyCode.class);
    view2131297669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshVerifyCode();
      }
    });
    // The protocol and register views are click targets only. They are stored just so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.tv_register_protocol, "method 'protocol'");
    view2131297545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
    view2131297544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountView = null;
    target.pwdView = null;
    target.verifyView = null;
    target.inviteCodeView = null;
    target.sendVerifyView = null;
    target.loadingLayout = null;
    target.loadingView = null;
    target.verifyCodeView = null;
    target.codeView = null;

    // Listeners are detached and the stored views dropped, so those views no longer reach the
    // activity.
    view2131297547.setOnClickListener(null);
    view2131297547 = null;
    view2131297669.setOnClickListener(null);
    view2131297669 = null;
    view2131297545.setOnClickListener(null);
    view2131297545 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;
  }
}
