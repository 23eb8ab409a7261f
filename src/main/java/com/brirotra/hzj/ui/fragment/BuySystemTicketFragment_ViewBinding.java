/*
 * Connects a BuySystemTicketFragment to its layout through ButterKnife. The constructor looks up
 * twelve views from the source layout and stores them in the fragment's fields. It also attaches
 * debounced click listeners to five views, which forward clicks to fragment methods. unbind
 * reverses all of this once: it clears the fragment's fields and detaches the listeners, so it
 * must follow the constructor and cannot be called twice.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;

public class BuySystemTicketFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment's fields; set to null by unbind, which marks the
   * bindings as cleared.
   */
  private BuySystemTicketFragment target;

  /**
   * Each of these five listener-bearing views is remembered only so that unbind can remove its
   * listener later.
   */
  private View warnLayoutView;

  private View confirmView;

  private View closeView;

  private View dateView;

  private View personTabView;

  @UiThread
  public BuySystemTicketFragment_ViewBinding(final BuySystemTicketFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent from the layout or the
    // view has a different type; the quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_buy_ticket, "field 'titleView'", ButtonTitleView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_name, "field 'nameView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'priceView'", TextView.class);
    target.offerView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_offers, "field 'offerView'", TextView.class);
    target.personCountView = Utils.findRequiredViewAsType(source, R.id.tv_buy_ticket_count, "field 'personCountView'", TextView.class);
    target.offerCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'offerCountView'", TextView.class);
    target.warnView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_offer_count_warn, "field 'warnView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_buy_ticket_date, "field 'timeView'", TextView.class);
    target.listViewIntoScrollView = Utils.findRequiredViewAsType(source, R.id.lvisv_buy_ticket, "field 'listViewIntoScrollView'", ListViewIntoScrollView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_buy_ticket_total_price, "field 'totalPriceView'", TextView.class);
    target.spotNameView = Utils.findRequiredViewAsType(source, R.id.tv_buy_ticket_spot_names, "field 'spotNameView'", TextView.class);
    // One lookup serves both a field and a click handler, so the view is found once and then cast
    // to LinearLayout separately.
    view = Utils.findRequiredView(source, R.id.ll_buy_ticket_warn, "field 'warnLayout' and method 'onClickWarn'");
    target.warnLayout = Utils.castView(view, R.id.ll_buy_ticket_warn, "field 'warnLayout'", LinearLayout.class);
    warnLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so onClickWarn is not run several
    // times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWarn();
      }
    });
    // The confirm, close, date and person-tab views are not stored in the fragment; only their
    // click handlers are bound.
    view = Utils.findRequiredView(source, R.id.tv_buy_ticket_confirm, "method 'onClickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy_ticket_close, "method 'hideWarn'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideWarn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy_ticket_date, "method 'chooseTime'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ticket_person_tab, "method 'chooseFriend'");
    personTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuySystemTicketFragment target = this.target;
    // A second call to unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later call hits the check above, even if the
    // clean-up below fails partway.
    this.target = null;

    target.titleView = null;
    target.nameView = null;
    target.priceView = null;
    target.offerView = null;
    target.personCountView = null;
    target.offerCountView = null;
    target.warnView = null;
    target.timeView = null;
    target.listViewIntoScrollView = null;
    target.totalPriceView = null;
    target.spotNameView = null;
    target.warnLayout = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, and nulling
    // the field releases the view from this binding.
    warnLayoutView.setOnClickListener(null);
    warnLayoutView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    personTabView.setOnClickListener(null);
    personTabView = null;
  }
}
