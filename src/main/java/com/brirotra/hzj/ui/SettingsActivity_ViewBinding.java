/*
 * Binds SettingsActivity's loading overlay, cache-size text, loading image and auto-voice switch,
 * and connects six settings rows and the overlay to their click handlers. The one-argument
 * constructor binds against the activity's decor view. A required view whose id is missing fails
 * with a message naming the field or method. The clickable views are stored so unbind can detach
 * each listener after nulling the activity's fields.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.SwitchButton;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View loadingLayoutView;
  private View clearCacheView;
  private View modifyPwdView;
  private View feedbackView;
  private View recommendView;
  private View aboutUsView;
  private View exitView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The loading layout is both a field and a click target. Setting a click listener also makes
    // it clickable, so it takes taps while it is visible and passes them to onClickProgressBar.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickProgressBar'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProgressBar();
      }
    });
    // Field-only bindings get no listener, so unbind only clears them.
    target.cacheValueView = Utils.findRequiredViewAsType(source, R.id.tv_cache_value, "field 'cacheValueView'", TextView.class);
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.sb_settings_auto_voice, "field 'switchButton'", SwitchButton.class);
    // Each settings row is looked up only to attach a debounced click that calls the matching
    // SettingsActivity method; the view is stored for unbind.
    view = Utils.findRequiredView(source, R.id.rl_settings_clear_cache, "method 'onClickClearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings_modify_pwd, "method 'onClickModifyPwd'");
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings_feedback, "method 'onClickFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings_recommend, "method 'onClickRecommend'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings_about_us, "method 'onClickAboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAboutUs();
      }
    });
    // The exit text calls onClickLoginOut.
    view = Utils.findRequiredView(source, R.id.tv_settings_exit, "method 'onClickLoginOut'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Binding is released once; a repeated unbind throws because `target` is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.cacheValueView = null;
    target.imageLayoutLoading = null;
    target.switchButton = null;

    // Detaching each stored listener stops the views from calling the released activity.
    loadingLayoutView.setOnClickListener(null);
    loadingLayoutView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
