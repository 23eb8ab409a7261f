package com.brirotra.hzj.api;

import retrofit.Retrofit;

/**
 * Base of the Core*Api wrappers: keeps the shared Retrofit instance from which each subclass
 * creates its service interface.
 */
public class CoreApi {

    protected Retrofit sRetrofit;

    public CoreApi(Retrofit retrofit) {
        sRetrofit = retrofit;
    }
}
