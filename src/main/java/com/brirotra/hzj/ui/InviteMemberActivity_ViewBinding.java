/*
 * Connects InviteMemberActivity to its layout. The constructor looks up each required view in the
 * source view, assigns it to the activity's field, and wires the clear, search and invite views to
 * the matching activity methods through DebouncingOnClickListener. Views that carry click handlers
 * are also kept in their own fields so that unbind can detach the listeners. unbind may run once;
 * it nulls the target and every view reference and removes the listeners.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class InviteMemberActivity_ViewBinding implements Unbinder {
  private InviteMemberActivity target;

  private View view2131296614;

  private View view2131296701;

  private View view2131297325;

  /**
   * Uses the activity window's decor view as the root to search, so the activity's content view
   * must already be set when this runs.
   */
  @UiThread
  public InviteMemberActivity_ViewBinding(InviteMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteMemberActivity_ViewBinding(final InviteMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_invite_member, "field 'titleView'", ButtonTitleView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchView'", EditText.class);
    // iv_clear is both a field and a click target, so it is found once, cast for the field, and
    // kept for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_clear, "field 'clearView'", ImageView.class);
    view2131296614 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.hintView = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintView'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_invite_member, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_invite_member, "field 'listView'", PullableListView.class);
    // iv_search has no field in the activity; only its click is bound, to search().
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // tv_invite_member is bound only for its click, which calls inviteMember().
    view = Utils.findRequiredView(source, R.id.tv_invite_member, "method 'inviteMember'");
    view2131297325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteMember();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteMemberActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.searchView = null;
    target.clearView = null;
    target.hintView = null;
    target.refreshLayout = null;
    target.listView = null;

    // Listeners are removed so that the kept views no longer call into the activity after
    // unbinding.
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131297325.setOnClickListener(null);
    view2131297325 = null;
  }
}
