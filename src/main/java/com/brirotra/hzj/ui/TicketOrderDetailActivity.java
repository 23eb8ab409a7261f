/*
 * Shows a ticket order, takes payment for it through Alipay or WeChat Pay and shares its product
 * to social platforms. TicketOrderDetailFragment, added on first creation, calls back here:
 * getTicketOrderDetailSuccess stores the order and adds an address map, and toPay stores payment
 * data and opens the pay-way panel. Alipay runs on a worker thread and posts its result to
 * mHandler on the main thread. On success the server is notified and the detail fragment is
 * replaced with a fresh instance. A completed share asks the server for coupons and adds them to a
 * stored count.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.brirotra.hzj.R;
import com.brirotra.hzj.alipay.PayResult;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;
import com.brirotra.hzj.ui.fragment.AddressMapFragment;
import com.brirotra.hzj.ui.fragment.TicketOrderDetailFragment;
import com.brirotra.hzj.ui.listener.TicketOrderDetailListener;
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

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class TicketOrderDetailActivity extends BaseActivity implements TicketOrderDetailListener,
    AddressMapFragment.AddressMapListener, UMShareListener {
  private static final String TAG = "TicketOrderDetailActivity";
  /**
   * Message code that routes the Alipay result from the worker thread to mHandler.
   */
  private static final int SDK_PAY_FLAG = 1;
  /**
   * Value written to stage_type once Alipay reports success.
   */
  private final String PAYTYPE_ZFB = "2";
  @BindView(R.id.ticket_order_address_container) RelativeLayout addressLayout;
  @BindView(R.id.iv_layout_loading) ImageView imageLayoutLoading;
  @BindView(R.id.layout_loading) LinearLayout loadingLayout;
  @BindView(R.id.layout_pay_way) LinearLayout payWayLayout;
  /**
   * Read from the "product_id" extra; it is -1 when the extra is absent, and is then passed on as
   * is to the fragment and to alipaySuccess.
   */
  private int orderId;

  private CoreOrderModel coreOrderModel;
  private CoreWeiXinPayModel coreWeiXinPayModel;
  /**
   * payInfo is the order string handed to Alipay. It and coreWeiXinPayModel are set only by toPay,
   * which is also what opens the panel holding the pay buttons.
   */
  private String payInfo, stage_type = "";

  /**
   * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. The order id travels under
   * the key "product_id", which initIntent reads back.
   */
  public static void startThisActivity(Context context, int orderId) {
    Intent intent = new Intent(context, TicketOrderDetailActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("product_id", orderId);
    context.startActivity(intent);
  }

  /**
   * The handler is created during construction on the main thread, so handleMessage runs there and
   * may touch views. The Alipay worker thread reaches the UI only through this handler.
   */
  @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          // Only "9000" takes the paid path. loadingLayout is made visible and stays up while
          // alipaySuccess reports to the server, which hides it when it answers.
          PayResult payResult = new PayResult((String) msg.obj);
          /**
           * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
           */
          String resultInfo = payResult.getResultStatus();
          // 1、进行支付进行后续的逻辑（比如显示支付成功页面等）
          if (TextUtils.equals(resultInfo, "9000")) {
            makeToast("支付成功");
            stage_type = PAYTYPE_ZFB;
            loadingLayout.setVisibility(View.VISIBLE);
            alipaySuccess();
          } else {
            // 2、支付结果确认中
            if (TextUtils.equals(resultInfo, "8000")) {
              // "8000" only shows a toast and leaves the overlay as it was; any other status hides
              // the overlay.
              makeToast("支付结果确认中");
            } else {
              // 3、支付失败
              loadingLayout.setVisibility(View.GONE);
            }
          }
          break;
        }
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ticket_order_detail);
    ButterKnife.bind(this);

    initIntent();
    initView();

    // Skipped on recreation because the fragment manager restores the existing fragment, and
    // adding another would stack a second copy in the container.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.ticket_order_detail_container, TicketOrderDetailFragment.newInstance(orderId)).commit();
    }
  }

  private void initIntent() {
    orderId = getIntent().getIntExtra("product_id", -1);
  }

  /**
   * This assumes the image's drawable is an AnimationDrawable. The spinner animates from creation,
   * and loadingLayout's visibility decides whether it is seen.
   */
  private void initView() {
    ((AnimationDrawable) imageLayoutLoading.getDrawable()).start();
  }

  /**
   * The fragment supplies data for both payment methods at once. It is kept until the user picks
   * one on the panel shown here.
   */
  @Override public void toPay(String payInfo, CoreWeiXinPayModel coreWeiXinPayModel) {
    this.payInfo = payInfo;
    this.coreWeiXinPayModel = coreWeiXinPayModel;
    payWayLayout.setVisibility(View.VISIBLE);
  }

  @Override public void getTicketOrderDetailSuccess(CoreOrderModel coreOrderModel) {
    this.coreOrderModel = coreOrderModel;
    // The map is built from the first order product's validation coordinates and its product
    // title. The container it goes into stays hidden until showAddress runs.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.ticket_order_address_container, AddressMapFragment.newInstance(
            coreOrderModel.getOrder_products().get(0).getValidation_info().getLat(),
            coreOrderModel.getOrder_products().get(0).getValidation_info().getLng(),
            coreOrderModel.getOrder_products().get(0).getProduct().getDetail_info().getTitle()))
        .commit();
  }

  /**
   * Paired with onBack, which hides the same container again.
   */
  @Override public void showAddress() {
    addressLayout.setVisibility(View.VISIBLE);
  }

  @Override public void onClickShare() {
    shareTicketDetail();
  }

  @OnClick(R.id.iv_close_pay_way) public void onClickClosePayWay() {
    payWayLayout.setVisibility(View.GONE);
  }

  @OnClick(R.id.rl_weixin_pay) public void onClickWeixinPay() {
    payWayLayout.setVisibility(View.GONE);
    weixinPay();
  }

  @OnClick(R.id.rl_ali_pay) public void onClickAlipay() {
    payWayLayout.setVisibility(View.GONE);
    alipay();
  }

  /**
   * PayTask.pay blocks until the Alipay flow ends, which is why it runs off the main thread. Its
   * second argument, true, asks the SDK to show its own loading indicator.
   */
  public void alipay() {

    Runnable payRunnable = new Runnable() {

      @Override public void run() {
        PayTask alipay = new PayTask(TicketOrderDetailActivity.this);
        String result = alipay.pay(payInfo, true);

        // The raw result string travels as msg.obj, and the handler parses it into PayResult.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  private void alipaySuccess() {
    // Reports the paid order to the server. loadingLayout is hidden on every outcome: success,
    // HTTP error or network failure.
    mCoreApiFactory.getCoreTicketsMallApi().alipaySuccess(orderId, new Callback<String>() {
      @Override public void onResponse(Response<String> response, Retrofit retrofit) {
        if (response.isSuccess()) {

          makeToast(R.string.pay_success);
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.ticket_order_detail_container, TicketOrderDetailFragment.newInstance(orderId)).commit();
        } else {
          try {
            // The error body is JSON parsed into CoreErrorModel so its validation message can be
            // shown; a failure to read the body is only logged.
            String errorBody = response.errorBody().string();
            CoreErrorModel coreErrorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
            makeToast(coreErrorModel.getValidation_error());
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        loadingLayout.setVisibility(View.GONE);
      }

      @Override public void onFailure(Throwable t) {
        makeToast(R.string.network_unavailable);
        loadingLayout.setVisibility(View.GONE);
      }
    });
  }

  private void weixinPay() {
    // Each field of the PayReq is copied from the server-provided model, and the request is then
    // sent to the WeChat app.
    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    api.registerApp("YOUR_WECHAT_APP_ID");
    PayReq request = new PayReq();
    request.appId = coreWeiXinPayModel.getAppid();
    request.partnerId = coreWeiXinPayModel.getPartnerid();
    request.prepayId = coreWeiXinPayModel.getPrepayid();
    request.nonceStr = coreWeiXinPayModel.getNoncestr();
    request.timeStamp = coreWeiXinPayModel.getTimestamp();
    request.packageValue = coreWeiXinPayModel.getPackage();
    request.sign = coreWeiXinPayModel.getSign();
    api.sendReq(request);
  }

  /**
   * Lets callers outside the activity toggle the shared loading overlay.
   */
  public void setLoadingLayoutVisibility(int visibility) {
    loadingLayout.setVisibility(visibility);
  }

  /**
   * The empty handler still attaches a click listener, which makes the overlay clickable. Taps on
   * it are therefore consumed instead of reaching the views beneath.
   */
  @OnClick(R.id.layout_loading) public void onClickLoading() {
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Activity results are forwarded to UMShareAPI so it can complete shares that return from
    // another app.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onBack() {
    addressLayout.setVisibility(View.GONE);
  }

  private void shareTicketDetail() {
    // Fallback thumbnail, used when the product has no HTTPS cover URL.
    String coverUrl = "https://cdn.example/logo.png";
    // 设置图片链接
    if (!TextUtils.isEmpty(coreOrderModel.getProduct().getDetail_info().getCover_https_url())) {
      coverUrl = coreOrderModel.getProduct().getDetail_info().getCover_https_url();
    }
    UMWeb web = new UMWeb(coreOrderModel.getProduct().getDetail_info().getUrl());
    // 设置标题
    if (!TextUtils.isEmpty(coreOrderModel.getProduct().getDetail_info().getOrigin_title())) {
      web.setTitle(coreOrderModel.getProduct().getDetail_info().getOrigin_title());
    } else {
      // A run of spaces stands in for a missing title, and the description below is handled the
      // same way.
      web.setTitle("     ");
    }
    // 设置缩略图
    web.setThumb(new UMImage(this, coverUrl));
    // 设置描述信息
    if (!TextUtils.isEmpty(coreOrderModel.getProduct().getDetail_info().getShare_digest())) {
      web.setDescription(coreOrderModel.getProduct().getDetail_info().getShare_digest());
    } else {
      web.setDescription("     ");
    }

    // This activity is passed as the callback, so onResult, onError and onCancel below receive the
    // share outcome.
    new ShareAction(TicketOrderDetailActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(this)
        .open();
  }

  private void shareAddCouponCount() {
    // Uses the logged-in user's id. On success the returned share_coupon_amount is added to
    // "coupon_count" in secure preferences, which counts as 5 when unset; for example, 5 plus a
    // returned 2 is stored as 7.
    mCoreApiFactory.getCoreUserApi().shareAddCouponCount(getCoreUser().getCoreUser().getId(), new Callback<CoreCouponCountModel>() {
      @Override public void onResponse(Response<CoreCouponCountModel> response, Retrofit retrofit) {
        if (response.isSuccess()) {
          int currentCount = getSecurePreferences().getInt("coupon_count", 5);
          currentCount += response.body().getShare_coupon_amount();
          getSecurePreferences().edit().putInt("coupon_count", currentCount).apply();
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

      @Override public void onFailure(Throwable t) {
        makeToast(R.string.network_unavailable);
      }
    });
  }

  @Override public void onStart(SHARE_MEDIA share_media) {

  }

  /**
   * Each successful share triggers one coupon request.
   */
  @Override public void onResult(SHARE_MEDIA share_media) {
    makeToast("分享成功");
    shareAddCouponCount();
  }

  @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    makeToast("分享失败");
  }

  @Override public void onCancel(SHARE_MEDIA share_media) {

  }

  @Override protected void onResume() {
    super.onResume();
    // UMeng session and page tracking under TAG start here and end in onPause.
    MobclickAgent.onResume(this);
    MobclickAgent.onPageStart(TAG);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(TAG);
  }
}
