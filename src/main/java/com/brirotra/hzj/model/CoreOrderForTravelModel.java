package com.brirotra.hzj.model;

/**
 * An order the user may write a travel note about (order_for_note list). It is an order like any
 * other; the app reads only its product.
 */
public class CoreOrderForTravelModel extends CoreOrderModel {
}
