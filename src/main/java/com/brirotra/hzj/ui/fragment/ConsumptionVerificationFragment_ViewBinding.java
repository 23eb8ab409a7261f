/*
 * Connects ConsumptionVerificationFragment to its inflated layout. The constructor finds each view
 * by id, casts it to the field's type and assigns it. The address text view is both stored in
 * addressView and given a debouncing click listener that calls onClickAddress. unbind clears every
 * bound field and that listener and then drops the target, so the fragment must not touch these
 * views afterwards. Every lookup is required, so a missing id fails while binding rather than
 * later when a field is used.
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

public class ConsumptionVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null here marks the binder as
   * already used.
   */
  private ConsumptionVerificationFragment target;

  /**
   * Holds the address view so that unbind can remove the click listener from it.
   */
  private View view2131297516;

  @UiThread
  public ConsumptionVerificationFragment_ViewBinding(final ConsumptionVerificationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, naming
    // the field in its message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_consumption_verification, "field 'titleView'", ButtonTitleView.class);
    target.qrView = Utils.findRequiredViewAsType(source, R.id.iv_consumption_qr, "field 'qrView'", ImageView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'verifyCode'", TextView.class);
    target.verifyCodeTag = Utils.findRequiredViewAsType(source, R.id.tv_verify_tag_code, "field 'verifyCodeTag'", TextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'orderIdView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'timeView'", TextView.class);
    // Looked up once and used twice, cast into the field and used as the click source, so both
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_order_address, "field 'addressView' and method 'onClickAddress'");
    target.addressView = Utils.castView(view, R.id.tv_order_address, "field 'addressView'", TextView.class);
    view2131297516 = view;
    // The debouncing listener ignores a quick repeat tap, so a double tap does not call
    // onClickAddress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddress();
      }
    });
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'phoneView'", TextView.class);
    target.outTimeTimeView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_time, "field 'outTimeTimeView'", TextView.class);
    target.outTimeOrderIdView = Utils.findRequiredViewAsType(source, R.id.tv_consumption_id, "field 'outTimeOrderIdView'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.rl_consumption_detail, "field 'detailLayout'", RelativeLayout.class);
    target.outTimeLayout = Utils.findRequiredViewAsType(source, R.id.rl_consumption_out_time, "field 'outTimeLayout'", RelativeLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    target.consumptionIngLayout = Utils.findRequiredViewAsType(source, R.id.layout_consumption_ing, "field 'consumptionIngLayout'", RelativeLayout.class);
    target.consumptionIngView = Utils.findRequiredViewAsType(source, R.id.iv_consumption_ing, "field 'consumptionIngView'", ImageView.class);
    target.consumptionEdLayout = Utils.findRequiredViewAsType(source, R.id.layout_consumption_ed, "field 'consumptionEdLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionVerificationFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view hierarchy while the
    // fragment object itself lives on.
    target.titleView = null;
    target.qrView = null;
    target.verifyCode = null;
    target.verifyCodeTag = null;
    target.orderIdView = null;
    target.timeView = null;
    target.addressView = null;
    target.phoneView = null;
    target.outTimeTimeView = null;
    target.outTimeOrderIdView = null;
    target.detailLayout = null;
    target.outTimeLayout = null;
    target.loadingLayout = null;
    target.loadingView = null;
    target.consumptionIngLayout = null;
    target.consumptionIngView = null;
    target.consumptionEdLayout = null;

    // The listener is removed before the reference is cleared; otherwise the view would keep
    // calling into the target.
    view2131297516.setOnClickListener(null);
    view2131297516 = null;

    this.target = null;
  }
}
