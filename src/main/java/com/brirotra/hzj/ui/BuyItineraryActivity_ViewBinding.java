/*
 * Links BuyItineraryActivity's fields and click handlers to its views. The constructor looks up
 * each view by id, assigns it to the matching target field and attaches debounced click listeners
 * that call the target's methods; the clickable views are also kept here so that unbind can detach
 * their listeners. unbind nulls the target's fields and clears the listeners, and it can run only
 * once per binding.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.AutoResizeTextView;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;

public class BuyItineraryActivity_ViewBinding implements Unbinder {
  private BuyItineraryActivity target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View viewConfirmOrder;

  private View viewBuyTicketWarn;

  private View viewItineraryTime;

  private View viewBuyTicketClose;

  @UiThread
  public BuyItineraryActivity_ViewBinding(BuyItineraryActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyItineraryActivity_ViewBinding(final BuyItineraryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_buy_itinerary, "field 'titleView'", ButtonTitleView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_itinerary_time, "field 'timeView'", TextView.class);
    target.peopleCountView = Utils.findRequiredViewAsType(source, R.id.et_person_count, "field 'peopleCountView'", EditText.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'totalPriceView'", AutoResizeTextView.class);
    // Views that have both a field and a click method are looked up once, cast into the field, and
    // the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_confirm_order, "field 'confirmView' and method 'onClickConfirm'");
    target.confirmView = Utils.castView(view, R.id.tv_confirm_order, "field 'confirmView'", TextView.class);
    viewConfirmOrder = view;
    // DebouncingOnClickListener drops a click that comes while an earlier click is still being
    // handled, so rapid taps run onClickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickConfirm();
      }
    });
    target.planListView = Utils.findRequiredViewAsType(source, R.id.lv_itinerary_plan, "field 'planListView'", ListViewIntoScrollView.class);
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'originalPriceView'", AutoResizeTextView.class);
    target.offerPriceTagView = Utils.findRequiredViewAsType(source, R.id.tv_special_price_unit, "field 'offerPriceTagView'", AutoResizeTextView.class);
    target.offerPriceView = Utils.findRequiredViewAsType(source, R.id.tv_special_price, "field 'offerPriceView'", AutoResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_buy_ticket_warn, "field 'warnLayout' and method 'onClickWarn'");
    target.warnLayout = Utils.castView(view, R.id.ll_buy_ticket_warn, "field 'warnLayout'", LinearLayout.class);
    viewBuyTicketWarn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickWarn();
      }
    });
    target.spotNameView = Utils.findRequiredViewAsType(source, R.id.tv_buy_ticket_spot_names, "field 'spotNameView'", TextView.class);
    // This binding has a click method only, so no field of the target is set.
    view = Utils.findRequiredView(source, R.id.ll_itinerary_time, "method 'chooseTime'");
    viewItineraryTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy_ticket_close, "method 'hideWarn'");
    viewBuyTicketClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hideWarn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyItineraryActivity target = this.target;
    // A second unbind throws, because target was cleared to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.peopleCountView = null;
    target.totalPriceView = null;
    target.confirmView = null;
    target.planListView = null;
    target.originalPriceView = null;
    target.offerPriceTagView = null;
    target.offerPriceView = null;
    target.warnLayout = null;
    target.spotNameView = null;

    // Removing the listeners stops these views from keeping references to the activity through the
    // anonymous callbacks.
    viewConfirmOrder.setOnClickListener(null);
    viewConfirmOrder = null;
    viewBuyTicketWarn.setOnClickListener(null);
    viewBuyTicketWarn = null;
    viewItineraryTime.setOnClickListener(null);
    viewItineraryTime = null;
    viewBuyTicketClose.setOnClickListener(null);
    viewBuyTicketClose = null;
  }
}
