/*
 * Base screen for the app's activities. onCreate loads the base layout, registers a broadcast
 * receiver, copies shared services from the application object, builds a loading overlay and a GPS
 * prompt dialog, and adds a chat connection listener; onDestroy removes the listener and the
 * receiver again. A team-offset broadcast runs getAlertInfo, which asks the server for alerts,
 * shows or hides the floating view and stores the result under "show_float". onResume shows the
 * floating view again while that flag is set, and clickFloatView clears the flag and opens the
 * first alert's team. Subclasses must call super.onCreate before using the protected fields,
 * because they are filled there.
 */
package com.brirotra.hzj.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.R;
import com.brirotra.hzj.api.CoreApiFactory;
import com.brirotra.hzj.model.CoreAlertListModel;
import com.brirotra.hzj.model.CoreAlertModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreUser;
import com.brirotra.hzj.network.CoreClient;
import com.brirotra.hzj.service.UploadLocationService;
import com.brirotra.hzj.ui.listener.FloatListener;
import com.brirotra.hzj.ui.listener.LocationListener;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.utils.FloatUtil;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.utils.ToastHelper;
import com.brirotra.hzj.utils.UIUtils;
import com.google.gson.Gson;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements FloatListener for the floating view's position and click callbacks, and
 * LocationListener for the GPS dialog request coming from UploadLocationService.
 */
public abstract class BaseActivity extends AppCompatActivity implements FloatListener, LocationListener {

