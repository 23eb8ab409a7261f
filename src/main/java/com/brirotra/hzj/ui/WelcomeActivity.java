/*
 * Shows the splash layout, loads the city and province lists into the application object, starts
 * the chat message service and schedules a 1200 ms delayed jump to HomeActivity, after the
 * permission request on Android M and later or right away otherwise. A deep-link path that passes
 * isRouteValid is first split into a page type and a numeric id and routed to the matching detail
 * screen. The activity_detail route waits on a network call to choose between the event page and
 * HomeActivity. The delayed jump goes through a static Handler that holds the activity only
 * weakly, and onDestroy clears pending messages, so a screen destroyed before the delay ends never
 * opens HomeActivity from the handler.
 */
package com.brirotra.hzj.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreEventProductModel;
import com.brirotra.hzj.model.CoreProvinceModel;
import com.brirotra.hzj.model.CoreProvincesListModel;
import com.brirotra.hzj.service.ChatMessageService;
import com.brirotra.hzj.utils.FloatUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private FloatUtil floatUtil;
    /**
     * Created with the field, so it exists before onCreate posts to it.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = getIntent().getData();
        if (url != null) {
            String path = url.getPath();
            Log.d(TAG, "path = " + path);
            if (path != null && isRouteValid(path)) {
                // Every slash is removed before splitting, so "/type=journey_detail&id=42" becomes
                // "type=journey_detail&id=42", giving params ["type=journey_detail", "id=42"],
                // pathData[1] "journey_detail" and id 42; the key names before "=" are never
                // checked.
                String urlData = path.replace("/", "");
                String[] params = urlData.split("&");
                String[] pathData = params[0].split("=");
                // A path without "&", without "=", or with a non-numeric id is skipped by isRouteValid.
                int id = Integer.parseInt(params[1].split("=")[1]);
                // onCreate carries on past the switch in every case; routes that call finish()
                // have the later delayed message cleared by onDestroy, while activity_detail and
                // unknown types leave it pending unless the screen is finished later.
                switch (pathData[1]) {
                    case "activity_detail":
                        getEventDetail(id);
                        break;
                    case "journey_detail":
                        ItineraryDetailActivity.startThisActivity(this, id);
                        finish();
                        break;
                    case "travel_note_detail":
                        TravelDetailActivity.startThisActivity(this, id, "", false, true, "");
                        finish();
                        break;
                    case "ticket_detail":
                        TicketDetailActivity.startThisActivity(this, id);
                        finish();
                        break;
                    case "hotel_detail":
                        HotelDetailActivity.startThisActivity(this, id);
                        finish();
                        break;
                    case "topic_detail":
                        AdHtmlActivity.startThisActivity(this, id);
                        finish();
                        break;
                    default:
                        // Unknown types open HomeActivity here without finishing, and the delayed
                        // handler message later opens HomeActivity and finishes this screen.
                        HomeActivity.startThisActivity(this);
                        break;
                }
            }
        }
        setContentView(R.layout.activity_welcome);
        // Written on every launch, before the float view is hidden below.
        getSecurePreferences().edit().putBoolean("show_float", false).apply();
        floatUtil = FloatUtil.getInstance();
        floatUtil.hideFloatView(this);
        initCities();
        initProvinces();
        // Started each time this screen is created, whatever the routing and permission results.
        startService(new Intent(this, ChatMessageService.class));
        // Runtime permissions exist from Android 6.0 (M) on, so on older versions the delay starts
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .request(Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_SETTINGS)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // Receives the combined grant result but ignores it, so the jump is
                            // scheduled whether or not the permissions were granted.
                            myHandler.sendMessageDelayed(myHandler.obtainMessage(), 1200);
                        }
                    });
        } else {
            myHandler.sendMessageDelayed(myHandler.obtainMessage(), 1200);
        }
    }

    private static boolean isRouteValid(String path) {
        String[] params = path.replace("/", "").split("&");
        // Rejects paths with fewer than two "&"-separated parts, or where either of the first two
        // parts has no value after "="; for example "id=" splits to ["id"] because trailing empty
        // strings are dropped, so the path fails.
        if (params.length < 2 || params[0].split("=").length < 2 || params[1].split("=").length < 2) {
            return false;
        }
        try {
            // Running the same parse here means the parse in onCreate cannot throw; values such as
            // "abc" or a number beyond int range return false.
            Integer.parseInt(params[1].split("=")[1]);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so a jump posted by onCreate
        // cannot run after the screen is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a delayed message waits, in
         * which case handleMessage does nothing.
         */
        final WeakReference<WelcomeActivity> weakReference;

        MyHandler(WelcomeActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = weakReference.get();
            if (activity != null) {
                HomeActivity.startThisActivity(activity);
                activity.finish();
            }
        }
    }

    private void initCities() {
        mCoreApiFactory.getCoreCityApi().getItineraryCities(new Callback<ArrayList<CoreCityModel>>() {
            @Override
            public void onResponse(Response<ArrayList<CoreCityModel>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // The body list is stored as received in the application object.
                    mApp.setAllCity(response.body());
                } else {
                    // If reading the error body throws an IOException, it is only logged and no
                    // toast is shown.
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void initProvinces() {
        Map<String, Integer> params = new HashMap<>();
        // Asks for page 1 with a page size of 50, and no further page is requested.
        params.put("page_size", 50);
        params.put("page", 1);
        mCoreApiFactory.getCoreCityApi().getProvinces(params,
                new Callback<CoreProvincesListModel>() {
                    @Override
                    public void onResponse(Response<CoreProvincesListModel> response, Retrofit retrofit) {
                        // Non-success replies are ignored here, so the stored province list is
                        // left as it was.
                        if (response.isSuccess()) {
                            ArrayList<CoreProvinceModel> provinces = response.body().getResults();
                            CoreProvinceModel model = new CoreProvinceModel();
                            model.setId(0);
                            model.setName("全部");
                            // One extra entry with id 0 and a fixed name is appended to the end of
                            // the server list before the list is stored.
                            provinces.add(model);
                            mApp.setAllProvince(provinces);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        makeToast(R.string.network_unavailable);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause calls so analytics records one page start and one page end per
        // visit.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    private void getEventDetail(int eventId) {
        mCoreApiFactory.getCoreTicketsMallApi().getEventDetail(eventId, new Callback<CoreEventProductModel>() {
            @Override
            public void onResponse(Response<CoreEventProductModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    CoreEventProductModel eventProductModel = response.body();
                    // A status of "disabled" or "off" opens HomeActivity without finishing; any
                    // other status, null included, opens the event page and finishes this screen.
                    if ("disabled".equals(eventProductModel.getStatus()) || "off".equals(eventProductModel.getStatus())) {
                        HomeActivity.startThisActivity(WelcomeActivity.this);
                    } else {
                        EventDetailActivity.startThisActivity(WelcomeActivity.this, eventId);
                        finish();
                    }
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel errorModel = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(errorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }
}
