/*
 * Groups a use_time string with lists of ticket products, route strings and hotel rooms. The lists
 * are exposed through getters and setters that pass references straight through. The sample shows
 * route as one string per day.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CoreResourceModel implements Parcelable
{

    /**
     * use_time : 2016-05-02
     * route : ["第一天：第一天详情","第二天：第二行情"]
     */

    private String use_time;
    /**
     * The sample above omits tickets and hotel_rooms. All three lists stay null until set.
     */
    private ArrayList<CoreTicketProductModel> tickets;
    private ArrayList<String> route;
    private ArrayList<CoreHotelModel> hotel_rooms;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    /**
     * Returns the stored list itself, so caller changes alter this object.
     */
    public ArrayList<CoreTicketProductModel> getTickets()
    {
        return tickets;
    }

    public void setTickets(ArrayList<CoreTicketProductModel> tickets)
    {
        this.tickets = tickets;
    }

    public ArrayList<CoreHotelModel> getHotel_rooms()
    {
        return hotel_rooms;
    }

    public void setHotel_rooms(ArrayList<CoreHotelModel> hotel_rooms)
    {
        this.hotel_rooms = hotel_rooms;
    }

    /**
     * One element per entry in the route; order is whatever the source list had.
     */
    public ArrayList<String> getRoute()
    {
        return route;
    }

    public void setRoute(ArrayList<String> route)
    {
        this.route = route;
    }

    public String getUse_time()
    {
        return use_time;
    }

    public void setUse_time(String use_time)
    {
        this.use_time = use_time;
    }
}
