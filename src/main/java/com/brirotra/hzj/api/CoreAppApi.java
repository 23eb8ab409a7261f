// Paths: GET /common/advertisement/ (paged, query place), GET /common/advertisement/{pk}/
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreAdvListModel;
import com.brirotra.hzj.model.CoreAdvModel;

import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public class CoreAppApi extends CoreApi {

    /**
     * Proxy Retrofit generates from AppService in the constructor; every call below goes through
     * it.
     */
    AppService service;

    public CoreAppApi(Retrofit retrofit) {
        super(retrofit);
        service = sRetrofit.create(AppService.class);
    }

    /**
     * 广告列表
     */
    public void getAdvList(Map<String, Object> params, Callback<CoreAdvListModel> callback) {
        // Each map entry becomes a query parameter of the list request. enqueue sends the request
        // asynchronously and hands the parsed CoreAdvListModel, or the failure, to callback.
        service.getAdvList(params).enqueue(callback);
    }

    /**
     * 广告详情
     */
    public void getAdDetail(int id, Callback<CoreAdvModel> callback) {
        // The id fills the {pk} segment, so id 5 requests /common/advertisement/5/.
        service.getAdDetail(id).enqueue(callback);
    }

    interface AppService {
        @GET("/common/advertisement/")
        Call<CoreAdvListModel> getAdvList(@QueryMap Map<String, Object> params);

        @GET("/common/advertisement/{pk}/")
        Call<CoreAdvModel> getAdDetail(@Path("pk") int id);
    }
}
