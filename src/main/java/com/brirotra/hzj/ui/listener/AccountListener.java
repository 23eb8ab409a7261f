package com.brirotra.hzj.ui.listener;

import com.brirotra.hzj.model.CoreMyStuff;

/**
 * Host of AccountFragment (AccountActivity): the fragment hands it the loaded user data and
 * asks it to show or hide the loading layout and to open the shop consumption scanner.
 */
public interface AccountListener {
    void showLoading();

    void hideLoading();

    void getCoreUser(CoreMyStuff coreMyStuff);

    void onClickShopConsumption();
}
