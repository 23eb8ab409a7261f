/*
 * Connects UnsatisfiedActivity's EditText field and its two click handlers to views found under a
 * root view, and unbind reverses this. The constructor assigns unsatisfiedReasonView and attaches
 * debouncing listeners to the cancel and send views. It keeps those views so unbind can clear
 * their listeners, and unbind may run only once.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

public class UnsatisfiedActivity_ViewBinding implements Unbinder {
    private UnsatisfiedActivity target;

    private View view2131297226;
    private View view2131297566;

    @UiThread
    public UnsatisfiedActivity_ViewBinding(UnsatisfiedActivity target) {
        // With only an activity, the window's decor view is the search root, so the activity's
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnsatisfiedActivity_ViewBinding(final UnsatisfiedActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if the layout lacks the id, and the description string
        // names the field or method in that error.
        target.unsatisfiedReasonView = Utils.findRequiredViewAsType(source, R.id.et_unsatisfied_reason, "field 'unsatisfiedReasonView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelCustomization'");
        view2131297226 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelCustomization();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendUnsatisfiedReason'");
        view2131297566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendUnsatisfiedReason();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnsatisfiedActivity target = this.target;
        // A second unbind throws rather than clearing again, because the first call sets
        // this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.unsatisfiedReasonView = null;

        view2131297226.setOnClickListener(null);
        view2131297226 = null;
        view2131297566.setOnClickListener(null);
        view2131297566 = null;
    }
}
