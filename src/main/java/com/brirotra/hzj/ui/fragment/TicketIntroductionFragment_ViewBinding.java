/*
 * Wires the fragment's bound view fields and its address-row click handler to the views of an
 * inflated layout, and undoes that wiring on unbind. The constructor looks up each id in source
 * and fails if a required view is missing or has the wrong type. It keeps the address-row view so
 * that unbind can remove the click listener it installed. unbind must be called at most once,
 * because a second call throws IllegalStateException.
 */
package com.brirotra.hzj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;

public class TicketIntroductionFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are assigned; setting it to null in unbind marks the bindings as
     * cleared.
     */
    private TicketIntroductionFragment target;

    /**
     * Held only so unbind can detach the click listener set in the constructor.
     */
    private View addressTagView;

    @UiThread
    public TicketIntroductionFragment_ViewBinding(final TicketIntroductionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the message names the field that
        // could not be bound.
        target.headerView = Utils.findRequiredView(source, R.id.fragment_header_view, "field 'headerView'");
        target.header200View = Utils.findRequiredView(source, R.id.fragment_header_200_view, "field 'header200View'");
        target.priceLayout = Utils.findRequiredViewAsType(source, R.id.rl_ticket_introduction_price, "field 'priceLayout'", RelativeLayout.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'priceView'", TextView.class);
        target.originalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_original_price, "field 'originalPriceView'", TextView.class);
        target.offersView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_offers, "field 'offersView'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.auto_scroll_view_pager, "field 'viewPager'", AutoScrollViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.auto_scroll_indicator, "field 'indicator'", AutoScrollCirclePageIndicator.class);
        target.scenicAddressView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_scenic_address, "field 'scenicAddressView'", TextView.class);
        target.openView = Utils.findRequiredViewAsType(source, R.id.lvisv_open_time, "field 'openView'", ListViewIntoScrollView.class);
        target.introductionView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_introduction, "field 'introductionView'", WebView.class);
        target.relatedItineraryView = Utils.findRequiredViewAsType(source, R.id.tv_related_itinerary, "field 'relatedItineraryView'", TextView.class);
        target.itineraryListView = Utils.findRequiredViewAsType(source, R.id.lv_ticket_introduce, "field 'itineraryListView'", ListViewIntoScrollView.class);
        target.offersLayout = Utils.findRequiredViewAsType(source, R.id.rl_ticket_offers, "field 'offersLayout'", RelativeLayout.class);
        target.introductionLayout = Utils.findRequiredViewAsType(source, R.id.rl_ticket_introduction, "field 'introductionLayout'", RelativeLayout.class);
        // One lookup serves both the addressTagLayout field and the showMap click binding;
        // castView then checks that the view is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_ticket_scenic_address_tag, "field 'addressTagLayout' and method 'showMap'");
        target.addressTagLayout = Utils.castView(view, R.id.rl_ticket_scenic_address_tag, "field 'addressTagLayout'", RelativeLayout.class);
        addressTagView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that follow too closely on an
        // accepted one, then forwards each accepted click to the fragment's showMap().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showMap();
            }
        });
        target.businessHourLayout = Utils.findRequiredViewAsType(source, R.id.ll_ticket_business_hours, "field 'businessHourLayout'", LinearLayout.class);
        target.dividerView = Utils.findRequiredView(source, R.id.view_divider, "field 'dividerView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketIntroductionFragment target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later call fails at the check
        // above.
        this.target = null;

        target.headerView = null;
        target.header200View = null;
        target.priceLayout = null;
        target.priceView = null;
        target.originalPriceView = null;
        target.offersView = null;
        target.viewPager = null;
        target.indicator = null;
        target.scenicAddressView = null;
        target.openView = null;
        target.introductionView = null;
        target.relatedItineraryView = null;
        target.itineraryListView = null;
        target.offersLayout = null;
        target.introductionLayout = null;
        target.addressTagLayout = null;
        target.businessHourLayout = null;
        target.dividerView = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the fragment.
        addressTagView.setOnClickListener(null);
        addressTagView = null;
    }
}
