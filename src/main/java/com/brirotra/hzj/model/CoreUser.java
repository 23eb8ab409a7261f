/*
 * Stores a user's profile on the device through SecurePreferences under fixed keys and rebuilds it
 * on request. setCoreUser copies a CoreUserModel field by field into one editor and applies it.
 * getCoreUser reads each key back into a new CoreUserModel, using a default for anything missing.
 * clearUser removes the same keys. All three methods cover the same 26 keys, so adding a profile
 * field means adding a key and touching every one of them.
 */
package com.brirotra.hzj.model;

import android.content.Context;
import android.util.Log;

import com.brirotra.hzj.utils.SecurePreferences;

public class CoreUser extends CoreBase {
    private static final String TAG = "CoreUser";
    /**
     * The shared handle used by all three methods. Only the Context constructor assigns it.
     */
    private SecurePreferences mSecurePreferences;

    /**
     * These strings are the names the values are saved under on the device. Renaming one leaves
     * previously saved data under the old name, where this class no longer reads it. Each key is
     * always written and read with the same type (int, string, float or boolean), and that pairing
     * must stay in step.
     */
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_USER_NICKNAME = "key_user_nickname";
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_USER_PLATFORM = "key_user_platform";
    private static final String KEY_USER_PUSH_ID = "key_user_push_id";
    private static final String KEY_USER_PHONE = "key_user_phone";
    private static final String KEY_USER_GENDER = "key_user_gender";
    private static final String KEY_USER_ID_NUMBER = "key_user_id_number";
    private static final String KEY_USER_AVATAR_URL = "key_user_avatar_url";
    private static final String KEY_USER_AVATAR_HTTPS_URL = "key_avatar_https_url";
    private static final String KEY_USER_LAT = "key_user_lat";
    private static final String KEY_USER_LNG = "key_user_lng";
    private static final String KEY_USER_ADDRESS = "key_user_address";
    private static final String KEY_USER_DIRECTION = "key_user_direction";
    private static final String KEY_USER_SPEED = "key_user_speed";
    private static final String KEY_USER_HX_ID = "key_user_hx_id";
    private static final String KEY_USER_HX_PASSWORD = "key_user_hx_password";
    private static final String KEY_USER_ONLINE = "key_user_online";
    private static final String KEY_USER_LAST_UPDATE_INTERVAL = "key_user_last_update_interval";

    /**
     * These names, and the avatar https key above, lack the key_user_ prefix. What must stay
     * stable is the stored string, not the constant's name.
     */
    private static final String KEY_USER_COUPON_COUNT = "key_coupon_count";
    private static final String KEY_USER_MONITOR_ON = "key_monitor_on";
    private static final String KEY_USER_IS_COMPANY = "key_is_company";
    private static final String KEY_USER_GPS_CITY = "key_user_gps_city";
    private static final String KEY_USER_CITY = "key_user_city";
    private static final String KEY_USER_CITY_NAME = "key_user_city_name";
    private static final String KEY_USER_SERVICE_PHONE = "key_user_service_phone";

    /**
     * Removes every key that setCoreUser writes, in one editor batch. Afterwards getCoreUser
     * returns only defaults, such as id 0, platform "android" and push id "0".
     */
    public void clearUser(Context context) {
        mSecurePreferences.edit()
                .remove(KEY_USER_ID)
                .remove(KEY_USER_PLATFORM)
                .remove(KEY_USER_PUSH_ID)
                .remove(KEY_USER_PHONE)
                .remove(KEY_USER_NICKNAME)
                .remove(KEY_USER_NAME)
                .remove(KEY_USER_GENDER)
                .remove(KEY_USER_CITY)
                .remove(KEY_USER_CITY_NAME)
                .remove(KEY_USER_GPS_CITY)
                .remove(KEY_USER_ID_NUMBER)
                .remove(KEY_USER_AVATAR_URL)
                .remove(KEY_USER_LAT)
                .remove(KEY_USER_LNG)
                .remove(KEY_USER_ADDRESS)
                .remove(KEY_USER_DIRECTION)
                .remove(KEY_USER_SPEED)
                .remove(KEY_USER_HX_ID)
                .remove(KEY_USER_HX_PASSWORD)
                .remove(KEY_USER_ONLINE)
                .remove(KEY_USER_LAST_UPDATE_INTERVAL)

                .remove(KEY_USER_COUPON_COUNT)
                .remove(KEY_USER_MONITOR_ON)
                .remove(KEY_USER_IS_COMPANY)
                .remove(KEY_USER_AVATAR_HTTPS_URL)
                .remove(KEY_USER_SERVICE_PHONE)
                .apply();
    }

    /**
     * Leaves mSecurePreferences null, so on this instance clearUser, setCoreUser and getCoreUser
     * would throw NullPointerException.
     */
    public CoreUser() {
    }

    /**
     * Creates the preferences handle that every read, write and clear on this instance goes
     * through.
     */
    public CoreUser(Context context) {
        mSecurePreferences = new SecurePreferences(context);
    }

