/*
 * Binds the fragment's pull-to-refresh layout and member list by looking them up by id in the
 * inflated view and assigning them to its fields. unbind clears those fields and works only once.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class TeamMemberListFragment_ViewBinding implements Unbinder {
    private TeamMemberListFragment target;

    @UiThread
    public TeamMemberListFragment_ViewBinding(TeamMemberListFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the view is absent or is not of the given class.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_member, "field 'refreshLayout'", PullToRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_member, "field 'listView'", PullableListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TeamMemberListFragment target = this.target;
        // Clearing target means a second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
    }
}
