/*
 * Connects RefundApplicationActivity to its layout. The constructor looks up the four required
 * views by id and assigns them to the activity's fields. It also routes clicks on the submit view
 * to refundApplication through a debouncing listener. unbind reverses all of this once; a second
 * call throws.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;

public class RefundApplicationActivity_ViewBinding implements Unbinder {
  private RefundApplicationActivity target;

  private View refundApplicationView;

  @UiThread
  public RefundApplicationActivity_ViewBinding(RefundApplicationActivity target) {
    // With only the activity given, views are searched from its window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundApplicationActivity_ViewBinding(final RefundApplicationActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_refund_application, "field 'listView'", ListViewIntoScrollView.class);
    target.refundReasonView = Utils.findRequiredViewAsType(source, R.id.et_refund_application, "field 'refundReasonView'", EditText.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_layout_loading, "field 'loadingView'", ImageView.class);
    // The view is also kept in a field so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_refund_application, "method 'refundApplication'");
    refundApplicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refundApplication();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundApplicationActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refundReasonView = null;
    target.loadingLayout = null;
    target.loadingView = null;

    refundApplicationView.setOnClickListener(null);
    refundApplicationView = null;
  }
}
