/*
 * Binds the fragment's view fields and its confirm click, and clears them again in unbind. The
 * constructor looks up each required view in source; a missing view or one of the wrong type
 * throws IllegalStateException. The click is wrapped in DebouncingOnClickListener, which drops
 * rapid repeat clicks. unbind may run only once, and a second call throws.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class EventSignUpListFragment_ViewBinding implements Unbinder {
  private EventSignUpListFragment target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View view2131297284;

  @UiThread
  public EventSignUpListFragment_ViewBinding(final EventSignUpListFragment target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_event_sign_up_list, "field 'titleView'", ButtonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_event_sign_up_list, "field 'listView'", ListView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_event_sign_up_list_total_price, "field 'totalPriceView'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'emptyView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_event_sign_up_list, "method 'confirm'");
    view2131297284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSignUpListFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.listView = null;
    target.totalPriceView = null;
    target.emptyView = null;

    // Removing the listener stops later clicks from reaching the released fragment.
    view2131297284.setOnClickListener(null);
    view2131297284 = null;
  }
}
