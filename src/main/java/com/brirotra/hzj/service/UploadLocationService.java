/*
 * Runs a started Android service that asks the Baidu location client for a fix every 10 seconds in
 * bd09ll coordinates and handles each result in onReceiveLocation. Each usable fix is written into
 * the CoreUserModel held by CoreApplication, then the static listener is notified. If a token is
 * stored and monitoring is on, the position is also posted to the server. onCreate configures,
 * registers and starts the client, and onDestroy undoes that in reverse. The listener is static,
 * so screens can set it through setLocationListener whether or not the service is running.
 */
package com.brirotra.hzj.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.listener.LocationListener;
import com.brirotra.hzj.utils.CityUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 后台定位，并在需要时上传当前位置
 */
public class UploadLocationService extends Service implements BDLocationListener{
    private final static  String TAG = "UploadLocationService";
    private boolean isRunning = false;
    private LocationClient locationClient;
    /**
     * Passed to setScanSpan, so 10 * 1000 = 10000 ms between location requests.
     */
    private final int UPLOAD_LOCATION_INTERVAL = 10 * 1000;  //定位时间间隔，默认10秒
    private final double UPLOAD_LOCATION_DISPLACEMENT = 0;
    private final int UPLOAD_LOCATION_MAX_INTERVAL = 5 * 60 * 1000;  //距离上次上传位置的最大时间间隔
    private final int MAX_NOT_UPLOAD_TIMES = 30;
    /**
     * Last accepted coordinates; both stay 0 until the first non-zero fix, and the later lastLat >
     * 0.000001 checks read that as "no position yet".
     */
    private double lastLat=0f, lastLng=0f;  //上一定位的坐标

    /**
     * Direction and speed from the latest GPS or network fix; the fallback branch reuses them.
     */
    private float direction = 0f;
    private float speed = 0f;

    /**
     * City name from the latest GPS or network fix, used for the city-id lookup and in uploads.
     */
    private String city;

    private CoreApplication coreApplication;
    /**
     * Static, so one listener is shared by every service instance and survives a service restart;
     * it is null until setLocationListener is called.
     */
    private static LocationListener mListener;

    /**
     * Maps a city name from a fix to a city entry whose id is stored on the user.
     */
    CityUtils cityUtils;

    /**
     * 开启服务
     */
    public static void startThisService(Context context) {
        Intent intent = new Intent(context, UploadLocationService.class);
        // Only the first start creates the service and runs onCreate; later calls reach
        // onStartCommand only.
        context.startService(intent);
    }

