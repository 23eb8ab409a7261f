/*
 * Connects SearchTeamActivity's view fields and click handlers to the views of its layout, and
 * undoes this in unbind. The one-argument constructor binds against the activity's decor view.
 * Each required lookup fails with a message naming the field or method if its id is missing.
 * Clicks go through DebouncingOnClickListener to the activity's methods, and the clicked views are
 * kept so unbind can detach their listeners.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class SearchTeamActivity_ViewBinding implements Unbinder {
  private SearchTeamActivity target;

  private View clickClearView;
  private View cancelView;
  private View searchTeamTagView;
  private View applyJoinView;

  @UiThread
  public SearchTeamActivity_ViewBinding(SearchTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTeamActivity_ViewBinding(final SearchTeamActivity target, View source) {
    this.target = target;

    View view;
    target.searchTeamView = Utils.findRequiredViewAsType(source, R.id.et_search_team, "field 'searchTeamView'", EditText.class);
    // iv_clear is both the `clearView` field and the clickClear trigger, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clickClear'");
    target.clearView = Utils.castView(view, R.id.iv_clear, "field 'clearView'", ImageView.class);
    clickClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    // These views are only assigned to fields and get no listener, so unbind just nulls them.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_search_team, "field 'listView'", ListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_tag, "method 'searchTeam'");
    searchTeamTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_join, "method 'applyJoin'");
    applyJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyJoin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTeamActivity target = this.target;
    // unbind works once; a second call finds `target` null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTeamView = null;
    target.clearView = null;
    target.listView = null;
    target.loadingLayout = null;
    target.imageLayoutLoading = null;

    // Listeners are removed so the views no longer call back into the released activity.
    clickClearView.setOnClickListener(null);
    clickClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    searchTeamTagView.setOnClickListener(null);
    searchTeamTagView = null;
    applyJoinView.setOnClickListener(null);
    applyJoinView = null;
  }
}
