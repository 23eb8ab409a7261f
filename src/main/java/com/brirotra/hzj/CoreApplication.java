package com.brirotra.hzj;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreProvinceModel;
import com.brirotra.hzj.model.CoreUser;
import com.brirotra.hzj.network.CoreClient;
import com.brirotra.hzj.utils.AccountUtils;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.variables.GlobalVariables;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;

/**
 * The process-wide application object (manifest android:name). Owns the preferences, the signed-in
 * user, the REST client, the chat client, the upload manager and the in-memory city and province
 * lists the screens share.
 */
public class CoreApplication extends Application {

    private SecurePreferences mSecurePreferences;
    private CoreUser mCoreUser;
    private UploadManager mUploadManager;

    private ArrayList<CoreCityModel> mCities = new ArrayList<>();
    private SparseArray<CoreCityModel> mCitiesArray = new SparseArray<>();
    private ArrayList<CoreProvinceModel> mProvinces = new ArrayList<>();

    // Set by screens that need a location fix; the GPS dialog is shown at most once per run.
    private boolean mNeedGps = false;
    private boolean mFirstToastGps = true;

    public static CoreApplication get(Context context) {
        return (CoreApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSecurePreferences = new SecurePreferences(this);
        mCoreUser = new CoreUser(this);
        EMClient.getInstance().init(this, new EMOptions());
        // The size of the home banner and of the product covers in the lists: screen-wide, banner-high.
        mSecurePreferences.edit()
                .putInt(GlobalVariables.KEY_AUTO_WIDTH, getScreenWidth())
                .putInt(GlobalVariables.KEY_AUTO_HEIGHT, getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size))
                .apply();
    }

    public CoreClient getCoralClient() {
        return CoreClient.get(this);
    }

    public SecurePreferences getSecurePreferences() {
        return mSecurePreferences;
    }

    public CoreUser getCoreUser() {
        return mCoreUser;
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    /**
     * Uploads go to the host and port of R.string.base_url: the form upload posts to the root of
     * that address (for http://127.0.0.1:8000/ that is http://127.0.0.1:8000).
     */
    public UploadManager getUploadManager() {
        if (mUploadManager == null) {
            Uri baseUri = Uri.parse(getString(R.string.base_url));
            ServiceAddress address = new ServiceAddress(baseUri.getScheme() + "://" + baseUri.getEncodedAuthority());
            Configuration configuration = new Configuration.Builder()
                    .zone(new Zone(address, address))
                    .build();
            mUploadManager = new UploadManager(configuration);
        }
        return mUploadManager;
    }

    /**
     * The city name of the user's last location fix.
     */
    public String getCurrentCity() {
        return mCoreUser.getCoreUser().getCity_name();
    }

    public ArrayList<CoreCityModel> getCities() {
        return mCities;
    }

    public SparseArray<CoreCityModel> getCitiesArray() {
        return mCitiesArray;
    }

    /**
     * Keeps the list and indexes it by city id for CityUtils.getCity.
     */
    public void setAllCity(ArrayList<CoreCityModel> cities) {
        mCities = cities;
        SparseArray<CoreCityModel> citiesArray = new SparseArray<>();
        for (CoreCityModel city : cities) {
            citiesArray.put(city.getId(), city);
        }
        mCitiesArray = citiesArray;
    }

    public ArrayList<CoreProvinceModel> getProvinces() {
        return mProvinces;
    }

    public void setAllProvince(ArrayList<CoreProvinceModel> provinces) {
        mProvinces = provinces;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public boolean isNeedGps() {
        return mNeedGps;
    }

    public void setNeedGps(boolean needGps) {
        mNeedGps = needGps;
    }

    public boolean isFirstToastGps() {
        return mFirstToastGps;
    }

    public void setFirstToastGps(boolean firstToastGps) {
        mFirstToastGps = firstToastGps;
    }

    /**
     * Clears the stored user and token, stops push and the location service, and signs out of
     * chat.
     */
    public void logout() {
        AccountUtils.clearUser(this);
        getEMClient().logout(true);
    }
}
