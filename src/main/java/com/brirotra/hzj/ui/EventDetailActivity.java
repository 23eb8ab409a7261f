/*
 * Shows one event product in a web view and lets the user collect it, share it, call phone numbers
 * from the page and go on to sign-up. onCreate reads the product id and origin flag from the
 * intent, styles the title bar, wires the web view and then fetches the product. The detail
 * response fills price, priceWithCar, isCollected and coreEventProductModel, which the buy, share
 * and collect handlers read later. The title bar switches between a transparent and a white look
 * as the page scrolls, and isCollected and isScroll together decide which collect icon is drawn. A
 * successful share asks the server for a coupon reward and adds it to a stored count.
 */
package com.brirotra.hzj.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreEventProductModel;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.ScrollWebView;
import com.brirotra.hzj.utils.DateUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.text.ParseException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.functions.Action1;

/**
 * Acts as its own share listener: shareEventDetail passes this to ShareAction, and the on*
 * callbacks below receive the outcome.
 */
public class EventDetailActivity extends BaseActivity implements UMShareListener {
    /**
     * Also used as the page name for the analytics page start and end calls.
     */
    private static final String TAG = "EventDetailActivity";
    @BindView(R.id.btv_event_detail)
    ButtonTitleView titleView;
    @BindView(R.id.wv_event_detail)
    ScrollWebView webView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;
    @BindView(R.id.tv_buy_event)
    TextView eventBuyView;
    /**
     * Product id from the intent, or -1 when the extra is absent; it is sent as is to the detail
     * and favorite requests.
     */
    private int id;
    /**
     * Both prices come from the detail response and stay null until it succeeds; buyEvent passes
     * them on to sign-up.
     */
    private String price;
    private String priceWithCar;
    /**
     * While true, the page URL gets the no_more parameter; it stays true unless a caller passes
     * false.
     */
    private boolean comeFromApp = true;
    /**
     * Null until the detail request succeeds, so shareEventDetail returns early before then.
     */
    private CoreEventProductModel coreEventProductModel;

    /**
     * True while the second scroll value is above zero; favoriteEvent reads it to pick the
     * uncollected icon that matches the current title-bar style.
     */
    private boolean isScroll = false;
    /**
     * Set from the detail response and by favoriteEvent; decides which collect icon is drawn and
     * whether the next tap collects or uncollects.
     */
    private boolean isCollected = false;

