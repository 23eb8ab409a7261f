// Paths: POST /mobile/journey/custom_journey/, POST /mobile/journey/man_made_custom_journey_record/, PUT /mobile/journey/custom_journey/{pk}/, POST /mobile/journey/custom_journey/{pk}/unsatisfied/, GET /mobile/journey/city/{cities}/spots/, GET /mobile/journey/spot/{spot}/hotels/, GET /mobile/journey/man_made_custom_journey_record/{pk}, PUT /mobile/journey/man_made_custom_journey_record/cancel/{pk}/
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCustomPayModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public class CoreItineraryApi extends CoreApi {

    /**
     * Proxy generated from ItineraryService; all eight requests go through it.
     */
    ItineraryService service;

    public CoreItineraryApi(Retrofit retrofit) {
        super(retrofit);
        service = sRetrofit.create(ItineraryService.class);
    }

    /**
     * 系统定制行程
     * @param day 天数
     * @param cities 出发城市id在前,逗号分隔的城市id
     */
    public void customItinerary(int day, String cities, Callback<CoreItineraryProductModel> callback) {
        // Both values are sent as form fields: day 3 and cities "12,5,7" post day=3 and
        // cities=12,5,7, with city 12 as the departure. The answer is the generated itinerary
        // product.
        service.customItinerary(day, cities).enqueue(callback);
    }

    /**
     * 修改定制行程的每日安排
     * @param id 行程产品id
     * @param body {"day_plans":[{"spots":[...],"hotels":[...]}]}
     */
    public void modifyItinerary(int id, RequestBody body, Callback<CoreBase> callback) {
        // The body goes out unchanged as the PUT payload, so the caller must build the JSON and
        // its media type. The reply is typed CoreBase, and its content is not read.
        service.modifyItinerary(id, body).enqueue(callback);
    }

    /**
     * 对定制行程不满意
     * @param id 行程产品id
     * @param reason 不满意的原因
     */
    public void unSatisfied(int id, String reason, Callback<CoreBase> callback) {
        // reason is posted as a single form field to the unsatisfied action of the product whose
        // id fills the path.
        service.unSatisfied(id, reason).enqueue(callback);
    }

    /**
     * 城市的景点
     * @param cities 逗号分隔的城市id
     */
    public void getCitiesSpots(String cities, Map<String, String> params, Callback<ArrayList<CoreSpotModel>> callback) {
        // cities fills the {cities} path segment, so "3,7" asks for the spots of cities 3 and 7.
        // Each params entry becomes a query parameter.
        service.getCitiesSpots(cities, params).enqueue(callback);
    }

    /**
     * 景点附近的酒店
     */
    public void getSpotNearHotels(int spot, Callback<ArrayList<CoreHotelModel>> callback) {
        // spot fills the {spot} segment, and the answer is a bare array of hotels.
        service.getSpotNearHotels(spot).enqueue(callback);
    }

    /**
     * 申请人工定制: creates the record of the journey (or answers its unpaid one) with its price and pay data
     * @param journey 行程产品id
     * @param city 城市名称
     * @param description 定制要求
     */
    public void requestCustomization(int journey, int day, String city, String description, Callback<CoreCustomPayModel> callback) {
        // All four values go as form fields, and the answer carries the record's price and pay
        // data.
        service.requestCustomization(journey, day, city, description).enqueue(callback);
    }

    /**
     * 人工定制详情
     */
    public void getCustomItineraryDetail(int id, Callback<CoreCustomPayModel> callback) {
        // Fetches one manual customization record by its id, answered with the same model as
        // requestCustomization.
        service.getCustomItineraryDetail(id).enqueue(callback);
    }

    /**
     * 取消人工定制
     */
    public void cancelArtificialCustomization(int id, Callback<CoreBase> callback) {
        // PUT to the cancel action with the id in the path and no body parameter; the reply is not
        // read.
        service.cancelArtificialCustomization(id).enqueue(callback);
    }

    interface ItineraryService {
        @FormUrlEncoded
        @POST("/mobile/journey/custom_journey/")
        Call<CoreItineraryProductModel> customItinerary(@Field("day") int day, @Field("cities") String cities);

        @PUT("/mobile/journey/custom_journey/{pk}/")
        Call<CoreBase> modifyItinerary(@Path("pk") int id, @Body RequestBody body);

        @FormUrlEncoded
        @POST("/mobile/journey/custom_journey/{pk}/unsatisfied/")
        Call<CoreBase> unSatisfied(@Path("pk") int id, @Field("reason") String reason);

        @GET("/mobile/journey/city/{cities}/spots/")
        Call<ArrayList<CoreSpotModel>> getCitiesSpots(@Path("cities") String cities, @QueryMap Map<String, String> params);

        @GET("/mobile/journey/spot/{spot}/hotels/")
        Call<ArrayList<CoreHotelModel>> getSpotNearHotels(@Path("spot") int spot);

        @FormUrlEncoded
        @POST("/mobile/journey/man_made_custom_journey_record/")
        Call<CoreCustomPayModel> requestCustomization(@Field("journey") int journey, @Field("day") int day,
                                                      @Field("city") String city, @Field("description") String description);

        @GET("/mobile/journey/man_made_custom_journey_record/{pk}")
        Call<CoreCustomPayModel> getCustomItineraryDetail(@Path("pk") int id);

        @PUT("/mobile/journey/man_made_custom_journey_record/cancel/{pk}/")
        Call<CoreBase> cancelArtificialCustomization(@Path("pk") int id);
    }
}
