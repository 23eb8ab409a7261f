/*
 * Carries one day plan received from the server and lets it move between screens as a Parcelable.
 * The spot and hotel objects inside it are parceled through their own CREATORs.
 */
package com.brirotra.hzj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One day of an itinerary: its spots, the hotels near them and the route (city names) of the day.
 */
public class CoreDayPlanModel extends CoreBase implements Parcelable {
    private int id;
    private ArrayList<CoreSpotModel> spots;
    private ArrayList<CoreHotelModel> hotels;
    private ArrayList<String> route;

    public CoreDayPlanModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CoreDayPlanModel(Parcel in) {
        id = in.readInt();
        // createTypedArrayList needs the element CREATOR and must match writeTypedList below. Each
        // element is rebuilt by CoreSpotModel's own Parcel code, and a null list comes back as
        // null.
        spots = in.createTypedArrayList(CoreSpotModel.CREATOR);
        hotels = in.createTypedArrayList(CoreHotelModel.CREATOR);
        // createStringArrayList pairs with writeStringList, since route holds plain strings.
        route = in.createStringArrayList();
    }

    public static final Creator<CoreDayPlanModel> CREATOR = new Creator<CoreDayPlanModel>() {
        @Override
        public CoreDayPlanModel createFromParcel(Parcel in) {
            return new CoreDayPlanModel(in);
        }

        @Override
        public CoreDayPlanModel[] newArray(int size) {
            return new CoreDayPlanModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<CoreSpotModel> getSpots() {
        return spots;
    }

    public void setSpots(ArrayList<CoreSpotModel> spots) {
        this.spots = spots;
    }

    public ArrayList<CoreHotelModel> getHotels() {
        return hotels;
    }

    public void setHotels(ArrayList<CoreHotelModel> hotels) {
        this.hotels = hotels;
    }

    public ArrayList<String> getRoute() {
        return route;
    }

    public void setRoute(ArrayList<String> route) {
        this.route = route;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeTypedList writes no class names, only each element's fields, so reading must use
        // the same element types in the same order: spots, then hotels, then route.
        dest.writeTypedList(spots);
        dest.writeTypedList(hotels);
        dest.writeStringList(route);
    }
}
