/*
 * Holds one custom itinerary request as plain fields with getters and setters and no logic; values
 * go in and come out unchanged.
 */
package com.brirotra.hzj.model;

/**
 * A custom itinerary request of the user: its record number, cities, days, the itinerary product
 * made for it (journey), price, payment terms and status.
 */
public class CoreVipItineraryModel extends CoreBase {
    private int id;
    /**
     * record_id is a string kept apart from the numeric id, so the two are not interchangeable.
     */
    private String record_id;
    private String city;
    /**
     * day is a whole number of days; nothing here rejects 0 or negative values.
     */
    private int day;
    /**
     * journey holds the int id of the itinerary product, not the product itself, and reads 0 until
     * set.
     */
    private int journey;
    /**
     * price, create_time and status are strings, kept exactly as given with no parsing or number
     * conversion.
     */
    private String price;
    private String create_time;
    private String payment_terms;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getJourney() {
        return journey;
    }

    public void setJourney(int journey) {
        this.journey = journey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPayment_terms() {
        return payment_terms;
    }

    public void setPayment_terms(String payment_terms) {
        this.payment_terms = payment_terms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
