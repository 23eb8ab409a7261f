/*
 * Connects AddSpotActivity's annotated view fields and click methods to its layout, and undoes
 * that on unbind. The constructor finds each required view by id, stores it in the activity's
 * field and attaches click listeners that call search, clear and clickConfirm. It keeps the three
 * clicked views so unbind can detach their listeners. unbind nulls the activity's view fields and
 * may run only once per binding.
 */
package com.brirotra.hzj.ui;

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

public class AddSpotActivity_ViewBinding implements Unbinder {
  private AddSpotActivity target;

  /**
   * Held only so unbind can remove the click listeners; the confirm view has no field on the
   * activity.
   */
  private View searchSpotIconView;
  private View clearIconView;
  private View confirmView;

  @UiThread
  public AddSpotActivity_ViewBinding(AddSpotActivity target) {
    // The decor view is the search root, so any id in the activity's window is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSpotActivity_ViewBinding(final AddSpotActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws; the description text names the field in that error.
    target.searchSpotView = Utils.findRequiredViewAsType(source, R.id.et_spot_name, "field 'searchSpotView'", EditText.class);
    // One lookup serves both the field and the click method bound to the same id.
    view = Utils.findRequiredView(source, R.id.iv_spot_search, "field 'searchSpotImageView' and method 'search'");
    target.searchSpotImageView = Utils.castView(view, R.id.iv_spot_search, "field 'searchSpotImageView'", ImageView.class);
    searchSpotIconView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.spotRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_spot, "field 'spotRecyclerView'", RecyclerView.class);
    target.resultSpotRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_result_spot, "field 'resultSpotRecyclerView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_clear, "field 'clearView'", ImageView.class);
    clearIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // Confirm is bound only as a click target, so it is stored here and not on the activity.
    view = Utils.findRequiredView(source, R.id.tv_spot_confirm, "method 'clickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSpotActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchSpotView = null;
    target.searchSpotImageView = null;
    target.spotRecyclerView = null;
    target.resultSpotRecyclerView = null;
    target.loadingLayout = null;
    target.loadingView = null;
    target.clearView = null;

    // Clearing the listeners drops the anonymous classes that hold the activity.
    searchSpotIconView.setOnClickListener(null);
    searchSpotIconView = null;
    clearIconView.setOnClickListener(null);
    clearIconView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
