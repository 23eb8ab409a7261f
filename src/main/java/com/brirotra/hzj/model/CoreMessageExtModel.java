package com.brirotra.hzj.model;

/**
 * The em_apns_ext extension of a team chat message: the team's id and name.
 */
public class CoreMessageExtModel extends CoreBase {
    private int group_id;
    private String group_name;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
