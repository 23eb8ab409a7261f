/*
 * Holds seven API wrappers, all built in the constructor from the Retrofit instance it is given.
 * The fields are final and set nowhere else, so each getter returns the object made at
 * construction and every caller shares it. The shown wrappers create their Retrofit service proxy
 * in their own constructor, so building the factory builds those proxies at once.
 */
package com.brirotra.hzj.api;

import retrofit.Retrofit;

/**
 * Builds every Core*Api once from the one Retrofit instance of CoreClient and hands out the same
 * objects to all callers.
 */
public class CoreApiFactory {

    private final CoreUserApi mCoreUserApi;
    private final CoreTeamApi mCoreTeamApi;
    private final CoreTicketsMallApi mCoreTicketsMallApi;
    private final CorePictureApi mCorePictureApi;
    private final CoreCityApi mCoreCityApi;
    private final CoreItineraryApi mCoreItineraryApi;
    private final CoreAppApi mCoreAppApi;

    /**
     * No wrapper depends on another, so the order of these calls does not matter. An exception
     * from any one of them aborts the whole factory.
     */
    public CoreApiFactory(Retrofit retrofit) {
        mCoreUserApi = new CoreUserApi(retrofit);
        mCoreTeamApi = new CoreTeamApi(retrofit);
        mCoreTicketsMallApi = new CoreTicketsMallApi(retrofit);
        mCorePictureApi = new CorePictureApi(retrofit);
        mCoreCityApi = new CoreCityApi(retrofit);
        mCoreItineraryApi = new CoreItineraryApi(retrofit);
        mCoreAppApi = new CoreAppApi(retrofit);
    }

    public CoreUserApi getCoreUserApi() {
        return mCoreUserApi;
    }

    public CoreTeamApi getCoreTeamApi() {
        return mCoreTeamApi;
    }

    public CoreTicketsMallApi getCoreTicketsMallApi() {
        return mCoreTicketsMallApi;
    }

    public CorePictureApi getCorePictureApi() {
        return mCorePictureApi;
    }

    public CoreCityApi getCoreCityApi() {
        return mCoreCityApi;
    }

    public CoreItineraryApi getCoreItineraryApi() {
        return mCoreItineraryApi;
    }

    public CoreAppApi getCoreAppApi() {
        return mCoreAppApi;
    }
}
