/*
 * Connects EditTeamActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id, stores it in the activity's field and attaches a
 * debouncing listener that forwards clicks to the matching handler. The views that received
 * listeners are also kept here, so unbind can detach them and clear the activity's fields; a
 * second unbind throws.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class EditTeamActivity_ViewBinding implements Unbinder {
  private EditTeamActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners; the dissolve and
   * confirm views have no field in the activity.
   */
  private View editMemberLayoutView;

  private View captainTextView;

  private View ownTextView;

  private View dissolveView;

  private View confirmView;

  @UiThread
  public EditTeamActivity_ViewBinding(EditTeamActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTeamActivity_ViewBinding(final EditTeamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_edit_team, "field 'titleView'", ButtonTitleView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.et_edit_team_name, "field 'nameView'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_edit_team, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.plv_edit_team, "field 'listView'", PullableListView.class);
    // Views that both fill a field and take clicks are found untyped and then cast, so one lookup
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_edit_member, "field 'editMemberLayout' and method 'onClickLayout'");
    target.editMemberLayout = Utils.castView(view, R.id.ll_edit_member, "field 'editMemberLayout'", LinearLayout.class);
    editMemberLayoutView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_captain, "field 'captainView' and method 'clickCaptain'");
    target.captainView = Utils.castView(view, R.id.tv_member_captain, "field 'captainView'", TextView.class);
    captainTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCaptain();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_car_own, "field 'ownView' and method 'clickCarOwn'");
    target.ownView = Utils.castView(view, R.id.tv_member_car_own, "field 'ownView'", TextView.class);
    ownTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCarOwn();
      }
    });
    // Dissolve and confirm are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.tv_edit_team_dissolve, "method 'clickDissolve'");
    dissolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDissolve();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_team_confirm, "method 'clickConfirm'");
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
    EditTeamActivity target = this.target;
    // target doubles as the bound flag: it is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references; removing the listeners below stops
    // the views from calling into the activity.
    target.titleView = null;
    target.nameView = null;
    target.refreshLayout = null;
    target.listView = null;
    target.editMemberLayout = null;
    target.captainView = null;
    target.ownView = null;

    editMemberLayoutView.setOnClickListener(null);
    editMemberLayoutView = null;
    captainTextView.setOnClickListener(null);
    captainTextView = null;
    ownTextView.setOnClickListener(null);
    ownTextView = null;
    dissolveView.setOnClickListener(null);
    dissolveView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
