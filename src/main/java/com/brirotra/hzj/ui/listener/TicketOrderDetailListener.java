/*
 * Callbacks a ticket order detail screen makes to its host: the loaded order, data to start a
 * payment, and address and share requests.
 */
package com.brirotra.hzj.ui.listener;

import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;

/**
 * Host of TicketOrderDetailFragment (TicketOrderDetailActivity).
 */
public interface TicketOrderDetailListener {
    void getTicketOrderDetailSuccess(CoreOrderModel coreOrderModel);

    void toPay(String payInfo, CoreWeiXinPayModel coreWeiXinPayModel);

    void showAddress();

    void onClickShare();
}
