/*
 * A plain mutable holder for four strings: a time, a status, a team name and a title. Every field
 * is null until it is set.
 */
package com.brirotra.hzj.model;

public class TripModel {

    private String time;

    private String trip_status;

    private String trip_team_name;

    private String trip_title_name;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * getTrip_name and setTrip_name read and write trip_title_name. Code that matches by field
     * name sees trip_title_name, while code that matches by accessor name sees trip_name.
     */
    public String getTrip_name() {
        return trip_title_name;
    }

    public void setTrip_name(String name) {
        this.trip_title_name = name;
    }

    public String getTrip_status() {
        return trip_status;
    }

    public void setTrip_status(String trip_status) {
        this.trip_status = trip_status;
    }

    public String getTrip_team_name() {
        return trip_team_name;
    }

    public void setTrip_team_name(String trip_team_name) {
        this.trip_team_name = trip_team_name;
    }
}
