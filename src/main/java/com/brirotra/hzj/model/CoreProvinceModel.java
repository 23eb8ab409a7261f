package com.brirotra.hzj.model;

/**
 * A province: id and name.
 */
public class CoreProvinceModel extends CoreBase implements IPickerViewData {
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

    @Override
    public int getPickerViewId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * The name, the text a picker wheel shows for the province.
     */
    @Override
    public String toString() {
        return name;
    }
}
