/*
 * Connects an ItineraryDepartureCityFragment to its layout. The constructor looks up seven
 * required views into the fragment's fields. It attaches debounced click listeners to the clear
 * icon, the filter icon and the confirm button, which call onClickClear, getFilterCities and
 * confirm. unbind may run once: it nulls those fields, detaches the three listeners and throws on
 * a repeat call.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class ItineraryDepartureCityFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private ItineraryDepartureCityFragment target;

  /**
   * Only clickable views are kept, so unbind can detach their listeners; view2131296613 and
   * view2131297247 have no matching fragment field.
   */
  private View view2131296702;

  private View view2131296613;

  private View view2131297247;

  @UiThread
  public ItineraryDepartureCityFragment_ViewBinding(final ItineraryDepartureCityFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_itinerary_departure_city, "field 'titleView'", ButtonTitleView.class);
    // The province overlay gets no click listener here; the fragment shows and hides it from its
    // own code.
    target.provinceLayout = Utils.findRequiredViewAsType(source, R.id.layout_province, "field 'provinceLayout'", LinearLayout.class);
    target.provinceListView = Utils.findRequiredViewAsType(source, R.id.elv_province, "field 'provinceListView'", ListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_support_city, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.et_city_filter_box, "field 'filterView'", EditText.class);
    // A single lookup supplies both the clearView field and the view that receives the
    // onClickClear listener.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'clearView' and method 'onClickClear'");
    target.clearView = Utils.castView(view, R.id.iv_search_clear, "field 'clearView'", ImageView.class);
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_city_filter, "method 'getFilterCities'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getFilterCities();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    view2131297247 = view;
    // confirm can finish the activity; the debounced listener keeps a rapid double tap from
    // calling it twice.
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
    ItineraryDepartureCityFragment target = this.target;
    // A second unbind throws here before any null view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.provinceLayout = null;
    target.provinceListView = null;
    target.listView = null;
    target.emptyView = null;
    target.filterView = null;
    target.clearView = null;

    // The listeners reach the fragment through the captured target, so they are removed before the
    // views are dropped.
    view2131296702.setOnClickListener(null);
    view2131296702 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131297247.setOnClickListener(null);
    view2131297247 = null;
  }
}
