/*
 * Binds MyEventDetailFragment to its layout: order header, event details, car info list, price
 * rows and scroll view. Four clickable views send their clicks to onClickLeft, onClickRight,
 * onClickDescription and onClickConsumption. Each lookup throws if its id is missing or the view
 * has another class, so the layout must contain every id listed. The four clickable views are also
 * kept in this object, so unbind can remove their listeners after it has nulled all the fragment's
 * fields. A second unbind throws.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;

public class MyEventDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind; the null check in unbind relies on this.
   */
  private MyEventDetailFragment target;

  /**
   * This and the next three fields each hold a clickable view that also fills a fragment field.
   * They are kept here because unbind detaches the listeners only after it has nulled the
   * fragment's copies.
   */
  private View leftClickView;

  private View rightClickView;

  private View descriptionClickView;

  private View consumptionClickView;

  @UiThread
  public MyEventDetailFragment_ViewBinding(final MyEventDetailFragment target, View source) {
    this.target = target;

    // Holds the current view between lookup, cast and listener registration for each view bound to
    // both a field and a method.
    View view;
    target.orderIdTagView = Utils.findRequiredViewAsType(source, R.id.tv_order_id_tag, "field 'orderIdTagView'", TextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_order_id, "field 'orderIdView'", TextView.class);
    target.createTimeTagView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_order_time_tag, "field 'createTimeTagView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_status, "field 'statusView'", TextView.class);
    target.createTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_order_time, "field 'createTimeView'", TextView.class);
    target.payTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_header_pay_time, "field 'payTimeLayout'", LinearLayout.class);
    target.payTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_pay_time, "field 'payTimeView'", TextView.class);
    target.payWayLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_header_pay_way, "field 'payWayLayout'", LinearLayout.class);
    target.payWayView = Utils.findRequiredViewAsType(source, R.id.tv_order_header_pay_way, "field 'payWayView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'titleView'", TextView.class);
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_start_time, "field 'startTimeView'", TextView.class);
    target.carCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_car_count, "field 'carCountView'", TextView.class);
    target.noCarCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_no_car_person_count, "field 'noCarCountView'", TextView.class);
    target.emptySeatView = Utils.findRequiredViewAsType(source, R.id.tv_order_empty_seat_count, "field 'emptySeatView'", TextView.class);
    // The cast succeeds only if the layout element with this id is a ListViewIntoScrollView or a
    // subclass of it.
    target.listViewIntoScrollView = Utils.findRequiredViewAsType(source, R.id.lv_event_car_info, "field 'listViewIntoScrollView'", ListViewIntoScrollView.class);
    // Looked up once and then cast. The description names both field and method, so a missing view
    // reports both.
    view = Utils.findRequiredView(source, R.id.tv_my_event_detail_left, "field 'leftView' and method 'onClickLeft'");
    target.leftView = Utils.castView(view, R.id.tv_my_event_detail_left, "field 'leftView'", TextView.class);
    leftClickView = view;
    // A debounced listener; because it captures target, the view keeps the fragment reachable
    // until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_event_detail_right, "field 'rightView' and method 'onClickRight'");
    target.rightView = Utils.castView(view, R.id.tv_my_event_detail_right, "field 'rightView'", TextView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Here the description view is both a field and a click target, unlike the same id in the
    // line-detail binding, which binds only a click handler.
    view = Utils.findRequiredView(source, R.id.tv_order_description, "field 'descriptionView' and method 'onClickDescription'");
    target.descriptionView = Utils.castView(view, R.id.tv_order_description, "field 'descriptionView'", TextView.class);
    descriptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDescription();
      }
    });
    // Same pattern: one lookup fills consumptionView and gets the listener that calls
    // onClickConsumption.
    view = Utils.findRequiredView(source, R.id.tv_order_header_consumption, "field 'consumptionView' and method 'onClickConsumption'");
    target.consumptionView = Utils.castView(view, R.id.tv_order_header_consumption, "field 'consumptionView'", TextView.class);
    consumptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConsumption();
      }
    });
    // Plain field bindings for the price texts and their layouts, with no click handlers.
    target.noCarPriceView = Utils.findRequiredViewAsType(source, R.id.tv_my_event_no_car_price, "field 'noCarPriceView'", TextView.class);
    target.haveCarPriceView = Utils.findRequiredViewAsType(source, R.id.tv_my_event_have_car_price, "field 'haveCarPriceView'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_my_event_price, "field 'totalPriceView'", TextView.class);
    target.noCarPriceLayout = Utils.findRequiredViewAsType(source, R.id.ll_my_event_no_car_price, "field 'noCarPriceLayout'", LinearLayout.class);
    target.haveCarPriceLayout = Utils.findRequiredViewAsType(source, R.id.ll_my_event_have_car_price, "field 'haveCarPriceLayout'", LinearLayout.class);
    target.totalPriceLayout = Utils.findRequiredViewAsType(source, R.id.ll_my_event_price, "field 'totalPriceLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the resets below still reach the
    // fragment.
    MyEventDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no views once the
    // binding is released.
    target.orderIdTagView = null;
    target.orderIdView = null;
    target.createTimeTagView = null;
    target.statusView = null;
    target.createTimeView = null;
    target.payTimeLayout = null;
    target.payTimeView = null;
    target.payWayLayout = null;
    target.payWayView = null;
    target.titleView = null;
    target.startTimeView = null;
    target.carCountView = null;
    target.noCarCountView = null;
    target.emptySeatView = null;
    target.listViewIntoScrollView = null;
    target.leftView = null;
    target.rightView = null;
    target.scrollView = null;
    target.descriptionView = null;
    target.consumptionView = null;
    target.noCarPriceView = null;
    target.haveCarPriceView = null;
    target.totalPriceView = null;
    target.noCarPriceLayout = null;
    target.haveCarPriceLayout = null;
    target.totalPriceLayout = null;

    // Removing the listeners works even after the fragment fields are cleared, because the
    // clickable views are held here rather than read from the fragment.
    leftClickView.setOnClickListener(null);
    leftClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    descriptionClickView.setOnClickListener(null);
    descriptionClickView = null;
    consumptionClickView.setOnClickListener(null);
    consumptionClickView = null;
  }
}
