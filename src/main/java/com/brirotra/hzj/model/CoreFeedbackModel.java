package com.brirotra.hzj.model;

/**
 * Element of CoreFeedbackListModel. The app reads no field of it.
 */
public class CoreFeedbackModel extends CoreBase {
}
