/*
 * Wires NewCheckInActivity to its layout: it fills the three view fields and attaches the three
 * click handlers for create, add address and pick time, then undoes all of it in unbind. Each
 * lookup is a required find, so a layout missing any of these ids fails during binding rather than
 * later.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

/**
 * Keeps the target and the clicked views so that unbind can release them.
 */
public class NewCheckInActivity_ViewBinding implements Unbinder {
  private NewCheckInActivity target;

  /**
   * The views with listeners are kept so unbind can detach those listeners.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  @UiThread
  public NewCheckInActivity_ViewBinding(NewCheckInActivity target) {
    // With no root given, the activity window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCheckInActivity_ViewBinding(final NewCheckInActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_check_in_address, "field 'listView'", ListView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.et_check_in_time, "field 'timeView'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.rl_new_check_in_container, "field 'containerView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_check_in, "method 'onClickCreate'");
    viewSource = view;
    // DebouncingOnClickListener helps keep a quick double tap on create from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_check_in_address, "method 'onClickAddCheckInAddress'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddCheckInAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_in_time, "method 'onClickTime'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCheckInActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.timeView = null;
    target.containerView = null;

    // Listeners are cleared so the views no longer hold a reference to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
  }
}
