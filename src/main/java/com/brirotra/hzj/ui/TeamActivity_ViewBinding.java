/*
 * Finds TeamActivity's pager, indicator, title bar and empty view by id, and assigns them to its
 * fields. unbind clears them again. The one-argument constructor searches the window's decor view,
 * so the content view must already be set when binding.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.LineIndicator;

/**
 * Binds TeamActivity's team pager, its indicator, the title bar and the empty view.
 */
public class TeamActivity_ViewBinding implements Unbinder {
  private TeamActivity target;

  @UiThread
  public TeamActivity_ViewBinding(TeamActivity target) {
    // The decor view contains the content view, so every view id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamActivity_ViewBinding(TeamActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the quoted field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_team, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.line_indicator_team, "field 'indicator'", LineIndicator.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_team, "field 'titleView'", ButtonTitleView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout_empty, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping its views after unbind.
    target.viewPager = null;
    target.indicator = null;
    target.titleView = null;
    target.emptyLayout = null;
  }
}
