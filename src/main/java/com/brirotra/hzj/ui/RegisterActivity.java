/*
 * Drives phone-number sign-up. An image captcha is fetched on start, and text watchers copy what
 * the user types into string fields. Button handlers check those fields before calling the user
 * API. A successful registration then chains through login, token storage, a profile fetch into
 * the shared core user, a push id update and a chat login, and only then opens the home screen and
 * finishes. Failures in sign-up, login, profile fetch or chat login hide the loading overlay and
 * show a toast. A handler counts down the send button after an SMS code is requested.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreToken;
import com.brirotra.hzj.model.CoreUserListModel;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.model.CoreVerifyCodeModel;
import com.brirotra.hzj.utils.AESUtils;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.ErrorFilterUtils;
import com.brirotra.hzj.utils.VerifyCode;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RegisterActivity extends BaseActivity {

    private final static String TAG = "RegisterActivity";
    /**
     * Message what that MyHandler reposts to itself once per second while the send button counts
     * down.
     */
    private static final int MESSAGE_QUEEN = 9;//发送验证码倒计时Handler.
    /**
     * Seconds left before the send button is usable again. It is static, so it is shared by every
     * instance of this activity. It is reset to 60 on each successful send and decremented by
     * MyHandler.
     */
    private static int LONG_TIME = 60;

    @BindView(R.id.et_register_account)
    EditText accountView;
    @BindView(R.id.et_register_pwd)
    EditText pwdView;
    @BindView(R.id.et_register_verify_code)
    EditText verifyView;
    @BindView(R.id.et_register_invite_code)
    EditText inviteCodeView;
    @BindView(R.id.tv_register_send_verify_code)
    TextView sendVerifyView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView loadingView;
    @BindView(R.id.et_verify_code)
    EditText verifyCodeView;
    @BindView(R.id.vc_verify_code)
    VerifyCode codeView;

    /**
     * Copies of the edit texts, kept current by the watchers in initView. The click handlers read
     * these strings rather than the views. They start empty, so the checks behave correctly before
     * any typing.
     */
    private String account = "";
    private String pwd = "";
    private String verifyCode = "";
    private String imageVerifyCode = "";
    private String inviteCode = "";

    /**
     * True until the first captcha has been drawn. The first code goes through setCodeText and
     * later ones through refresh. It stays true if the first fetch fails.
     */
    private boolean isFirst = true;

    /**
     * Holds the activity only through a WeakReference, so queued countdown messages do not keep it
     * reachable. onDestroy also clears the queue.
     */
    private MyHandler myHandler = new MyHandler(this);

    public static void startThisActivity(Context context){
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound before initView touches loadingView and the edit texts. The captcha
        // request then starts at once, so a code can appear on first display.
        ButterKnife.bind(this);
        initView();
        getVerifyCode();
    }

    private void initView(){
        // The cast requires the loading image to be an AnimationDrawable. It is started once here,
        // and later the overlay is only shown or hidden.
        AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
        drawable.start();
        // Each watcher copies the whole text into its field after every edit, so each field always
        // equals its view's current content.
        accountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                account = s.toString();
            }
        });

        pwdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pwd = s.toString();
            }
        });

        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
            }
        });

        inviteCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inviteCode = s.toString();
            }
        });

        // This field holds the text typed from the captcha image, which is separate from the SMS
        // code in verifyView.
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                imageVerifyCode = s.toString();
            }
        });
    }

    /**
     * Tapping the captcha image requests a new code. Once a first code has been drawn,
     * getVerifyCode shows it with refresh.
     */
    @OnClick(R.id.vc_verify_code)
    public void refreshVerifyCode(){
        getVerifyCode();
    }

    /* 查看注册协议 */
    @OnClick(R.id.tv_register_protocol)
    public void protocol(){
        RegistrationProtocolActivity.startThisActivity(this);
    }

    /* 向当前手机号发送验证码 */
    @OnClick(R.id.tv_register_send_verify_code)
    public void toGetVerificationCode(){
        // The overlay is shown first, then hidden again on the early exit below and in both
        // callbacks.
        loadingLayout.setVisibility(View.VISIBLE);
        // The account must be exactly 11 characters with 1 as the first character, and the captcha
        // text must not be empty. For example, an 11-character value starting with 1 passes, while
        // a 10-character one or one starting with 2 fails. Only the length and the first character
        // are examined.
        if (TextUtils.isEmpty(account) || account.length() != 11 || !"1".equals(account.substring(0, 1)) || TextUtils.isEmpty(imageVerifyCode)) {
            loadingLayout.setVisibility(View.GONE);
            makeToast(R.string.input_error_tips);
            return;
        }

        // The button is disabled while the request is in flight, so repeat taps are ignored. Focus
        // moves to the SMS code field.
        sendVerifyView.setEnabled(false);
        verifyView.requestFocus();
        mCoreApiFactory.getCoreUserApi().getVerificationCode(account, "10", imageVerifyCode, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                // Re-enabling the button first leaves it usable after an error response. The
                // success branch disables it again for the countdown.
                sendVerifyView.setEnabled(true);

                if(response.isSuccess()){
                    // The countdown restarts from 60. The immediate first message lowers it to 59
                    // and shows "59s", then one tick follows each second.
                    LONG_TIME = 60;
                    sendVerifyView.setEnabled(false);
                    sendVerifyView.setBackgroundResource(R.drawable.btn_disable);
                    myHandler.sendEmptyMessage(MESSAGE_QUEEN);
                    makeToast(getString(R.string.check_auth_code));
                } else {
                    try {
                        // Error bodies are parsed as CoreErrorModel JSON and the validation_error
                        // text is shown as a toast. An IOException while reading the body is only
                        // printed, with no toast.
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);

                // The button and ErrorFilterUtils are only touched while the activity is still
                // alive, because the callback can arrive after it is destroyed.
                if (!isDestroyed()){
                    sendVerifyView.setEnabled(true);
                    ErrorFilterUtils.filter(mApp);
                }
            }
        });
    }

    /**
     *  校验输入后注册账号，填写了邀请码时带邀请码注册
     */
    @OnClick(R.id.tv_register)
    public void register(){
        // The checks run in order: account not empty, password valid, SMS code not empty. The
        // first failing check hides the overlay and shows its own message. If all pass, the
        // overlay stays visible until a later callback hides it or the activity finishes. Unlike
        // the send-code path, the account is only checked for being non-empty here.
        loadingLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(account)) {
            loadingLayout.setVisibility(View.GONE);
            makeToast(R.string.input_error_tips);
        } else {
            if (checkPwd()) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    if (TextUtils.isEmpty(inviteCode)) {
                        registerAccount();
                    } else {
                        registerWithInviteCodeAccount();
                    }
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    makeToast(R.string.input_error_verification_code);
                }
            } else {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.input_error_pwd);
            }
        }
    }

    private void registerAccount(){
        // On success this goes straight to login() with the same account and password, so the
        // overlay stays up across the chain.
        mCoreApiFactory.getCoreUserApi().register(verifyCode, pwd, account, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if(response.isSuccess()){
                    login();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void registerWithInviteCodeAccount(){
        // Same flow as registerAccount with inviteCode added. Here the overlay is hidden after the
        // error toast rather than before it.
        mCoreApiFactory.getCoreUserApi().registerWithInviteCode(verifyCode, pwd, account, inviteCode, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if(response.isSuccess()){
                    login();
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void login(){
        // Logs in with the credentials just registered. The returned token is stored before
        // getUserInfo runs.
        mCoreApiFactory.getCoreUserApi().login(account, pwd, new Callback<CoreToken>() {
            @Override
            public void onResponse(Response<CoreToken> response, Retrofit retrofit) {
                if(response.isSuccess()){
                    CoreToken token = response.body();
                    // The expiry is computed locally from DateUtils.getTodayAfter(1) rather than
                    // read from the token response.
                    Long expire = DateUtils.getTodayAfter(1).getTime();
                    // The token, the show_order_count flag, the account, the password and the
                    // expiry are saved in a single apply().
                    mApp.getSecurePreferences().edit().putString("token", token.getToken())
                            .putBoolean("show_order_count", token.isShow_order_count())
                            .putString("account", account)
                            .putString("pwd", pwd)
                            .putLong("expires_in", expire).apply();
                    getUserInfo();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * 往本地存储用户信息
     */
    private void getUserInfo(){
        // Asks for page 1 with page_size 1 and treats the first result as the signed-in user.
        Map<String, Object> params = new HashMap<>();
        params.put("page_size",1);
        params.put("page",1);

        mCoreApiFactory.getCoreUserApi().getUser(params, new Callback<CoreUserListModel>() {
            @Override
            public void onResponse(Response<CoreUserListModel> response, Retrofit retrofit) {
                if(response.isSuccess()){
                    CoreUserModel user = response.body().getResults().get(0);
                    // The user's id is reported to MobclickAgent as the profile sign-in before the
                    // local copy is updated.
                    MobclickAgent.onProfileSignIn(String.valueOf(user.getId()));
                    // Fields are copied one by one onto the existing core user object, which is
                    // then written back with setCoreUser.
                    CoreUserModel coreUser = getCoreUser().getCoreUser();
                    coreUser.setId(user.getId());
                    coreUser.setPlatform(user.getPlatform());
                    coreUser.setPush_id(user.getPush_id());
                    coreUser.setPhone(user.getPhone());
                    // An empty nickname falls back to the phone number, so a user with nickname ""
                    // is shown by phone.
                    if(user.getNickname().isEmpty()){
                        coreUser.setNickname(user.getPhone());
                    } else {
                        coreUser.setNickname(user.getNickname());
                    }
                    coreUser.setName(user.getName());
                    coreUser.setGender(user.getGender());
                    coreUser.setCity(user.getCity());
                    // The server's city_name is stored as gps_city, while city is copied
                    // separately.
                    coreUser.setGps_city(user.getCity_name());
                    coreUser.setId_number(user.getId_number());
                    coreUser.setAvatar(user.getAvatar());
                    coreUser.setAvatar_url(user.getAvatar_url());
                    coreUser.setAvatar_https_url(user.getAvatar_https_url());
                    coreUser.setLat(user.getLat());
                    coreUser.setLng(user.getLng());
                    coreUser.setAddress(user.getAddress());
                    coreUser.setDirection(user.getDirection());
                    coreUser.setSpeed(user.getSpeed());
                    coreUser.setHx_id(user.getHx_id());
                    coreUser.setHx_password(user.getHx_password());
                    coreUser.setOnline(user.isOnline());
                    coreUser.setLast_update_interval(user.getLast_update_interval());
                    coreUser.setIs_company(user.is_company());
                    coreUser.setMonitor_on(user.isMonitor_on());
                    getCoreUser().setCoreUser(coreUser);

                    // The push id update runs alongside the chat login without waiting for it.
                    // Only loginHuanXin decides whether the home screen opens.
                    updatePushId(JPushInterface.getRegistrationID(RegisterActivity.this));
                    loginHuanXin();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    try {
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorBody, CoreErrorModel.class);
                        makeToast(model.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void loginHuanXin() {
        // Logs in to the chat client with the stored phone and hx_password. onError posts its view
        // changes through runOnUiThread so they run on the main thread.
        mEMClient.login(getCoreUser().getCoreUser().getPhone(), getCoreUser().getCoreUser().getHx_password(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载所有群和会话
                mEMClient.groupManager().loadAllGroups();
                mEMClient.chatManager().loadAllConversations();
                // The unread counter is reset to 0 before the home screen opens. This screen then
                // finishes, so back does not return here.
                getSecurePreferences().edit().putInt("unread_count",0).apply();
                HomeActivity.startThisActivity(RegisterActivity.this);
                finish();
            }

            @Override
            public void onError(int i, String errorMsg) {
                Log.d("main", "登录聊天服务器失败！");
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

    /**
     * 更新极光id
     */
    private void updatePushId(final String pushId){
        // Sends platform "android" and the given push id for the current user id. Success is only
        // logged and failure is ignored, so sign-up continues either way.
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("push_id",pushId);
        mCoreApiFactory.getCoreUserApi().updateUserInfo(getCoreUser().getCoreUser().getId(), params, new Callback<CoreUserModel>() {
            @Override
            public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
                if(response.isSuccess()){
                    Log.d(TAG, "pushId = "+pushId);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private boolean checkPwd(){    //密码为空时允许注册
        if(TextUtils.isEmpty(pwd))
            return true;

        // Accepts 8 to 20 characters, each a letter, digit, underscore or dot. For example,
        // "abc_1234" passes, while "abc123" (6 characters) and "abc-12345" fail.
        String pattern="^([\\w]|[._]){8,20}$";
        return Pattern.compile(pattern).matcher(pwd).matches();
    }

    /**
     * Drives the countdown. Each MESSAGE_QUEEN decrements LONG_TIME and shows the seconds left on
     * the send button, then reposts itself one second later. At zero the button is re-enabled with
     * the resend label.
     */
    private static class MyHandler extends Handler{
        final WeakReference<RegisterActivity> weakReference;

        MyHandler(RegisterActivity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            // If the activity has already been collected, the message is dropped and the countdown
            // stops.
            RegisterActivity activity = weakReference.get();
            if (activity != null) {
                TextView view = activity.sendVerifyView;
                if (msg.what == MESSAGE_QUEEN) {
                    LONG_TIME -= 1;
                    // Reaching 0 ends the countdown without reposting, which restores the button's
                    // green background and its label.
                    if (LONG_TIME < 1) {
                        view.setEnabled(true);
                        view.setBackgroundResource(R.drawable.btn_light_green);
                        view.setText(R.string.btn_send_again);
                    } else {
                        // Single-digit values are zero-padded, so 9 shows "09s" and 10 shows
                        // "10s".
                        if(LONG_TIME < 10 && LONG_TIME > 0){
                            view.setText("0" + LONG_TIME + "s");
                        }else {
                            view.setText(LONG_TIME + "s");
                        }
                        sendMessageDelayed(obtainMessage(MESSAGE_QUEEN), 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page timing are paired with onPause, tagged with TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        // Queued countdown messages are dropped before teardown, so no tick reaches the destroyed
        // views.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getVerifyCode() {
        // Fetches the captcha, decrypts its code with AESUtils and draws it on codeView. An
        // unsuccessful or empty response, a GeneralSecurityException or a network failure leaves
        // the current image unchanged.
        mCoreApiFactory.getCoreUserApi().getVerifyCode(new Callback<CoreVerifyCodeModel>() {
            @Override
            public void onResponse(Response<CoreVerifyCodeModel> response, Retrofit retrofit) {
                if (!response.isSuccess() || response.body() == null) {
                    return;
                }
                try {
                    String code = AESUtils.decrypt(response.body().getCode());
                    if (isFirst) {
                        codeView.setCodeText(code);
                        isFirst = false;
                    } else {
                        codeView.refresh(code);
                    }
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
