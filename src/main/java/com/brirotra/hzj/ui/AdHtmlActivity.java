/*
 * Shows an ad's HTML content in a WebView and lets the user share it. The ad model comes from the
 * intent, or it is fetched by id from the core app API when only an id was passed. The title bar's
 * right button opens a share panel for the ad's share URL. When the share SDK reports success, the
 * activity asks the user API for share coupons and adds the returned amount to the "coupon_count"
 * stored in secure preferences. Resume and pause report page views to analytics.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreAdvModel;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AdHtmlActivity extends BaseActivity implements UMShareListener{

    /**
     * Page name that onResume and onPause report to analytics.
     */
    private static final String TAG = "AdHtmlActivity";

    /**
     * Ad id used when no model was passed; it is -1 if the intent carried neither extra.
     */
    private int id;

    @BindView(R.id.btv_ad_html)
    ButtonTitleView titleView;

    @BindView(R.id.tv_ad_html_content)
    WebView contentView;

    /**
     * Filled from the intent or from the fetch response; while it is null, shareAd does nothing.
     */
    private CoreAdvModel coreAdvModel;

    public static void  startThisActivity(Context context, CoreAdvModel coreAdvModel){
        Intent intent = new Intent(context, AdHtmlActivity.class);
        // NEW_TASK lets callers start this activity from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product", coreAdvModel);
        context.startActivity(intent);
    }

    public static void  startThisActivity(Context context, int id){
        Intent intent = new Intent(context, AdHtmlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the id is passed, so onCreate will fetch the ad.
        intent.putExtra("product_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "product" extra wins; without it the id is read, and a missing "product_id" leads to
        // a fetch with -1.
        if (getIntent().hasExtra("product"))
            coreAdvModel = getIntent().getParcelableExtra("product");
        else
            id = getIntent().getIntExtra("product_id", -1);

        setContentView(R.layout.activity_ad_html);
        // Binding has to follow setContentView, because the lookups need the inflated layout.
        ButterKnife.bind(this);
        setActionBar();
        initView();
    }

    private void setActionBar() {
        titleView.setRightRightImageView(R.drawable.hzj_22);
        // Tapping the title bar's right image starts sharing.
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAd();
            }
        });
    }

    private void initView() {
        if(coreAdvModel != null){
            titleView.setTitle(coreAdvModel.getTitle());
            contentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            if (!TextUtils.isEmpty(coreAdvModel.getContent())) {
                // A null base URL loads the HTML with no page origin.
                contentView.loadDataWithBaseURL(null, coreAdvModel.getStyled_content(), "text/html", "UTF-8", null);
            }
        }else{
            // No model passed in: load the ad by its id
            mCoreApiFactory.getCoreAppApi().getAdDetail(id, new Callback<CoreAdvModel>() {
                @Override
                public void onResponse(Response<CoreAdvModel> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        // The fetched model is stored so shareAd can use it later.
                        coreAdvModel = response.body();
                        titleView.setTitle(coreAdvModel.getTitle());
                        contentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                        if (!TextUtils.isEmpty(coreAdvModel.getContent())) {
                            contentView.loadDataWithBaseURL(null, coreAdvModel.getStyled_content(), "text/html", "UTF-8", null);
                        }
                    } else {
                        // A non-success body is parsed as CoreErrorModel JSON and its
                        // validation_error is toasted; a body that cannot be read is only logged.
                        try {
                            String errorBody = response.errorBody().string();
                            CoreErrorModel coreErrorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                            makeToast(coreErrorModel.getValidation_error());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Any transport failure shows the generic network message.
                    makeToast(R.string.network_unavailable);
                }
            });
        }
    }

    private void shareAd() {

        if (coreAdvModel == null) return;
        UMWeb web = new UMWeb(coreAdvModel.getShare_url());

        if (!TextUtils.isEmpty(coreAdvModel.getTitle())) {
            web.setTitle(coreAdvModel.getTitle());
        } else {
            // A blank title falls back to a string of spaces, so the share card never gets an
            // empty title.
            web.setTitle("     ");
        }
        web.setThumb(new UMImage(this, "https://static.example/logo.png"));

        if (!TextUtils.isEmpty(coreAdvModel.getShare_digest())) {
            web.setDescription(coreAdvModel.getShare_digest());
        } else {
            web.setDescription("     ");
        }
        // The panel offers five share targets, and results come back to this activity's
        // UMShareListener methods.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, which needs them to finish shares that return through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private void shareAddCouponCount() {
        // Sends the current user's id; getCoreUser must already hold a logged-in user.
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    CoreCouponCountModel coreCouponCountModel = response.body();
                    // The stored count defaults to 5 when the key is absent, so a first grant of 2
                    // stores 7.
                    int shareCouponCount = getSecurePreferences().getInt("coupon_count", 5);
                    int finalCouponCountInt = shareCouponCount + coreCouponCountModel.getShare_coupon_amount();
                    // apply writes the new count in the background without blocking the UI thread.
                    getSecurePreferences().edit().putInt("coupon_count", finalCouponCountInt).apply();
                } else {
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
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

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Each reported success shows a toast and sends one coupon grant request.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        makeToast("分享成功");
        shareAddCouponCount();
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
        // Analytics session and page start, paired with the calls in onPause.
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
