/*
 * Base fragment that gives its subclasses shared application services and common helpers. In
 * onAttach it reads the CoreApplication for the context and caches, in protected fields, the
 * client, its API factory, the screen size, the upload manager and the chat client. The input
 * method manager is fetched later, in onActivityCreated. These fields stay unset before those
 * callbacks run. onResume and onPause report page start and end under the runtime class name, and
 * the makeToast overloads show messages through ToastHelper.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.api.CoreApiFactory;
import com.brirotra.hzj.model.CoreUser;
import com.brirotra.hzj.network.CoreClient;
import com.brirotra.hzj.utils.SecurePreferences;
import com.brirotra.hzj.utils.ToastHelper;
import com.hyphenate.chat.EMClient;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    protected CoreApplication mApp;
    protected CoreApiFactory mCoreApiFactory;
    protected int screenWidth, screenHeight;
    protected CoreClient mCoreClient;
    protected UploadManager sUploadManager;
    protected EMClient mEMClient;
    protected InputMethodManager inputMethodManager;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is non-null at this stage, so the system service lookup can go through the
        // host activity.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every field below is read from mApp, so it has to be assigned first.
        mApp = CoreApplication.get(context);
        mCoreClient = mApp.getCoralClient();
        mCoreApiFactory = mCoreClient.getCoralApiFactory();
        screenWidth = mApp.getScreenWidth();
        screenHeight = mApp.getScreenHeight();
        // 上传文件管理器
        sUploadManager = mApp.getUploadManager();
        mEMClient = mApp.getEMClient();
    }
    public CoreApplication getApp() {
        return mApp;
    }
    public int getScreenWidth() {
        return screenWidth;
    }
    //获取当前用户
    public CoreUser getCoreUser(){
        return mApp.getCoreUser();
    }
    public SecurePreferences getSecurePreferences(){
        return mApp.getSecurePreferences();
    }
    public void makeToast(CharSequence text) {
        // The one-argument overloads default to Toast.LENGTH_SHORT.
        makeToast(text, Toast.LENGTH_SHORT);
    }
    public void makeToast(CharSequence text, int duration) {
        // Depends on onAttach having run, because mApp is only assigned there.
        ToastHelper.get(mApp).show(text, duration);
    }

    public void makeToast(@StringRes int text) {
        makeToast(text, Toast.LENGTH_SHORT);
    }

    public void makeToast(@StringRes int text, int duration) {
        ToastHelper.get(mApp).show(text, duration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the concrete subclass name, so each subclass is reported as its own page; it is
        // paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
