package com.brirotra.hzj.model;

/**
 * A moment entry of a travel note. The app reads no field of it.
 */
public class CoreMomentTravelModel extends CoreBase {
}
