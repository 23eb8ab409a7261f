/*
 * Binds the views of a ticket order detail layout to fields of a TicketOrderDetailFragment and
 * routes taps on six of those views to the fragment's handler methods. The constructor looks up
 * each view in the given root by id, casts it to the field's type, and for clickable views
 * installs a debounced listener that calls back into the fragment. Each clickable view is also
 * kept in a private field, because unbind needs it to detach the listener. Call the constructor
 * once, then unbind at most once: a second unbind throws.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;

/**
 * Implements ButterKnife's Unbinder, so the fragment can release every view reference with one
 * unbind call when its view goes away.
 */
public class TicketOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private TicketOrderDetailFragment target;

  /**
   * This and the five View fields below each hold one view that got a click listener; only unbind
   * reads them, to remove that listener.
   */
  private View view2131297613;

  private View view2131297614;

  private View view2131297536;

  private View view2131297580;

  private View view2131297519;

  private View view2131296760;

  /**
   * Must run on the UI thread. If an id is missing from source, or the view there has the wrong
   * class, ButterKnife's Utils throws an IllegalStateException whose message includes the quoted
   * field or method description. Fields assigned before that point stay set.
   */
  @UiThread
  public TicketOrderDetailFragment_ViewBinding(final TicketOrderDetailFragment target,
      View source) {
    this.target = target;

    // Reused for each view that is both stored in a field and clickable, so one lookup serves both
    // the cast and the listener.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_ticket_order_detail, "field 'titleView'", ButtonTitleView.class);
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'originalPriceView'", TextView.class);
    target.offerPriceView = Utils.findRequiredViewAsType(source, R.id.tv_special_price, "field 'offerPriceView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_ticket_order_detail_bottom, "field 'bottomLayout'", LinearLayout.class);
    // The description names both the field and the method because this single view fills leftView
    // and also triggers onClickLeft.
    view = Utils.findRequiredView(source, R.id.tv_ticket_order_bottom_left, "field 'leftView' and method 'onClickLeft'");
    target.leftView = Utils.castView(view, R.id.tv_ticket_order_bottom_left, "field 'leftView'", TextView.class);
    // Kept so that unbind can later clear this view's listener.
    view2131297613 = view;
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier debounced tap is
    // still being handled, so a fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the constructor's target parameter, not this.target, so the call still reaches the
        // fragment after this.target is nulled; only removing the listener in unbind stops it.
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ticket_order_bottom_right, "field 'rightView' and method 'onClickRight'");
    target.rightView = Utils.castView(view, R.id.tv_ticket_order_bottom_right, "field 'rightView'", TextView.class);
    view2131297614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    target.payTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_header_pay_time, "field 'payTimeLayout'", LinearLayout.class);
    target.payTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_pay_time, "field 'payTimeView'", TextView.class);
    target.payWayLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_header_pay_way, "field 'payWayLayout'", LinearLayout.class);
    target.payWayView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_pay_way, "field 'payWayView'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'totalPriceView'", TextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_order_id, "field 'orderIdView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_status, "field 'statusView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_order_time, "field 'timeView'", TextView.class);
    target.orderTitleView = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'orderTitleView'", TextView.class);
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_start_time, "field 'startTimeView'", TextView.class);
    // The take-address text is shown through a field and is also tappable, which calls the
    // fragment's address method.
    view = Utils.findRequiredView(source, R.id.tv_order_take_address, "field 'takeAddressView' and method 'address'");
    target.takeAddressView = Utils.castView(view, R.id.tv_order_take_address, "field 'takeAddressView'", TextView.class);
    view2131297536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.address();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_order_header_order_consumption, "field 'consumptionView' and method 'consumption'");
    target.consumptionView = Utils.castView(view, R.id.tv_tag_order_header_order_consumption, "field 'consumptionView'", TextView.class);
    view2131297580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consumption();
      }
    });
    target.personCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_person_count, "field 'personCountView'", TextView.class);
    target.couponView = Utils.findRequiredViewAsType(source, R.id.tv_order_coupon_count, "field 'couponView'", TextView.class);
    target.orderTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_header_order_time, "field 'orderTimeLayout'", LinearLayout.class);
    target.orderIdLayout = Utils.findRequiredViewAsType(source, R.id.rl_order_header_order_id, "field 'orderIdLayout'", RelativeLayout.class);
    // The description view doubles as a link: a tap calls toTicketDetail on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_order_description, "field 'descriptionView' and method 'toTicketDetail'");
    target.descriptionView = Utils.castView(view, R.id.tv_order_description, "field 'descriptionView'", TextView.class);
    view2131297519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTicketDetail();
      }
    });
    target.listViewIntoScrollView = Utils.findRequiredViewAsType(source, R.id.lv_itinerary_plan, "field 'listViewIntoScrollView'", ListViewIntoScrollView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.iv_order_person_count, "field 'countView'", ImageView.class);
    // This header layout is bound only for its click handler and gets no fragment field, so
    // view2131296760 is its only reference here.
    view = Utils.findRequiredView(source, R.id.layout_order_header, "method 'onClickCountView'");
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketOrderDetailFragment target = this.target;
    // Guards against a double unbind, which would otherwise call setOnClickListener on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the guard above is armed even if a later step throws.
    this.target = null;

    // Nulling every bound field keeps the fragment from holding views after its layout is gone;
    // fragment code that reads these fields after unbind sees null.
    target.titleView = null;
    target.originalPriceView = null;
    target.offerPriceView = null;
    target.bottomLayout = null;
    target.leftView = null;
    target.rightView = null;
    target.payTimeLayout = null;
    target.payTimeView = null;
    target.payWayLayout = null;
    target.payWayView = null;
    target.totalPriceView = null;
    target.orderIdView = null;
    target.statusView = null;
    target.timeView = null;
    target.orderTitleView = null;
    target.startTimeView = null;
    target.takeAddressView = null;
    target.consumptionView = null;
    target.personCountView = null;
    target.couponView = null;
    target.orderTimeLayout = null;
    target.orderIdLayout = null;
    target.descriptionView = null;
    target.listViewIntoScrollView = null;
    target.countView = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captured the fragment; the stored reference is nulled afterwards.
    view2131297613.setOnClickListener(null);
    view2131297613 = null;
    view2131297614.setOnClickListener(null);
    view2131297614 = null;
    view2131297536.setOnClickListener(null);
    view2131297536 = null;
    view2131297580.setOnClickListener(null);
    view2131297580 = null;
    view2131297519.setOnClickListener(null);
    view2131297519 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
  }
}
