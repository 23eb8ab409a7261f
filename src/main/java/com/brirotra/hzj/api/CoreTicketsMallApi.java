/*
 * Client for the ticket, activity, journey, spot, hotel, travel-note, coupon, order and sign-up
 * endpoints. The constructor builds one TicketsMallService proxy. Every public method except
 * getHotelDetailExecute turns its arguments into a call on that proxy and enqueues it, so the
 * result reaches the caller's callback asynchronously. getHotelDetailExecute instead runs the
 * request on the calling thread and returns the response. List methods take caller-built maps
 * whose entries become query parameters, while order and signUp can take a ready-made RequestBody.
 */
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCouponsListModel;
import com.brirotra.hzj.model.CoreCreatedOrderSuccessModel;
import com.brirotra.hzj.model.CoreEventProductListModel;
import com.brirotra.hzj.model.CoreEventProductModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreHotelsListModel;
import com.brirotra.hzj.model.CoreItineraryDetailModel;
import com.brirotra.hzj.model.CoreItineraryProductListModel;
import com.brirotra.hzj.model.CoreItineraryProductModel;
import com.brirotra.hzj.model.CorePriceModel;
import com.brirotra.hzj.model.CoreSignUpSuccessModel;
import com.brirotra.hzj.model.CoreSpotModel;
import com.brirotra.hzj.model.CoreSpotsListModel;
import com.brirotra.hzj.model.CoreTicketProductModel;
import com.brirotra.hzj.model.CoreTicketsProductListModel;
import com.brirotra.hzj.model.CoreTravelDetailModel;
import com.brirotra.hzj.model.CoreTravelsListModel;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public class CoreTicketsMallApi extends CoreApi {

    /**
     * This proxy is created once in the constructor and shared by every call; the class holds no
     * other state.
     */
    TicketsMallService service;

    public CoreTicketsMallApi(Retrofit retrofit) {
        super(retrofit);
        // Reads the inherited sRetrofit, which happens only after super(retrofit) has run.
        service = sRetrofit.create(TicketsMallService.class);
    }

    public void getTicketsProductList(Map<String, Object> fields, Callback<CoreTicketsProductListModel> callback) {
        // Each map entry becomes a query parameter on /mobile/product/ticket/, so paging and
        // filters are whatever keys the caller supplies.
        service.getTicketsProductList(fields).enqueue(callback);
    }

    public void searchTicketsProductList(String keyword, Map<String, Object> fields, Callback<CoreTicketsProductListModel> callback) {
        // Adds keyword ahead of the map's entries on the same endpoint. For example, keyword lake
        // with {page=1} gives ?keyword=lake&page=1.
        service.searchTicketsProductList(keyword, fields).enqueue(callback);
    }

    public void getTicketDetail(int id, Callback<CoreTicketProductModel> callback) {
        // The id fills {pk}, so 15 gives /mobile/product/ticket/15/.
        service.getTicketDetail(id).enqueue(callback);
    }

    public void getEventProductList(Map<String, Object> fields, Callback<CoreEventProductListModel> callback) {
        // Follows the same map-to-query rule as the ticket list, against
        // /mobile/product/activity/.
        service.getEventProductList(fields).enqueue(callback);
    }

    public void searchEventProductList(String keyword, Map<String, Object> fields, Callback<CoreEventProductListModel> callback) {
        // A keyword search on activities, built the same way as searchTicketsProductList.
        service.searchEventProductList(keyword, fields).enqueue(callback);
    }

    public void getEventDetail(int id, Callback<CoreEventProductModel> callback) {
        service.getEventDetail(id).enqueue(callback);
    }

    public void getItineraryProductList(Map<String, Object> fields, Callback<CoreItineraryProductListModel> callback) {
        // Journey products use the /mobile/product/journey/ path with the same map-to-query rule.
        service.getItineraryProductList(fields).enqueue(callback);
    }

    public void searchItineraryProductList(String keyword, Map<String, Object> fields, Callback<CoreItineraryProductListModel> callback) {
        service.searchItineraryProductList(keyword, fields).enqueue(callback);
    }

    public void getItineraryDetail(int id, Callback<CoreItineraryProductModel> callback) {
        service.getItineraryDetail(id).enqueue(callback);
    }

    //根据城市获取景点列表
    public void getSpotsListByCity(int cities, Callback<CoreSpotsListModel> callback) {
        // cities is a single int placed in the path, so 4 gives /mobile/journey/city/4/spots/.
        service.getSpotsListByCity(cities).enqueue(callback);
    }

    //酒店搜索（根据景点搜索周边酒店）
    public void getHotelsListBySpot(int spot, Callback<CoreHotelsListModel> callback) {
        // The spot id fills /mobile/journey/spot/{spot}/hotels/.
        service.getHotelsListBySpot(spot).enqueue(callback);
    }

    //收藏产品
    public void favorite(int pk, boolean collected, Callback<CoreBase> callback) {
        // A PATCH form that sends collected=true or collected=false for product pk.
        service.favorite(pk, collected).enqueue(callback);
    }

    //酒店详情
    public void getHotelDetail(int pk, Callback<CoreHotelModel> callback) {
        service.getHotelDetail(pk).enqueue(callback);
    }

    /**
     * Runs the request synchronously: execute blocks the calling thread until the response
     * arrives, then returns it as a raw Response. On IOException the stack trace is printed and
     * null is returned, so callers must check for null.
     */
    public Response getHotelDetailExecute(int pk) {
        Call<CoreHotelModel> call = service.getHotelDetail(pk);
        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //    提交订单
    public void order(int product_id, int product_amount, String use_time,
                      Map<String, Object> fields, Callback<CoreCreatedOrderSuccessModel> callback) {
        // product, product_amount and use_time are fixed form fields, and the map's entries are
        // added as further fields. For example, product 3, amount 2 and {coupon=7} send product=3,
        // product_amount=2, use_time and coupon=7.
        service.order(product_id, product_amount, use_time, fields).enqueue(callback);
    }

    //    提交订单
    public void order(RequestBody fields, Callback<CoreCreatedOrderSuccessModel> callback) {
        // An overload for a body the caller has already encoded; it is posted unchanged to the
        // same order endpoint.
        service.order(fields).enqueue(callback);
    }

    //    活动报名
    public void signUp(RequestBody fields, Callback<CoreSignUpSuccessModel> callback) {
        // The caller builds the sign-up body and it is posted unchanged. The reply is decoded as
        // CoreSignUpSuccessModel.
        service.signUp(fields).enqueue(callback);
    }

    //    请求活动参与价格
    public void getSignUpPrice(int travel_activity_id, String people_infos, Callback<CorePriceModel> callback) {
        // people_infos is a single string field, so any set of people must already be serialized
        // into it by the caller.
        service.getSignUpPrice(travel_activity_id, people_infos).enqueue(callback);
    }

    //********^^游记操作^^

    //    用户收藏游记
    public void favoriteTravel(int pk, boolean collected, Callback<CoreBase> callback) {
        // Builds the request like favorite, but on the travel-note collect path.
        service.favoriteTravel(pk, collected).enqueue(callback);
    }

    //    游记列表
    public void getTravelsList(Map<String, Integer> fields, Callback<CoreTravelsListModel> callback) {
        // Each map entry becomes a query parameter, and only Integer values are accepted here.
        service.getTravelsList(fields).enqueue(callback);
    }

    //    游记详情
    public void getTravelDetail(int id, Callback<CoreTravelDetailModel> callback) {
        service.getTravelDetail(id).enqueue(callback);
    }

    //    支付宝支付结果返回
    public void alipaySuccess(int order_id, Callback<String> callback) {
        // Hits the same endpoint as CorePayApi.alipaySuccess, but the reply is typed String. The
        // Retrofit instance therefore needs a converter that can produce a String from the
        // response.
        service.alipaySuccess(order_id).enqueue(callback);
    }

    //微信支付结果返回
    public void weixinSuccess(int order_id, Callback<String> callback) {
        // The weixin counterpart: a POST with the order id in the path and a String result.
        service.weixinSuccess(order_id).enqueue(callback);
    }

    //    根据门票获取折扣券列表
    public void getCouponsListByTicket(int spot_ticket__id, Callback<CoreCouponsListModel> callback) {
        // Sends spot_ticket__id as a query parameter, so 12 gives
        // /mobile/coupon/?spot_ticket__id=12.
        service.getCouponsListByTicket(spot_ticket__id).enqueue(callback);
    }

    //优惠券列表
    public void getCouponsList(Map<String, Integer> aviliable_flag_Map, Callback<CoreCouponsListModel> callback) {
        // Uses the same /mobile/coupon/ endpoint, but the parameters come from the map instead.
        service.getCouponsList(aviliable_flag_Map).enqueue(callback);
    }

    //修改游记
    public void modifyTravel(int product, Map<String, Object> fields, Callback<CoreBase> callback) {
        // Delegates to showTravel, a PATCH on /mobile/account/travel_note/{product}/ whose form
        // fields come from the map.
        service.showTravel(product, fields).enqueue(callback);
    }

    //我的游记细节
    public void getMyTravelDetail(int id, Callback<CoreTravelDetailModel> callback) {
        // Reads the note under /mobile/account/ rather than the /mobile/product/ path used by
        // getTravelDetail.
        service.getMyTravelDetail(id).enqueue(callback);
    }

    //获取旅程购物车详情
    public void getItineraryProductDetail(int pk, Callback<CoreItineraryDetailModel> callback) {
        // Shares /mobile/order/product/{pk}/ with getTicketProductDetail. The two differ only in
        // the model the reply is decoded into, so the caller must pick the one that matches the
        // product kind.
        service.getItineraryProductDetail(pk).enqueue(callback);
    }

    //获取门票购物车详情
    public void getTicketProductDetail(int pk, Callback<CoreTicketProductModel> callback) {
        service.getTicketProductDetail(pk).enqueue(callback);
    }

    //景点详情
    public void getSpotDetail(int pk, Callback<CoreSpotModel> callback) {
        // Fetches spot detail from /mobile/product/sightspot/{pk}/.
        service.getSpotDetail(pk).enqueue(callback);
    }

    interface TicketsMallService {

        //******^^^^首页门票查询(搜索)^^^^******
        @GET("/mobile/product/ticket/")
        Call<CoreTicketsProductListModel> getTicketsProductList(
                @QueryMap Map<String, Object> fields
        );

        //***门票查询
        @GET("/mobile/product/ticket/")
        Call<CoreTicketsProductListModel> searchTicketsProductList(
                @Query("keyword") String keyword,
                @QueryMap Map<String, Object> fields
        );

        //***门票详情
        @GET("/mobile/product/ticket/{pk}/")
        Call<CoreTicketProductModel> getTicketDetail(
                @Path("pk") int pk
        );

        //******^^^^首页活动查询(搜索)^^^^******
        @GET("/mobile/product/activity/")
        Call<CoreEventProductListModel> getEventProductList(
                @QueryMap Map<String, Object> fields
        );

        //***活动搜索
        @GET("/mobile/product/activity/")
        Call<CoreEventProductListModel> searchEventProductList(
                @Query("keyword") String keyword,
                @QueryMap Map<String, Object> fields
        );

        //***活动详情
        @GET("/mobile/product/activity/{pk}/")
        Call<CoreEventProductModel> getEventDetail(
                @Path("pk") int pk
        );

        //******^^^^首页旅程查询(搜索)^^^^******
        @GET("/mobile/product/journey/")
        Call<CoreItineraryProductListModel> getItineraryProductList(
                @QueryMap Map<String, Object> fields
        );

        //***旅程搜索
        @GET("/mobile/product/journey/")
        Call<CoreItineraryProductListModel> searchItineraryProductList(
                @Query("keyword") String keyword,
                @QueryMap Map<String, Object> fields
        );

        //***旅程详情
        @GET("/mobile/product/journey/{pk}/")
        Call<CoreItineraryProductModel> getItineraryDetail(
                @Path("pk") int pk
        );

        //根据城市获取景点列表
        @GET("/mobile/journey/city/{cities}/spots/")
        Call<CoreSpotsListModel> getSpotsListByCity(
                @Path("cities") int cities
        );

        //根据景点搜索周边酒店
        @GET("/mobile/journey/spot/{spot}/hotels/")
        Call<CoreHotelsListModel> getHotelsListBySpot(
                @Path("spot") int spot
        );

        //收藏产品
        @FormUrlEncoded
        @PATCH("/mobile/account/collect_product/{pk}/")
        Call<CoreBase> favorite(
                @Path("pk") int pk,
                @Field("collected") boolean collected
        );

        //酒店详情
        @GET("/mobile/product/hotel/{pk}/")
        Call<CoreHotelModel> getHotelDetail(
                @Path("pk") int pk
        );

        //酒店详情
        @GET("/mobile/product/hotel/{pk}/")
        Call<CoreHotelModel> getHotelDetailExecute(
                @Path("pk") int pk,
                Callback<CoreHotelModel> addCallback
        );

        //    提交订单
        @FormUrlEncoded
        @POST("/mobile/order/order/")
        Call<CoreCreatedOrderSuccessModel> order(
                @Field("product") int product,
                @Field("product_amount") int product_amount,
                @Field("use_time") String use_time,
                @FieldMap Map<String, Object> fields
        );

        //    提交订单
        @POST("/mobile/order/order/")
        Call<CoreCreatedOrderSuccessModel> order(
                @Body RequestBody fields
        );

        //    参加活动
        @POST("/mobile/activity/signup/")
        Call<CoreSignUpSuccessModel> signUp(
                @Body RequestBody fields
        );

        //    请求活动参与价格：
        @FormUrlEncoded
        @POST("/mobile/activity/price/")
        Call<CorePriceModel> getSignUpPrice(
                @Field("travel_activity") int travel_activity_id,
                @Field("people_infos") String people_infos
        );

        //用户收藏游记
        @FormUrlEncoded
        @PATCH("/mobile/account/collect_travel_note/{pk}/")
        Call<CoreBase> favoriteTravel(
                @Path("pk") int pk,
                @Field("collected") boolean collected
        );

//********^^游记操作^^

        //        游记列表
        @GET("/mobile/product/travel_note/")
        Call<CoreTravelsListModel> getTravelsList(
                @QueryMap Map<String, Integer> fields
        );

        //        游记详情
        @GET("/mobile/product/travel_note/{pk}/")
        Call<CoreTravelDetailModel> getTravelDetail(
                @Path("pk") int pk
        );

        //        支付宝支付结果返回
        @POST("/mobile/order/alipay_success/{order_id}/")
        Call<String> alipaySuccess(
                @Path("order_id") int order_id
        );

        //        微信支付结果返回
        @POST("/mobile/order/weixin_pay_success/{order_id}/")
        Call<String> weixinSuccess(
                @Path("order_id") int order_id
        );

        //根据门票获取折扣券列表
        @GET("/mobile/coupon/")
        Call<CoreCouponsListModel> getCouponsListByTicket(
                @Query("spot_ticket__id") int pk
        );

        //优惠券列表
        @GET("/mobile/coupon/")
        Call<CoreCouponsListModel> getCouponsList(
                @QueryMap Map<String, Integer> fields
        );

        //修改游记
        @FormUrlEncoded
        @PATCH("/mobile/account/travel_note/{pk}/")
        Call<CoreBase> showTravel(
                @Path("pk") int pk,
                @FieldMap Map<String, Object> fields
        );

        //我的游记细节
        @GET("/mobile/account/travel_note/{pk}/")
        Call<CoreTravelDetailModel> getMyTravelDetail(
                @Path("pk") int pk
        );

        //获取旅程购物车详情
        @GET("/mobile/order/product/{pk}/")
        Call<CoreItineraryDetailModel> getItineraryProductDetail(
                @Path("pk") int pk
        );

        //获取门票购物车详情
        @GET("/mobile/order/product/{pk}/")
        Call<CoreTicketProductModel> getTicketProductDetail(
                @Path("pk") int pk
        );

        //景点详情
        @GET("/mobile/product/sightspot/{pk}/")
        Call<CoreSpotModel> getSpotDetail(
                @Path("pk") int pk
        );
    }
}