    /**
     * Overwrites whatever is stored under these keys with the model's current values. Later
     * changes to the model are not saved until this method is called again.
     */
    public void setCoreUser(CoreUserModel coreUserModel) {
        Log.i(TAG, "service_phone = " + coreUserModel.getService_phone());
        // All puts are chained on one editor and applied together. Latitude and longitude are
        // converted to float through String.valueOf and Float.parseFloat, so only about seven
        // significant digits survive: 120.1234567 is stored as roughly 120.12346.
        mSecurePreferences.edit()
                .putInt(KEY_USER_ID, coreUserModel.getId())
                .putString(KEY_USER_PLATFORM, coreUserModel.getPlatform())
                .putString(KEY_USER_PUSH_ID, coreUserModel.getPush_id())
                .putString(KEY_USER_PHONE, coreUserModel.getPhone())
                .putString(KEY_USER_NICKNAME, coreUserModel.getNickname())
                .putString(KEY_USER_NAME, coreUserModel.getName())
                .putString(KEY_USER_GENDER, coreUserModel.getGender())
                .putInt(KEY_USER_CITY, coreUserModel.getCity())
                .putString(KEY_USER_GPS_CITY, coreUserModel.getGps_city())
                .putString(KEY_USER_CITY_NAME, coreUserModel.getCity_name())
                .putString(KEY_USER_ID_NUMBER, coreUserModel.getId_number())
                .putString(KEY_USER_AVATAR_URL, coreUserModel.getAvatar_url())
                .putFloat(KEY_USER_LAT, Float.parseFloat(String.valueOf(coreUserModel.getLat())))
                .putFloat(KEY_USER_LNG, Float.parseFloat(String.valueOf(coreUserModel.getLng())))
                .putString(KEY_USER_ADDRESS, coreUserModel.getAddress())
                .putFloat(KEY_USER_DIRECTION, coreUserModel.getDirection())
                .putFloat(KEY_USER_SPEED, coreUserModel.getSpeed())
                .putString(KEY_USER_HX_ID, coreUserModel.getHx_id())
                .putString(KEY_USER_HX_PASSWORD, coreUserModel.getHx_password())
                .putBoolean(KEY_USER_ONLINE, coreUserModel.isOnline())
                .putInt(KEY_USER_LAST_UPDATE_INTERVAL, coreUserModel.getLast_update_interval())
                .putInt(KEY_USER_COUPON_COUNT, coreUserModel.getCouponCount())
                .putBoolean(KEY_USER_MONITOR_ON, coreUserModel.isMonitor_on())
                .putBoolean(KEY_USER_IS_COMPANY, coreUserModel.is_company())
                .putString(KEY_USER_AVATAR_HTTPS_URL, coreUserModel.getAvatar_https_url())
                .putString(KEY_USER_SERVICE_PHONE, coreUserModel.getService_phone())
                .apply();
    }

    /**
     * Builds a new model on every call, so edits to the returned object are not stored unless it
     * is passed to setCoreUser. Missing keys fall back to 0 for numbers, false for flags and an
     * empty string for most text, except platform, which defaults to "android", and push id, which
     * defaults to "0".
     */
    public CoreUserModel getCoreUser() {
        CoreUserModel coreUserModel = new CoreUserModel();
        coreUserModel.setId(mSecurePreferences.getInt(KEY_USER_ID, 0));
        coreUserModel.setPlatform(mSecurePreferences.getString(KEY_USER_PLATFORM, "android"));
        coreUserModel.setPush_id(mSecurePreferences.getString(KEY_USER_PUSH_ID, "0"));
        coreUserModel.setPhone(mSecurePreferences.getString(KEY_USER_PHONE, ""));
        coreUserModel.setNickname(mSecurePreferences.getString(KEY_USER_NICKNAME, ""));
        coreUserModel.setName(mSecurePreferences.getString(KEY_USER_NAME, ""));
        coreUserModel.setGender(mSecurePreferences.getString(KEY_USER_GENDER, ""));
        coreUserModel.setGps_city(mSecurePreferences.getString(KEY_USER_GPS_CITY, ""));
        coreUserModel.setCity(mSecurePreferences.getInt(KEY_USER_CITY, 0));
        coreUserModel.setCity_name(mSecurePreferences.getString(KEY_USER_CITY_NAME, ""));
        coreUserModel.setId_number(mSecurePreferences.getString(KEY_USER_ID_NUMBER, ""));
        coreUserModel.setAvatar_url(mSecurePreferences.getString(KEY_USER_AVATAR_URL, ""));
        // Latitude and longitude come back with only the float precision they were saved with, not
        // the model's original values.
        coreUserModel.setLat(mSecurePreferences.getFloat(KEY_USER_LAT, 0));
        coreUserModel.setLng(mSecurePreferences.getFloat(KEY_USER_LNG, 0));
        coreUserModel.setAddress(mSecurePreferences.getString(KEY_USER_ADDRESS, ""));
        coreUserModel.setDirection(mSecurePreferences.getFloat(KEY_USER_DIRECTION, 0));
        coreUserModel.setSpeed(mSecurePreferences.getFloat(KEY_USER_SPEED, 0));
        coreUserModel.setHx_id(mSecurePreferences.getString(KEY_USER_HX_ID, ""));
        coreUserModel.setHx_password(mSecurePreferences.getString(KEY_USER_HX_PASSWORD, ""));
        coreUserModel.setOnline(mSecurePreferences.getBoolean(KEY_USER_ONLINE, false));
        coreUserModel.setLast_update_interval(mSecurePreferences.getInt(KEY_USER_LAST_UPDATE_INTERVAL, 0));
        coreUserModel.setCouponCount(mSecurePreferences.getInt(KEY_USER_COUPON_COUNT, 0));
        coreUserModel.setMonitor_on(mSecurePreferences.getBoolean(KEY_USER_MONITOR_ON, false));
        coreUserModel.setIs_company(mSecurePreferences.getBoolean(KEY_USER_IS_COMPANY, false));
        coreUserModel.setAvatar_https_url(mSecurePreferences.getString(KEY_USER_AVATAR_HTTPS_URL, ""));
        coreUserModel.setService_phone(mSecurePreferences.getString(KEY_USER_SERVICE_PHONE, ""));
        return coreUserModel;
    }
}
