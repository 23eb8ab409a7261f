/*
 * Runs the account screen: a parallax header over a single-page ViewPager, plus avatar replacement
 * and a redemption-code check. Avatar changes are chained through activity results: camera or
 * gallery leads to a crop, then compression, upload and a user-info update. All of these steps
 * share mCurrentPhotoFileName, so it must be set before the first intent is launched. A redemption
 * code reaches validCode either by typing or by a QR scan, and consumption() sends it to the
 * server. AccountFragment reports profile data back through the AccountListener callbacks, which
 * fill the header and hide the loading overlay.
 */
package com.brirotra.hzj.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreConsumptionDetailModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreMyStuff;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.ui.adapter.ParallaxFragmentPagerAdapter;
import com.brirotra.hzj.ui.fragment.AccountFragment;
import com.brirotra.hzj.ui.listener.AccountListener;
import com.brirotra.hzj.ui.widget.ActionSheetDialog;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.utils.PhotoSelectionTools;
import com.brirotra.hzj.utils.PhotoUtils;
import com.brirotra.hzj.utils.UploadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

/**
 * 我的账户界面
 */
public class AccountActivity extends ParallaxViewPagerBaseActivity
        implements UploadUtils.UploadListener, AccountListener, QRCodeView.Delegate {
    /**
     * Request codes that tell onActivityResult which step of the avatar pipeline has just
     * returned; each one moves the flow to the next step.
     */
    private static final int REQUEST_TAKEN_PHOTO = 0;
    private static final int REQUEST_PHOTO_CROP = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    /**
     * Extra key that carries the new nickname back in the TYPE_USER_NAME result.
     */
    public static final String USER_NAME = "user_name";
    public static final String KEY_TYPE = "type";
    /**
     * Request code 3 is chosen to stay clear of the photo request codes 0 to 2, so all four cases
     * in onActivityResult can be told apart.
     */
    public static final int TYPE_USER_NAME = 3;

    @BindView(R.id.iv_layout_loading) ImageView loadingView;
    @BindView(R.id.layout_loading) LinearLayout loadingLayout;
    @BindView(R.id.iv_avatar) ImageView avatarView;
    @BindView(R.id.tv_user_name) TextView userNameView;
    @BindView(R.id.tv_phone_number) TextView phoneView;
    @BindView(R.id.tv_coupon_count) TextView couponCountView;
    @BindView(R.id.tv_coupon_instructions_count) TextView couponInstructionsCountView;
    @BindView(R.id.btv_account) ButtonTitleView titleView;
    @BindView(R.id.iv_account_bg) ImageView bgAccount;
    @BindView(R.id.layout_coupon_instructions) LinearLayout couponInstructionsLayout;
    @BindView(R.id.tv_coupon_instructions) TextView couponInstructionsView;
    @BindView(R.id.iv_close) ImageView closeView;
    @BindView(R.id.zxingview) QRCodeView mQRCodeView;

    @BindView(R.id.layout_shop_consumption) LinearLayout shopConsumptionLayout;
    @BindView(R.id.et_shop_consumption) EditText shopConsumptionView;
    @BindView(R.id.rl_scan_layout) RelativeLayout scanLayout;

    private static final String TAG = AccountActivity.class.getSimpleName();
    /**
     * 当前拍摄的照片路径
     */
    private String mCurrentPhotoFileName;
    /**
     * Last nickname received through a TYPE_USER_NAME result; it is only written and shown here.
     */
    private String mUserName;

    //核销验证码
    private String validCode;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass an Application or other non-activity Context
     * without startActivity throwing.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        // initValues must run before setupAdapter, because the adapter is built with
        // mNumFragments, which initValues sets.
        initValues();
        ((AnimationDrawable) loadingView.getDrawable()).start();
        // mViewPager and mHeader are base-class fields used by scrollHeader and setupAdapter, so
        // they are assigned before setupAdapter runs.
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mHeader = findViewById(R.id.header);
        mQRCodeView.setDelegate(this);

        // Copies the typed code into validCode after every edit, so queryConsumption always sees
        // the current text without reading the EditText.
        shopConsumptionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validCode = s.toString();
            }
        });

        setActionBar();
        setupAdapter();
    }

    @Override
    public void onBackPressed() {
        // The camera is stopped on every back press, so a second scan needs scanCode to start it
        // again.
        mQRCodeView.stopCamera();
        mQRCodeView.stopSpot();
        // While the scanner overlay is showing, Back only hides it and the activity stays open;
        // only when the overlay is hidden does Back leave the screen.
        if (scanLayout.getVisibility() == View.VISIBLE) {
            scanLayout.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the activity leaves the foreground, so the camera is never
        // held while the screen is not visible.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Lets the scanner view free its own resources before the activity is torn down.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void setActionBar() {
        // These icons are the same pair that scrollHeader uses when scrollY is 0 or less, so the
        // title bar starts in its unscrolled look.
        titleView.setLeftView(R.drawable.hzj_30a);
        titleView.setLineColor(R.color.white);
        titleView.setRightRightImageView(R.drawable.hzj_62a);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.startThisActivity(AccountActivity.this);
            }
        });
    }

    /**
     * Offers two routes that both end in cropPhoto: camera capture via cameraPhoto, or a gallery
     * pick via selectFromLocalPick.
     */
    @OnClick(R.id.iv_avatar)
    public void selectAvatar() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle(getString(R.string.auth_photo_dlg_title))
                .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                cameraPhoto();
                            }
                        })
                .addSheetItem(getString(R.string.choose_local_picture),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                selectFromLocalPick();
                            }
                        }).show();
    }

    @OnClick(R.id.tv_user_name)
    public void modifyPersonInfo() {
        ModifyPersonInfoActivity.startThisActivity(this);
    }

    private void uploadAvatar() {
        // Runs after the crop has written its output to the path built from mCurrentPhotoFileName;
        // the decoded file is shown at once, before the upload ends.
        String filePath = PhotoSelectionTools.generatePhotoPath(mApp, mCurrentPhotoFileName);
        //设置到图片
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // The upload reports back through uploadFinish, because this activity is passed as the
        // UploadListener; the user id identifies whose avatar is uploaded.
        avatarView.setImageBitmap(bitmap);
        //上传头像
        UploadUtils.uploadImage(mApp, this, filePath,
                String.valueOf(getCoreUser().getCoreUser().getId()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // A cancelled or failed step ends the whole chain, so no crop, compression or upload
        // follows it.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera path: the photo is already at the mCurrentPhotoFileName path, so it goes
            // straight to cropping.
            case REQUEST_TAKEN_PHOTO:
                cropPhoto();
                break;
            case REQUEST_PHOTO_CROP:
                // The cropped file is compressed at the same path before uploadAvatar decodes and
                // uploads it, so both steps see the smaller image.
                PhotoUtils.compressImage(PhotoSelectionTools.generatePhotoPath(mApp,
                        mCurrentPhotoFileName));
                uploadAvatar();
                break;
            case REQUEST_PICK_PHOTO:
                // Gallery path: the chosen image is copied to the shared temp path, so the crop
                // and upload steps can treat it like a camera photo.
                ContentResolver resolver = getContentResolver();
                InputStream in = null;
                try {
                    in = resolver.openInputStream(i.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    //将图片存储到本地的图片路径
                    PhotoUtils.saveBitmap2File(bitmap,
                            PhotoSelectionTools.generatePhotoPath(mApp, mCurrentPhotoFileName));
                    // The stream is closed only after the bitmap has been saved and the crop
                    // started; a FileNotFoundException from openInputStream skips both the save
                    // and the crop.
                    cropPhoto();
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_USER_NAME:
                // Only the nickname label is updated; the cached user model is left unchanged.
                mUserName = i.getStringExtra(USER_NAME);
                Log.d(TAG, "onActivityResult mUserName =" + mUserName);
                userNameView.setText(mUserName);
                break;

        }
    }

    /**
     * From API 23 (M), READ_EXTERNAL_STORAGE is a runtime permission and must be granted first;
     * older versions grant it at install, so the picker opens at once.
     */
    private void selectFromLocalPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // A fresh temp name is created before each pick, so the result
                                // handler saves into a new file instead of an older photo.
                                mCurrentPhotoFileName = PhotoSelectionTools.generateTempPhotoFileName();
                                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
                            } else {
                                makeToast("请至设置界面打开相关权限后再试");
                            }
                        }
                    });
        } else {
            mCurrentPhotoFileName = PhotoSelectionTools.generateTempPhotoFileName();
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
        }
    }

    /**
     * Same permission pattern as selectFromLocalPick, but for CAMERA; the capture intent is given
     * the temp file name, so the photo lands at the path that the crop step reads.
     */
    private void cameraPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                mCurrentPhotoFileName = PhotoSelectionTools
                                        .generateTempPhotoFileName();
                                Intent intent = PhotoSelectionTools.getTakePhotoIntent(mApp,
                                        mCurrentPhotoFileName);
                                startActivityForResult(intent, REQUEST_TAKEN_PHOTO);
                            } else {
                                makeToast("请至设置界面打开相关权限后再试");
                            }
                        }
                    });
        } else {
            mCurrentPhotoFileName = PhotoSelectionTools.generateTempPhotoFileName();
            Intent intent = PhotoSelectionTools.getTakePhotoIntent(mApp,
                    mCurrentPhotoFileName);
            startActivityForResult(intent, REQUEST_TAKEN_PHOTO);
        }

    }

    /**
     * The crop reads from and writes back to the file named by mCurrentPhotoFileName; its result
     * arrives as REQUEST_PHOTO_CROP.
     */
    private void cropPhoto() {
        Intent intent = PhotoSelectionTools.getCropPhotoIntent(mApp,
                mCurrentPhotoFileName);
        startActivityForResult(intent, REQUEST_PHOTO_CROP);
    }

    /**
     * Shows the coupon instructions panel; close() hides it again.
     */
    @OnClick(R.id.tv_coupon_count)
    public void clickCouponCount() {
        couponInstructionsLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_close)
    public void close() {
        couponInstructionsLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the code-entry panel but keeps validCode, so reopening it and confirming reuses the
     * last typed value.
     */
    @OnClick(R.id.iv_shop_consumption_cacel)
    public void shopConsumptionClose() {
        shopConsumptionLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_shop_revocation__detail)
    public void queryConsumption() {
        // An empty or null code is rejected here with a toast, so consumption() is only reached
        // with text in validCode.
        if (!TextUtils.isEmpty(validCode)) {
            consumption();
        } else {
            makeToast("请输入消费验证码");
        }
    }

    @OnClick(R.id.tv_scan)
    public void scanCode() {
        // Opens the scanner overlay once the CAMERA permission is granted (always on versions
        // below M); results arrive in onScanQRCodeSuccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                scanLayout.setVisibility(View.VISIBLE);
                                mQRCodeView.startCamera();
                                mQRCodeView.startSpot();
                                mQRCodeView.showScanRect();
                            } else {
                                makeToast("请至设置界面打开相关权限后再试");
                            }
                        }
                    });
        } else {
            scanLayout.setVisibility(View.VISIBLE);
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
            mQRCodeView.showScanRect();
        }


    }

    /**
     * A click binding makes this layout clickable, so taps on it are absorbed and do not reach
     * views behind the panel; nothing else happens.
     */
    @OnClick(R.id.layout_instructions)
    public void instructionsLayout() {

    }

    /**
     * Same as instructionsLayout: the binding only makes the code-entry panel absorb taps.
     */
    @OnClick(R.id.layout_shop_consumption)
    public void shopConsumptionLayout() {

    }

    @Override
    protected void initValues() {
        // Both header heights come from the same dimension, so the header can collapse until only
        // the action-bar height of it shows.
        final int actionBarSize = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.auto_scroll_view_size);
        // Example: with a 200 px header and a 50 px action bar this is -150, so the header moves
        // up at most 150 px.
        mMinHeaderTranslation = -mMinHeaderHeight + actionBarSize;
        // The pager holds only AccountFragment, which matches the single case in
        // ViewPagerAdapter.getItem.
        mNumFragments = 1;
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // Any scroll past 0 gives a white title bar with dark icons and text; at 0 or less it
        // returns to the transparent look set in setActionBar.
        if (scrollY > 0) {
            titleView.setBackgroundColor(getResources()
                    .getColor(R.color.white));
            titleView.setLeftView(R.drawable.hzj_30);
            titleView.setRightRightImageView(R.drawable.hzj_62);
            titleView.setTitleColor(R.color.text_color_basic);
        } else {
            titleView.setBackgroundColor(getResources()
                    .getColor(R.color.transparent));
            titleView.setLeftView(R.drawable.hzj_30a);
            titleView.setRightRightImageView(R.drawable.hzj_62a);
            titleView.setTitleColor(R.color.white);
        }
        // The header follows the scroll but is clamped at mMinHeaderTranslation: with a minimum of
        // -150, scrollY 80 gives -80 and scrollY 300 gives -150.
        float headerTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(headerTranslationY);
        // The background moves back by a third of the header offset, so it drifts more slowly: an
        // offset of -150 gives 50 px, which creates the parallax.
        bgAccount.setTranslationY(-headerTranslationY / 3);

    }

    @Override
    protected void setupAdapter() {
        // The adapter is created only once, so a second call reuses it and its fragment count.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page alive when the pager changes pages.
        mViewPager.setOffscreenPageLimit(mNumFragments);
    }

    /**
     * Builds the one page of the pager; ParallaxFragmentPagerAdapter gets the page count from the
     * activity.
     */
    private static class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {
        ViewPagerAdapter(FragmentManager fm, int numFragments) {
            super(fm, numFragments);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AccountFragment.newInstance();
                default:
                    // Any position other than 0 means the page count and this switch disagree, so
                    // it fails at once.
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has an empty title, so no tab labels are shown.
            return "";
        }
    }

    /**
     * Called by UploadUtils once the image upload ends; it sends {"avatar": avatarUrl} as a JSON
     * body to update the user record. A JSONException from put propagates to the caller.
     */
    @Override
    public void uploadFinish(String avatarUrl) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("avatar", avatarUrl);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType
                        .parse("application/json; charset=utf-8"),
                jsonString);

        // The update is asynchronous; the callback runs after the response arrives, so the cached
        // user is changed only then.
        mCoreApiFactory.getCoreUserApi().updateUserInfo(getCoreUser().getCoreUser().getId(),
                requestBody, new Callback<CoreUserModel>() {
                    @Override
                    public void onResponse(Response<CoreUserModel> response,
                                           Retrofit retrofit) {
                        if (response.isSuccess()) {
                            makeToast(R.string.update_success);
                            // Only the three avatar fields are copied from the response into the
                            // cached user model, and the model is then stored back so other
                            // screens read the new avatar.
                            CoreUserModel coreUserModel = getCoreUser().getCoreUser();
                            coreUserModel.setAvatar_https_url(response.body()
                                    .getAvatar_https_url());
                            coreUserModel.setAvatar_url(response.body()
                                    .getAvatar_url());
                            coreUserModel.setAvatar(response.body()
                                    .getAvatar());
                            getCoreUser().setCoreUser(coreUserModel);
                            // The name label is refreshed from the returned nickname, because the
                            // server reply is the current record.
                            userNameView.setText(response.body()
                                    .getNickname());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        makeToast(R.string.network_unavailable);
                    }
                });

    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Called with fresh profile data: it merges avatar, phone, nickname and coupon limit into the
     * cached user, fills every header label, reloads the avatar and then hides the loading
     * overlay.
     */
    @Override
    public void getCoreUser(CoreMyStuff coreMyStuffModel) {
        CoreUserModel coreUserModel = getCoreUser().getCoreUser();
        coreUserModel.setAvatar_url(coreMyStuffModel.getAvatar_url());
        coreUserModel.setPhone(coreMyStuffModel.getPhone());
        coreUserModel.setNickname(coreMyStuffModel.getNickname());
        coreUserModel.setCouponCount(coreMyStuffModel.getCoupon_limit());
        getCoreUser().setCoreUser(coreUserModel);

        // The coupon limit is used in three places: both coupon-count labels and the two slots of
        // the instructions text.
        int couponLimit = coreMyStuffModel.getCoupon_limit();

        couponInstructionsView.setText(getString(R.string.coupon_instrutions,
                String.valueOf(couponLimit), String.valueOf(couponLimit)));

        userNameView.setText(coreMyStuffModel.getNickname());

        String phoneNumber = coreMyStuffModel.getPhone();
        // Masks characters 3 to 6: "12345678901" becomes "123****8901". The phone must be non-null
        // and at least 3 characters long, or StringBuilder throws; a value of 3 to 6 characters
        // has everything after the first three replaced.
        StringBuilder stringBuilder = new StringBuilder(phoneNumber);
        stringBuilder.replace(3, 7, "****");

        phoneView.setText(stringBuilder.toString());
        couponCountView.setText(getString(R.string.coupon_count, String.valueOf(couponLimit)));
        couponInstructionsCountView.setText(getString(R.string.coupon_count,
                String.valueOf(couponLimit)));

        // Clearing Glide's memory cache keeps an older decoded avatar from being shown in place of
        // the new one.
        Glide.get(this).clearMemory();

        // A signature built from the current time gives each load a new cache key, so the avatar
        // at the same URL is fetched again instead of coming from the disk cache.
        Glide.with(this)
                .load(coreMyStuffModel.getAvatar_url())
                .asBitmap()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .placeholder(R.drawable.hzj_21)
                .error(R.drawable.hzj_21)
                .into(avatarView);

        // The loading overlay stays up until this point, so it hides only after the header has
        // been filled.
        hideLoading();
    }

    @Override
    public void onClickShopConsumption() {
        shopConsumptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Drops the last character of the scan result and keeps the text after the last "/":
        // "a/b/ABC123/" becomes "ABC123". The result must have at least one character.
        String str = result.substring(0,result.length()-1);
        validCode = str.substring(str.lastIndexOf("/")+1);

        consumption();
    }

    /**
     * Sends validCode to the server. Success opens ConsumptionSuccessActivity with the code; any
     * other status shows the server's validation message in a dialog.
     */
    private void consumption() {
        mCoreApiFactory.getCoreUserApi().getVaildProductDetail(validCode,
                new Callback<CoreConsumptionDetailModel>() {
                    @Override
                    public void onResponse(Response<CoreConsumptionDetailModel> response,
                                           Retrofit retrofit) {
                        // validCode is read when the response arrives, so a code typed or scanned
                        // in the meantime is what gets logged and passed on.
                        if (response.isSuccess()) {
                            Log.d(TAG, "validCode = " + validCode);
                            ConsumptionSuccessActivity.startThisActivity(AccountActivity.this,
                                    validCode);
                            // Only the scan path shows the overlay, so a typed code leaves the
                            // layout unchanged here.
                            if (scanLayout.getVisibility() == View.VISIBLE) {
                                scanLayout.setVisibility(View.GONE);
                            }
                        } else {
                            String errorString;
                            try {
                                // The error body is read as JSON into CoreErrorModel, and its
                                // validation message is shown. If the body cannot be read or
                                // parsed, no dialog appears.
                                errorString = response.errorBody()
                                        .string();
                                CoreErrorModel coreErrorModel =
                                        new Gson().fromJson(errorString, CoreErrorModel.class);
                                // Gson returns null for an empty body, and in that case the method
                                // returns without a dialog.
                                if (coreErrorModel == null) {
                                    return;
                                }

                                // The dialog can't be cancelled, so the user has to press confirm,
                                // which stops the scanner and hides its overlay.
                                new AlertDialog(AccountActivity.this)
                                        .builder()
                                        .setTitle("扫码错误")
                                        .setMsg(coreErrorModel.getValidation_error())
                                        .setPositiveButton(getString(R.string.confirm),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mQRCodeView.stopCamera();
                                                        mQRCodeView.stopSpot();
                                                        scanLayout.setVisibility(View.GONE);
                                                    }
                                                })
                                        .setCancelable(false)
                                        .show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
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
     * onResume and onPause report the same TAG as page start and end; each start needs its
     * matching end for the durations to be recorded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计使用,统计时长,记录Resume和Pause必须对应
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * A camera open failure gets no handling here, so the overlay stays as it was.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {

    }

}
