/*
 * Binds the views of a BaiduMapFragment's layout to its fields and wires three click handlers,
 * then undoes all of it in unbind. The constructor looks up each view by id in the source view,
 * checks its type, and assigns it straight into the target's fields. The three clickable views are
 * also kept in this object's own fields so unbind can detach their listeners. unbind clears the
 * target's fields, the listeners and the target reference, and can run only once.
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

import com.baidu.mapapi.map.MapView;
import com.brirotra.hzj.R;

public class BaiduMapFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its being null is what marks the bindings as
   * already cleared.
   */
  private BaiduMapFragment target;

  private View view2131296421;

  private View view2131296432;

  private View view2131297228;

  @UiThread
  public BaiduMapFragment_ViewBinding(final BaiduMapFragment target, View source) {
    this.target = target;

    View view;
    // The required lookup fails at bind time if the id is missing or the view has another type,
    // rather than leaving the field null.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_baidu, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.cb_follow_me, "field 'followMeView' and method 'applyFollowMe'");
    target.followMeView = Utils.castView(view, R.id.cb_follow_me, "field 'followMeView'", ImageView.class);
    // Kept so unbind can remove the listener from this exact view later.
    view2131296421 = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps leads to a single
    // applyFollowMe call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyFollowMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_navigation, "field 'navigationView' and method 'setNavigation'");
    target.navigationView = Utils.castView(view, R.id.cb_navigation, "field 'navigationView'", ImageView.class);
    view2131296432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNavigation();
      }
    });
    target.navigationLayout = Utils.findRequiredViewAsType(source, R.id.rl_navigation, "field 'navigationLayout'", RelativeLayout.class);
    target.navigationAddressView = Utils.findRequiredViewAsType(source, R.id.tv_navigation_address, "field 'navigationAddressView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_navigation, "field 'cancelNavigationView' and method 'cancelNavigation'");
    target.cancelNavigationView = Utils.castView(view, R.id.tv_cancel_navigation, "field 'cancelNavigationView'", TextView.class);
    view2131297228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelNavigation();
      }
    });
    target.mapHintView = Utils.findRequiredViewAsType(source, R.id.tv_map_hint, "field 'mapHintView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapFragment target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.followMeView = null;
    target.navigationView = null;
    target.navigationLayout = null;
    target.navigationAddressView = null;
    target.cancelNavigationView = null;
    target.mapHintView = null;

    // The anonymous listeners hold the fragment, so they must be removed for the views to stop
    // referencing it.
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
    view2131297228.setOnClickListener(null);
    view2131297228 = null;

    this.target = null;
  }
}
