/*
 * Hosts the itinerary detail screen for one order: it inflates the layout, binds the views and
 * adds a LineDetailFragment for the order id taken from the launching intent. The fragment calls
 * back through LineDetailListener. It hands over order details, which enable the travel-note
 * button, and payment payloads, which open the pay-way chooser. Alipay runs on a worker thread and
 * reports back through mHandler; a success is then confirmed to the server and the fragment is
 * replaced so the detail loads again. Sharing builds a web card from the loaded order, and a
 * successful share asks the server for coupons and adds them to a stored count.
 */
package com.brirotra.hzj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.brirotra.hzj.R;
import com.brirotra.hzj.alipay.PayResult;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreDayPlanModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;
import com.brirotra.hzj.ui.fragment.LineDetailFragment;
import com.brirotra.hzj.ui.listener.ChooseHotelListener;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LineDetailActivity extends BaseActivity implements LineDetailFragment.LineDetailListener, ChooseHotelListener, UMShareListener {

    /**
     * Also used as the analytics page name in onResume and onPause.
     */
    private static final String TAG = LineDetailActivity.class.getSimpleName();
    /**
     * Message code that marks Alipay results posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    // 依赖组件
    @BindView(R.id.btv_line_detail)
    ButtonTitleView titleView;
    @BindView(R.id.layout_pay_way)
    LinearLayout payWayLayout;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_layout_loading)
    ImageView imageLayoutLoading;
    // 全局变量
    private int orderId;
    /**
     * Payment payloads stored by toPay; the WeChat and Alipay click handlers read them, so toPay
     * must run before either handler is used.
     */
    private CoreWeiXinPayModel weiXinPrePayModel;
    private String aliPayInfo;
    private final String PAYTYPE_ZFB = "2";
    private String stage_type = "";
    private ArrayList<CoreDayPlanModel> dayPlanModels;
    /**
     * Last order delivered by the fragment; it is null until getMyItineraryDetailSuccess runs, and
     * both the share action and the travel-note action read it.
     */
    private CoreOrderModel coreOrderDetail;

    /**
     * Stores the id under "product_id", the key initIntent reads back; FLAG_ACTIVITY_NEW_TASK lets
     * a context that is not an activity start this screen.
     */
    public static void startThisActivity(Context context, int orderId) {
        Intent intent = new Intent(context, LineDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", orderId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_detail);
        // Binding must come before initView and setActionBar, which use the bound views.
        ButterKnife.bind(this);
        initIntent();
        setActionBar();
        initView();
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_line_detail_container, LineDetailFragment.newInstance(orderId))
                    .commit();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent, and that value is still passed to the
        // fragment.
        orderId = intent.getIntExtra("product_id", -1);
        dayPlanModels = getIntent().getParcelableArrayListExtra("product");
        if (null == dayPlanModels) {
            dayPlanModels = new ArrayList<>();
        }
    }

    private void setActionBar() {
        // The far-right title button opens the share panel.
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItineraryDetail();
            }
        });
        titleView.setRightRightImageView(R.drawable.hzj_57);
    }

    private void initView() {
        // The cast assumes the loading image's drawable is an AnimationDrawable and throws
        // otherwise; starting it once here keeps the spinner running whenever the overlay is
        // shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageLayoutLoading.getDrawable();
        animationDrawable.start();
    }

    /**
     * Giving the overlay a click handler makes it clickable, so taps on it are consumed instead of
     * reaching the views underneath while a payment is being confirmed.
     */
    @OnClick(R.id.layout_loading)
    public void onClickLoading() {
        // do nothing
    }

    @Override
    public void toPay(String infoAliPay, CoreWeiXinPayModel infoWXPay) {
        aliPayInfo = infoAliPay;
        weiXinPrePayModel = infoWXPay;
        payWayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getMyItineraryDetailSuccess(CoreOrderModel coreOrderDetail) {
        this.coreOrderDetail = coreOrderDetail;
        // Only these five statuses show the travel-note button; any other status leaves the title
        // bar unchanged.
        switch (this.coreOrderDetail.getPay_status()) {
            case "paid":
            case "can_use":
            case "used":
            case "apply_refund":
            case "disagree_refund":
                titleView.setRightCenterImageView(R.drawable.hzj_65);
                titleView.setRightCenterLayoutListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order is read at click time, not when the listener is set. A nonzero
                        // travel_note_id is treated as an existing note, and zero starts note
                        // creation from the order id.
                        if (LineDetailActivity.this.coreOrderDetail.getTravel_note_id() != 0) {
                            WriteTravelActivity.startThisActivity(LineDetailActivity.this,
                                    LineDetailActivity.this.coreOrderDetail.getTravel_note_id());
                        } else {
                            ChooseOrderCreateTravelActivity.startThisActivity(LineDetailActivity.this,
                                    LineDetailActivity.this.coreOrderDetail.getId());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void updateHotelRoom(ArrayList<CoreHotelModel> hotels, String selectedDate, int hotelRoomPosition, int hotelSpecPosition) {

    }

    @OnClick(R.id.iv_close_pay_way)
    public void onClickClosePayWay() {
        payWayLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_weixin_pay)
    public void onClickWeixinPay() {
        // Hides the chooser before starting payment; weiXinPay dereferences weiXinPrePayModel,
        // which toPay must already have set.
        payWayLayout.setVisibility(View.GONE);
        weiXinPay();
    }

    @OnClick(R.id.rl_ali_pay)
    public void onClickAlipay() {
        payWayLayout.setVisibility(View.GONE);
        aliPay();
    }

    public void aliPay() {
        // PayTask.pay runs off the main thread and its result string is posted to mHandler, so the
        // views are only touched in handleMessage.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(LineDetailActivity.this);
                String result = alipay.pay(aliPayInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // Only "9000" counts as paid. The overlay is shown and stays up while
                    // aliPaySuccess reports the payment to the server.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        makeToast("支付成功");
                        stage_type = PAYTYPE_ZFB;
                        loadingLayout.setVisibility(View.VISIBLE);
                        aliPaySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            makeToast("支付结果确认中");

                        } else {
                            // 支付失败
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
            }
        }
    };

    private void aliPaySuccess() {
        // Tells the server that the Alipay payment for orderId has completed.
        mCoreApiFactory.getCoreTicketsMallApi().alipaySuccess(orderId, new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast(R.string.pay_success);
                    // Re-runs setActionBar and swaps in a fresh fragment so the order detail is
                    // fetched again; this branch does not hide the overlay.
                    setActionBar();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_line_detail_container, LineDetailFragment.newInstance(orderId))
                            .commit();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    try {
                        // The error body is parsed as CoreErrorModel JSON and its validation
                        // message is toasted; a read failure only logs the stack trace.
                        String error = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(error, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure shows a toast and hides the loading overlay.
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void weiXinPay() {
        // Copies each prepay field from the server model into a PayReq and dispatches it; no
        // payment result is handled in this class.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = weiXinPrePayModel.getAppid();
        request.partnerId = weiXinPrePayModel.getPartnerid();
        request.prepayId = weiXinPrePayModel.getPrepayid();
        request.nonceStr = weiXinPrePayModel.getNoncestr();
        request.timeStamp = weiXinPrePayModel.getTimestamp();
        request.packageValue = weiXinPrePayModel.getPackage();
        request.sign = weiXinPrePayModel.getSign();
        api.sendReq(request);
    }

    /**
     * Lets code outside the activity show or hide the loading overlay, using a View visibility
     * constant.
     */
    public void setLoadingLayoutVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    private void shareItineraryDetail() {
        // Fallback thumbnail used when the order has no cover url.
        String url = "https://cdn.example/logo.png";
        // coreOrderDetail is set only by getMyItineraryDetailSuccess. The share button is wired in
        // onCreate, so a tap before then does nothing.
        if (coreOrderDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(coreOrderDetail.getProduct().getDetail_info().getCover_url())) {
            url = coreOrderDetail.getProduct().getDetail_info().getCover_url();
        }
        UMWeb web = new UMWeb(coreOrderDetail.getProduct().getDetail_info().getUrl());
        if (!TextUtils.isEmpty(coreOrderDetail.getProduct().getDetail_info().getOrigin_title())) {
            web.setTitle(coreOrderDetail.getProduct().getDetail_info().getOrigin_title());
        } else {
            // An empty title or digest falls back to a string of spaces instead of being left
            // unset.
            web.setTitle("     ");
        }
        web.setThumb(new UMImage(this, url));
        if (!TextUtils.isEmpty(coreOrderDetail.getProduct().getDetail_info().getShare_digest())) {
            web.setDescription(coreOrderDetail.getProduct().getDetail_info().getShare_digest());
        } else {
            web.setDescription("     ");
        }
        // Passing this as the callback routes the outcome to onResult, onError or onCancel below.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(this)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK receives replies from the platform apps it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void shareAddCouponCount() {
        int userId = getCoreUser().getCoreUser().getId();
        mCoreApiFactory.getCoreUserApi().shareAddCouponCount(userId, new Callback<CoreCouponCountModel>() {
            @Override
            public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Adds the server's share_coupon_amount to the stored count, using 5 when
                    // nothing is stored. For example, stored 3 plus amount 2 gives 5, and nothing
                    // stored plus amount 2 gives 7.
                    int couponCount = getSecurePreferences().getInt("coupon_count", 5)
                            + response.body().getShare_coupon_amount();
                    getSecurePreferences().edit().putInt("coupon_count", couponCount).apply();
                } else {
                    try {
                        String error = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(error, CoreErrorModel.class);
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
        // Each reported success sends one coupon request, so repeated shares can raise the count
        // again.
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
        // Pairs with onPause so time on this page is recorded under TAG.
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
