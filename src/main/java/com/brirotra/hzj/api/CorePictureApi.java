/*
 * Asks the server for an upload token for one key; the reply is decoded into CoreToken and handed
 * to the caller's callback asynchronously.
 */
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreToken;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;

public class CorePictureApi extends CoreApi {

    PictureService service;

    public CorePictureApi(Retrofit retrofit) {
        super(retrofit);
        service = sRetrofit.create(PictureService.class);
    }

    public void getQiniuToken(String key, Callback<CoreToken> callback) {
        // The key goes out as a query parameter, so key k1 requests /common/qiniu_token/?key=k1.
        service.getQiniuToken(key).enqueue(callback);
    }

    interface PictureService {
        @GET("/common/qiniu_token/")
        Call<CoreToken> getQiniuToken(
                @Query("key") String key
        );
    }
}
