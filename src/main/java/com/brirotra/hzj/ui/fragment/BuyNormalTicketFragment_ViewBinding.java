/*
 * Connects the fragment's views and click handlers for ButterKnife, and undoes both in unbind. The
 * constructor looks up each id in the inflated root and assigns the fragment's package-visible
 * fields. It then wires three views to sup, add and chooseTime through debouncing listeners.
 * unbind works once: it clears target first and throws if called again, then nulls the fields and
 * removes the listeners.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class BuyNormalTicketFragment_ViewBinding implements Unbinder {
  private BuyNormalTicketFragment target;

  private View supView;
  private View addView;
  private View chooseTimeView;

  @UiThread
  public BuyNormalTicketFragment_ViewBinding(final BuyNormalTicketFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and names
    // the field in the message.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_buy_ticket_date, "field 'timeView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_name, "field 'nameView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'priceView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_buy_ticket_count, "field 'countView'", TextView.class);
    target.offerView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_offers, "field 'offerView'", TextView.class);
    target.offerCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'offerCountView'", TextView.class);
    target.offerCountWranView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_offer_count_warn, "field 'offerCountWranView'", TextView.class);
    // The description string names the handler method in the exception thrown when the view is
    // missing.
    supView = Utils.findRequiredView(source, R.id.iv_buy_ticket_sup, "method 'sup'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap changes the count only once.
    supView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sup();
      }
    });
    addView = Utils.findRequiredView(source, R.id.iv_buy_ticket_add, "method 'add'");
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    chooseTimeView = Utils.findRequiredView(source, R.id.ll_buy_ticket_date, "method 'chooseTime'");
    chooseTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyNormalTicketFragment target = this.target;
    // A second unbind throws here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.nameView = null;
    target.priceView = null;
    target.countView = null;
    target.offerView = null;
    target.offerCountView = null;
    target.offerCountWranView = null;

    // Removing the listeners means these views no longer reference the fragment through the
    // anonymous classes.
    supView.setOnClickListener(null);
    supView = null;
    addView.setOnClickListener(null);
    addView = null;
    chooseTimeView.setOnClickListener(null);
    chooseTimeView = null;
  }
}
