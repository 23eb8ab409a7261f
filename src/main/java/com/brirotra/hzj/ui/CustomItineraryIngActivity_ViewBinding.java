/*
 * Connects CustomItineraryIngActivity's fields to its layout. It assigns the loading image and the
 * two text views by id, and routes debounced clicks on the cancel button to
 * cancelCustomizationItinerary. unbind nulls those fields and removes the listener, and it throws
 * if called a second time.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class CustomItineraryIngActivity_ViewBinding implements Unbinder {
  private CustomItineraryIngActivity target;

  /**
   * Holds the cancel button so that unbind can detach its listener.
   */
  private View view2131297227;

  @UiThread
  public CustomItineraryIngActivity_ViewBinding(CustomItineraryIngActivity target) {
    // The decor view root lets the lookups reach any view in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomItineraryIngActivity_ViewBinding(final CustomItineraryIngActivity target,
      View source) {
    this.target = target;

    View view;
    // The loading view must be bound before onCreate reads its drawable, and ButterKnife.bind
    // there runs this constructor.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingView'", ImageView.class);
    target.informationView = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'informationView'", TextView.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'warningView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_itinerary, "method 'cancelCustomizationItinerary'");
    view2131297227 = view;
    // Debouncing keeps a double-tap from opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelCustomizationItinerary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomItineraryIngActivity target = this.target;
    // A target that is already null means that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.informationView = null;
    target.warningView = null;

    // Detaching the listener stops the button from keeping a reference to the activity.
    view2131297227.setOnClickListener(null);
    view2131297227 = null;
  }
}
