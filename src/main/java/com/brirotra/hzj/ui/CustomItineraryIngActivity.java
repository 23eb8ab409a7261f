/*
 * Shows a waiting screen for a custom itinerary request and lets the user cancel it. onCreate
 * takes an order id from the intent, starts the loading animation and requests the itinerary
 * detail. A successful reply fills the reason and description text and records the customization
 * id. The cancel button opens a confirmation dialog whose positive button sends the cancel request
 * with that id and closes the screen on success. Cancelling therefore depends on the detail reply
 * having arrived first.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCustomPayModel;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CustomItineraryIngActivity extends BaseActivity {
    private static final String TAG = "CustomItineraryIngActivity";
    @BindView(R.id.tv_information)
    TextView informationView;
    @BindView(R.id.tv_warning)
    TextView warningView;
    @BindView(R.id.iv_loading)
    ImageView loadingView;
    /**
     * Filled from the detail response. Until that arrives it holds 0, and no cancel request is
     * sent.
     */
    private int customizationId;//定制ID
    /**
     * Read from the "product_id" extra, and -1 when that extra is missing; it is passed unchanged
     * to the detail request.
     */
    private int orderId;

    /**
     * The value put under "product_id" here is read back in onCreate as orderId.
     */
    public static void startThisActivity(Context context, int productId) {
        Intent intent = new Intent(context, CustomItineraryIngActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_itinerary_ing);
        orderId = getIntent().getIntExtra("product_id", -1);
        ButterKnife.bind(this);
        // The cast requires the loading image's drawable to be an AnimationDrawable, and it must
        // come after bind, because loadingView is null until then.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();
        getCustomizationDetail();
    }

    public void getCustomizationDetail() {
        mCoreApiFactory.getCoreItineraryApi().getCustomItineraryDetail(orderId, new Callback<CoreCustomPayModel>() {
            @Override
            public void onResponse(Response<CoreCustomPayModel> response, Retrofit retrofit) {
                // A non-success reply changes nothing and shows no message, so customizationId
                // stays 0 and cancel stays blocked.
                if (response.isSuccess()) {
                    customizationId = response.body().getId();
                    warningView.setText(response.body().getRedesign_reason());
                    informationView.setText(response.body().getDescription());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                makeToast(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.tv_cancel_itinerary)
    public void cancelCustomizationItinerary() {
        new AlertDialog(this).builder()
                .setTitle(getString(R.string.cancel_itinerary))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An id of 0 means that no successful detail reply has arrived yet, so the
                        // network toast is shown and no cancel request is sent.
                        if (customizationId == 0) {
                            makeToast(R.string.network_unavailable);
                            return;
                        }
                        mCoreApiFactory.getCoreItineraryApi().cancelArtificialCustomization(customizationId, new Callback<CoreBase>() {
                            @Override
                            public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                                // A non-success cancel reply shows nothing and leaves the screen
                                // open.
                                if (response.isSuccess()){
                                    makeToast("人工定制线路取消成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                makeToast(R.string.network_unavailable);
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Page tracking under TAG starts here and ends in onPause.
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
