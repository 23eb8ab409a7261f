/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout, checking
 * that each exists and casting it to the field's type. Clicks on the loading layout are routed to
 * clickProgressBar through a debouncing listener. unbind reverses this by clearing the fields and
 * that listener, and it may run only once per binding.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.CustomizeSlidingTabStrip;

public class CustomizeItineraryFragment_ViewBinding implements Unbinder {
  private CustomizeItineraryFragment target;

  private View layoutLoadingView;

  @UiThread
  public CustomizeItineraryFragment_ViewBinding(final CustomizeItineraryFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_customize_itinerary, "field 'titleView'", ButtonTitleView.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.csts_customize, "field 'tabStrip'", CustomizeSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_customize, "field 'viewPager'", ViewPager.class);
    // One lookup serves both the field and the click handler; the description string names both in
    // the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'clickProgressBar'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    // Kept so that unbind can still remove the listener after the fragment's field has been
    // cleared.
    layoutLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickProgressBar();
      }
    });
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizeItineraryFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tabStrip = null;
    target.viewPager = null;
    target.loadingLayout = null;
    target.imageLayoutLoading = null;

    layoutLoadingView.setOnClickListener(null);
    layoutLoadingView = null;
  }
}
