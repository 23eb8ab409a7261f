/*
 * Connects a NewTeamFragment to its layout with ButterKnife. The constructor fills the fragment's
 * five view fields by id. It also attaches debounced click listeners that call clear,
 * clickProgressBar and createTeam. The three clicked views are kept in fields, so unbind can
 * detach their listeners after nulling the fragment's fields.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class NewTeamFragment_ViewBinding implements Unbinder {
  private NewTeamFragment target;

  /**
   * Holds the clear icon so unbind can remove its listener. The same view also fills clearView.
   */
  private View view2131296725;

  private View view2131296759;

  private View view2131297513;

  @UiThread
  public NewTeamFragment_ViewBinding(final NewTeamFragment target, View source) {
    this.target = target;

    View view;
    target.searchNameView = Utils.findRequiredViewAsType(source, R.id.et_team_name, "field 'searchNameView'", EditText.class);
    // A single lookup serves both the clearView field and the clear() click. The view is found
    // once and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_team_name_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_team_name_clear, "field 'clearView'", ImageView.class);
    view2131296725 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on create triggers
    // createTeam once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_team_item, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_team_item, "field 'listView'", PullableListView.class);
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_loading, "method 'clickProgressBar'");
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProgressBar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_team, "method 'createTeam'");
    view2131297513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTeam();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTeamFragment target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchNameView = null;
    target.clearView = null;
    target.refreshLayout = null;
    target.listView = null;
    target.imageLayoutLoading = null;

    // Listeners are removed so the views no longer hold callbacks into the fragment.
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131297513.setOnClickListener(null);
    view2131297513 = null;
  }
}
