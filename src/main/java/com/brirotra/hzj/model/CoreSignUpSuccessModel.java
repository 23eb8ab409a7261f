/*
 * Holds the ids returned after a sign-up, along with the list of people entered, on top of what
 * CoreBase provides. It only stores values, through plain accessors.
 */
package com.brirotra.hzj.model;

import java.util.ArrayList;

public class CoreSignUpSuccessModel extends CoreBase
{

    /**
     * id : 18
     * travel_activity : 9
     */

    private int id;
    private int travel_activity;
    /**
     * Not in the sample above. It is null until set, and the getter and setter pass the same list
     * reference through without copying.
     */
    private ArrayList<CoreEventPersonInfoModel> people_infos;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getTravel_activity()
    {
        return travel_activity;
    }

    public void setTravel_activity(int travel_activity)
    {
        this.travel_activity = travel_activity;
    }

    public ArrayList<CoreEventPersonInfoModel> getPeople_infos()
    {
        return people_infos;
    }

    public void setPeople_infos(ArrayList<CoreEventPersonInfoModel> people_infos)
    {
        this.people_infos = people_infos;
    }
}
