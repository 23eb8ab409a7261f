/*
 * Drives the home screen. onCreate binds views and refreshes the stored login token. Unless a
 * stored flag says so, it also fetches version info. It then fires independent Retrofit requests
 * for the service phone, cities, provinces, ads, user profile and coupon/notification data, and
 * their callbacks write into preferences, the application object and the core user model. onStart
 * reads back the stored version to offer an update. onResume resets the bottom bars, the unread
 * dot and the blinking notification icon. Responses arrive in any order, so each callback sees
 * only what earlier ones have stored by then.
 */
package com.brirotra.hzj.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreAdvListModel;
import com.brirotra.hzj.model.CoreCityModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreMyStuff;
import com.brirotra.hzj.model.CoreProvinceModel;
import com.brirotra.hzj.model.CoreProvincesListModel;
import com.brirotra.hzj.model.CoreToken;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.model.VersionModel;
import com.brirotra.hzj.service.UploadLocationService;
import com.brirotra.hzj.ui.adapter.ADPagerAdapter;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.brirotra.hzj.ui.widget.autoscroll.indicator.AutoScrollCirclePageIndicator;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.UpdateVersionManager;
import com.brirotra.hzj.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

public class HomeActivity extends BaseActivity{

    private static final String TAG = "HomeActivity";

    /**
     * Window in milliseconds within which a second back press closes the screen; see
     * onBackPressed.
     */
    private final static long WAIT_TIME = 2000;
    /**
     * Time of the last back press that showed the exit tip. Starting at 0, the first press always
     * only shows the tip, since the current clock is far above 2000 ms.
     */
    private long touchTime = 0;

    @BindView(R.id.layout_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.layout_bottom_unlogin)
    LinearLayout bottomUnLoginLayout;
    @BindView(R.id.auto_scroll_layout)
    RelativeLayout scrollLayout;
    @BindView(R.id.auto_scroll_view_pager)
    AutoScrollViewPager viewPager;
    @BindView(R.id.auto_scroll_indicator)
    AutoScrollCirclePageIndicator indicator;
    @BindView(R.id.civ_notification)
    CircleImageView notificationImageView;
    @BindView(R.id.iv_notification_center)
    ImageView notificationView;
    @BindView(R.id.tv_notification_center)
    TextView notificationTextView;

    /**
     * Created on the first successful ad response and reused after that; setPagerAdapter uses its
     * null state to choose between creating it and calling replace.
     */
    private ADPagerAdapter adapter;

    /**
     * Set only by getServicePhone's callback and null until then, which onClickCallService treats
     * as not yet available.
     */
    private String servicePhone;

