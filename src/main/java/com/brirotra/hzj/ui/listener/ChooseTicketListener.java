package com.brirotra.hzj.ui.listener;

import com.brirotra.hzj.model.CoreTicketProductModel;

/**
 * Asked to choose the ticket of one spot of one day.
 */
public interface ChooseTicketListener {
    void chooseTicket(CoreTicketProductModel ticketProductModel, int ticketDay, int spotPosition);
}
