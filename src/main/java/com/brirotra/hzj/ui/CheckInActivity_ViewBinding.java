/*
 * Wires a CheckInActivity to its layout. The constructor looks up each required view by resource
 * id, stores it in the activity's fields, and attaches debounced click listeners that call the
 * matching activity method. Views that take clicks are also kept in this class's own fields, so
 * that unbind can later detach their listeners. unbind clears the activity's view fields and those
 * listeners, and can run only once per binding, because it nulls target first and throws if target
 * is already null.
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

public class CheckInActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private CheckInActivity target;

  /**
   * Each click-target field holds a view that got a listener here, so unbind can remove the
   * listener and drop the reference.
   */
  private View notCheckedTagClickTarget;
  private View checkedTagClickTarget;
  private View checkInClickTarget;
  private View checkInAddressClickTarget;
  private View loadingClickTarget;
  private View notifyClickTarget;
  private View finishCheckInClickTarget;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target) {
    // Binds against the window's decor view, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // or the view is not a TextView. A layout change that drops one of these ids therefore breaks
    // at bind time, not later.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_check_in_time, "field 'timeView'", TextView.class);
    target.checkInTagView = Utils.findRequiredViewAsType(source, R.id.tv_check_in_tag, "field 'checkInTagView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.tv_check_in_address, "field 'addressView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_check_in_status, "field 'statusView'", TextView.class);
    View view;
    // Views that are both a field and a click source are fetched once as a plain View and then
    // cast. The same instance then serves as the field, the stored click target and the listener
    // owner.
    view = Utils.findRequiredView(source, R.id.tv_check_in_not_checked_tag, "field 'notCheckedTagView' and method 'notCheckedTag'");
    target.notCheckedTagView = Utils.castView(view, R.id.tv_check_in_not_checked_tag, "field 'notCheckedTagView'", TextView.class);
    notCheckedTagClickTarget = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still being handled, so rapid taps do not call notCheckedTag twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notCheckedTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_in_checked_tag, "field 'checkedTagView' and method 'checkedTag'");
    target.checkedTagView = Utils.castView(view, R.id.tv_check_in_checked_tag, "field 'checkedTagView'", TextView.class);
    checkedTagClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkedTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_in, "field 'checkInView' and method 'checkIn'");
    target.checkInView = Utils.castView(view, R.id.tv_check_in, "field 'checkInView'", TextView.class);
    checkInClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkIn();
      }
    });
    target.checkInStatusLayout = Utils.findRequiredViewAsType(source, R.id.ll_check_in_status, "field 'checkInStatusLayout'", LinearLayout.class);
    target.checkInTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_check_in_time, "field 'checkInTimeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_check_in_address, "field 'checkInAddressLayout' and method 'toAddress'");
    target.checkInAddressLayout = Utils.castView(view, R.id.ll_check_in_address, "field 'checkInAddressLayout'", LinearLayout.class);
    checkInAddressClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddress();
      }
    });
    target.checkInCaptainLayout = Utils.findRequiredViewAsType(source, R.id.ll_check_in_captain, "field 'checkInCaptainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'clickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoading();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish_remind, "field 'notifyView' and method 'notifyCheckIn'");
    target.notifyView = Utils.castView(view, R.id.tv_finish_remind, "field 'notifyView'", TextView.class);
    notifyClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyCheckIn();
      }
    });
    // This view is only a click source and no activity field receives it, so unbind only clears
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_finish_check_in, "method 'finishedCheckIn'");
    finishCheckInClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishedCheckIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity target = this.target;
    // Guards against a second unbind; without it the listener calls below would hit fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps keeps the guard above effective even if a later step
    // throws.
    this.target = null;

    target.timeView = null;
    target.checkInTagView = null;
    target.addressView = null;
    target.statusView = null;
    target.notCheckedTagView = null;
    target.checkedTagView = null;
    target.checkInView = null;
    target.checkInStatusLayout = null;
    target.checkInTimeLayout = null;
    target.checkInAddressLayout = null;
    target.checkInCaptainLayout = null;
    target.loadingLayout = null;
    target.loadingView = null;
    target.notifyView = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so views
    // that outlive the binding do not keep the activity reachable.
    notCheckedTagClickTarget.setOnClickListener(null);
    notCheckedTagClickTarget = null;
    checkedTagClickTarget.setOnClickListener(null);
    checkedTagClickTarget = null;
    checkInClickTarget.setOnClickListener(null);
    checkInClickTarget = null;
    checkInAddressClickTarget.setOnClickListener(null);
    checkInAddressClickTarget = null;
    loadingClickTarget.setOnClickListener(null);
    loadingClickTarget = null;
    notifyClickTarget.setOnClickListener(null);
    notifyClickTarget = null;
    finishCheckInClickTarget.setOnClickListener(null);
    finishCheckInClickTarget = null;
  }
}
