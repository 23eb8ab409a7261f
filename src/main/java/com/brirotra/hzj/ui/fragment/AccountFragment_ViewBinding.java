/*
 * Connects AccountFragment to its inflated layout. The constructor looks up each view by id,
 * assigns the six annotated fields on the fragment and installs click listeners on nine rows, each
 * forwarding to the matching fragment method. Each clickable view is kept in a field of its own so
 * unbind can detach its listener later. unbind clears every assigned fragment field and every
 * listener, and works only once per instance.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private AccountFragment target;

  /**
   * Views that carry listeners, held only so unbind can remove them.
   */
  private View shopConsumptionView;
  private View orderView;
  private View favoriteView;
  private View consumptionItemView;
  private View myEventView;
  private View travelsView;
  private View notificationCenterView;
  private View myFriendsView;
  private View serviceItemView;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.orderTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_order, "field 'orderTitleView'", TextView.class);
    target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.iv_icon_notifiication_center, "field 'notificationImageView'", ImageView.class);
    target.notificationTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_notification_center, "field 'notificationTitleView'", TextView.class);
    target.consumptionView = Utils.findRequiredViewAsType(source, R.id.tv_title_consumption, "field 'consumptionView'", TextView.class);
    target.serviceView = Utils.findRequiredViewAsType(source, R.id.tv_title_service, "field 'serviceView'", TextView.class);
    // One lookup serves both the shopConsumptionLayout field and the clickShopConsumption
    // listener, so the description names both.
    view = Utils.findRequiredView(source, R.id.rl_item_shop_consumption, "field 'shopConsumptionLayout' and method 'clickShopConsumption'");
    target.shopConsumptionLayout = Utils.castView(view, R.id.rl_item_shop_consumption, "field 'shopConsumptionLayout'", RelativeLayout.class);
    shopConsumptionView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a rapid double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShopConsumption();
      }
    });
    // The rows from here on are bound for their click only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.rl_item_order, "method 'clickMyOrder'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_favorite, "method 'clickFavorite'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_consumption, "method 'clickConsumption'");
    consumptionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConsumption();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_my_event, "method 'clickMyEvent'");
    myEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_travels, "method 'clickTravels'");
    travelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTravels();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_notification_center, "method 'clickNotificationCenter'");
    notificationCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotificationCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item_my_friends, "method 'clickMyFriends'");
    myFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyFriends();
      }
    });
    // The service row calls call(), which may start a fetch instead of dialling.
    view = Utils.findRequiredView(source, R.id.rl_item_service, "method 'call'");
    serviceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
  }

  /**
   * May be called once; a second call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so any later call fails the check above.
    this.target = null;

    // Nulling the fragment's fields lets the views be collected while the fragment itself lives
    // on.
    target.orderTitleView = null;
    target.notificationImageView = null;
    target.notificationTitleView = null;
    target.consumptionView = null;
    target.serviceView = null;
    target.shopConsumptionLayout = null;

    // Removing listeners drops the anonymous classes, each of which holds the fragment through the
    // final target parameter.
    shopConsumptionView.setOnClickListener(null);
    shopConsumptionView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    consumptionItemView.setOnClickListener(null);
    consumptionItemView = null;
    myEventView.setOnClickListener(null);
    myEventView = null;
    travelsView.setOnClickListener(null);
    travelsView = null;
    notificationCenterView.setOnClickListener(null);
    notificationCenterView = null;
    myFriendsView.setOnClickListener(null);
    myFriendsView = null;
    serviceItemView.setOnClickListener(null);
    serviceItemView = null;
  }
}
