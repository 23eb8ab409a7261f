/*
 * Binds EventDetailActivity's annotated fields to views found by id and routes clicks on the
 * loading overlay and the buy button to layoutLoading and buyEvent. The constructor looks up each
 * required view under the source root, and unbind clears those fields and both click listeners. An
 * instance can be unbound only once, and a second unbind throws.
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
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.ScrollWebView;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  private View layoutLoadingClickView;
  private View buyEventClickView;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // With no source given, lookups start from the window's decor view, so the layout must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws an exception naming the field, instead of
    // leaving the field null.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_event_detail, "field 'titleView'", ButtonTitleView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_event_detail, "field 'webView'", ScrollWebView.class);
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'layoutLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    // Kept so unbind can remove the listener set below.
    layoutLoadingClickView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutLoading();
      }
    });
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_event, "field 'eventBuyView' and method 'buyEvent'");
    target.eventBuyView = Utils.castView(view, R.id.tv_buy_event, "field 'eventBuyView'", TextView.class);
    buyEventClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    // A null target marks the binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.webView = null;
    target.loadingLayout = null;
    target.imageLayoutLoading = null;
    target.eventBuyView = null;

    // Clearing the listeners stops the views from keeping the activity reachable through these
    // callbacks.
    layoutLoadingClickView.setOnClickListener(null);
    layoutLoadingClickView = null;
    buyEventClickView.setOnClickListener(null);
    buyEventClickView = null;
  }
}
