/*
 * Links ModifyPersonInfoActivity's @BindView fields and @OnClick methods to the views of its
 * layout, and removes that link in unbind. The constructor looks each id up under a source view
 * and assigns the typed view to the matching activity field. For each clickable row it installs a
 * DebouncingOnClickListener that calls the activity method, and keeps that view in a field of its
 * own. unbind may run only once: it nulls the activity fields and removes every listener through
 * those stored views.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class ModifyPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private ModifyPersonInfoActivity target;

  /**
   * Each of these view fields holds one view that received a click listener, so unbind can remove
   * the listener without looking the view up again.
   */
  private View view2131296749;

  private View view2131297061;

  private View view2131297057;

  private View view2131297059;

  private View view2131297060;

  private View view2131297058;

  private View view2131296615;

  @UiThread
  public ModifyPersonInfoActivity_ViewBinding(ModifyPersonInfoActivity target) {
    // Uses the activity's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPersonInfoActivity_ViewBinding(final ModifyPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has another type. The quoted
    // description names the field in that error.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    target.nickNameView = Utils.findRequiredViewAsType(source, R.id.tv_modify_person_info_nick_name, "field 'nickNameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_modify_person_info_phone, "field 'phoneView'", TextView.class);
    target.cityView = Utils.findRequiredViewAsType(source, R.id.tv_modify_person_info_city, "field 'cityView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_modify_person_info_name, "field 'nameView'", TextView.class);
    target.idNumberView = Utils.findRequiredViewAsType(source, R.id.tv_modify_person_info_id_number, "field 'idNumberView'", TextView.class);
    target.couponCountView = Utils.findRequiredViewAsType(source, R.id.tv_modify_person_info_coupon_count, "field 'couponCountView'", TextView.class);
    // layout_coupon_instructions is both a field and a click target, so it is looked up once, cast
    // into the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.layout_coupon_instructions, "field 'couponInstructionsLayout' and method 'instructionsLayout'");
    target.couponInstructionsLayout = Utils.castView(view, R.id.layout_coupon_instructions, "field 'couponInstructionsLayout'", LinearLayout.class);
    view2131296749 = view;
    // The debouncing listener drops a second click that comes in quick succession, so a double tap
    // runs the activity method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instructionsLayout();
      }
    });
    target.couponInstructionsCountView = Utils.findRequiredViewAsType(source, R.id.tv_coupon_instructions_count, "field 'couponInstructionsCountView'", TextView.class);
    target.couponInstructionsView = Utils.findRequiredViewAsType(source, R.id.tv_coupon_instructions, "field 'couponInstructionsView'", TextView.class);
    // These rows are click targets with no field of their own, so the untyped lookup is enough.
    view = Utils.findRequiredView(source, R.id.rl_modify_person_info_nick_name, "method 'onClickNickName'");
    view2131297061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_person_info_city, "method 'onClickCity'");
    view2131297057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_person_info_id_number, "method 'onClickIdNumber'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIdNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_person_info_name, "method 'onClickName'");
    view2131297060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_person_info_coupon_count, "method 'clickCouponCount'");
    view2131297058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCouponCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPersonInfoActivity target = this.target;
    // A second call to unbind fails here instead of clearing views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy is used from here on, so the binding no longer refers to the activity even
    // while the fields are being cleared.
    this.target = null;

    target.loadingLayout = null;
    target.loadingView = null;
    target.nickNameView = null;
    target.phoneView = null;
    target.cityView = null;
    target.nameView = null;
    target.idNumberView = null;
    target.couponCountView = null;
    target.couponInstructionsLayout = null;
    target.couponInstructionsCountView = null;
    target.couponInstructionsView = null;

    // The listeners are removed so the views no longer keep the activity reachable through their
    // callbacks.
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131297057.setOnClickListener(null);
    view2131297057 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
    view2131297058.setOnClickListener(null);
    view2131297058 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
  }
}
