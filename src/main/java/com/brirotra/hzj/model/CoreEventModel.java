package com.brirotra.hzj.model;

/**
 * Element of an event product's travel_notes list. The app reads no field of it.
 */
public class CoreEventModel extends CoreBase {
}
