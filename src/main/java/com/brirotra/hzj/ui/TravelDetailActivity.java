/*
 * Shows one travel article in a WebView, either to a reader or to its owner, and lets the user
 * favorite, share, edit or hide it. Launch extras set the mode in onCreate. setActionBar and
 * initView then set up the title bar and switch, and every onResume fetches the detail through one
 * of two Retrofit endpoints. A successful fetch stores coreTravelDetailModel, sets the title-bar
 * icons and share handler, and loads the article URL; the share and favorite paths read the state
 * it leaves behind. For the owner, the switch is checked while the travel is hidden, and each
 * toggle sends is_public to the server, setting the switch back if the request fails.
 */
package com.brirotra.hzj.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreTravelDetailModel;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.ui.widget.SwitchButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TravelDetailActivity extends BaseActivity implements UMShareListener {

    /**
     * Used both as the log tag and as the analytics page name opened in onResume and closed in
     * onPause.
     */
    private final static String TAG = "TravelDetailActivity";

    /**
     * Passed to startActivityForResult in modifyTravel.
     */
    private final static int REQUEST_WRITE_TRAVEL = 1;

    @BindView(R.id.btv_travel_detail)
    ButtonTitleView titleView;

    @BindView(R.id.wv_travel_detail)
    WebView webView;

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;

    @BindView(R.id.tv_write_travel)
    TextView modifyTravelView;

    @BindView(R.id.sb_write_travel_show)
    SwitchButton travelSwitchButton;

    @BindView(R.id.rl_write_travel_show)
    RelativeLayout travelShowLayout;

    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;

    /**
     * -1 when the launch intent has no product_id, and sent unchanged to every API call.
     */
    private int travelId;

    private String author;

    /**
     * Null until a detail fetch succeeds; shareTravelDetail and the owner's share handler
     * dereference it.
     */
    private CoreTravelDetailModel coreTravelDetailModel;

    private boolean isScroll = false;

    /**
     * Set from each fetched detail and flipped by favoriteTravel after a successful request; it
     * decides whether the center button adds or removes the favorite.
     */
    private boolean isCollected = false;

    /**
     * Chooses the owner endpoint, the edit icon and switch, and the reload in onActivityResult.
     */
    private boolean isMyTravel = false;

    /**
     * Starts from the launch extra and is overwritten by the owner fetch.
     */
    private boolean isPublic = false;

    private String travelTitle;

    private ArrayList<String> imgUrls = new ArrayList<>();

    /**
     * The extra keys written here must match those read in onCreate. FLAG_ACTIVITY_NEW_TASK lets
     * callers pass a context that is not an Activity.
     */
    public static void startThisActivity(Context context, int id, String title, boolean isMyTravel, boolean isPublic, String author) {
        Intent intent = new Intent(context, TravelDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", id);
        intent.putExtra("product", title);
        intent.putExtra("my_travel", isMyTravel);
        intent.putExtra("is_public", isPublic);
        intent.putExtra("author", author);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        // Binding must come before setActionBar and initView because both use the bound views; the
        // extras are read first because both branch on isMyTravel.
        ButterKnife.bind(this);
        travelId = getIntent().getIntExtra("product_id", -1);

        author = getIntent().getStringExtra("author");

        travelTitle = getIntent().getStringExtra("product");
        isMyTravel = getIntent().getBooleanExtra("my_travel", false);
        isPublic = getIntent().getBooleanExtra("is_public", false);

        setActionBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
        imgUrls = new ArrayList<>();
        // Fetches on every resume, so the page, title and icons refresh after returning from the
        // edit screens.
        if (isMyTravel) {
            getMyTravelDetail();
        } else {
            getTravelDetail();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // The cast requires the loading image's drawable to be an AnimationDrawable. It keeps
        // animating until onPageFinished hides the enclosing loading layout.
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageLayoutLoading.getDrawable();
        animationDrawable.start();
        if (isMyTravel) {
            travelShowLayout.setVisibility(View.VISIBLE);
        }
        // A checked switch means hidden. Checking sends is_public=false and blocks sharing;
        // unchecking publishes and allows sharing again. The share handler is fixed when the
        // switch is toggled, not when the request returns, so a failed request is undone by
        // revertShowSwitch.
        travelSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (travelSwitchButton.isChecked()) {
                    modifyShowStatus(false);
                    titleView.setRightRightLayoutListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            makeToast("游记还处于隐藏状态，无法分享，请修改为公开后重试");
                        }
                    });
                } else {
                    modifyShowStatus(true);
                    titleView.setRightRightLayoutListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTravelDetail();
                        }
                    });
                }
            }
        });
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript is needed for the article page and for the script injected in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void setActionBar() {
        // The owner gets an edit icon, the edit text and the switch; readers get the favorite icon
        // with the edit controls removed from layout.
        if (isMyTravel) {
            titleView.setRightCenterImageView(R.drawable.hzj_48);
            modifyTravelView.setVisibility(View.VISIBLE);
            travelSwitchButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setRightCenterImageView(R.drawable.hzj_25);
            modifyTravelView.setVisibility(View.GONE);
            travelSwitchButton.setVisibility(View.GONE);
        }

        // Before the first fetch isCollected is false, so a reader's tap here sends an
        // add-favorite request. After a fetch, the tap toggles against the server's flag.
        titleView.setRightCenterLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMyTravel) {
                    ModifyTravelActivity.startThisActivity(TravelDetailActivity.this, travelId, travelTitle);
                } else {
                    if (isCollected) {
                        favoriteTravel(false);
                    } else {
                        favoriteTravel(true);
                    }
                }
            }
        });
        // Its click behavior is assigned later, by the fetch callbacks or the switch listener.
        titleView.setRightRightImageView(R.drawable.hzj_22);
    }

    public void getTravelDetail() {
        // Reader path. On success sharing is always allowed, and the favorite icon changes only
        // when the travel is already collected. MyWebViewClient is set before loadUrl so that link
        // taps inside the article are routed to native screens.
        mCoreApiFactory.getCoreTicketsMallApi().getTravelDetail(travelId, new Callback<CoreTravelDetailModel>() {
            @Override
            public void onResponse(Response<CoreTravelDetailModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    coreTravelDetailModel = response.body();
                    titleView.setRightRightLayoutListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTravelDetail();
                        }
                    });
                    isCollected = coreTravelDetailModel.isCollected();
                    if (isCollected) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                    }

                    webView.setWebViewClient(new MyWebViewClient());

                    // The suffix is joined with an ampersand, so it forms a parameter only if the
                    // URL already has a query string.
                    webView.loadUrl(coreTravelDetailModel.getUrl() + "&no_download=1");
                } else {
                    // Reads the error body as CoreErrorModel and toasts its validation error;
                    // bodies that cannot be read or parsed are only logged. The other callbacks
                    // handle errors the same way.
                    try {
                        String errorString = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(errorString, CoreErrorModel.class);
                        if (coreErrorModel != null) makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Reached on transport errors, not on HTTP error codes, which go through the
                // branch above.
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void getMyTravelDetail() {
        // Owner path. Unlike the reader path, it also refreshes travelTitle for
        // ModifyTravelActivity and sets the switch from the server.
        mCoreApiFactory.getCoreTicketsMallApi().getMyTravelDetail(travelId, new Callback<CoreTravelDetailModel>() {
            @Override
            public void onResponse(Response<CoreTravelDetailModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    coreTravelDetailModel = response.body();
                    // gateShareOnSwitch replaces this handler a few steps later, so sharing ends
                    // up following the switch rather than the fetched is_public.
                    titleView.setRightRightLayoutListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (coreTravelDetailModel.is_public()) {
                                shareTravelDetail();
                            } else {
                                makeToast("游记还处于隐藏状态，无法分享，请修改为公开后重试");
                            }
                        }
                    });
                    travelTitle = coreTravelDetailModel.getTitle();
                    isCollected = coreTravelDetailModel.isCollected();
                    if (isCollected) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                    }
                    // The switch starts from the server's is_public value, inverted, so a public
                    // travel shows unchecked.
                    isPublic = coreTravelDetailModel.is_public();
                    travelSwitchButton.setCheckedNoEvent(!isPublic);
                    gateShareOnSwitch();
                    webView.setWebViewClient(new MyWebViewClient());
                    webView.loadUrl(coreTravelDetailModel.getUrl() + "&no_download=1");
                } else {
                    try {
                        String errorString = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(errorString, CoreErrorModel.class);
                        if (coreErrorModel != null) makeToast(coreErrorModel.getValidation_error());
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

    /**
     * true adds a favorite and false removes it. The icon and isCollected change only after the
     * server succeeds, so a failed request leaves the button as it was; only adding shows a toast.
     */
    private void favoriteTravel(final boolean isFavorite) {
        mCoreApiFactory.getCoreTicketsMallApi().favoriteTravel(travelId, isFavorite, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (isFavorite) {
                        titleView.setRightCenterImageView(R.drawable.hzj_24);
                        isCollected = true;
                        makeToast(R.string.collect_success);
                    } else {
                        if (isScroll) {
                            titleView.setRightCenterImageView(R.drawable.hzj_24);
                        } else {
                            titleView.setRightCenterImageView(R.drawable.hzj_25);
                        }
                        isCollected = false;
                    }
                } else {
                    try {
                        String errorString = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(errorString, CoreErrorModel.class);
                        if (coreErrorModel != null) makeToast(coreErrorModel.getValidation_error());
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

    @OnClick(R.id.tv_write_travel)
    public void modifyTravel() {
        // Opens the write screen for this travel. For the owner, an OK result reloads the detail
        // in onActivityResult.
        Intent intent = new Intent(this, WriteTravelActivity.class);
        intent.putExtra("travel_id", travelId);
        startActivityForResult(intent, REQUEST_WRITE_TRAVEL);
    }

    /**
     * Sends only the is_public field. A success toast is shown, and on failure the switch is set
     * back.
     */
    private void modifyShowStatus(final boolean show) {
        Map<String, Object> map = new HashMap<>();
        map.put("is_public", show);
        mCoreApiFactory.getCoreTicketsMallApi().modifyTravel(travelId, map, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {

                // show is the requested public state: true after unchecking the switch, false
                // after checking it.
                if (response.isSuccess()) {
                    if (show) {
                        makeToast("发布成功");
                    } else {
                        makeToast("隐藏成功");
                    }
                } else {
                    revertShowSwitch(show);
                    try {
                        String errorString = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(errorString, CoreErrorModel.class);
                        if (coreErrorModel != null) makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                revertShowSwitch(show);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * Because checked means hidden, setting checked to the requested show value undoes the toggle.
     * A failed publish (show=true) checks the switch again, and a failed hide (show=false)
     * unchecks it. The share handler is then rebuilt.
     */
    private void revertShowSwitch(boolean show) {
        travelSwitchButton.setCheckedNoEvent(show);
        gateShareOnSwitch();
    }

    /**
     * Unlike the handlers set in initView, this one reads the switch on every click, so it stays
     * correct after later setCheckedNoEvent calls.
     */
    private void gateShareOnSwitch() {
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (travelSwitchButton.isChecked()) {
                    makeToast("游记还处于隐藏状态，无法分享，请修改为公开后重试");
                } else {
                    shareTravelDetail();
                }
            }
        });
    }

    private void shareTravelDetail() {
        // Shares the detail URL without the no_download suffix. An empty title or digest is
        // replaced by a run of spaces so the share card always has text. The outcome arrives in
        // onResult, onError or onCancel on this activity.
        UMWeb web = new UMWeb(coreTravelDetailModel.getUrl());
        if (!TextUtils.isEmpty(coreTravelDetailModel.getTitle())) {
            web.setTitle(coreTravelDetailModel.getTitle());
        } else {
            web.setTitle("     ");
        }

        web.setThumb(new UMImage(this, "https://static.example/logo.png"));

        if (!TextUtils.isEmpty(coreTravelDetailModel.getShare_digest())) {
            web.setDescription(coreTravelDetailModel.getShare_digest());
        } else {
            web.setDescription("     ");
        }

        ShareAction shareAction = new ShareAction(TravelDetailActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(TravelDetailActivity.this);
        shareAction.open();
    }

    /**
     * The body is empty, but having a click listener makes the loading overlay clickable, so it
     * takes taps meant for views beneath it while the page loads.
     */
    @OnClick(R.id.layout_loading)
    public void onClickLoading() {
    }

    /**
     * Routes in-article links to native detail screens and hides the loading overlay when a page
     * finishes.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String[] strings = url.split("/");
            if (strings.length < 6) return false;
            String type = strings[4];
            int id;
            try {
                id = Integer.parseInt(strings[5]);
            } catch (NumberFormatException e) {
                return false;
            }
            if ("journey_detail".equals(type)) {
                ItineraryDetailActivity.startThisActivity(TravelDetailActivity.this, id);
            } else {
                EventDetailActivity.startThisActivity(TravelDetailActivity.this, id);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished load, including links followed inside the WebView.
            loadingLayout.setVisibility(View.GONE);

            // Passes the html element's inner markup, wrapped in head tags, to showSource on a
            // page object named local_obj.
            view.loadUrl("javascript:local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the early return, so share platform results reach the share API
        // whatever the mode or result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || !isMyTravel) return;
        // For the owner, any OK result, whatever the request code, reloads through the owner endpoint.
        getMyTravelDetail();
    }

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
    public void onStart(SHARE_MEDIA share_media) {

    }


    /**
     * Adds the server's share_coupon_amount to the stored coupon_count. A missing stored value
     * counts as 5, so a first share worth 2 stores 7.
     */
    private void shareAddCouponCount() {
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    int couponCount = getSecurePreferences().getInt("coupon_count", 5);

                    couponCount += response.body().getShare_coupon_amount(); // increase add coupon count
                    getSecurePreferences().edit()
                            .putInt("coupon_count", couponCount)
                            .apply();
                } else {
                    try {
                        String errorString = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(errorString, CoreErrorModel.class);
                        if (coreErrorModel != null) makeToast(coreErrorModel.getValidation_error());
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
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

}
