package com.brirotra.hzj.ui.listener;

/**
 * Told by ChooseFriendAdapter how many friends (tickets) are chosen.
 */
public interface BuySystemTicketCountChangeListener {
    void countChangeListener(int count);
}
