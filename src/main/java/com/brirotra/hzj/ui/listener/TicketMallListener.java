package com.brirotra.hzj.ui.listener;

/**
 * Host of the ticket mall tab fragments (TicketsMallActivity): switches tabs and is told when a
 * filter window opens or closes.
 */
public interface TicketMallListener {
    void onClickTicketTab();

    void onClickEventTab();

    void onClickItineraryTab();

    void windowOpen();

    void windowClose();
}
