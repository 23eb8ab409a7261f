/*
 * Connects a LineDetailFragment to the views of an inflated layout. The constructor looks up each
 * required view by id, stores it in a fragment field, and wires three clickable views to fragment
 * methods; unbind undoes all of it. The fragment's fields stay null until the constructor has run
 * on the UI thread against the inflated view. A missing id, or a view of the wrong class, makes
 * the lookup throw, and the quoted field and method names go into the message. unbind may run only
 * once per binding; a second call throws IllegalStateException.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;

public class LineDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; that null is how a repeated unbind is detected.
   */
  private LineDetailFragment target;

  /**
   * Kept so unbind can detach this view's click listener without reading the fragment's
   * bottomLeftView, which unbind has already nulled by then.
   */
  private View bottomLeftClickView;

  private View bottomRightClickView;

  /**
   * No fragment field receives the description view, so this reference is the only one unbind can
   * use to remove its listener.
   */
  private View descriptionClickView;

  @UiThread
  public LineDetailFragment_ViewBinding(final LineDetailFragment target, View source) {
    this.target = target;

    // Reused for each view bound to both a field and a method, so the view is found once and that
    // same instance is cast for the field and given the listener.
    View view;
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'originalPriceView'", TextView.class);
    target.offerPriceView = Utils.findRequiredViewAsType(source, R.id.tv_special_price, "field 'offerPriceView'", TextView.class);
    target.offerPriceTagView = Utils.findRequiredViewAsType(source, R.id.tv_special_price_unit, "field 'offerPriceTagView'", TextView.class);
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.tv_line_bottom_left, "field 'bottomLeftView' and method 'onClickLeft'");
    target.bottomLeftView = Utils.castView(view, R.id.tv_line_bottom_left, "field 'bottomLeftView'", TextView.class);
    bottomLeftClickView = view;
    // The debouncing listener lets rapid repeat clicks reach the fragment only once. The anonymous
    // class captures target, so the view keeps the fragment reachable until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_line_bottom_right, "field 'bottomRightView' and method 'onClickRight'");
    target.bottomRightView = Utils.castView(view, R.id.tv_line_bottom_right, "field 'bottomRightView'", TextView.class);
    bottomRightClickView = view;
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
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_header_order_time, "field 'timeLayout'", LinearLayout.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_order_time, "field 'timeView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'titleView'", TextView.class);
    target.duringView = Utils.findRequiredViewAsType(source, R.id.tv_order_during, "field 'duringView'", TextView.class);
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_start_time, "field 'startTimeView'", TextView.class);
    target.personCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_person_count, "field 'personCountView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_itinerary_plan, "field 'listView'", ListViewIntoScrollView.class);
    target.orderIdLayout = Utils.findRequiredViewAsType(source, R.id.rl_order_header_order_id, "field 'orderIdLayout'", RelativeLayout.class);
    // Only a click handler is bound for this view; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.tv_order_description, "method 'toItineraryDetail'");
    descriptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toItineraryDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the resets below still reach the
    // fragment.
    LineDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the fragment's hold on the view hierarchy, so the views
    // can be collected while the fragment instance lives on.
    target.originalPriceView = null;
    target.offerPriceView = null;
    target.offerPriceTagView = null;
    target.bottomLeftView = null;
    target.bottomRightView = null;
    target.payTimeLayout = null;
    target.payTimeView = null;
    target.payWayLayout = null;
    target.payWayView = null;
    target.totalPriceView = null;
    target.orderIdView = null;
    target.statusView = null;
    target.timeLayout = null;
    target.timeView = null;
    target.titleView = null;
    target.duringView = null;
    target.startTimeView = null;
    target.personCountView = null;
    target.listView = null;
    target.orderIdLayout = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the fragment.
    bottomLeftClickView.setOnClickListener(null);
    bottomLeftClickView = null;
    bottomRightClickView.setOnClickListener(null);
    bottomRightClickView = null;
    descriptionClickView.setOnClickListener(null);
    descriptionClickView = null;
  }
}
