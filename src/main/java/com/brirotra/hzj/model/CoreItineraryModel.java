package com.brirotra.hzj.model;

/**
 * An itinerary of the user (journey list). The app reads no field of it.
 */
public class CoreItineraryModel extends CoreBase {
}
