/*
 * Sends payment-result notices for an order to the server. Each public method builds a call from
 * the PayService proxy made in the constructor and enqueues it, so the result or failure reaches
 * the caller's callback asynchronously.
 */
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreBase;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public class CorePayApi extends CoreApi {

    PayService service;

    public CorePayApi(Retrofit retrofit) {
        super(retrofit);
        service = sRetrofit.create(PayService.class);
    }

    public void testPaySuccess(int order_id, Callback<CoreBase> callback) {
        // This uses GET. For example, order 42 requests /mobile/order/pay_success/42/.
        service.testPaySuccess(order_id).enqueue(callback);
    }

    public void alipaySuccess(int order_id, Callback<CoreBase> callback) {
        service.alipaySuccess(order_id).enqueue(callback);
    }

    interface PayService {
        @GET("/mobile/order/pay_success/{order_id}/")
        Call<CoreBase> testPaySuccess(
                @Path("order_id") int order_id
        );

        /**
         * This is a POST that carries only the order id, placed in the path.
         */
        @POST("/mobile/order/alipay_success/{order_id}/")
        Call<CoreBase> alipaySuccess(
                @Path("order_id") int order_id
        );

        @POST("/mobile/order/weixin_pay_success/{order_id}/")
        Call<CoreBase> weixinSuccess(
                @Path("order_id") int order_id
        );
    }
}
