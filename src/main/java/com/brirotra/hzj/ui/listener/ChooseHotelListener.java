package com.brirotra.hzj.ui.listener;

import com.brirotra.hzj.model.CoreHotelModel;

import java.util.ArrayList;

/**
 * Asked to choose the hotel room of one day plan.
 */
public interface ChooseHotelListener {
    void updateHotelRoom(ArrayList<CoreHotelModel> hotels, String selectedDate, int hotelRoomPosition,
                         int hotelSpecPosition);
}
