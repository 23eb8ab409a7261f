package com.brirotra.hzj.ui.listener;

import com.brirotra.hzj.model.CoreRoomModel;

import java.util.ArrayList;

/**
 * Told by ChooseHotelRoomAdapter which rooms are chosen.
 */
public interface ChooseHotelRoomListener {
    void chooseRoom(ArrayList<CoreRoomModel> rooms);
}
