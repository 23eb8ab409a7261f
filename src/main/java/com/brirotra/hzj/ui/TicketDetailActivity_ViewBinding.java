/*
 * Binds views of the ticket detail screen to fields of TicketDetailActivity and wires three of
 * those views to the activity's click handlers. The constructor finds each view by id under a
 * source view, casts it to the field's type and assigns it. It also keeps each clickable view so
 * unbind can later detach its listener. unbind is meant to run once after binding: it nulls the
 * activity's fields and the listeners, and a second call throws.
 */
package com.brirotra.hzj.ui;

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

public class TicketDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private TicketDetailActivity target;

  /**
   * These clickable views are held only so unbind can clear their listeners; the activity's own
   * fields are nulled separately.
   */
  private View introduceClickView;
  private View informationClickView;
  private View buyTicketClickView;

  @UiThread
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
    // The window's decor view is the search root, so every id must be present in the layout the
    // activity has already set as its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception thrown when the id is missing or the view
    // has another type, so a layout mismatch fails here at bind time instead of leaving a null
    // field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_ticket_detail, "field 'titleView'", ButtonTitleView.class);
    // The view is fetched once untyped and then cast, so the same instance serves both as the
    // field and as the click target.
    view = Utils.findRequiredView(source, R.id.tv_ticket_detail_introduce, "field 'introduceView' and method 'onClickIntroduce'");
    target.introduceView = Utils.castView(view, R.id.tv_ticket_detail_introduce, "field 'introduceView'", TextView.class);
    introduceClickView = view;
    // The debouncing listener lets rapid repeated clicks through as one call to the handler. The
    // anonymous class captures target, so the listener holds the activity until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIntroduce();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ticket_detail_information, "field 'informationView' and method 'onClickNote'");
    target.informationView = Utils.castView(view, R.id.tv_ticket_detail_information, "field 'informationView'", TextView.class);
    informationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNote();
      }
    });
    target.ticketTitleView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_detail_title, "field 'ticketTitleView'", TextView.class);
    target.ticketSubTitleView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_detail_sub_title, "field 'ticketSubTitleView'", TextView.class);
    target.ticketGradeView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_detail_grade, "field 'ticketGradeView'", TextView.class);
    target.ticketLastBuyTimeView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_detail_last_buy_time, "field 'ticketLastBuyTimeView'", TextView.class);
    target.saleCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_detail_sale_count, "field 'saleCountView'", TextView.class);
    target.minBuyView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_detail_min_buy_count, "field 'minBuyView'", TextView.class);
    target.bgView = Utils.findRequiredViewAsType(source, R.id.iv_ticket_detail, "field 'bgView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_ticket, "field 'buyTicketView' and method 'buyTicket'");
    target.buyTicketView = Utils.castView(view, R.id.tv_buy_ticket, "field 'buyTicketView'", TextView.class);
    buyTicketClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyTicket();
      }
    });
    target.introduceLayout = Utils.findRequiredViewAsType(source, R.id.ll_ticket_detail_introduce, "field 'introduceLayout'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketDetailActivity target = this.target;
    // target is cleared on the next line, so a second unbind finds null and throws rather than
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.introduceView = null;
    target.informationView = null;
    target.ticketTitleView = null;
    target.ticketSubTitleView = null;
    target.ticketGradeView = null;
    target.ticketLastBuyTimeView = null;
    target.saleCountView = null;
    target.minBuyView = null;
    target.bgView = null;
    target.buyTicketView = null;
    target.introduceLayout = null;
    target.container = null;

    // Removing the listeners drops the only references they hold to the activity; the views are
    // then released from this binding.
    introduceClickView.setOnClickListener(null);
    introduceClickView = null;
    informationClickView.setOnClickListener(null);
    informationClickView = null;
    buyTicketClickView.setOnClickListener(null);
    buyTicketClickView = null;
  }
}
