/*
 * Binds MyEventFragment's two view fields from an inflated view and later clears them. The
 * constructor looks up each id in source and casts the view to the field's type. unbind nulls both
 * fields and the stored target. A second unbind call throws IllegalStateException because target
 * is already null.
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

public class MyEventFragment_ViewBinding implements Unbinder {
    private MyEventFragment target;

    @UiThread
    public MyEventFragment_ViewBinding(MyEventFragment target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the id is missing or the view has
        // another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_event, "field 'refreshLayout'", PullToRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_event, "field 'listView'", PullableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyEventFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call fails the check above.
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
    }
}
