package com.brirotra.hzj.model;

/**
 * Answer to creating a car team: the id of the new team.
 */
public class CoreNewTeamModel extends CoreBase {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
