/*
 * Resets a password using a phone number, an image captcha and an SMS code. On creation it fetches
 * an encrypted captcha, decrypts it with AESUtils and draws it in the VerifyCode view; tapping
 * that view fetches another. Text watchers copy each EditText into a String field, and the click
 * handlers check those fields before calling the user API. The first call sends the SMS code; the
 * second submits the new password and closes the screen on success. After a code is sent,
 * MyHandler counts LONG_TIME down once a second on the send button and enables it again at zero.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreVerifyCodeModel;
import com.brirotra.hzj.utils.AESUtils;
import com.brirotra.hzj.utils.ErrorFilterUtils;
import com.brirotra.hzj.utils.VerifyCode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;

import retrofit.Response;
import retrofit.Retrofit;

public class ForgetPwdActivity extends BaseActivity {
    private static final String TAG = "ForgetPwdActivity";
    /**
     * Seconds left in the resend countdown. It is set to 60 on each successful send and
     * decremented by MyHandler, and as a static it is shared by all instances.
     */
    private static int LONG_TIME = 60;
    /**
     * The what code of each countdown tick message.
     */
    private static final int MESSAGE_QUEEN = 9;
    @BindView(R.id.et_forget_pwd_account)
    EditText accountView;
    @BindView(R.id.et_forget_pwd_pwd)
    EditText pwdView;
    @BindView(R.id.et_forget_pwd_verify_code)
    EditText verifyView;
    @BindView(R.id.tv_forget_pwd_send_verify_code)
    TextView sendVerifyView;
    @BindView(R.id.et_verify_code)
    EditText verifyCodeView;
    @BindView(R.id.vc_verify_code)
    VerifyCode codeView;

    /**
     * Mirrors of the input fields kept current by the watchers in initView; empty strings until
     * the user types.
     */
    private String account = "";
    private String pwd = "";
    private String verifyCode = "";
    private String imageVerifyCode = "";
    /**
     * True until the first captcha is drawn; the first result goes to setCodeText and later ones
     * to refresh.
     */
    private boolean isFirst = true;

    /**
     * Holds the activity only weakly, so pending ticks do not keep it alive.
     */
    private MyHandler myHandler = new MyHandler(this);

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        initView();
        // The captcha is requested at once because sending an SMS code needs it typed in.
        getVerifyCode();
    }

    /**
     * Each watcher acts only in afterTextChanged, copying the full current text into its field.
     */
    private void initView() {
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

    @OnClick(R.id.vc_verify_code)
    public void refreshVerifyCode() {
        getVerifyCode();
    }

    @OnClick(R.id.tv_forget_pwd_send_verify_code)
    public void toGetVerificationCode() {
        // The account must be 11 characters long and start with "1": an 11-character value
        // starting with 1 passes, while 10 characters or a leading 2 fails. The image captcha must
        // also be non-empty.
        if (TextUtils.isEmpty(account) || account.length() != 11 || !"1".equals(account.substring(0, 1))) {
            makeToast(R.string.input_error_tips);
            return;
        }
        if (TextUtils.isEmpty(imageVerifyCode)) {
            makeToast(R.string.input_error_tips);
            return;
        }
        // Disabling the button blocks a second send while the request is in flight.
        sendVerifyView.setEnabled(false);
        verifyView.requestFocus();

        mCoreApiFactory.getCoreUserApi().getVerificationCode(account, "20", imageVerifyCode, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                // Enabled first so that an error response leaves the button usable; the success
                // branch disables it again and starts the countdown.
                sendVerifyView.setEnabled(true);
                if (response.isSuccess()) {
                    LONG_TIME = 60;
                    sendVerifyView.setEnabled(false);
                    sendVerifyView.setBackgroundResource(R.drawable.btn_disable);
                    // The first tick runs at once and drops the count from 60 to 59.
                    myHandler.sendEmptyMessage(MESSAGE_QUEEN);
                    makeToast(getString(R.string.check_auth_code));
                } else {
                    // The error body is read as a CoreErrorModel and its validation message is
                    // shown; a body that cannot be read or parsed is only printed.
                    try {
                        String errorStr = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorStr, CoreErrorModel.class);
                        if (model != null) {
                            makeToast(model.getValidation_error());
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(ForgetPwdActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                // The network toast is always shown, but the views are touched only while the
                // activity is not destroyed.
                if (!isDestroyed()) {
                    sendVerifyView.setEnabled(true);
                    //如果是错误
                    ErrorFilterUtils.filter(mApp);
                }
            }
        });
    }


    @OnClick(R.id.tv_forget_pwd)
    public void forgetPwd() {
        if (TextUtils.isEmpty(account)) {
            makeToast(R.string.input_error_tips);
            return;
        }
        if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
            makeToast(R.string.input_error_pwd);
            return;
        }

        if (!TextUtils.isEmpty(verifyCode)) {
            modifyPwdByVerifyCode();
        } else {
            makeToast(R.string.input_error_verification_code);
        }
    }

    private void modifyPwdByVerifyCode() {
        // Success closes the screen; an error body is handled as in toGetVerificationCode.
        mCoreApiFactory.getCoreUserApi().forgetPwd(account, pwd, verifyCode, new retrofit.Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    finish();
                } else {
                    try {
                        String errorStr = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel model = gson.fromJson(errorStr, CoreErrorModel.class);
                        if (model != null) {
                            makeToast(model.getValidation_error());
                        }
                    } catch (IOException | JsonSyntaxException e) {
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

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ForgetPwdActivity");
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ForgetPwdActivity");
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the countdown stops posting once the activity is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Failed calls and unsuccessful or empty responses are ignored, leaving the current captcha in
     * place; a decryption error is only printed.
     */
    private void getVerifyCode() {
        mCoreApiFactory.getCoreUserApi().getVerifyCode(new retrofit.Callback<CoreVerifyCodeModel>() {
            @Override
            public void onResponse(Response<CoreVerifyCodeModel> response, Retrofit retrofit) {
                if (!response.isSuccess() || response.body() == null) {
                    return;
                }
                try {
                    String result = AESUtils.decrypt(response.body().getCode());
                    Log.d(TAG, "注册验证码是:" + result);
                    if (isFirst) {
                        codeView.setCodeText(result);
                        isFirst = false;
                    } else {
                        codeView.refresh(result);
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

    /**
     * Looks up the activity on each message through the weak reference and ignores the message if
     * the activity has been collected.
     */
    static class MyHandler extends Handler {
        final WeakReference<ForgetPwdActivity> weakReference;

        MyHandler(ForgetPwdActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwdActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            TextView registerSendMessage = activity.sendVerifyView;
            switch (msg.what) {
                case MESSAGE_QUEEN:
                    // Each tick decrements the count. At 0 it restores the button's look, text and
                    // enabled state and stops. Otherwise it shows the seconds, zero-padded below
                    // 10 (9 shows "09s", 42 shows "42s"), and schedules the next tick 1000 ms
                    // later. Starting from 60, the button shows 59s down to 01s.
                    LONG_TIME = LONG_TIME - 1;
                    if (LONG_TIME < 1) {
                        registerSendMessage.setEnabled(true);
                        registerSendMessage.setBackgroundResource(R.drawable.btn_light_green);
                        registerSendMessage.setText(R.string.btn_send_again);
                        break;
                    }
                    if (LONG_TIME < 10 && LONG_TIME > 0) {
                        registerSendMessage.setText("0" + LONG_TIME + "s");
                    } else {
                        registerSendMessage.setText(LONG_TIME + "s");
                    }
                    sendMessageDelayed(obtainMessage(MESSAGE_QUEEN), 1000);
                    break;
            }
        }
    }
}
