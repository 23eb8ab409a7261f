/*
 * Connects ChooseOrderCreateTravelFragment to its inflated layout. The constructor looks up the
 * refresh layout, the list and the title field by id, assigns them to the fragment's fields, and
 * routes clicks on the create button to createTravel through a debouncing listener. unbind
 * reverses this by clearing those fields and the click listener, and it may run only once.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class ChooseOrderCreateTravelFragment_ViewBinding implements Unbinder {
  private ChooseOrderCreateTravelFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131297271;

  @UiThread
  public ChooseOrderCreateTravelFragment_ViewBinding(final ChooseOrderCreateTravelFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_choose_order_create_travel, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_create_travevl, "field 'listView'", PullableListView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.et_create_travel_title, "field 'titleView'", EditText.class);
    // findRequiredView throws if the layout lacks this id, so a missing button is reported at bind
    // time rather than on a click.
    view = Utils.findRequiredView(source, R.id.tv_create_bottom, "method 'createTravel'");
    view2131297271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTravel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseOrderCreateTravelFragment target = this.target;
    // A second unbind fails fast instead of running on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.listView = null;
    target.titleView = null;

    view2131297271.setOnClickListener(null);
    view2131297271 = null;

    // Clearing target is what makes the null check above catch a repeated call.
    this.target = null;
  }
}
