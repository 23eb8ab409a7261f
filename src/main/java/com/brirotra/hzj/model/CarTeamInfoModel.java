package com.brirotra.hzj.model;

/**
 * Car team an order belongs to, an element of CoreOrderModel's car_team_id list: only its id and
 * name.
 */
public class CarTeamInfoModel extends CoreBase {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
