/*
 * Hosts three tab fragments (event, itinerary and tickets) in one container and switches between
 * them on TicketMallListener callbacks. showFragment hides every fragment it holds and then shows
 * the chosen one, creating and adding it on first use. Existing instances are reused rather than
 * rebuilt. On recreation, onCreate picks the restored fragments back up from the fragment manager
 * before showing the event tab, so no duplicates are added.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.EventTabFragment;
import com.brirotra.hzj.ui.fragment.ItineraryTabFragment;
import com.brirotra.hzj.ui.fragment.TicketsTabFragment;
import com.brirotra.hzj.ui.listener.TicketMallListener;
import com.brirotra.hzj.variables.GlobalVariables;
import com.umeng.analytics.MobclickAgent;

public class TicketsMallActivity extends BaseActivity implements TicketMallListener {
  private static final String TAG = "TicketsMallActivity";

  private EventTabFragment eventTabFragment;
  private ItineraryTabFragment itineraryTabFragment;
  private TicketsTabFragment ticketsTabFragment;

  /**
   * Flipped by the windowOpen and windowClose callbacks.
   */
  private boolean windowOpen = false;

  /**
   * The tab constant last passed to showFragment.
   */
  private int currentFragment;

  public static void startThisActivity(Context context) {
    Intent intent = new Intent(context, TicketsMallActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_black);
    // The null check guards a fragment list that may be null when nothing has been added. Restored
    // instances are matched by type into the fields so showFragment shows them instead of adding
    // new copies.
    if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
      for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        if (fragment instanceof EventTabFragment) {
          eventTabFragment = (EventTabFragment) fragment;
        } else if (fragment instanceof ItineraryTabFragment) {
          itineraryTabFragment = (ItineraryTabFragment) fragment;
        } else if (fragment instanceof TicketsTabFragment) {
          ticketsTabFragment = (TicketsTabFragment) fragment;
        }
      }
    }
    // The event tab is shown first on every creation, including after recreation.
    showFragment(GlobalVariables.TYPE_EVENT_TAB_FRAGMENT);
  }

  private void showFragment(int currentFragment) {
    this.currentFragment = currentFragment;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Each switch adds a back-stack entry, including the initial one made in onCreate.
    transaction.addToBackStack(null);
    // Every known fragment is hidden first, so after commit only the selected one is visible. The
    // target itself is hidden and then shown in the same transaction, which leaves it shown.
    hideFragment(transaction);
    switch (currentFragment) {
      case GlobalVariables.TYPE_EVENT_TAB_FRAGMENT:
        if (eventTabFragment == null) {
          eventTabFragment = EventTabFragment.newInstance();
          transaction.add(R.id.ll_container, eventTabFragment);
        } else {
          // A held instance that is not currently added to the manager is added again rather than
          // shown.
          if (eventTabFragment.isAdded())
            transaction.show(eventTabFragment);
          else
            transaction.add(R.id.ll_container, eventTabFragment);
        }
        break;
      case GlobalVariables.TYPE_ITINERARY_TAB_FRAGMENT:
        if (itineraryTabFragment == null) {
          itineraryTabFragment = ItineraryTabFragment.newInstance();
          transaction.add(R.id.ll_container, itineraryTabFragment);
        } else {
          if (itineraryTabFragment.isAdded())
            transaction.show(itineraryTabFragment);
          else
            transaction.add(R.id.ll_container, itineraryTabFragment);
        }
        break;
      case GlobalVariables.TYPE_TICKET_TAB_FRAGMENT:
        if (ticketsTabFragment == null) {
          ticketsTabFragment = TicketsTabFragment.newInstance();
          transaction.add(R.id.ll_container, ticketsTabFragment);
        } else {
          if (ticketsTabFragment.isAdded())
            transaction.show(ticketsTabFragment);
          else
            transaction.add(R.id.ll_container, ticketsTabFragment);
        }
        break;
      // An unknown constant still commits a transaction that only hides the existing tabs, leaving
      // the container showing none of them.
      default:
        break;
    }
    transaction.commit();
  }

  private void hideFragment(FragmentTransaction transaction) {
    // A null field means that tab was never created, so there is nothing to hide.
    if (itineraryTabFragment != null) {
      transaction.hide(itineraryTabFragment);
    }
    if (eventTabFragment != null) {
      transaction.hide(eventTabFragment);
    }
    if (ticketsTabFragment != null) {
      transaction.hide(ticketsTabFragment);
    }
  }

  @Override public void onBackPressed() {
    // super pops the latest back-stack entry if there is one, and finish then closes the activity
    // anyway, so a single press leaves the screen.
    super.onBackPressed();
    finish();
  }

  @Override public void onClickItineraryTab() {
    showFragment(GlobalVariables.TYPE_ITINERARY_TAB_FRAGMENT);
  }

  @Override public void onClickEventTab() {
    showFragment(GlobalVariables.TYPE_EVENT_TAB_FRAGMENT);
  }

  @Override public void onClickTicketTab() {
    showFragment(GlobalVariables.TYPE_TICKET_TAB_FRAGMENT);
  }

  @Override public void windowOpen() {
    windowOpen = true;
  }

  @Override public void windowClose() {
    windowOpen = false;
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // UMeng session and page tracking under TAG start here and end in onPause.
    MobclickAgent.onPageStart(TAG);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(TAG);
  }
}
