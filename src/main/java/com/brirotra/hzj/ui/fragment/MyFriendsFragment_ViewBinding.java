/*
 * Connects MyFriendsFragment's fields to the views in its inflated layout, and sends taps on six
 * of those views to the fragment's handler methods. The constructor does all the lookups in one
 * pass. It keeps each view that got a click listener in its own field so that unbind can later
 * remove that listener. unbind then nulls every bound fragment field and detaches the listeners.
 * It must be called at most once, after the constructor.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.pullView.PullToRefreshLayout;
import com.brirotra.hzj.ui.widget.pullView.PullableListView;

public class MyFriendsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings. unbind sets it to null and uses that null to reject a
   * second call.
   */
  private MyFriendsFragment target;

  /**
   * Each of the six view fields holds a view that was given a click listener, whether or not the
   * fragment also keeps a field for that view. unbind needs these references to remove the
   * listeners.
   */
  private View view2131296742;

  private View view2131296340;

  private View view2131297496;

  private View view2131296614;

  private View view2131296701;

  private View view2131296339;

  /**
   * Must run on the main thread with the inflated root as source. Each required lookup throws,
   * with the quoted field or method description, if the id is absent or the view has a different
   * type. A layout that no longer matches therefore fails here, not at first use.
   */
  @UiThread
  public MyFriendsFragment_ViewBinding(final MyFriendsFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_friends, "field 'listView'", PullableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptrl_friend, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.btv_my_friends, "field 'titleView'", ButtonTitleView.class);
    // A view bound to both a field and a click method is found once untyped. It is then cast for
    // the field, stored for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.layout_add_friend, "field 'addFriendLayout' and method 'onClickAddFriendLayout'");
    target.addFriendLayout = Utils.castView(view, R.id.layout_add_friend, "field 'addFriendLayout'", LinearLayout.class);
    view2131296742 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled. It calls the captured constructor parameter, which is why that parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFriendLayout();
      }
    });
    target.nameView = Utils.findRequiredViewAsType(source, R.id.et_add_friend_name, "field 'nameView'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.et_add_friend_phone, "field 'phoneView'", EditText.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.et_add_friend_id_number, "field 'numberView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirmView' and method 'onClickConfirm'");
    target.confirmView = Utils.castView(view, R.id.btn_confirm, "field 'confirmView'", TextView.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_friend_confirm, "field 'confirmAddView' and method 'chooseFriend'");
    target.confirmAddView = Utils.castView(view, R.id.tv_my_friend_confirm, "field 'confirmAddView'", TextView.class);
    view2131297496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFriend();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.iv_clear, "field 'clearView'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    target.hintAddPeopleView = Utils.findRequiredViewAsType(source, R.id.iv_hint_add_people, "field 'hintAddPeopleView'", ImageView.class);
    // The search icon and the cancel button are bound only to methods, so the fragment has no
    // field for either of them.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  /**
   * Nulls the fragment's view fields and removes all six listeners, so the views no longer reach
   * the fragment through this object.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call fails at the null check above.
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.titleView = null;
    target.addFriendLayout = null;
    target.nameView = null;
    target.phoneView = null;
    target.numberView = null;
    target.confirmView = null;
    target.confirmAddView = null;
    target.searchView = null;
    target.clearView = null;
    target.emptyView = null;
    target.hintAddPeopleView = null;

    view2131296742.setOnClickListener(null);
    view2131296742 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131297496.setOnClickListener(null);
    view2131297496 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
