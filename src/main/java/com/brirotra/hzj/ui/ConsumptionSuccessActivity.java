/*
 * Shows the details of one product identified by a validation code and lets the user confirm that
 * it has been used. onCreate reads the code from the launching intent, binds the views and starts
 * an asynchronous detail request, whose successful response fills eight text views. The confirm
 * button sends a second request with the same code; on success the screen closes, and on an error
 * response the server's validation message is parsed out of the error body and shown. Both
 * requests need validCode to be set first, which onCreate does before anything else runs. onResume
 * and onPause pair up the MobclickAgent page-tracking calls under TAG.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreConsumptionDetailModel;
import com.brirotra.hzj.model.CoreErrorModel;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ConsumptionSuccessActivity extends BaseActivity {
    private static final String TAG = "ConsumptionSuccessActivity";
    @BindView(R.id.tv_consumption_order_id)
    TextView orderIdView;//交易号
    @BindView(R.id.tv_consumption_created_time)
    TextView createTimeView;//创建日期
    @BindView(R.id.tv_consumption_order_name)
    TextView nameView;//使用说明
    @BindView(R.id.tv_consumption_order_use_time)
    TextView useTimeView;//有效使用日期
    @BindView(R.id.tv_consumption_order_use_count)
    TextView useCountView;//可使用次数
    @BindView(R.id.tv_consumption_order_coupon_count)
    TextView couponCountView;//已使用
    @BindView(R.id.tv_consumption_order_wait_use_count)
    TextView waitUseCountView;//待使用
    @BindView(R.id.tv_consumption_order_price)
    TextView priceView;//票价
    /**
     * Read from the "product_id" extra in onCreate and reused unchanged by both the detail request
     * and the confirm request; it is null if the extra was never put.
     */
    private String validCode;
    /**
     * Set only when a detail response succeeds with a non-null body, so it stays null after an
     * error or network failure.
     */
    private CoreConsumptionDetailModel coreConsumptionDetailModel;

    /**
     * The code is stored under the key "product_id", the same key onCreate reads, so both sides
     * must change together.
     */
    public static void startThisActivity(Context context, String validCode) {
        Intent intent = new Intent(context, ConsumptionSuccessActivity.class);
        intent.putExtra("product_id", validCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before consumption() runs, because the detail request takes this value as its
        // argument.
        validCode = getIntent().getStringExtra("product_id");
        setContentView(R.layout.activity_consumption_success);
        // Views must be bound before consumption() so that its callback has non-null fields to
        // write into.
        ButterKnife.bind(this);
        consumption();
    }

    @OnClick(R.id.tv_confirm_consumption)
    public void confirmConsumption() {
        mCoreApiFactory.getCoreUserApi().validProduct(validCode, new Callback<CoreBase>() {
            @Override
            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    makeToast("验证成功");
                    finish();
                } else {
                    try {
                        // An error body is expected to be JSON matching CoreErrorModel; if reading
                        // it throws IOException, the trace is printed and no message is shown.
                        String errorBody = response.errorBody().string();
                        Gson gson = new Gson();
                        CoreErrorModel coreErrorModel = gson.fromJson(errorBody, CoreErrorModel.class);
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

    private void consumption() {
        mCoreApiFactory.getCoreUserApi().getVaildProductDetail(validCode, new Callback<CoreConsumptionDetailModel>() {
            @Override
            public void onResponse(Response<CoreConsumptionDetailModel> response, Retrofit retrofit) {
                // error responses carry no body
                if (!response.isSuccess() || response.body() == null) {
                    return;
                }
                coreConsumptionDetailModel = response.body();
                orderIdView.setText(getString(R.string.consumption_success_order_id, coreConsumptionDetailModel.getOrder_id()));
                // Splitting on "T" keeps only the text before the first "T", so a value shaped
                // like yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd; a value with no "T" is shown
                // whole.
                createTimeView.setText(getString(R.string.consumption_success_order_created_time, coreConsumptionDetailModel.getCreate_at().split("T")[0]));
                nameView.setText(getString(R.string.consumption_success_order_name, coreConsumptionDetailModel.getName()));
                useTimeView.setText(getString(R.string.consumption_success_order_use_time, coreConsumptionDetailModel.getUse_time().split("T")[0]));
                // The numeric counts go through String.valueOf so that they fill a string
                // placeholder in the format resource.
                useCountView.setText(getString(R.string.consumption_success_order_use_count, String.valueOf(coreConsumptionDetailModel.getCan_use_amount())));
                couponCountView.setText(getString(R.string.consumption_success_order_coupon_count, String.valueOf(coreConsumptionDetailModel.getCoupon_count())));
                waitUseCountView.setText(getString(R.string.consumption_success_order_wait_use_count, String.valueOf(coreConsumptionDetailModel.getCan_use_amount())));
                priceView.setText(getString(R.string.consumption_success_order_price, coreConsumptionDetailModel.getPrice()));
            }

            @Override
            public void onFailure(Throwable t) {
                // Only a transport failure reaches here; a non-success HTTP reply goes through
                // onResponse and returns there without any message.
                makeToast(R.string.network_unavailable);
            }
        });
    }

    /**
     * onPageStart here and onPageEnd in onPause bracket each visible period of the page under the
     * same TAG.
     */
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
