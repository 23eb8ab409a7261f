/*
 * Connects TravelDetailActivity's annotated fields to the views of its layout, and routes clicks
 * on the loading layout and on the write-travel text to onClickLoading and modifyTravel. The
 * constructor looks up each view by id and fails if one is missing or of another type. unbind
 * clears the fields and both listeners and may run only once.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.SwitchButton;

public class TravelDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private TravelDetailActivity target;

  /**
   * Kept so unbind can remove the loading layout's click listener.
   */
  private View view2131296759;

  /**
   * Kept so unbind can remove the write-travel text's click listener.
   */
  private View view2131297650;

  @UiThread
  public TravelDetailActivity_ViewBinding(TravelDetailActivity target) {
    // The activity form searches the window's decor view, which contains the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelDetailActivity_ViewBinding(final TravelDetailActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception thrown when the id is absent or the view has
    // another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_travel_detail, "field 'titleView'", ButtonTitleView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_travel_detail, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
    target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_write_travel, "field 'modifyTravelView' and method 'modifyTravel'");
    target.modifyTravelView = Utils.castView(view, R.id.tv_write_travel, "field 'modifyTravelView'", TextView.class);
    view2131297650 = view;
    // A debouncing listener, so rapid repeated taps do not start the write screen several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyTravel();
      }
    });
    target.travelSwitchButton = Utils.findRequiredViewAsType(source, R.id.sb_write_travel_show, "field 'travelSwitchButton'", SwitchButton.class);
    target.travelShowLayout = Utils.findRequiredViewAsType(source, R.id.rl_write_travel_show, "field 'travelShowLayout'", RelativeLayout.class);
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.webView = null;
    target.loadingLayout = null;
    target.modifyTravelView = null;
    target.travelSwitchButton = null;
    target.travelShowLayout = null;
    target.imageLayoutLoading = null;

    // Removing the listeners drops the views' references back to the activity.
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131297650.setOnClickListener(null);
    view2131297650 = null;
  }
}
