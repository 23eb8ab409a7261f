/*
 * A plain mutable holder for seven strings: a time, a name and a price tied to a spot, start and
 * end addresses, a day value and a time. Every field is null until its setter is called, and the
 * setters store whatever they are given without checking it.
 */
package com.brirotra.hzj.model;

public class MyTripDetailDayModel {

    private String time_spot;

    private String name_spot;

    /**
     * The price is kept as a String, so callers must parse it themselves before comparing or
     * adding prices, and they must handle null or non-numeric text.
     */
    private String price_spot;

    private String end_addr;

    private String start_addr;

    private String day;

    private String time;

    public String getTime_spot() {
        return time_spot;
    }

    public void setTime_spot(String time_spot) {
        this.time_spot = time_spot;
    }

    public String getName_spot() {
        return name_spot;
    }

    public void setName_spot(String name_spot) {
        this.name_spot = name_spot;
    }

    public String getPrice_spot() {
        return price_spot;
    }

    public void setPrice_spot(String price_spot) {
        this.price_spot = price_spot;
    }

    public String getEnd_addr() {
        return end_addr;
    }

    public void setEnd_addr(String end_addr) {
        this.end_addr = end_addr;
    }

    public String getStart_addr() {
        return start_addr;
    }

    public void setStart_addr(String start_addr) {
        this.start_addr = start_addr;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
