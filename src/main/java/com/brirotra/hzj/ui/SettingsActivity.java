/*
 * Ties several independent actions to one settings layout: the voice auto-play switch in secure
 * preferences, showing and clearing the Glide image cache, a feedback dialog posted to the user
 * API, sharing a download link through the share SDK, and logout. loadingLayout is a shared
 * overlay: clearing the cache and sending feedback show it, and hide it again when their thread or
 * network call returns. Share outcomes arrive through the UMShareListener methods, which rely on
 * onActivityResult being forwarded to UMShareAPI.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.SwitchButton;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Settings: change password, feedback, image cache, about us, recommend to friends, automatic
 * playing of voice messages ("auto_play"), and logging out.
 */
public class SettingsActivity extends BaseActivity implements UMShareListener {
    private static final String TAG = "SettingsActivity";

    // BaseActivity's loadingLayout is private, so this screen keeps its own.
    LinearLayout loadingLayout;
    /**
     * Views filled by ButterKnife.bind in onCreate; none is usable before that.
     */
    TextView cacheValueView;
    ImageView imageLayoutLoading;
    SwitchButton switchButton;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        ((AnimationDrawable) imageLayoutLoading.getDrawable()).start();

        // ChatMessageService and ChatFragment read "auto_play" (default true) before playing a voice message.
        switchButton.setChecked(getSecurePreferences().getBoolean("auto_play", true));
        // Each toggle is saved at once, so no save step is needed when leaving the screen.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes asynchronously, so the UI thread does not wait on disk.
                getSecurePreferences().edit().putBoolean("auto_play", isChecked).apply();
            }
        });
        // Runs folderSize on the main thread, so a large cache directory makes opening the screen
        // slower.
        showCacheSize();
    }

    private void showCacheSize() {
        // Counts only files under Glide's photo cache directory, summed recursively.
        long size = folderSize(Glide.getPhotoCacheDir(this));
        // Bytes become megabytes with two decimals: 5,242,880 / 1024 / 1024 = 5.00, shown as
        // "5.00M". Locale.CHINA keeps '.' as the decimal mark.
        cacheValueView.setText(String.format(Locale.CHINA, "%.2fM", size / 1024f / 1024f));
    }

    /**
     * Sums file lengths depth-first: a file returns its length, and a directory returns the total
     * of its children.
     */
    private static long folderSize(File file) {
        // A missing cache directory, or a null one, counts as 0 bytes rather than failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the directory can't be read, and the check treats that as
        // empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    public void onClickProgressBar() {
        // Swallows clicks while the loading overlay is shown.
    }

    /**
     * The overlay goes up first and stays until the disk clear has finished, so the size shown
     * afterwards is the new one.
     */
    public void onClickClearCache() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Glide's memory cache is cleared here on the main thread, while the disk cache is cleared
        // on the worker thread below.
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's disk cache may only be cleared off the main thread.
                Glide.get(getApplicationContext()).clearDiskCache();
                // Views may only be changed on the UI thread, so hiding the overlay and refreshing
                // the size are posted back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        showCacheSize();
                        makeToast("缓存已清除");
                    }
                });
            }
        }).start();
    }

    public void onClickModifyPwd() {
        ModifyPwdActivity.startThisActivity(this);
    }

    public void onClickFeedback() {
        // The input box is built in code and read when the positive button is pressed.
        final EditText contentView = new EditText(this);
        contentView.setHint("请输入您的意见或建议");
        contentView.setMinLines(4);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("意见反馈")
                .setView(contentView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming first means input made only of spaces counts as empty and is
                        // rejected without a request.
                        String content = contentView.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            makeToast("反馈内容不能为空");
                        } else {
                            feedback(content);
                        }
                    }
                })
                .show();
    }

    /**
     * Shows the overlay until the call ends. Any of the three outcomes hides it: success, server
     * error, or network failure.
     */
    private void feedback(String content) {
        loadingLayout.setVisibility(View.VISIBLE);
        mCoreApiFactory.getCoreUserApi().feedback(content, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                loadingLayout.setVisibility(View.GONE);
                // A non-success HTTP status ends up in the else branch, where the server's
                // validation message is shown.
                if (response.isSuccess()) {
                    makeToast("感谢您的反馈");
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        // A body that is not JSON throws JsonParseException, and an empty body can
                        // give null. In both cases no toast is shown.
                        CoreErrorModel errorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        if (errorModel != null) {
                            makeToast(errorModel.getValidation_error());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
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
     * Falls back to the base_url string when the "Download_url" preference is empty or was never
     * set.
     */
    public void onClickRecommend() {
        // The download address comes with the version check; the service address stands in until then.
        String url = getSecurePreferences().getString("Download_url", "");
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.base_url);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle("推荐给好友");
        web.setDescription("自驾出行，组队、行程、门票一站搞定");
        // The share panel offers five targets, and this activity receives the results as listener.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();
    }

    public void onClickAboutUs() {
        AboutUsActivity.startThisActivity(this);
    }

    /**
     * Confirming logs out through the application object, then opens HomeActivity and closes
     * settings. Cancelling just dismisses the dialog.
     */
    public void onClickLoginOut() {
        new AlertDialog(this).builder()
                .setTitle("确定退出登录吗？")
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mApp.logout();
                        HomeActivity.startThisActivity(SettingsActivity.this);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share SDK; otherwise onResult and onError would not be
        // called after sharing through an external app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No feedback is shown when sharing starts or is cancelled, only on success or error.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        makeToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        makeToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
