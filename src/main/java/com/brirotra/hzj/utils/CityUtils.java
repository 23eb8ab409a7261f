/*
 * Lookup helpers over a city list and an id-keyed SparseArray supplied by the caller; both are
 * used as given, not copied, and list order decides which match wins.
 */
package com.brirotra.hzj.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.brirotra.hzj.model.CoreCityModel;

import java.util.ArrayList;

public class CityUtils {
    private static final String TAG = "CityUtils";

    private ArrayList<CoreCityModel> coreCityModels;
    private SparseArray<CoreCityModel> coreCityModelSparseArray;

    public CityUtils(ArrayList<CoreCityModel> coreCityModels, SparseArray<CoreCityModel> coreCityModelSparseArray) {
        this.coreCityModels = coreCityModels;
        this.coreCityModelSparseArray = coreCityModelSparseArray;
    }

    /**
     * 根据城市名称过滤城市列表
     */
    public ArrayList<CoreCityModel> filterCities(String name) {
        // Case-sensitive substring match in list order; an empty name matches every city, and a
        // null name throws NullPointerException from contains.
        ArrayList<CoreCityModel> filterCities = new ArrayList<>();
        int size = coreCityModels.size();
        for (int i = 0; i < size; i++) {
            CoreCityModel city = coreCityModels.get(i);
            if (city.getName().contains(name)) {
                filterCities.add(city);
            }
        }
        return filterCities;
    }

    /**
     * Returns null when no city has that id.
     */
    public CoreCityModel getCity(int cityId) {
        return coreCityModelSparseArray.get(cityId);
    }

    /**
     * 通过城市名称获得城市全对象
     */
    public CoreCityModel getCityByCityName(String cityName) {
        // Returns the first city whose name contains cityName; when cityName is empty or nothing
        // matches it falls back to the first city, and it returns null only when the list is
        // empty.
        if (!TextUtils.isEmpty(cityName)) {
            int size = this.coreCityModels.size();
            for (int i = 0; i < size; i++) {
                if (this.coreCityModels.get(i).getName().contains(cityName)) {
                    return this.coreCityModels.get(i);
                }
            }
        }
        if (coreCityModels.size() > 0) {
            return this.coreCityModels.get(0);
        }
        return null;
    }

    /**
     * 根据省份id获取城市，id为0时返回全部城市
     */
    public ArrayList<CoreCityModel> getCitiesByProvince(int provinceId) {
        if (provinceId == 0) {
            // Returns the stored list itself, not a copy, so changes made by the caller affect
            // later lookups.
            return this.coreCityModels;
        }
        ArrayList<CoreCityModel> coreCites = new ArrayList<>();
        int size = this.coreCityModels.size();
        for (int i = 0; i < size; i++) {
            CoreCityModel city = this.coreCityModels.get(i);
            // Province ids are held as strings, so the int is compared as text: 32 matches "32"
            // but not "032".
            if (city.getProvince_id().equals(String.valueOf(provinceId))) {
                coreCites.add(city);
            }
        }
        return coreCites;
    }

}
