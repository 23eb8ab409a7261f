/*
 * Wires WriteTravelFragment's annotated fields and click methods to views in the inflated layout,
 * and unbind undoes it. The constructor looks up each view by id and assigns it to the target's
 * field. For the loading overlay, the bottom button and the location button, it also keeps the
 * view so unbind can remove the click listener later.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class WriteTravelFragment_ViewBinding implements Unbinder {
  private WriteTravelFragment target;

  private View loadingLayoutView;
  private View bottomButtonView;
  private View locationButtonView;

  /**
   * Each findRequired call throws if its id is missing from the layout; the description string
   * names the field or method for that error message.
   */
  @UiThread
  public WriteTravelFragment_ViewBinding(final WriteTravelFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    loadingLayoutView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so one tap on
    // the bottom button starts at most one post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    target.imageViews = Utils.findRequiredViewAsType(source, R.id.rv_create_travel, "field 'imageViews'", RecyclerView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.et_create_travel_location, "field 'locationView'", EditText.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_create_travel, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_create_bottom, "method 'onClickBottom'");
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottom();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_travel_get_location, "method 'getLocationAddress'");
    locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLocationAddress();
      }
    });
  }

  /**
   * Calling this twice throws. It nulls the fragment's view fields and clears every listener, so
   * the views no longer hold a reference to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    WriteTravelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.loadingView = null;
    target.imageViews = null;
    target.locationView = null;
    target.editText = null;

    loadingLayoutView.setOnClickListener(null);
    loadingLayoutView = null;
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;
  }
}
