/*
 * Wires HomeActivity's views and click handlers to a layout tree. The constructor looks up eight
 * views and stores them in the activity's fields. It then finds nine clickable views and gives
 * each a listener that forwards the click to a no-argument handler on the activity, keeping each
 * of those views in its own field. unbind releases the activity, nulls its view fields and
 * detaches every listener; it must follow construction and may run only once.
 */
package com.brirotra.hzj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how a second unbind call is detected.
   */
  private HomeActivity target;

  /**
   * Each of these nine fields keeps a view that got a click listener in the constructor, so unbind
   * can clear that listener without looking the view up again.
   */
  private View view2131297092;

  private View view2131297030;

  private View view2131297090;

  private View view2131297063;

  private View view2131297267;

  private View view2131297509;

  private View view2131296844;

  private View view2131297196;

  private View view2131297225;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Binds against the window's decor view, so lookups cover the whole window. The content view
    // must already be set, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name only labels that error.
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.auto_scroll_layout, "field 'scrollLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.auto_scroll_view_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.auto_scroll_indicator, "field 'indicator'", AutoScrollCirclePageIndicator.class);
    target.notificationTextView = Utils.findRequiredViewAsType(source, R.id.tv_notification_center, "field 'notificationTextView'", TextView.class);
    target.notificationView = Utils.findRequiredViewAsType(source, R.id.iv_notification_center, "field 'notificationView'", ImageView.class);
    target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.civ_notification, "field 'notificationImageView'", CircleImageView.class);
    target.bottomUnLoginLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom_unlogin, "field 'bottomUnLoginLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'bottomLayout'", LinearLayout.class);
    // The local view is reused for every clickable lookup; the quoted method name only labels the
    // error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.rl_travel_arrangements, "method 'onClickTravelArrangements'");
    view2131297092 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a very fast double tap calls the handler once; the same holds for the other eight
    // listeners below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTravelArrangements();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fleet_safety, "method 'onClickFleetSafety'");
    view2131297030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFleetSafety();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tickets_mall, "method 'onClickTicketsMall'");
    view2131297090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTicketsMall();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_stuff, "method 'onClickMyStuff'");
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyStuff();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consumption_verification, "method 'onClickConsumptionVerification'");
    view2131297267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConsumptionVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_order, "method 'onClickMyOrder'");
    view2131297509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notification_center, "method 'onClickNotificationCenter'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotificationCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClickAboutUs'");
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_service, "method 'onClickCallService'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled at once while the activity's fields are still
    // cleared below.
    HomeActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the old views.
    target.scrollLayout = null;
    target.viewPager = null;
    target.indicator = null;
    target.notificationTextView = null;
    target.notificationView = null;
    target.notificationImageView = null;
    target.bottomUnLoginLayout = null;
    target.bottomLayout = null;

    // Detaching each listener drops the anonymous listener's reference to the activity; each view
    // field is then nulled as well.
    view2131297092.setOnClickListener(null);
    view2131297092 = null;
    view2131297030.setOnClickListener(null);
    view2131297030 = null;
    view2131297090.setOnClickListener(null);
    view2131297090 = null;
    view2131297063.setOnClickListener(null);
    view2131297063 = null;
    view2131297267.setOnClickListener(null);
    view2131297267 = null;
    view2131297509.setOnClickListener(null);
    view2131297509 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
  }
}