    private static final String TAG = "BaseActivity";
    /**
     * Set in onDestroy and used by isDestroyed only on platforms that lack the framework's own
     * destroyed state.
     */
    private boolean mDestroyed;
    private BaseActivityReceiver baseActivityReceiver;
    private FloatUtil floatUtil;
    /**
     * Built once in initView; showAlertDialog opens it at most once while the application's
     * first-toast flag stays set.
     */
    private AlertDialog dialog;
    protected CoreApplication mApp;
    protected CoreClient mCoreClient;
    protected CoreApiFactory mCoreApiFactory;
    private LinearLayout loadingLayout;
    protected UploadManager sUploadManager;
    protected int screenWidth;
    protected int screenHeight;
    protected EMClient mEMClient;
    /**
     * Kept so onDestroy can remove the same listener instance that addEMConnectionListener
     * registered.
     */
    private EMConnectionListener mConnectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up R.id.layout_loading, so this layout has to be in place before initView
        // runs.
        setContentView(R.layout.activity_base_list);
        // Paired with unregisterReceiver in onDestroy, which runs only when the receiver field is
        // non-null.
        registerBaseActivityReceiver();
        getWindow().setBackgroundDrawable(null);
        mApp = CoreApplication.get(this);
        // The client, API factory, screen size, upload manager and chat client all come from the
        // application object, so every screen shares the same instances.
        mCoreClient = mApp.getCoralClient();
        mCoreApiFactory = mCoreClient.getCoralApiFactory();
        screenWidth = mApp.getScreenWidth();
        screenHeight = mApp.getScreenHeight();
        sUploadManager = mApp.getUploadManager();
        mEMClient = mApp.getEMClient();
        initView();
        addEMConnectionListener();
    }

    private void initView() {
        // Gives UploadLocationService this activity as its listener, so the service can call
        // showAlertDialog and getCurrentLocation on it.
        UploadLocationService.setLocationListener(this);
        floatUtil = FloatUtil.getInstance();
        loadingLayout = ((LinearLayout) findViewById(R.id.layout_loading));
        // Swallow clicks so views under the loading overlay are not reachable
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The dialog's positive button opens the system location settings and its negative button
        // only dismisses it.
        dialog = new AlertDialog(this).builder();
        dialog.setMsg("位置获取失败,请跳转到设置打开GPS，并进入权限管理检查是否允许嗨自驾获得定位权限。")
                .setPositiveButton("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openGPS();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    private void addEMConnectionListener() {
        mConnectionListener = new EMConnectionListener() {

            @Override
            public void onConnected() {
                Log.i("BaseActivity","onConnected");
            }

            @Override
            public void onDisconnected(final int error) {
                Log.i("BaseActivity","onDisconnected");
                // Posts the handling to the UI thread, so the toasts and the navigation to the
                // login screen run there no matter which thread delivered the callback.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // An account removal or a login on another device ends the session: show a
                        // toast, open the login screen, then log out. Any other error shows a
                        // toast only when there is no network, and is otherwise ignored.
                        if (error == EMError.USER_REMOVED) {
                            makeToast(R.string.ease_user_remove);
                            LoginActivity.startThisActivity(getApplicationContext());
                            mApp.logout();
                        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                            makeToast(R.string.connect_conflict);
                            LoginActivity.startThisActivity(getApplicationContext());
                            mApp.logout();
                        } else if (!NetUtils.hasNetwork(getApplicationContext())) {
                            //当前网络不可用，请检查网络设置
                            makeToast(R.string.network_unavailable);
                        }
                    }
                });
            }
        };
        mEMClient.addConnectionListener(mConnectionListener);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Removes the listener only if one was registered, so the chat client does not keep
        // calling into a destroyed activity.
        if (mConnectionListener != null)
            mEMClient.removeConnectionListener(mConnectionListener);
        if (baseActivityReceiver != null)
            unregisterReceiver(baseActivityReceiver);
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        // The framework's isDestroyed exists only from Jelly Bean MR1 onward; on older platforms
        // the mDestroyed flag set in onDestroy answers instead.
        return UIUtils.hasJellyBeanMR1() ? super.isDestroyed() : mDestroyed;
    }

    public CoreApplication getApp() {
        return mApp;
    }

    public CoreUser getCoreUser() {
        return mApp.getCoreUser();
    }

    public SecurePreferences getSecurePreferences() {
        return mApp.getSecurePreferences();
    }

    public void setNeedGPS(boolean needGps) {
        mApp.setNeedGps(needGps);
    }

    public void makeToast(CharSequence text) {
        makeToast(text, Toast.LENGTH_SHORT);
    }

    public void makeToast(CharSequence text, int duration) {
        ToastHelper.get(mApp).show(text, duration);
    }

    public void makeToast(int textResId) {
        makeToast(textResId, Toast.LENGTH_SHORT);
    }

    public void makeToast(int textResId, int duration) {
        ToastHelper.get(mApp).show(textResId, duration);
    }


    /**
     * 注册广播接受者
     */
    public void registerBaseActivityReceiver() {
        baseActivityReceiver = new BaseActivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // SYSTEM_HIGH_PRIORITY puts this receiver ahead of normal-priority receivers for ordered
        // broadcasts of these actions.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);//设置优先级，数字越大优先级就越高
        intentFilter.addAction("com.brirotra.hzj.MESSAGE_CUSTOM_ITINERARY_FINISHED");
        intentFilter.addAction("com.brirotra.hzj.MESSAGE_TEAM_OFFSET_WARN");
        registerReceiver(baseActivityReceiver, intentFilter);
    }

    public class BaseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.brirotra.hzj.MESSAGE_CUSTOM_ITINERARY_FINISHED":
                    // Falls back to -1 when the broadcast has no "product_id"; the id is stored
                    // together with the "finished" status.
                    int customizaProductId = intent.getIntExtra("product_id", -1);
                    getSecurePreferences().edit().putString("customiza_status", "finished")
                            .putInt("customiza_id", customizaProductId).apply();
                    break;
                case "com.brirotra.hzj.MESSAGE_TEAM_OFFSET_WARN":
                    // The offset warning only starts a fresh server check; the floating view is
                    // shown or hidden by that response.
                    getAlertInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 推送服务
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The push service is initialised again on every resume, before pushes are resumed below.
        JPushInterface.init(getApplicationContext());   //初始化极光推送
        MobclickAgent.onResume(this);
        //开启服务更新定位信息
        UploadLocationService.startThisService(this);
        //show_float 为真时显示悬浮窗
        if (getSecurePreferences().getBoolean("show_float", false)) {
            // Shows the floating view again when the last alert check left "show_float" set to
            // true.
            floatUtil.addActivity(this);
            floatUtil.showFloatView(this, getSecurePreferences(), this);
        }

        JPushInterface.onResume(getApplicationContext());//恢复接收推送
        JPushInterface.resumePush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops the floating view's handler on pause; onResume shows it again if the flag is still
        // set.
        FloatUtil.getInstance().stopHandler(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 查看是否有跑偏消息
     */
    public void getAlertInfo() {
        // An empty map is sent as the request's query parameters.
        final HashMap<String, Integer> map = new HashMap<>();
        mCoreApiFactory.getCoreTeamApi().getAlertInfo(map, new retrofit.Callback<CoreAlertListModel>() {
            @Override
            public void onResponse(Response<CoreAlertListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // One or more alerts show the floating view and store true. No alerts store
                    // false and stop the handler, so the next onResume keeps the view hidden.
                    if (response.body().getResults().size() > 0) {
                        floatUtil.addActivity(BaseActivity.this);
                        floatUtil.showFloatView(BaseActivity.this, getSecurePreferences(), BaseActivity.this);
                        getSecurePreferences().edit().putBoolean("show_float", true).apply();
                    } else {
                        getSecurePreferences().edit().putBoolean("show_float", false).apply();
                        floatUtil.stopHandler(BaseActivity.this);
                    }
                } else {
                    // A failed response has its error body parsed into CoreErrorModel, and its
                    // validation error is shown as a toast; an IOException while reading the body
                    // is only logged.
                    try {
                        String json = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(json, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void getCurrentPosition(float x, float y) {
        // Saves the floating view's last position so it can be placed there again later.
        getSecurePreferences().edit().putFloat("float_x", x)
                .putFloat("float_y", y).apply();
    }

    @Override
    public void clickFloatView() {
        HashMap<String, Integer> map = new HashMap<>();
        mCoreApiFactory.getCoreTeamApi().getAlertInfo(map, new retrofit.Callback<CoreAlertListModel>() {
            @Override
            public void onResponse(Response<CoreAlertListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Any successful reply clears the flag, even with no results; when alerts
                    // exist, the team of the first one is opened.
                    getSecurePreferences().edit().putBoolean("show_float", false).apply();
                    ArrayList<CoreAlertModel> results = response.body().getResults();
                    if (results != null && !results.isEmpty()) {
                        TeamDetailActivity.startThisActivity(BaseActivity.this, results.get(0).getCar_team());
                    }
                } else {
                    try {
                        String json = response.errorBody().string();
                        CoreErrorModel model = new Gson().fromJson(json, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 显示弹出框
     */
    @Override
    public void showAlertDialog() {
        // Shows the dialog only if GPS is needed and the first-toast flag is still set; the flag
        // is cleared first, so later calls show nothing.
        if (mApp.isNeedGps() && mApp.isFirstToastGps()) {
            mApp.setFirstToastGps(false);
            dialog.show();
        }
    }

    private void openGPS() {
        // Opens the system location source settings screen so the user can turn GPS on.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void getCurrentLocation() {

    }
}
