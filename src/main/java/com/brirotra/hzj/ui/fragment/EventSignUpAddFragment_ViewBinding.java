/*
 * ButterKnife view binding for EventSignUpAddFragment. The constructor looks up each annotated
 * view in the inflated layout, assigns it to the fragment's fields, and registers click listeners
 * that send the driver checkbox to drive and the confirm view to confirm. unbind reverses this by
 * nulling the fields and removing both listeners.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class EventSignUpAddFragment_ViewBinding implements Unbinder {
  private EventSignUpAddFragment target;

  /**
   * Kept so unbind can detach the checkbox's click listener.
   */
  private View view2131296420;

  /**
   * Kept so unbind can detach the confirm view's click listener.
   */
  private View view2131297283;

  @UiThread
  public EventSignUpAddFragment_ViewBinding(final EventSignUpAddFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_event_sign_up_add, "field 'titleView'", ButtonTitleView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.et_event_sign_up_add_name, "field 'nameView'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.et_event_sign_up_add_phone, "field 'phoneView'", EditText.class);
    target.idView = Utils.findRequiredViewAsType(source, R.id.et_event_sign_up_add_id, "field 'idView'", EditText.class);
    target.numberPlateView = Utils.findRequiredViewAsType(source, R.id.et_event_sign_up_add_number_plate, "field 'numberPlateView'", EditText.class);
    target.emptySeatsView = Utils.findRequiredViewAsType(source, R.id.et_event_sign_up_add_empty_seats, "field 'emptySeatsView'", EditText.class);
    target.busniessSeatsView = Utils.findRequiredViewAsType(source, R.id.et_event_sign_up_add_busniess_seats, "field 'busniessSeatsView'", EditText.class);
    target.seatsLayout = Utils.findRequiredViewAsType(source, R.id.ll_event_sign_up_add_seats, "field 'seatsLayout'", LinearLayout.class);
    // The checkbox is fetched once as a plain View, so the same object serves both as the
    // beDriverView field and as the click source for drive.
    view = Utils.findRequiredView(source, R.id.cb_be_driver, "field 'beDriverView' and method 'drive'");
    target.beDriverView = Utils.castView(view, R.id.cb_be_driver, "field 'beDriverView'", CheckBox.class);
    view2131296420 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_event_sign_up_add_confirm, "method 'confirm'");
    view2131297283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSignUpAddFragment target = this.target;
    // A second unbind throws instead of quietly running against a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.nameView = null;
    target.phoneView = null;
    target.idView = null;
    target.numberPlateView = null;
    target.emptySeatsView = null;
    target.busniessSeatsView = null;
    target.seatsLayout = null;
    target.beDriverView = null;

    // Removing the listeners drops the views' references to the fragment through the click
    // callbacks.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131297283.setOnClickListener(null);
    view2131297283 = null;
  }
}
