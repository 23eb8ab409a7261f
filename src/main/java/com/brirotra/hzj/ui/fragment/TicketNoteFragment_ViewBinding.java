/*
 * Connects TicketNoteFragment's annotated fields to the views in its layout and sends clicks on
 * the ticket address row to takeTicketAddress. The constructor finds each required view by id and
 * fails with the quoted field or method name if a view is missing or has the wrong type. unbind
 * clears those fields and the click listener so the fragment no longer holds its views, and it can
 * run only once per binding.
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
import com.brirotra.hzj.ui.widget.ListViewIntoScrollView;

public class TicketNoteFragment_ViewBinding implements Unbinder {
  private TicketNoteFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View rlTicketAddressTagView;

  @UiThread
  public TicketNoteFragment_ViewBinding(final TicketNoteFragment target, View source) {
    this.target = target;

    View view;
    target.takeTheWayView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_take_the_way, "field 'takeTheWayView'", TextView.class);
    target.ticketingAddress = Utils.findRequiredViewAsType(source, R.id.tv_ticket_address, "field 'ticketingAddress'", TextView.class);
    target.introductionView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_introduction, "field 'introductionView'", WebView.class);
    target.relatedItineraryView = Utils.findRequiredViewAsType(source, R.id.tv_related_itinerary, "field 'relatedItineraryView'", TextView.class);
    target.itineraryListView = Utils.findRequiredViewAsType(source, R.id.lv_ticket_note, "field 'itineraryListView'", ListViewIntoScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_ticket_address_tag, "method 'takeTicketAddress'");
    rlTicketAddressTagView = view;
    // The debouncing listener ignores taps that come in quick succession, so one fast double tap
    // does not call takeTicketAddress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.takeTicketAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketNoteFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing
    // already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takeTheWayView = null;
    target.ticketingAddress = null;
    target.introductionView = null;
    target.relatedItineraryView = null;
    target.itineraryListView = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    rlTicketAddressTagView.setOnClickListener(null);
    rlTicketAddressTagView = null;
  }
}
