/*
 * Binds MaxImageFragment's image view, loading overlay and loading image from an inflated layout,
 * and sends clicks on the overlay to clickLoadingLayout. unbind nulls those fields, removes the
 * listener, and throws if called a second time.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.CustomPhotoView;

public class MaxImageFragment_ViewBinding implements Unbinder {
  private MaxImageFragment target;

  private View loadingClickView;

  @UiThread
  public MaxImageFragment_ViewBinding(final MaxImageFragment target, View source) {
    this.target = target;

    View view;
    target.maxPicView = Utils.findRequiredViewAsType(source, R.id.max_pic_view, "field 'maxPicView'", CustomPhotoView.class);
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'clickLoadingLayout'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    // Kept so unbind can remove the listener after it has already nulled the fragment's
    // loadingLayout field.
    loadingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoadingLayout();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaxImageFragment target = this.target;
    // this.target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maxPicView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    loadingClickView.setOnClickListener(null);
    loadingClickView = null;
  }
}
