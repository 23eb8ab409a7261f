/*
 * Sends a day count, city names and an optional description as a customisation request for the
 * journey, shows the returned price, then lets the user pay with Alipay or WeChat. The first
 * submit tap sends the request; once customPayModel is set, further taps only reopen the pay-way
 * panel. Alipay runs on a worker thread and reports back through mHandler, whose success branch
 * calls paySuccess. WeChat payment is handed over through sendReq.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brirotra.hzj.R;
import com.brirotra.hzj.alipay.PayResult;
import com.brirotra.hzj.model.CoreCustomPayModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreWeiXinPayModel;
import com.brirotra.hzj.utils.ProjectUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Requests a manual ("人工") customisation of an itinerary and pays for it. The request is a
 * man_made_custom_journey_record for "product_id" (the journey) with "day" and the cities in
 * "cities_id" (city names); its answer carries the price and the Alipay / WeChat pay data. When
 * paid, the caller gets RESULT_OK with the record id under "product_id"; a caller that did not ask
 * for a result is taken to the progress screen instead.
 */
public class CustomItineraryPayActivity extends BaseActivity {
    private static final String TAG = "CustomItineraryPayActivity";
    /**
     * Message code marking an Alipay result posted from the pay thread; handleMessage ignores any
     * other what.
     */
    private static final int SDK_PAY_FLAG = 1;

    private LinearLayout loadingLayout;
    private LinearLayout payWayLayout;
    private TextView priceView;
    private EditText descriptionView;

    private int day;
    private String cities;
    private int journeyId;
    /**
     * Null until the customisation request succeeds. It then holds the price, both pay payloads
     * and the record id that paySuccess returns, and its presence makes the submit button skip the
     * request.
     */
    private CoreCustomPayModel customPayModel;

    /**
     * journey goes under "product_id" and city under "cities_id", the keys onCreate reads; a
     * missing day defaults to 0 and a missing journey to -1.
     */
    public static void startThisActivity(Context context, int day, String city, int journey) {
        Intent intent = new Intent(context, CustomItineraryPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("day", day);
        intent.putExtra("cities_id", city);
        intent.putExtra("product_id", journey);
        context.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // "9000" is the only status that reaches paySuccess. "8000" only shows a "result
                // being confirmed" toast and leaves the screen open, and any other status shows
                // the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    makeToast("支付成功");
                    paySuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    makeToast("支付结果确认中");
                } else {
                    makeToast("支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_itinerary_pay);
        day = getIntent().getIntExtra("day", 0);
        cities = getIntent().getStringExtra("cities_id");
        journeyId = getIntent().getIntExtra("product_id", -1);
        initView();
    }

    private void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        // The empty listener makes the loading overlay swallow taps, so the controls beneath
        // cannot be used while a request runs.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((AnimationDrawable) ((ImageView) findViewById(R.id.iv_layout_loading)).getDrawable()).start();
        payWayLayout = (LinearLayout) findViewById(R.id.layout_pay_way);
        priceView = (TextView) findViewById(R.id.tv_custom_pay_price);
        descriptionView = (EditText) findViewById(R.id.et_custom_pay_description);
        ((TextView) findViewById(R.id.tv_custom_pay_day)).setText(day + "天");
        ((TextView) findViewById(R.id.tv_custom_pay_cities)).setText(cities);

        findViewById(R.id.tv_custom_pay_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed request leaves customPayModel null, so the next tap retries; after a
                // success the request is never sent again.
                if (customPayModel == null) {
                    requestCustomization();
                } else {
                    payWayLayout.setVisibility(View.VISIBLE);
                }
            }
        });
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
    }

    /**
     * Creates (or, for an unpaid one, fetches again) the customisation record of this journey.
     */
    private void requestCustomization() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The description is read at call time, so whatever was typed before this submit is what
        // gets sent.
        mCoreApiFactory.getCoreItineraryApi().requestCustomization(journeyId, day, cities, descriptionView.getText().toString(),
                new Callback<CoreCustomPayModel>() {
                    @Override
                    public void onResponse(Response<CoreCustomPayModel> response, Retrofit retrofit) {
                        loadingLayout.setVisibility(View.GONE);
                        // isSuccess covers 2xx statuses. For any other status the error body's
                        // validation_error, when non-empty, replaces the generic "request failed"
                        // toast.
                        if (response.isSuccess()) {
                            customPayModel = response.body();
                            // The price passes through ProjectUtil.formatMoney and is then placed
                            // into the renminbi string resource.
                            priceView.setText(getString(R.string.renminbi, ProjectUtil.formatMoney(customPayModel.getPrice())));
                            // Disabling the description keeps the shown text equal to what was
                            // sent and priced.
                            descriptionView.setEnabled(false);
                            payWayLayout.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                String errorBody = response.errorBody().string();
                                CoreErrorModel errorModel = new Gson().fromJson(errorBody, CoreErrorModel.class);
                                if (errorModel != null && !TextUtils.isEmpty(errorModel.getValidation_error())) {
                                    makeToast(errorModel.getValidation_error());
                                } else {
                                    makeToast("请求失败");
                                }
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                                makeToast("请求失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Transport failures hide the overlay first, so the submit button can be
                        // tapped again.
                        loadingLayout.setVisibility(View.GONE);
                        makeToast(R.string.network_unavailable);
                    }
                });
    }

    private void alipay() {
        // Read on the main thread before the worker starts. The pay-way panel only opens once
        // customPayModel is set, so it is available here.
        final String payInfo = customPayModel.getAlipay().getQuery_string();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The raw result string from pay is posted back unparsed; PayResult extracts its
                // status on the main thread.
                PayTask alipay = new PayTask(CustomItineraryPayActivity.this);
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

    private void weixinPay() {
        // Every PayReq field, including the signature, is copied from the server's wxpay block, so
        // nothing is signed on the device.
        CoreWeiXinPayModel wxpay = customPayModel.getWxpay();
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = wxpay.getAppid();
        request.partnerId = wxpay.getPartnerid();
        request.prepayId = wxpay.getPrepayid();
        request.nonceStr = wxpay.getNoncestr();
        request.timeStamp = wxpay.getTimestamp();
        request.packageValue = wxpay.getPackage();
        request.sign = wxpay.getSign();
        api.sendReq(request);
    }

    /**
     * getCallingActivity is non-null only when this was started for a result. In that case the
     * record id goes back under "product_id"; otherwise the progress screen opens with that id.
     * This screen closes either way.
     */
    private void paySuccess() {
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("product_id", customPayModel.getId());
            setResult(RESULT_OK, data);
        } else {
            CustomItineraryIngActivity.startThisActivity(this, customPayModel.getId());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open pay-way panel and only finishes once it is hidden.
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
        // The fixed TAG pairs this page start with the onPageEnd call in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
