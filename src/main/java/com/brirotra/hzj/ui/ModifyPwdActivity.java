/*
 * Lets the user change their password. Two text watchers copy the old and new password fields into
 * oldPwd and newPwd, and the confirm click reads only those copies. If the old password is
 * non-empty and the new one passes checkPwd, both are sent to the user API. On success a second
 * request stores an empty push id for the current user, and only when that request also succeeds
 * is the login screen opened. Server errors show the validation message parsed from the error
 * body, and resume and pause report page start and end to the analytics agent.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreUserModel;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ModifyPwdActivity extends BaseActivity {
  private static final String TAG = "ModifyPwdActivity";
  @BindView(R.id.et_old_pwd) EditText oldPwdView;
  @BindView(R.id.et_new_pwd) EditText newPwdView;

  /**
   * Set only by the watchers in initView and null until the user types; TextUtils.isEmpty treats
   * null and "" the same, so both fail the checks in modifyPwd and checkPwd.
   */
  private String oldPwd, newPwd;

  public static void startThisActivity(Context context) {
    Intent intent = new Intent(context, ModifyPwdActivity.class);
    // NEW_TASK lets a caller start this screen from a non-activity Context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_pwd);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    oldPwdView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        oldPwd = s.toString();
      }
    });
    newPwdView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        newPwd = s.toString();
      }
    });
  }

  /**
   * The old password is only checked for being non-empty, while the new one must match checkPwd's
   * pattern; for example an empty old field shows old_pwd_is_empty and sends no request, whatever
   * the new field holds.
   */
  @OnClick(R.id.tv_modify_pwd_ok) public void modifyPwd() {
    if (!TextUtils.isEmpty(oldPwd)) {
      if (checkPwd()) {
        modify();
      } else {
        makeToast(getString(R.string.input_error_pwd));
      }
    } else {
      makeToast(getString(R.string.old_pwd_is_empty));
    }
  }

  private void modify() {
    mCoreApiFactory.getCoreUserApi()
        .modifyPwd(oldPwd, newPwd, new Callback<CoreBase>() {
          @Override public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
            if (response.isSuccess()) {
              // The login screen is opened from inside updatePushId's callback, so if that request
              // fails the user stays here having seen only the success toast.
              updatePushId("");
              makeToast(R.string.modify_pwd_success);
            } else {
              try {
                // The error body is read as JSON into CoreErrorModel and its validation error is
                // shown; if reading the body throws IOException, the trace is printed and no toast
                // appears.
                String error = response.errorBody().string();
                Gson gson = new Gson();
                CoreErrorModel errorModel = gson.fromJson(error, CoreErrorModel.class);
                makeToast(errorModel.getValidation_error());
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }

          @Override public void onFailure(Throwable t) {
            makeToast(R.string.network_unavailable);
          }
        });
  }

  private void updatePushId(final String pushId) {
    Map<String, Object> req = new HashMap<>();
    req.put("platform", "android");
    req.put("push_id", pushId);
    mCoreApiFactory.getCoreUserApi()
        .updateUserInfo(getCoreUser().getCoreUser().getId(), req, new Callback<CoreUserModel>() {
          @Override public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
            if (response.isSuccess()) {
              Log.d(TAG, "pushId = " + pushId);
              LoginActivity.startThisActivity(ModifyPwdActivity.this, true);
            }
          }

          // A failed push id update is ignored, so no login screen opens and no message is shown.
          @Override public void onFailure(Throwable t) {

          }
        });
  }

  private boolean checkPwd() {
    if (TextUtils.isEmpty(newPwd)) {
      return false;
    }
    //8-20位字母、数字、下划线、点
    Pattern p = Pattern.compile("^([\\w]|[._]){8,20}$");
    Matcher m = p.matcher(newPwd);

    return m.matches();
  }

  @Override protected void onResume() {
    super.onResume();
    // Page start and end names must match so the analytics agent can pair them.
    MobclickAgent.onResume(this);
    //友盟
    MobclickAgent.onPageStart("ModifyPwdActivity");
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd("ModifyPwdActivity");
  }
}