    /**
     * Blink phase toggled by the timer task: 0 means the next tick shows the red highlight, 1
     * means it restores the normal colour and icon.
     */
    private int clo = 0;
    /**
     * True until the first onResume, which skips the bottom-bar refresh because initView in
     * onCreate has just set the bars.
     */
    private boolean isFrist = true;
    /**
     * Drives spark's blinking; replaced on each spark call and cancelled in onPause, and in
     * onResume when no notification is pending.
     */
    private Timer timer;
    /**
     * Static, so it is shared by every instance; loaded from the "hasNewVersion" preference in
     * onCreate, and when true the version request is skipped.
     */
    private static boolean isNewVersion;
    /**
     * Installed version code, compared in checkVersionCode with the stored "newVersionCode".
     */
    int localVersion;
    UpdateVersionManager updateVersionManager;
    /**
     * CLEAR_TASK removes the activities already in the target task, so the home screen becomes its
     * only activity; NEW_TASK is required for that flag and also lets a non-activity context start
     * it.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to come before initView and before any callback that touches the bound
        // views.
        ButterKnife.bind(this);
        updateVersionManager = new UpdateVersionManager(HomeActivity.this);
        isNewVersion = getSecurePreferences().getBoolean("hasNewVersion",false);
        localVersion = Utils.getVerCode(HomeActivity.this);
        // login does nothing unless a token is already stored; when one is, it logs in again with
        // the saved account and password.
        login();
        // Version info is requested only while the stored "hasNewVersion" flag is false.
        if(!isNewVersion) {
            getVersionCode();
        }
        getServicePhone();
        initView();
        initCities();
        initProvinces();
        getAdvList();
        getUserInfo();
        getMyStuff();
    }

    /**
     * Sends the installed version name. When the response status is 1, it stores the server's
     * version code, force-update flag, download URL and content text for checkVersionCode. Any
     * other status, an unsuccessful response or a failure leaves the stored values as they were.
     * onStart runs right after onCreate, so values stored here are normally first used at a later
     * onStart.
     */
    private void getVersionCode(){
        updateVersionManager.getVersionInfo(Utils.getVerName(HomeActivity.this), new Callback<VersionModel>() {
            @Override
            public void onResponse(Response<VersionModel> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    VersionModel versionModel = response.body();
                    Log.d(TAG,"versionModel = " + new Gson().toJson(versionModel));
                    if(versionModel.getStatus() == 1) {
                        int newCode = versionModel.getVersion_code();
                        SharedPreferences.Editor editor = getSecurePreferences().edit();
                        editor.putInt("newVersionCode",newCode);
                        editor.putBoolean("need_force_update",versionModel.isNeed_force_update());
                        editor.putString("Download_url",versionModel.getDownload_url());
                        editor.putString("Content",versionModel.getContent());
                        editor.apply();
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
        // Skipped on the first resume. On later resumes the bars are recomputed from the token, so
        // they reflect any login or logout that happened while this screen was hidden.
        if (!isFrist){
            if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomUnLoginLayout.setVisibility(View.INVISIBLE);
            } else {
                bottomLayout.setVisibility(View.INVISIBLE);
                bottomUnLoginLayout.setVisibility(View.VISIBLE);
            }
        }else {
            isFrist = false;
        }
        mEMClient.groupManager().loadAllGroups();
        mEMClient.chatManager().loadAllConversations();

        // 未读消息数
        int unreadCount = mEMClient.chatManager().getUnreadMsgsCount();
        // A positive count is stored as "unread_count" and shows the dot. Zero, or anything below,
        // stores 0 and hides it.
        if (unreadCount > 0) {
            getSecurePreferences().edit().putInt("unread_count", unreadCount).apply();
            notificationImageView.setVisibility(View.VISIBLE);
        } else {
            getSecurePreferences().edit().putInt("unread_count", 0).apply();
            notificationImageView.setVisibility(View.GONE);
        }
        // getMyStuff sets the "has_notification" flag and onClickNotificationCenter clears it.
        // When it is set, blinking starts. Otherwise any running timer is stopped and the normal
        // colour and icon are restored, because the timer may have stopped in its red phase.
        if (getSecurePreferences().getBoolean("has_notification",false)){
            spark();
        }else {
            if(timer!=null){
                timer.cancel();
            }
            notificationTextView.setTextColor(getResources().getColor(R.color.text_color_basic));
            notificationView.setImageResource(R.drawable.hzj_07);
        }
    }

    /**
     * The -1 default keeps the dialog hidden when no version info was stored. For example, a
     * stored code of 12 against a local 11 shows the dialog with the stored URL, content and force
     * flag, while equal codes show nothing. This runs on every onStart, so the dialog appears each
     * time the screen starts while the stored code stays higher.
     */
    private void checkVersionCode() {
        int newCode = getSecurePreferences().getInt("newVersionCode", -1);
        String downloadUrl = getSecurePreferences().getString("Download_url","");
        String content = getSecurePreferences().getString("Content","");
        boolean needForceUpdate = getSecurePreferences().getBoolean("need_force_update",false);
        if(newCode > localVersion) {
            UpdateVersionManager.showUpdateDialog(HomeActivity.this, downloadUrl ,content,needForceUpdate);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkVersionCode();
    }

    private void initView() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomUnLoginLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            bottomUnLoginLayout.setVisibility(View.VISIBLE);
        }

        // The banner container takes its size from the stored "auto_width" and "auto_height",
        // overriding the MATCH_PARENT/WRAP_CONTENT values. If either value is missing it becomes 0
        // and the banner collapses on that axis.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int viewWidth = getSecurePreferences().getInt("auto_width", 0);
        int viewHeight = getSecurePreferences().getInt("auto_height", 0);
        params.width = viewWidth;
        params.height = viewHeight;
        scrollLayout.setLayoutParams(params);

        // The location upload service is started each time this activity is created.
        UploadLocationService.startThisService(this);
    }

    @OnClick(R.id.layout_home_travel_arrangements)
    public void onClickTravelArrangements() {
        TravelArrangementsActivity.startThisActivity(this);
    }

    /**
     * Like the other protected entries, an empty or missing token opens the login screen instead
     * of the target screen.
     */
    @OnClick(R.id.layout_home_fleet_safety)
    public void onClickFleetSafety() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            TeamActivity.startThisActivity(this);
        } else {
            LoginActivity.startThisActivity(this);
        }
    }