    /**
     * Leaves comeFromApp at its default of true. FLAG_ACTIVITY_NEW_TASK allows a non-activity
     * context to start the screen.
     */
    public static void startThisActivity(Context context, int id) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", id);
        context.startActivity(intent);
    }

    /**
     * Same as the starter above but also sets come_from_app; passing false makes the loaded URL
     * omit the no_more parameter.
     */
    public static void startThisActivity(Context context, int id, boolean comeFromApp) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", id);
        intent.putExtra("come_from_app", comeFromApp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_event_detail);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("product_id", -1);
        comeFromApp = getIntent().getBooleanExtra("come_from_app", true);
        // Binding must come before setActionBar and initView, which touch the bound views; the
        // request runs last so its response finds the title bar and listeners already in place.
        setActionBar();
        initView();
        getEventDetail();
    }

    private void initView() {
        // When i1 is above zero the bar turns white with dark icons, and at zero it returns to
        // transparent with light icons. The collected drawable is the same in both styles; only
        // the uncollected one changes.
        webView.setOnScrollChangedListener(new ScrollWebView.OnScrollChangedListener() {
            @Override
            public void onScroll(int i, int i1) {
                if (i1 > 0) {
                    isScroll = true;
                    titleView.setBackgroundColor(getResources().getColor(R.color.white));
                    titleView.setRightRightImageView(R.drawable.hzj_57);
                    titleView.setTitleColor(R.color.text_color_basic);
                    titleView.setLeftView(R.drawable.hzj_30);
                    if (isCollected == true) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                    } else {
                        titleView.setRightCenterImageView(R.drawable.hzj_25);
                    }
                } else {
                    isScroll = false;
                    titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    titleView.setRightRightImageView(R.drawable.hzj_22a);
                    titleView.setTitleColor(R.color.white);
                    titleView.setLeftView(R.drawable.hzj_30a);
                    if (isCollected == true) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                    } else {
                        titleView.setRightCenterImageView(R.drawable.hzj_25a);
                    }
                }
            }
        });
        // The overlay and its frame animation stay visible until onPageFinished hides them; the
        // cast requires the image's drawable to be an AnimationDrawable.
        loadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) imageLayoutLoading.getDrawable()).start();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the web view load http and https links itself. Every other
            // scheme is consumed, and of those only tel links that carry a number open a call
            // dialog.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only a tel scheme with a number is handled as a phone number. phone[1] is
                // the text between the first and second colon, e.g. "tel:123" gives "123".
                final String[] phone = url.split(":");
                if (!phone[0].equals("http") && !phone[0].equals("https")) {
                    // For example, "tel:" alone splits into a single element, so it is consumed
                    // without any dialog.
                    if (!phone[0].equals("tel") || phone.length < 2) {
                        return true;
                    }
                    //判断android sdk是否不低于M(23)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        new RxPermissions(EventDetailActivity.this).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    new AlertDialog(EventDetailActivity.this).builder().setTitle(getString(R.string.call, phone[1])).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ACTION_CALL dials at once without opening a dialer
                                            // screen, which is why the permission has to be held
                                            // first.
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone[1]));
                                            startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    makeToast("请至设置界面打开相关权限后再试");
                                }
                            }
                        });
                    } else {
                        // Below API 23 the permission is granted at install, so the dialog is
                        // shown without a run-time request.
                        new AlertDialog(EventDetailActivity.this).builder().setTitle(getString(R.string.call, phone[1])).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone[1]));
                                startActivity(intent);
                            }
                        }).show();
                    }
                    // The link is consumed whether or not the user goes on to place the call.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every page finish, including later navigations inside the web view.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setActionBar() {
        // Starts in the transparent style with light icons until the scroll listener switches it.
        titleView.setLeftView(R.drawable.hzj_30a);
        titleView.setLineColor(R.color.white);
        titleView.setRightCenterImageView(R.drawable.hzj_25a);
        titleView.setRightCenterLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored non-empty token counts as logged in; otherwise the tap opens login
                // instead of toggling. The toggle sends the opposite of isCollected, so a
                // collected event gets an uncollect request.
                if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
                    if (isCollected == true) {
                        favoriteEvent(false);
                    } else {
                        favoriteEvent(true);
                    }
                } else {
                    LoginActivity.startThisActivity(EventDetailActivity.this);
                }
            }
        });
        titleView.setRightRightImageView(R.drawable.hzj_22a);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEventDetail();
            }
        });
    }

    /**
     * Loads the product for id and applies it to the screen. On success it stores the fields,
     * marks the collect icon, checks the deadline, hides controls for inactive products and loads
     * the page. An error status shows the server's validation message, and a network failure shows
     * a toast.
     */
    public void getEventDetail() {
        mCoreApiFactory.getCoreTicketsMallApi().getEventDetail(id, new Callback<CoreEventProductModel>() {
            @Override
            public void onResponse(retrofit.Response<CoreEventProductModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    coreEventProductModel = response.body();
                    price = coreEventProductModel.getPrice();
                    priceWithCar = coreEventProductModel.getPrice_with_car();
                    isCollected = coreEventProductModel.isCollected();
                    if (isCollected == true) {
                        // Only the collected case is set here, because setActionBar has already
                        // drawn the uncollected icon.
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                    }
                    try {
                        // The deadline's T separator becomes a space, so the date and time are
                        // passed to the helper as space-separated text.
                        String reg_deadline = DateUtils.getTimeDifference(EventDetailActivity.this, coreEventProductModel.getRegistration_deadline().replace("T", " "));
                        // When the helper returns the expired string, the button is relabelled,
                        // greyed and made unclickable. A parse failure is only logged and leaves
                        // the button unchanged.
                        if (getString(R.string.expired).equals(reg_deadline)) {
                            eventBuyView.setText("结束报名");
                            eventBuyView.setBackgroundColor(getResources().getColor(R.color.text_color_basic));
                            eventBuyView.setTextColor(getResources().getColor(R.color.white));
                            eventBuyView.setClickable(false);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // When the status is "disabled" or "off", the buy, collect and share
                    // controls are hidden.
                    if ("disabled".equals(coreEventProductModel.getStatus()) || "off".equals(coreEventProductModel.getStatus())) {
                        eventBuyView.setVisibility(View.GONE);
                        titleView.setRightCenterImageVisible(View.GONE);
                        titleView.setRightRightImageVisible(View.GONE);
                    }
                    // For example, with comeFromApp true the product URL gets
                    // "&no_download=1&no_more=1" appended; with false it gets only
                    // "&no_download=1".
                    String comeFrom = "";
                    if (comeFromApp) {
                        comeFrom = "&no_more=1";
                    }
                    webView.loadUrl(coreEventProductModel.getUrl() + "&no_download=1" + comeFrom);
                } else {
                    try {
                        // The error body is parsed as a CoreErrorModel and only its validation
                        // text is shown; a read failure is only logged.
                        String error = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(error, CoreErrorModel.class);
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

    /**
     * Sends a collect (true) or uncollect (false) request for id. isCollected and the icon change
     * only after the server accepts it, so a failed call keeps the previous state. Only collecting
     * shows a success toast.
     */
    private void favoriteEvent(final boolean isFavorite) {
        mCoreApiFactory.getCoreTicketsMallApi().favorite(id, isFavorite, new Callback<CoreBase>() {
            @Override
            public void onResponse(retrofit.Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (isFavorite == true) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                        isCollected = true;
                        makeToast(R.string.collect_success);
                    } else {
                        // The uncollected icon depends on the bar style, so isScroll picks the
                        // variant that matches what the scroll listener last drew.
                        if (isScroll == true) {
                            titleView.setRightCenterImageView(R.drawable.hzj_25);
                        } else {
                            titleView.setRightCenterImageView(R.drawable.hzj_25a);
                        }
                        isCollected = false;
                    }
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(error, CoreErrorModel.class);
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

    /**
     * Builds a web share card from the loaded product. The cover URL becomes the thumbnail when
     * present, otherwise a fixed default image is used, and the title is set only when it is
     * non-empty.
     */
    private void shareEventDetail() {
        if (coreEventProductModel == null) {
            return;
        }
        String image = "https://cdn.example/logo.png";
        if (!TextUtils.isEmpty(coreEventProductModel.getCover_https_url())) {
            image = coreEventProductModel.getCover_https_url();
        }

        UMWeb web = new UMWeb(coreEventProductModel.getUrl());
        if (!TextUtils.isEmpty(coreEventProductModel.getTitle())) {
            web.setTitle(coreEventProductModel.getTitle());
        }
        web.setThumb(new UMImage(this, image));
        // An empty digest is replaced with a run of spaces rather than left unset.
        if (!TextUtils.isEmpty(coreEventProductModel.getShare_digest())) {
            web.setDescription(coreEventProductModel.getShare_digest());
        } else {
            web.setDescription("     ");
        }
        // The share panel offers five platforms and reports back through this activity's listener
        // methods.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();
    }

    /**
     * Logged-in users go to sign-up with the id and both prices, which are still null if the
     * detail request has not succeeded; everyone else is sent to login.
     */
    @OnClick(R.id.tv_buy_event)
    public void buyEvent() {
        if (!TextUtils.isEmpty(getSecurePreferences().getString("token", ""))) {
            EventSignUpActivity.startThisActivity(this, id, price, priceWithCar);
        } else {
            LoginActivity.startThisActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share SDK so it can finish the share flow and call the
        // listener methods.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the server for the current user's share reward and adds it to the stored coupon_count.
     * With no stored value the count starts from 5, so a reward of 2 stores 7.
     */
    private void shareAddCouponCount() {
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(retrofit.Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    int couponCount = getSecurePreferences().getInt("coupon_count", 5);
                    couponCount = couponCount + response.body().getShare_coupon_amount();
                    getSecurePreferences().edit().putInt("coupon_count", couponCount).apply();
                } else {
                    try {
                        String error = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(error, CoreErrorModel.class);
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

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        makeToast("分享成功");
        // Every successful share requests another coupon reward.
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
        // Page start here and page end in onPause both use TAG, so the analytics SDK can measure
        // time spent on this screen.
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
     * Empty handler bound to the loading overlay. Setting a click listener makes the overlay
     * clickable, so it takes taps while it is shown.
     */
    @OnClick(R.id.layout_loading)
    public void layoutLoading() {
    }
}
