/*
 * Checks the two typed passwords, sends them to the user API and, on success, calls updateUserInfo
 * with an empty push_id before opening the login screen. modifyPwd holds the whole flow, and
 * updatePushId runs only from its success branch, so the login screen opens only after both
 * requests succeed. Server rejections are shown as the validation_error text read from the error
 * body.
 */
package com.brirotra.hzj.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.LoginActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The password change of ModifyPwdActivity as a fragment: old password required, new password
 * 8-20 letters, digits, "_" or "."; on success the push id is cleared and login is asked again.
 */
public class ModifyPwdFragment extends BaseFragment {
    private static final String TAG = "ModifyPwdFragment";

    EditText oldPwdView;
    EditText newPwdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_modify_pwd, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void modifyPwd() {
        final String oldPwd = oldPwdView.getText().toString();
        String newPwd = newPwdView.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            makeToast(getString(R.string.old_pwd_is_empty));
            return;
        }
        // The pattern must match the whole string, and \w covers letters, digits and underscore,
        // so 8 to 20 of those characters or dots pass. For example "abc_1234" passes, while
        // "abc-1234" and the 7-character "abc1234" fail. The old password is only checked for
        // being non-empty, not against this pattern.
        if (!Pattern.matches("^([\\w]|[._]){8,20}$", newPwd)) {
            makeToast(getString(R.string.input_error_pwd));
            return;
        }
        mCoreApiFactory.getCoreUserApi().modifyPwd(oldPwd, newPwd, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    updatePushId("");
                    makeToast(R.string.modify_pwd_success);
                } else {
                    try {
                        // The error body is JSON that is mapped to CoreErrorModel to get the
                        // message shown to the user.
                        String error = response.errorBody().string();
                        CoreErrorModel errorModel = new Gson().fromJson(error, CoreErrorModel.class);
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

    /**
     * Sends platform "android" and the given push_id for the current user's id. Only a successful
     * reply opens LoginActivity, and only while the fragment still has an activity. A failed
     * request is ignored, so the user then stays on this screen.
     */
    private void updatePushId(String pushId) {
        Map<String, Object> req = new HashMap<>();
        req.put("platform", "android");
        req.put("push_id", pushId);
        mCoreApiFactory.getCoreUserApi().updateUserInfo(getCoreUser().getCoreUser().getId(), req, new Callback<CoreUserModel>() {
            @Override
            public void onResponse(Response<CoreUserModel> response, Retrofit retrofit) {
                if (response.isSuccess() && getActivity() != null) {
                    LoginActivity.startThisActivity(getActivity(), true);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }
}
