// Paths: GET /mobile/journey/city/ (bare array), GET /common/province/ (paged), GET /common/city/ (paged)
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreCityListModel;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreProvincesListModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public class CoreCityApi extends CoreApi {

    /**
     * Proxy generated from CityService in the constructor and shared by the three calls.
     */
    CityService service;

    public CoreCityApi(Retrofit retrofit) {
        super(retrofit);
        service = sRetrofit.create(CityService.class);
    }

    /**
     * 所有的城市(分页)
     */
    public void getCities(Map<String, Object> params, Callback<CoreCityListModel> callback) {
        // Entries of params are appended as query parameters, and the paged answer arrives wrapped
        // in CoreCityListModel.
        service.getCities(params).enqueue(callback);
    }

    /**
     * 可作为行程城市的所有城市(不分页)
     */
    public void getItineraryCities(Callback<ArrayList<CoreCityModel>> callback) {
        // Takes no parameters. The answer is parsed straight into a list because the endpoint
        // returns a bare JSON array rather than a page object.
        service.getItineraryCities().enqueue(callback);
    }

    /**
     * 所有的省份(分页)
     */
    public void getProvinces(Map<String, Integer> params, Callback<CoreProvincesListModel> callback) {
        // Unlike getCities, the parameter values are Integers, so only numeric query values can be
        // passed here.
        service.getProvinces(params).enqueue(callback);
    }

    interface CityService {
        @GET("/common/city/")
        Call<CoreCityListModel> getCities(@QueryMap Map<String, Object> params);

        @GET("/mobile/journey/city/")
        Call<ArrayList<CoreCityModel>> getItineraryCities();

        @GET("/common/province/")
        Call<CoreProvincesListModel> getProvinces(@QueryMap Map<String, Integer> params);
    }
}
