/*
 * Binds HotelIntroduceFragment to its layout with ButterKnife. The constructor looks up each
 * required view in the source view and stores it in the fragment's fields. It then attaches a
 * debounced click listener to the address row that calls onClickAddress. unbind undoes this by
 * clearing the fields and the listener, and it may run only once per binding.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;

public class HotelIntroduceFragment_ViewBinding implements Unbinder {
  private HotelIntroduceFragment target;

  /**
   * Kept only so unbind can remove the address row's click listener; the row itself is not stored
   * in any fragment field.
   */
  private View view7f090308;

  @UiThread
  public HotelIntroduceFragment_ViewBinding(final HotelIntroduceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the inflated layout or the view is not of the
    // requested class; the quoted text names the field in that error.
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_detail_price, "field 'priceView'", TextView.class);
    target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_detail_original_price, "field 'originalPriceView'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.auto_scroll_view_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.auto_scroll_indicator, "field 'indicator'", AutoScrollCirclePageIndicator.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_introduce_address, "field 'addressView'", TextView.class);
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_introduce_start_time, "field 'startTimeView'", TextView.class);
    target.leaveTimeView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_introduce_leave_time, "field 'leaveTimeView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_introduce_phone, "field 'phoneView'", TextView.class);
    target.introduceView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_introduce, "field 'introduceView'", WebView.class);
    target.wifiView = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'wifiView'", TextView.class);
    target.resturantView = Utils.findRequiredViewAsType(source, R.id.tv_resturant, "field 'resturantView'", TextView.class);
    target.parkingView = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'parkingView'", TextView.class);
    target.meetingView = Utils.findRequiredViewAsType(source, R.id.tv_meeting, "field 'meetingView'", TextView.class);
    target.roomServiceView = Utils.findRequiredViewAsType(source, R.id.tv_room_service, "field 'roomServiceView'", TextView.class);
    target.hotelSpecialView = Utils.findRequiredViewAsType(source, R.id.tv_hotel_special, "field 'hotelSpecialView'", TextView.class);
    target.restPlayView = Utils.findRequiredViewAsType(source, R.id.tv_rest_play, "field 'restPlayView'", TextView.class);
    // Looked up as a plain View because only its click is bound, not a field of the fragment.
    view = Utils.findRequiredView(source, R.id.rl_hotel_introduce_address, "method 'onClickAddress'");
    view7f090308 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls onClickAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be nulled while the fragment is still cleared; a
    // second call finds null and throws.
    HotelIntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the destroyed view hierarchy be collected while the fragment
    // object lives on.
    target.priceView = null;
    target.originalPriceView = null;
    target.viewPager = null;
    target.indicator = null;
    target.addressView = null;
    target.startTimeView = null;
    target.leaveTimeView = null;
    target.phoneView = null;
    target.introduceView = null;
    target.wifiView = null;
    target.resturantView = null;
    target.parkingView = null;
    target.meetingView = null;
    target.roomServiceView = null;
    target.hotelSpecialView = null;
    target.restPlayView = null;

    // The anonymous listener holds the fragment, so it is detached before the row reference is
    // dropped.
    view7f090308.setOnClickListener(null);
    view7f090308 = null;
  }
}
