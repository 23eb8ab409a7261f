/*
 * Fills AdHtmlActivity's title bar and WebView fields from views found by id under a source view,
 * and clears them again in unbind. The one-argument constructor searches the activity's decor
 * view. unbind may run only once.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class AdHtmlActivity_ViewBinding implements Unbinder {
  private AdHtmlActivity target;

  @UiThread
  public AdHtmlActivity_ViewBinding(AdHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdHtmlActivity_ViewBinding(AdHtmlActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_ad_html, "field 'titleView'", ButtonTitleView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_ad_html_content, "field 'contentView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdHtmlActivity target = this.target;
    // The target reference marks the bound state, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
  }
}