    @OnClick(R.id.layout_home_tickets_mall)
    public void onClickTicketsMall() {
        TicketsMallActivity.startThisActivity(this);
    }

    @OnClick(R.id.layout_bottom_home_my_stuff)
    public void onClickMyStuff() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            AccountActivity.startThisActivity(this);
        } else {
            LoginActivity.startThisActivity(this);
        }
    }

    @OnClick(R.id.layout_bottom_home_consumption_verification)
    public void onClickConsumptionVerification() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            MyConsumptionListActivity.startThisActivity(this);
        } else {
            LoginActivity.startThisActivity(this);
        }
    }

    @OnClick(R.id.layout_bottom_home_my_order)
    public void onClickMyOrder() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            MyOrderActivity.startThisActivity(this);
        } else {
            LoginActivity.startThisActivity(this);
        }
    }

    @OnClick(R.id.layout_notification_center)
    public void onClickNotificationCenter() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            // Clearing the flag before opening the notification center means the next onResume
            // stops the blinking and restores the normal icon.
            getSecurePreferences().edit().putBoolean("has_notification", false).apply();
            NotificationCenterActivity.startThisActivity(this);
        } else {
            LoginActivity.startThisActivity(this);
        }
    }

    @OnClick(R.id.layout_home_about_us)
    public void onClickAboutUs() {
        AboutUsActivity.startThisActivity(this);
    }

    @SuppressLint("MissingPermission")
    @OnClick(R.id.layout_home_call_service)
    public void onClickCallService() {
        // When no number has arrived yet, another fetch is started and the network-unavailable
        // toast is shown. A later tap can succeed once that response sets servicePhone.
        if (TextUtils.isEmpty(servicePhone)) {
            getServicePhone();
            makeToast(R.string.network_unavailable);
            return;
        }
        // From API 23 (Android 6.0) CALL_PHONE is a runtime permission, so it is requested before
        // the dialog. Older versions grant it at install time and show the dialog directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>(){
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        new AlertDialog(HomeActivity.this).builder().setTitle(getString(R.string.call_service_with_phone, servicePhone))
                                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // ACTION_CALL places the call directly without the dialer,
                                        // which is why the permission check and the confirmation
                                        // dialog come first.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
                                        startActivity(intent);
                                    }
                                }).show();
                    } else {
                        // When the permission is denied, a fixed toast is shown and no call is
                        // placed.
                        makeToast("请至设置界面打开相关权限后再试");
                    }
                }
            });
        } else {
            new AlertDialog(this).builder().setTitle(getString(R.string.call_service_with_phone, servicePhone))
                    .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: presses at t=10000 and t=11500 differ by 1500, which is under 2000, so the
        // second press finishes the activity. A second press at t=12500 differs by 2500, so it
        // shows the tip again and resets touchTime.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= WAIT_TIME) {
            makeToast(R.string.exit_app_tip);
            touchTime = currentTime;
        } else {
            finish();
        }
    }

    /**
     * Requests ads for the "front" place. On success, auto-scroll is stopped before the adapter is
     * set, so setPagerAdapter restarts it only when more than three ads arrived.
     */
    private void getAdvList() {
        Map<String, Object> map = new HashMap<>();
        map.put("place", "front");
        mCoreApiFactory.getCoreAppApi().getAdvList(map, new Callback<CoreAdvListModel>() {
            @Override
            public void onResponse(Response<CoreAdvListModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    viewPager.stopAutoScroll();
                    setPagerAdapter(response.body());
                } else {
                    try {
                        // An error body is parsed as JSON into CoreErrorModel and its validation
                        // error is shown. Read and parse errors are caught.
                        String reason = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(reason, CoreErrorModel.class);
                        // Gson returns null for an empty error body, and then no toast is shown.
                        if (coreErrorModel != null) {
                            makeToast(coreErrorModel.getValidation_error());
                        }
                    } catch (IOException | JsonParseException e) {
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

    /**
     * A null model returns early and leaves scrolling stopped. With four results scrolling starts;
     * with three or fewer it stays stopped. The first model creates the adapter and attaches the
     * indicator to the pager, and later models only call replace on the existing adapter.
     */
    private void setPagerAdapter(CoreAdvListModel model) {
        if (model == null){
            return;
        }
        if (model.getResults().size() > 3){
            viewPager.startAutoScroll();
        }
        if (adapter == null) {
            adapter = new ADPagerAdapter(this, model);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
        } else {
            adapter.replace();
        }
    }

    /**
     * On success, an empty nickname is replaced by the phone number and the GPS city is taken from
     * the profile city. The coupon count comes from the cached "coupon_count" preference, and the
     * service phone is copied only if it has already been fetched. The model is then stored as the
     * core user.
     */
    private void getUserInfo() {
        mCoreApiFactory.getCoreUserApi().getMyUserInfo(new Callback<CoreUserModel>() {

            @Override
            public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    CoreUserModel coreUserModel = response.body();
                    if (coreUserModel.getNickname().isEmpty()){
                        coreUserModel.setNickname(coreUserModel.getPhone());
                    }
                    coreUserModel.setGps_city(coreUserModel.getCity_name());
                    coreUserModel.setCouponCount(getSecurePreferences().getInt("coupon_count", 0));
                    if (servicePhone != null) {
                        coreUserModel.setService_phone(servicePhone);
                    }
                    getCoreUser().setCoreUser(coreUserModel);
                    // Must follow setCoreUser, because updatePushId reads the user id from the
                    // stored core user.
                    updatePushId(JPushInterface.getRegistrationID(HomeActivity.this));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Caches the coupon limit in "coupon_count" so a later getUserInfo can use it. It also copies
     * the coupon count and service phone into the current core user and stores that user back.
     */
    private void getMyStuff() {
        mCoreApiFactory.getCoreUserApi().getMYStuff(new Callback<CoreMyStuff>() {
            @Override
            public void onResponse(Response<CoreMyStuff> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    getSecurePreferences().edit().putInt("coupon_count", response.body().getCoupon_limit()).apply();
                    CoreUserModel coreUserModel = getCoreUser().getCoreUser();
                    coreUserModel.setCouponCount(response.body().getCoupon_limit());
                    coreUserModel.setService_phone(response.body().getService_phone());
                    getCoreUser().setCoreUser(coreUserModel);
                    boolean hasNotification;
                    // Any notification count above zero sets the flag and starts blinking at once.
                    // Zero or less clears the flag but leaves a running timer alone until the next
                    // onResume or onPause.
                    if (response.body().getNotification()>0){
                        hasNotification = true;
                    }else {
                        hasNotification = false;
                    }
                    getSecurePreferences().edit().putBoolean("has_notification", hasNotification).apply();
                    if (hasNotification){
                        spark();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Cancels any previous timer so only one blink task runs, then creates a new Timer, since a
     * cancelled one cannot schedule again. The task toggles colour and icon every 600 ms, starting
     * immediately. Each change is posted through runOnUiThread because TimerTask runs on the
     * timer's own thread.
     */
    public void spark() {
        if (timer!=null){
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (clo==0){
                            clo = 1;
                            notificationTextView.setTextColor(getResources().getColor(R.color.btn_color_red));
                            notificationView.setImageResource(R.drawable.hzj_08);
                        }else {
                            clo = 0;
                            notificationTextView.setTextColor(getResources().getColor(R.color.text_color_basic));
                            notificationView.setImageResource(R.drawable.hzj_07);
                        }
                    }

                });

            }
        };
        timer.schedule(task, 0, 600);
    }

    private void initCities() {
        // Stores the itinerary city list on the application object. Error bodies are parsed and
        // shown the same way as in getAdvList.
        mCoreApiFactory.getCoreCityApi().getItineraryCities(new Callback<ArrayList<CoreCityModel>>() {
            @Override
            public void onResponse(Response<ArrayList<CoreCityModel>> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    mApp.setAllCity(response.body());
                }else {
                    try {
                        String reason = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(reason, CoreErrorModel.class);
                        if (coreErrorModel != null) {
                            makeToast(coreErrorModel.getValidation_error());
                        }
                    } catch (IOException | JsonParseException e) {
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

    /**
     * Requests page 1 with a page size of 50. It appends a synthetic entry with id 0 and a fixed
     * label to the end of the results, then stores the list on the application object. Only that
     * first page is requested.
     */
    private void initProvinces(){
        Map<String, Integer> map = new HashMap<>();
        map.put("page_size", 50);
        map.put("page", 1);
        mCoreApiFactory.getCoreCityApi().getProvinces(map, new Callback<CoreProvincesListModel>() {
            @Override
            public void onResponse(Response<CoreProvincesListModel> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    ArrayList<CoreProvinceModel> coreProvinceModels = response.body().getResults();
                    CoreProvinceModel coreProvinceModel = new CoreProvinceModel();
                    coreProvinceModel.setId(0);
                    coreProvinceModel.setName("全部");
                    coreProvinceModels.add(coreProvinceModel);
                    mApp.setAllProvince(coreProvinceModels);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * 获取客服电话
     */
    private void getServicePhone() {
        // On success it sets servicePhone, which onClickCallService and getUserInfo read, and
        // copies it into the current core user.
        mCoreApiFactory.getCoreUserApi().getServicePhone(new Callback<CoreMyStuff>() {
            @Override
            public void onResponse(Response<CoreMyStuff> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    servicePhone = response.body().getService_phone();
                    CoreUserModel coreUserModel = getCoreUser().getCoreUser();
                    coreUserModel.setService_phone(servicePhone);
                    getCoreUser().setCoreUser(coreUserModel);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * On success it stores the new token, the order-count flag, the same account and password, and
     * an expiry one day ahead taken from DateUtils.getTodayAfter(1). A failed call stores nothing,
     * so the previous token stays.
     */
    public void login() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            final String account = getSecurePreferences().getString("account", "");
            final String pwd = getSecurePreferences().getString("pwd", "");
            mCoreApiFactory.getCoreUserApi().login(account, pwd, new Callback<CoreToken>() {
                @Override
                public void onResponse(Response<CoreToken> response, Retrofit retrofit) {
                    if (response.isSuccess()){
                        CoreToken token = response.body();
                        Long expires = DateUtils.getTodayAfter(1).getTime();
                        mApp.getSecurePreferences().edit()
                                .putString("token", token.getToken())
                                .putBoolean("show_order_count", token.isShow_order_count())
                                .putString("account", account)
                                .putString("pwd", pwd)
                                .putLong("expires_in", expires)
                                .apply();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    /**
     * Sends platform "android" and the given push ID to the profile update endpoint under the
     * current core user's id. The core user must already be set, which getUserInfo does right
     * before calling this.
     */
    private void updatePushId(final String pushId) {
        Map<String,Object> map = new HashMap<>();
        map.put("platform", "android");
        map.put("push_id", pushId);
        mCoreApiFactory.getCoreUserApi().updateUserInfo(
                getCoreUser().getCoreUser().getId(),map,
                new Callback<CoreUserModel>() {
                    @Override
                    public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
                        if(response.isSuccess()){
                            Log.d(TAG,"pushId = " + pushId);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        // Blinking stops while the screen is hidden; onResume starts it again through spark if
        // "has_notification" is still set.
        if (timer != null) {
            timer.cancel();
        }
    }

}
