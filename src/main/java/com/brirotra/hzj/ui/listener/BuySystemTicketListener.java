package com.brirotra.hzj.ui.listener;

import com.brirotra.hzj.model.CoreTicketProductModel;

/**
 * Host of BuySystemTicketFragment (BuyTicketActivity): shares the ticket product.
 */
public interface BuySystemTicketListener {
    void onClickShare(CoreTicketProductModel product);
}
