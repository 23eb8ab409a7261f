/*
 * Binds AccountActivity's view fields and click handlers to views found under a source view, and
 * later undoes those bindings. The constructor looks up each required id, casts the view to the
 * field's type and stores it on the activity. Clickable views also get a DebouncingOnClickListener
 * that calls one activity method, and the view is kept in a private field here. unbind needs those
 * fields to clear the listeners, and it may only run once, because the target reference is its
 * "still bound" flag.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, so null means the bindings were
   * already cleared.
   */
  private AccountActivity target;

  /**
   * Each view that got a click listener is kept so unbind can remove it; the last four fields
   * below are click targets the activity has no field for.
   */
  private View avatarClickView;
  private View bgAccountClickView;
  private View couponInstructionsClickView;
  private View closeClickView;
  private View shopConsumptionClickView;
  private View couponCountClickView;
  private View shopConsumptionCloseView;
  private View shopConsumptionQueryView;
  private View shopConsumptionScanView;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, or only a listener.
    View view;
    // findRequiredView throws when the id is not under source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'avatarView' and method 'selectAvatar'");
    // castView checks that the found view is an ImageView before it is assigned.
    target.avatarView = Utils.castView(view, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
    avatarClickView = view;
    // The debouncing listener drops a repeated click that arrives before the first one is handled,
    // then calls selectAvatar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_account_bg, "field 'bgAccount' and method 'modifyPersonInfo'");
    target.bgAccount = Utils.castView(view, R.id.iv_account_bg, "field 'bgAccount'", ImageView.class);
    bgAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPersonInfo();
      }
    });
    // Views without a handler use findRequiredViewAsType, which does the lookup and cast in one
    // call.
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'phoneView'", TextView.class);
    target.couponCountView = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'couponCountView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_account, "field 'titleView'", ButtonTitleView.class);
    view = Utils.findRequiredView(source, R.id.layout_coupon_instructions, "field 'couponInstructionsLayout' and method 'instructionsLayout'");
    target.couponInstructionsLayout = Utils.castView(view, R.id.layout_coupon_instructions, "field 'couponInstructionsLayout'", LinearLayout.class);
    couponInstructionsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instructionsLayout();
      }
    });
    target.couponInstructionsCountView = Utils.findRequiredViewAsType(source, R.id.tv_coupon_instructions_count, "field 'couponInstructionsCountView'", TextView.class);
    target.couponInstructionsView = Utils.findRequiredViewAsType(source, R.id.tv_coupon_instructions, "field 'couponInstructionsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'closeView' and method 'close'");
    target.closeView = Utils.castView(view, R.id.iv_close, "field 'closeView'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shop_consumption, "field 'shopConsumptionLayout' and method 'shopConsumptionLayout'");
    target.shopConsumptionLayout = Utils.castView(view, R.id.layout_shop_consumption, "field 'shopConsumptionLayout'", LinearLayout.class);
    shopConsumptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopConsumptionLayout();
      }
    });
    target.shopConsumptionView = Utils.findRequiredViewAsType(source, R.id.et_shop_consumption, "field 'shopConsumptionView'", EditText.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.rl_scan_layout, "field 'scanLayout'", RelativeLayout.class);
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    // Click-only binding: the view goes into couponCountClickView alone and never onto the
    // activity.
    view = Utils.findRequiredView(source, R.id.rl_coupon_count, "method 'clickCouponCount'");
    couponCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCouponCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop_consumption_close, "method 'shopConsumptionClose'");
    shopConsumptionCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopConsumptionClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_consumption_query, "method 'queryConsumption'");
    shopConsumptionQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.queryConsumption();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_consumption_scan_code, "method 'scanCode'");
    shopConsumptionScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy keeps the activity reachable for the clearing below after this.target is nulled.
    AccountActivity target = this.target;
    // A second unbind throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity release the view tree.
    target.avatarView = null;
    target.bgAccount = null;
    target.userNameView = null;
    target.phoneView = null;
    target.couponCountView = null;
    target.titleView = null;
    target.couponInstructionsLayout = null;
    target.couponInstructionsCountView = null;
    target.couponInstructionsView = null;
    target.closeView = null;
    target.shopConsumptionLayout = null;
    target.shopConsumptionView = null;
    target.scanLayout = null;
    target.mQRCodeView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    // Removing each listener breaks the view-to-activity link that the listener holds through its
    // captured target.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    bgAccountClickView.setOnClickListener(null);
    bgAccountClickView = null;
    couponInstructionsClickView.setOnClickListener(null);
    couponInstructionsClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    shopConsumptionClickView.setOnClickListener(null);
    shopConsumptionClickView = null;
    couponCountClickView.setOnClickListener(null);
    couponCountClickView = null;
    shopConsumptionCloseView.setOnClickListener(null);
    shopConsumptionCloseView = null;
    shopConsumptionQueryView.setOnClickListener(null);
    shopConsumptionQueryView = null;
    shopConsumptionScanView.setOnClickListener(null);
    shopConsumptionScanView = null;
  }
}
