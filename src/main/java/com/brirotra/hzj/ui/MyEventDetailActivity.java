/*
 * Shows one event order or sign-up through MyEventDetailFragment and carries out its payment. The
 * fragment calls toPay with the Alipay order string and the WeChat data, which opens the pay-way
 * panel; the chosen method then uses those stored values. After Alipay reports success through
 * mHandler, the server is told through alipaySuccess and the fragment is replaced. The loading
 * overlay covers the screen from the success message until that call returns.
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

import com.alipay.sdk.app.PayTask;
import com.brirotra.hzj.R;
import com.brirotra.hzj.alipay.PayResult;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreMySignUpModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;
import com.brirotra.hzj.ui.fragment.MyEventDetailFragment;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Hosts MyEventDetailFragment (one event order, or one sign-up when "is_my_sign_up") and pays an
 * unpaid event order with Alipay or WeChat.
 */
public class MyEventDetailActivity extends BaseActivity implements MyEventDetailFragment.MyEventDetailListener {
    private static final String TAG = "MyEventDetailActivity";
    private static final int SDK_PAY_FLAG = 1;

    private LinearLayout loadingLayout;
    private LinearLayout payWayLayout;

    /**
     * The order id, or the sign-up id when isMySignUp; this same value is sent to alipaySuccess.
     */
    private int orderId;
    private boolean isMySignUp;
    /**
     * Both payloads are set only by toPay, so they stay null until the fragment asks for payment,
     * which is also the only place the panel opens.
     */
    private String payInfo;
    private CoreWeiXinPayModel coreWeiXinPayModel;

    /**
     * id is the order id, or the sign-up id when isMySignUp is true.
     */
    public static void startThisActivity(Context context, int id, boolean isMySignUp) {
        // The id goes under "product_id" whatever its kind, and "is_my_sign_up" tells onCreate and
        // the fragment how to read it.
        Intent intent = new Intent(context, MyEventDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", id);
        intent.putExtra("is_my_sign_up", isMySignUp);
        context.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // On "9000" the overlay is shown before the server confirmation and hidden in its
                // callback. "8000" only shows a toast, and any other status just hides the
                // overlay.
                if (TextUtils.equals(resultStatus, "9000")) {
                    makeToast("支付成功");
                    loadingLayout.setVisibility(View.VISIBLE);
                    alipaySuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    makeToast("支付结果确认中");
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event_detail);
        orderId = getIntent().getIntExtra("product_id", -1);
        isMySignUp = getIntent().getBooleanExtra("is_my_sign_up", false);

        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        // The empty listener makes the overlay consume taps while it is shown.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((AnimationDrawable) ((ImageView) findViewById(R.id.iv_layout_loading)).getDrawable()).start();
        payWayLayout = (LinearLayout) findViewById(R.id.layout_pay_way);
        findViewById(R.id.iv_close_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.rl_ali_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayLayout.setVisibility(View.GONE);
                alipay();
            }
        });
        findViewById(R.id.rl_weixin_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayLayout.setVisibility(View.GONE);
                weixinPay();
            }
        });

        // Only the first creation adds the fragment; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_event_detail_container, MyEventDetailFragment.newInstance(orderId, isMySignUp))
                    .commit();
        }
    }

    /**
     * Public so the hosted fragment can show or hide the shared overlay.
     */
    public void setLoadingLayoutVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    /**
     * Required by the listener interface; this activity takes no action when details load.
     */
    @Override
    public void getMyEventDetailSuccess(CoreOrderModel orderModel) {
    }

    @Override
    public void getMySignUpDetail(CoreMySignUpModel signUpModel) {
    }

    @Override
    public void toPay(String payInfo, CoreWeiXinPayModel weiXinPayModel) {
        // Both payloads are stored before the panel appears, so whichever method is tapped has its
        // data.
        this.payInfo = payInfo;
        this.coreWeiXinPayModel = weiXinPayModel;
        payWayLayout.setVisibility(View.VISIBLE);
    }

    private void alipay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyEventDetailActivity.this);
                // payInfo is read on the worker thread; toPay set it before the panel could be
                // tapped.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // PayTask.pay blocks, so it must not run on the main thread.
        new Thread(payRunnable).start();
    }

    private void alipaySuccess() {
        // Confirms the Alipay payment for orderId with the server.
        mCoreApiFactory.getCoreTicketsMallApi().alipaySuccess(orderId, new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast(R.string.pay_success);
                    // The fragment reloads the order on resume; replacing it shows the paid state now.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.my_event_detail_container, MyEventDetailFragment.newInstance(orderId, isMySignUp))
                            .commit();
                } else {
                    // Shows the server's validation message from the error body; an IOException
                    // while reading the body is only logged.
                    try {
                        String errorBody = response.errorBody().string();
                        CoreErrorModel coreErrorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                        makeToast(coreErrorModel.getValidation_error());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both branches, so the overlay is hidden after any server reply.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure hides the overlay and shows the network-unavailable message.
                loadingLayout.setVisibility(View.GONE);
                makeToast(R.string.network_unavailable);
            }
        });
    }

    private void weixinPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        // Every PayReq field, including the signature, comes from the payload stored by toPay.
        request.appId = coreWeiXinPayModel.getAppid();
        request.partnerId = coreWeiXinPayModel.getPartnerid();
        request.prepayId = coreWeiXinPayModel.getPrepayid();
        request.nonceStr = coreWeiXinPayModel.getNoncestr();
        request.timeStamp = coreWeiXinPayModel.getTimestamp();
        request.packageValue = coreWeiXinPayModel.getPackage();
        request.sign = coreWeiXinPayModel.getSign();
        api.sendReq(request);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open pay-way panel first and only finishes once it is hidden.
        if (payWayLayout.getVisibility() == View.VISIBLE) {
            payWayLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The fixed TAG pairs this page start with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
