/*
 * Connects an ItineraryCityFragment to its inflated layout. The constructor looks up each required
 * view under source and stores it into the fragment's fields. It also attaches debounced click
 * listeners that call hideProvinceLayout, clear, filterCities and selectedCity on the fragment.
 * Views that carry a listener are also kept in this object's own fields, so unbind can detach them
 * later. unbind may run once after construction: it nulls the fragment's view fields, removes the
 * four listeners and throws if called again.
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

public class ItineraryCityFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private ItineraryCityFragment target;

  /**
   * Each clickable view is held here so unbind can remove its listener; view2131296613 and
   * view2131297450 exist only here, since the fragment has no field for them.
   */
  private View view2131296762;

  private View view2131296702;

  private View view2131296613;

  private View view2131297450;

  @UiThread
  public ItineraryCityFragment_ViewBinding(final ItineraryCityFragment target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_itinerary_city, "field 'titleView'", ButtonTitleView.class);
    // One lookup serves both the field and the listener, so the same view instance is cast, stored
    // in the fragment and wired to hideProvinceLayout.
    view = Utils.findRequiredView(source, R.id.layout_province, "field 'provinceLayout' and method 'hideProvinceLayout'");
    target.provinceLayout = Utils.castView(view, R.id.layout_province, "field 'provinceLayout'", LinearLayout.class);
    view2131296762 = view;
    // The debounced listener lets a burst of rapid taps reach hideProvinceLayout once instead of
    // repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideProvinceLayout();
      }
    });
    target.itineraryCityListView = Utils.findRequiredViewAsType(source, R.id.elv_itinerary_city, "field 'itineraryCityListView'", ListView.class);
    target.provinceListView = Utils.findRequiredViewAsType(source, R.id.elv_province, "field 'provinceListView'", ListView.class);
    target.supportCityListView = Utils.findRequiredViewAsType(source, R.id.elv_support_city, "field 'supportCityListView'", ListView.class);
    target.resultCityListView = Utils.findRequiredViewAsType(source, R.id.elv_support_result_city, "field 'resultCityListView'", ListView.class);
    target.cityFilterView = Utils.findRequiredViewAsType(source, R.id.et_city_filter_box, "field 'cityFilterView'", EditText.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_search_clear, "field 'clearView'", ImageView.class);
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // This view is looked up only to receive a click listener; no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_city_filter, "method 'filterCities'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterCities();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_itinerary_city_confirm, "method 'selectedCity'");
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedCity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItineraryCityFragment target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the already nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.provinceLayout = null;
    target.itineraryCityListView = null;
    target.provinceListView = null;
    target.supportCityListView = null;
    target.resultCityListView = null;
    target.cityFilterView = null;
    target.emptyView = null;
    target.clearView = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // fragment reachable.
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296702.setOnClickListener(null);
    view2131296702 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131297450.setOnClickListener(null);
    view2131297450 = null;
  }
}
