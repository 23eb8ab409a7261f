/*
 * Looks up the activity's four view fields and attaches its four click handlers, and unbind undoes
 * both. Each handler is wrapped in a DebouncingOnClickListener, which ignores a second click that
 * arrives in quick succession. The clicked views are kept in fields so unbind can later remove
 * their listeners.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class LineDetailActivity_ViewBinding implements Unbinder {
    private LineDetailActivity target;

    private View view2131296759;
    private View view2131296616;
    private View view2131297093;
    private View view2131297011;

    @UiThread
    public LineDetailActivity_ViewBinding(LineDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LineDetailActivity_ViewBinding(final LineDetailActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if an id is missing from the layout, and the AsType variants also
        // check the view's class.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_line_detail, "field 'titleView'", ButtonTitleView.class);
        target.payWayLayout = Utils.findRequiredViewAsType(source, R.id.layout_pay_way, "field 'payWayLayout'", LinearLayout.class);
        // layout_loading is both a field and a click target, so it is found once, then cast and
        // given its listener.
        view = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout' and method 'onClickLoading'");
        target.loadingLayout = Utils.castView(view, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
        view2131296759 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoading();
            }
        });
        target.imageLayoutLoading = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'imageLayoutLoading'", ImageView.class);
        // These three views are only click targets and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.iv_close_pay_way, "method 'onClickClosePayWay'");
        view2131296616 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClosePayWay();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_weixin_pay, "method 'onClickWeixinPay'");
        view2131297093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWeixinPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ali_pay, "method 'onClickAlipay'");
        view2131297011 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlipay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of touching fields that are
        // already null.
        LineDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.payWayLayout = null;
        target.loadingLayout = null;
        target.imageLayoutLoading = null;

        // Removing the listeners drops the anonymous classes' references to the activity before
        // the view references are released.
        view2131296759.setOnClickListener(null);
        view2131296759 = null;
        view2131296616.setOnClickListener(null);
        view2131296616 = null;
        view2131297093.setOnClickListener(null);
        view2131297093 = null;
        view2131297011.setOnClickListener(null);
        view2131297011 = null;
    }
}
