/*
 * Connects LoginActivity to its layout. It finds the four annotated fields by id and sets click
 * listeners that call the matching activity methods on five views. Each clickable view is kept in
 * a field so that unbind() can remove its listener later. unbind() clears the activity fields and
 * the stored views, and a second call throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the layout_loading view, whose listener forwards clicks to clickProgressBar.
   */
  private View view2131296759;

  private View view2131296615;

  private View view2131297472;

  private View view2131297544;

  private View view2131297296;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if et_account is missing or is not an EditText.
    target.accountView = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountView'", EditText.class);
    target.pwdView = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'pwdView'", EditText.class);
    // layout_loading is needed twice, as the loadingLayout field and as a click target, so the
    // view is found once and then cast.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'clickProgressBar'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    view2131296759 = view;
    // DebouncingOnClickListener forwards clicks through doClick while filtering rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProgressBar();
      }
    });
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    view2131297472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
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
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'forgetPwd'");
    view2131297296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is set to null below, so a second unbind() lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountView = null;
    target.pwdView = null;
    target.loadingLayout = null;
    target.imageLayoutLoading = null;

    // Removes each listener so the views no longer refer back to the activity through it.
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131297472.setOnClickListener(null);
    view2131297472 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;
    view2131297296.setOnClickListener(null);
    view2131297296 = null;
  }
}
