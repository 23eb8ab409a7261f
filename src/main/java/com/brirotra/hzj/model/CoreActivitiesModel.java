package com.brirotra.hzj.model;

/**
 * Element of CoreActivitiesListModel. The app reads no field of it.
 */
public class CoreActivitiesModel extends CoreBase {
}