    /**
     * 停止服务
     */
    public static void stopThisService(Context context) {
        Intent intent = new Intent(context, UploadLocationService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The cast assumes the application class is CoreApplication.
        coreApplication = (CoreApplication) getApplication();
        cityUtils = new CityUtils(coreApplication.getCities(),coreApplication.getCitiesArray());
        locationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        LocationClientOption option = new LocationClientOption();

        //开启定位空间的方向传感器
        option.setNeedDeviceDirect(true);

        // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备  使用网络和GPS定位，优先返回最高精度(最好使用这种实时上报比较精确)
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");

        // 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(UPLOAD_LOCATION_INTERVAL);

        // 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);

        // 可选，默认false,设置是否使用gps
        option.setOpenGps(true);

        // 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);



        // 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);

        // 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);


        // Options and the listener are set before start(), so fixes use this configuration and are
        // delivered to onReceiveLocation.
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "location service onStartCommand");
        isRunning = true;
        // START_STICKY lets the system recreate the service after it is killed; onCreate then runs
        // again and lastLat and lastLng reset to 0.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Unregisters before stopping, so no callback reaches a destroyed service.
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (null != location){
            // Only GPS and network results count as fresh positions; other types fall through to
            // the branches below.
            if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation){
                // 使用gps或手机的定位服务定位到正确位置
                double lat = location.getLatitude();
                double lng = location.getLongitude();

                city = location.getCity();
                direction = location.getDirection();
                speed = location.getSpeed();

                LatLng locationLatLng = new LatLng(lat, lng);
                LatLng lastLatLng = new LatLng(lastLat, lastLng);
                double distance = DistanceUtil.getDistance(locationLatLng, lastLatLng);
                if (distance >= 0){
                    // 有新坐标，更新lastlat，
                    if (lat != 0 && lng != 0){
                        lastLat = lat;
                        lastLng = lng;
                    }
                    // The stored latitude must be above 0.000001. Before any valid fix, nothing is
                    // saved, reported or uploaded.
                    if (lastLat > 0.000001){
                        // The model is filled and then set back on the CoreApplication wrapper, so
                        // other readers of getCoreUser see the new position.
                        CoreUserModel coreUser = coreApplication.getCoreUser().getCoreUser();

                        coreUser.setLat(lastLat);
                        coreUser.setLng(lastLng);
                        coreUser.setDirection(direction);
                        coreUser.setSpeed(speed);
                        coreUser.setAddress(location.getAddrStr());
                        coreUser.setCity_name(city);

                        // The city id is changed only when the name resolves; otherwise the user
                        // keeps the previous id.
                        if (cityUtils.getCityByCityName(city) != null){
                            coreUser.setCity(cityUtils.getCityByCityName(city).getId());
                        }

                        coreApplication.getCoreUser().setCoreUser(coreUser);

                        // The listener is called after the model is saved, so it reads the updated
                        // values.
                        if (mListener != null){
                            // 获取当前定位后的位置信息，交给主页面处理
                            mListener.getCurrentLocation();
                        }

                        // 如果认证过，并且状态为上传
                        if (!TextUtils.isEmpty(coreApplication.getSecurePreferences().getString("token", ""))
                                && coreApplication.getCoreUser().getCoreUser().isMonitor_on()){



                            // The payload holds only position fields under these keys; address and
                            // city id stay local.
                            Map<String, Object> userInfo = new HashMap<>();
                            userInfo.put("lat",lastLat);
                            userInfo.put("lng",lastLng);
                            userInfo.put("direction",direction);
                            userInfo.put("speed",speed);
                            userInfo.put("gps_city",city);

                            // Asynchronous update keyed by the user id. In this branch both the
                            // result and any failure are ignored.
                            coreApplication.getCoralClient().getCoralApiFactory().getCoreUserApi()
                                    .updateUserInfo(coreApplication.getCoreUser().getCoreUser().getId(), userInfo, new Callback<CoreUserModel>() {
                                        @Override
                                        public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {

                                        }

                                        @Override
                                        public void onFailure(Throwable t) {

                                        }
                                    });


                        }
                    }
                }
            } else if (location.getLocType() == BDLocation.TypeNetWorkException){
                // 网络异常，不处理
            } else if (location.getLocType() == BDLocation.TypeCriteriaException){
                // 定位错误
                if (mListener != null) {
                    // A criteria exception only triggers the listener's alert; no position is
                    // stored.
                    mListener.showAlertDialog();
                }
            } else {
                // 其他定位结果，沿用上一次的有效坐标
                if (lastLat > 0.000001){
                    CoreUserModel coreUser = coreApplication.getCoreUser().getCoreUser();

                    coreUser.setLat(lastLat);
                    coreUser.setLng(lastLng);
                    coreUser.setDirection(direction);
                    coreUser.setSpeed(speed);
                    coreUser.setAddress(location.getAddrStr());
                    coreUser.setCity_name(city);

                    if (cityUtils.getCityByCityName(city) != null){
                        coreUser.setCity(cityUtils.getCityByCityName(city).getId());
                    }

                    coreApplication.getCoreUser().setCoreUser(coreUser);

                    if (mListener != null){
                        // 获取当前定位后的位置信息，交给主页面处理
                        mListener.getCurrentLocation();
                    }

                    // 如果认证过，并且状态为上传
                    if (!TextUtils.isEmpty(coreApplication.getSecurePreferences().getString("token", ""))
                            && coreApplication.getCoreUser().getCoreUser().isMonitor_on()){

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put("lat",lastLat);
                        userInfo.put("lng",lastLng);
                        userInfo.put("direction",direction);
                        userInfo.put("speed",speed);
                        userInfo.put("gps_city",city);


                        coreApplication.getCoralClient().getCoralApiFactory().getCoreUserApi()
                                .updateUserInfo(coreApplication.getCoreUser().getCoreUser().getId(), userInfo, new Callback<CoreUserModel>() {
                                    @Override
                                    public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {

                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        // Unlike the GPS/network branch, an upload failure here
                                        // shows the alert through the listener.
                                        if (mListener != null) {
                                            mListener.showAlertDialog();
                                        }
                                    }
                                });


                    }
                }
            }
        }

    }

    /**
     * 检查GPS或网络定位是否开启
     *
     * @param context
     * @return true表示开启
     */
    public static boolean isOPen(final Context context) {
        // Static, so screens can check providers before starting the service.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        // Returns true when at least one of the GPS or network providers is enabled.
        if (gps || network) {
            return true;
        }

        return false;
    }

    public static void setLocationListener(LocationListener listener) {
        // Replaces the shared listener for every instance; passing null stops the callbacks and
        // alerts.
        UploadLocationService.mListener = listener;
    }


}
