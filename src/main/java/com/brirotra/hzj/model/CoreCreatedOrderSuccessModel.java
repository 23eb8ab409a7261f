package com.brirotra.hzj.model;

/**
 * Answer to creating an order: the id of the new order.
 */
public class CoreCreatedOrderSuccessModel extends CoreBase {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
