/*
 * Builds and keeps one process-wide HTTP stack: an OkHttpClient with a disk cache and logging that
 * adds a jwt Authorization header, a Retrofit instance with a Gson converter, and the API factory
 * built on it, plus a CoreHolder of session values. get creates the instance on its first call and
 * returns that same instance afterwards. The header interceptor reaches the token through that
 * static instance on every request, so a token stored later is sent without rebuilding the client.
 */
package com.brirotra.hzj.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.R;
import com.brirotra.hzj.api.CoreApiFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class CoreClient {
    private static final String TAG = "CoralClient";

    // 100 MiB
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    private static CoreClient mCoreClient;
    private final CoreApplication mApp;

    private final Retrofit sRetrofit;
    private final CoreApiFactory sCoreApiFactory;
    private final CoreHolder sCoreHolder;

    /**
     * Only the first call's app is used; the argument of later calls is ignored.
     */
    public static CoreClient get(CoreApplication app) {
        if (mCoreClient == null) {
            mCoreClient = new CoreClient(app);
        }

        return mCoreClient;
    }

    private CoreClient(CoreApplication app) {
        mApp = app;
        sCoreHolder = new CoreHolder(mApp);

        // Read here only so createOkHttpClient can log whether a token exists; the header value is
        // read again on each request.
        String tokenStr = mApp.getSecurePreferences().getString("token", "");
        OkHttpClient client = createOkHttpClient(mApp, tokenStr );
        // Dates are parsed and written with a numeric zone offset such as +0800 right after the
        // seconds.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        // The base URL comes from the base_url string resource.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(mApp.getApplicationContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        sCoreApiFactory = new CoreApiFactory(sRetrofit);


    }

    public Context getContext() {
        return mApp;
    }

    public CoreHolder getCoralHolder() {
        return sCoreHolder;
    }

    public Retrofit getRestAdapter() {
        return sRetrofit;
    }

    public CoreApiFactory getCoralApiFactory() {
        return sCoreApiFactory;
    }

    private static OkHttpClient createOkHttpClient(Context ctx, String tokenStr) {
        Log.d(TAG, "createOkHttpClient");
        Log.d(TAG, "tokenStr present = " + !TextUtils.isEmpty(tokenStr));
        // Install an HTTP cache in the application cache directory.
        File cacheDir = new File(ctx.getCacheDir(), "http");
        // Responses are cached in the http subfolder of the app cache directory.
        Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient();
        // Both the connect and the read timeout are 60000 ms, that is 60 s.
        client.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        client.setCache(cache);
        // Application interceptors run in list order, so this one logs the request before the
        // Authorization header below is added.
        client.interceptors().add(loggingInterceptor);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token is read from secure preferences on each request, so an empty token
                // gives the header value "jwt " with nothing after it; mCoreClient is set by the
                // time get has returned.
                Request newRequest = chain.request().newBuilder()
                        .addHeader("Authorization",
                                "jwt " + mCoreClient.mApp.getSecurePreferences().getString("token", ""))
                        .build();
                return chain.proceed(newRequest);
            }
        };
        client.interceptors().add(interceptor);

        return client;
    }
}
