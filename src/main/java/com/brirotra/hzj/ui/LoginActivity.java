/*
 * Runs the login screen: it checks the typed account and password, then chains three asynchronous
 * steps that each start only when the previous one succeeds (token login through the core user
 * API, fetching the user profile, then chat-server login) before closing the screen. The loading
 * overlay is shown at the start of login() and hidden on every failure path, so it stays up until
 * the chain either completes or stops. Credentials, token and unread count are shared with the
 * rest of the app through getSecurePreferences(). The toHome flag, read once in onCreate, decides
 * whether closing or finishing a successful login opens HomeActivity.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreToken;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.FloatUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Expects BaseActivity to provide mApp, mCoreApiFactory, mEMClient, getCoreUser(),
 * getSecurePreferences() and makeToast(), all used below.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.et_account)
    EditText accountView;
    @BindView(R.id.et_password)
    EditText pwdView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;
    /**
     * Copied from the input fields at each login() call and read later by the verify methods and
     * the token callback.
     */
    private String account, pwd;
    private FloatUtil floatUtil;
    /**
     * Set to true only when the activity is opened through the two-argument startThisActivity with
     * true.
     */
    private boolean toHome = false;

    // Swallows clicks while the loading overlay is shown
    @OnClick(R.id.layout_loading)
    public void clickProgressBar() {

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context; no "to_home" extra is
     * added, so onCreate does not log out.
     */
    public static void startThisActivity(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Always adds the "to_home" extra, even when false, so onCreate also calls mApp.logout() in
     * that case.
     */
    public static void startThisActivity(Context context, boolean toHome){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("to_home", toHome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is on the extra being present, not on its value: startThisActivity(ctx, false)
        // still logs out and leaves toHome false.
        if(getIntent().hasExtra("to_home")){
            toHome = getIntent().getBooleanExtra("to_home", false);
            mApp.logout();
        }
        setContentView(R.layout.activity_login);
        getSecurePreferences().edit().putBoolean("show_float", false).apply();
        // Must run before initView(), which uses the bound imageLayoutLoading.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LoginActivity");
        // Repeated here so the flag is reset again each time the screen comes back to the front.
        getSecurePreferences().edit().putBoolean("show_float", false).apply();
    }

    private void initView() {
        floatUtil = FloatUtil.getInstance();
        floatUtil.hideFloatView(this);
        ((AnimationDrawable) imageLayoutLoading.getDrawable()).start();
        // Clears the stored user each time the screen is created, so a half-finished earlier
        // session is not reused.
        getCoreUser().clearUser(this);
    }

    @OnClick(R.id.iv_close)
    public void clickClose(){
        // With toHome, closing opens HomeActivity without calling finish(), so this screen stays
        // on the back stack.
        if (toHome){
            HomeActivity.startThisActivity(this);
        }else {
            finish();
        }
    }

    @OnClick(R.id.tv_login)
    public void login(){
        // The overlay is shown before validation, so the else branch below has to hide it again
        // when a check fails.
        loadingLayout.setVisibility(View.VISIBLE);
        hideKeyword(pwdView);
        account = accountView.getText().toString();
        pwd = pwdView.getText().toString();
        // The && stops at the first failed check, so only one toast appears. For example, account
        // "1380000" has 7 characters, fewer than 11, so only the account message is shown and the
        // password is not checked.
        if (verifyAccount() && verifyPwd()) {
            mCoreApiFactory.getCoreUserApi().login(account, pwd, new Callback<CoreToken>() {
                @Override
                public void onResponse(Response<CoreToken> response, Retrofit retrofit) {
                    if (response.isSuccess()){
                        CoreToken coreToken = response.body();
                        // The getTime() value of DateUtils.getTodayAfter(1), saved as the token
                        // expiry.
                        Long expires_in = DateUtils.getTodayAfter(1).getTime();
                        mApp.getSecurePreferences().edit()
                                .putString("token", coreToken.getToken())
                                .putBoolean("show_order_count", coreToken.isShow_order_count())
                                .putString("account", account)
                                .putString("pwd", pwd)
                                .putLong("expires_in", expires_in).apply();
                        //获取用户信息
                        getUserInfo();
                    }else {
                        try {
                            String result = response.errorBody().string();
                            CoreErrorModel coreErrorModel = new Gson().fromJson(result, CoreErrorModel.class);
                            // The error body is parsed as CoreErrorModel and its validation_error
                            // text is shown.
                            makeToast(coreErrorModel.getValidation_error());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(LoginActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the user id from getCoreUser(), so it must run after getUserInfo has stored the
     * profile. Failures are ignored and do not affect login.
     */
    private void updatePushId(final String pushId) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("push_id", pushId);
        mCoreApiFactory.getCoreUserApi().updateUserInfo(getCoreUser().getCoreUser().getId(), params, new Callback<CoreUserModel>() {
            @Override
            public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    Log.i(TAG, "pushId = " + pushId);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @OnClick(R.id.tv_register)
    public void register(){
       RegisterActivity.startThisActivity(this);
    }

    @OnClick(R.id.tv_forget_pwd)
    public void forgetPwd(){
        ForgetPwdActivity.startThisActivity(this);
    }

    /**
     * Length check only: any text of 11 or more characters passes.
     */
    private boolean verifyAccount() {
        boolean error = account.length() < 11;
        if (error) Toast.makeText(this, R.string.please_input_account, Toast.LENGTH_SHORT).show();
        return !error;
    }

    private boolean verifyPwd() {
        boolean error = pwd.length() < 6;
        if (error) Toast.makeText(this, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
        return !error;
    }

    /**
     * Signs in to the chat server with the phone number and chat password taken from the stored
     * profile.
     */
    private void loginHuanXin() {
        Log.i(TAG, "环信账号:" + getCoreUser().getCoreUser().getPhone());
        mEMClient.login(getCoreUser().getCoreUser().getPhone(), getCoreUser().getCoreUser().getHx_password(), new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "登录聊天服务器成功!");
                mEMClient.groupManager().loadAllGroups();
                mEMClient.chatManager().loadAllConversations();
                int unreadMsgCount = mEMClient.chatManager().getUnreadMsgsCount();
                // Any positive count is saved as is; otherwise 0 is saved.
                if (unreadMsgCount > 0) {
                    getSecurePreferences().edit().putInt("unread_count", unreadMsgCount).apply();
                } else {
                    getSecurePreferences().edit().putInt("unread_count", 0).apply();
                }
                if (JPushInterface.isPushStopped(getApplicationContext())) {
                    JPushInterface.resumePush(getApplicationContext());
                }
                // finish() always runs after this. HomeActivity is opened first only when the
                // screen was started with toHome.
                if (toHome){
                    HomeActivity.startThisActivity(LoginActivity.this);
                }
                finish();
            }

            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "错误原因code = " + i);
                Log.i(TAG, "错误原因 = " + s);
                // Posts the overlay and toast changes to the UI thread because this callback may
                // arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        makeToast(R.string.description_connect_error);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void getUserInfo() {
        mCoreApiFactory.getCoreUserApi().getMyUserInfo(new Callback<CoreUserModel>() {
            @Override
            public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    CoreUserModel coreUserModel = response.body();
                    MobclickAgent.onProfileSignIn(String.valueOf(coreUserModel.getId()));
                    // An empty nickname is replaced with the phone number before the profile is
                    // stored.
                    if (coreUserModel.getNickname().isEmpty()) coreUserModel.setNickname(coreUserModel.getPhone());
                    coreUserModel.setGps_city(coreUserModel.getCity_name());
                    // The profile must be stored before updatePushId and loginHuanXin, which both
                    // read it back through getCoreUser().
                    getCoreUser().setCoreUser(coreUserModel);
                    updatePushId(JPushInterface.getRegistrationID(LoginActivity.this));
                    loginHuanXin();
                }else {
                    try {
                        String result = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(result, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Always just closes the screen, even with toHome, unlike clickClose.
        finish();
    }

    private void hideKeyword(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the given view. Flag 0 sets no extra hide conditions.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent calls in onResume so page timing starts and ends together.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LoginActivity");
    }
}
