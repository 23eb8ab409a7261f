/*
 * Binds TicketOrderDetailActivity's four view fields and four click handlers to views found by id.
 * Views that carry a click handler are kept here so unbind can detach their listeners; the loading
 * overlay is both a field and a click target. unbind clears the activity's fields and the
 * listeners, and a second call throws because target is already null.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class TicketOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private TicketOrderDetailActivity target;

  private View loadingClickView;
  private View closePayWayClickView;
  private View weixinPayClickView;
  private View alipayClickView;

  @UiThread
  public TicketOrderDetailActivity_ViewBinding(TicketOrderDetailActivity target) {
    // Searches the window's decor view, so the ids must exist in the content the activity has
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketOrderDetailActivity_ViewBinding(TicketOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.payWayLayout = Utils.findRequiredViewAsType(source, R.id.layout_pay_way, "field 'payWayLayout'", LinearLayout.class);
    // Fetched once untyped so the same overlay instance becomes the loadingLayout field and
    // receives the onClickLoading listener.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.ticket_order_address_container, "field 'addressLayout'", RelativeLayout.class);
    // Method-only binding: the close button and the two pay rows are not stored on the activity.
    // This class keeps them only for unbind, and the description names just the method for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_close_pay_way, "method 'onClickClosePayWay'");
    closePayWayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosePayWay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weixin_pay, "method 'onClickWeixinPay'");
    weixinPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeixinPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ali_pay, "method 'onClickAlipay'");
    alipayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlipay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketOrderDetailActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payWayLayout = null;
    target.loadingLayout = null;
    target.imageLayoutLoading = null;
    target.addressLayout = null;

    // Clearing each listener releases its captured reference to the activity.
    loadingClickView.setOnClickListener(null);
    loadingClickView = null;
    closePayWayClickView.setOnClickListener(null);
    closePayWayClickView = null;
    weixinPayClickView.setOnClickListener(null);
    weixinPayClickView = null;
    alipayClickView.setOnClickListener(null);
    alipayClickView = null;
  }
}
