/*
 * Collects a free-text reason why the user is unsatisfied and sends it, or cancels the custom
 * itinerary instead. A TextWatcher copies every edit into unsatisfiedReason, and the send click
 * checks that field before calling the itinerary API with customizationId. After a successful
 * send, confirming the dialog returns the reason and journeryId to the caller through setResult
 * and closes the screen. The cancel button calls a different API with journeryId and, once
 * confirmed, opens HomeActivity. Non-success replies are parsed as error JSON and shown as toasts.
 */
package com.brirotra.hzj.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UnsatisfiedActivity extends BaseActivity {

    /**
     * Page name sent to analytics in both onResume and onPause, so the start and end calls match.
     */
    private static final String TAG = "UnsatisfiedActivity";

    /**
     * Latest text from the reason field, kept in sync by the TextWatcher; it starts empty, so
     * sending without typing is rejected by sendUnsatisfiedReason.
     */
    private String unsatisfiedReason = "";

    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that call and after the binding is
     * unbound.
     */
    @BindView(R.id.et_unsatisfied_reason)
    EditText unsatisfiedReasonView;
    /**
     * Product id read from the "product_id" extra; only the send request uses it.
     */
    private int customizationId;
    /**
     * Journey record id read from the "id" extra; the cancel request uses it, and it is echoed
     * back in the result intent.
     */
    private int journeryId;

    /** Started for a result: the caller gets the sent reason in onActivityResult under requestCode. */
    public static void startThisActivity(Activity activity, int productId, int journeyRecordId, int requestCode) {
        Intent intent = new Intent(activity, UnsatisfiedActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("id", journeyRecordId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsatisfied);
        // An absent extra leaves its id at -1.
        customizationId = getIntent().getIntExtra("product_id", -1);
        journeryId = getIntent().getIntExtra("id", -1);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout, and must come before initView, which uses the bound EditText.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Only afterTextChanged does work: it copies the whole current text on each edit, so
        // clearing the field resets unsatisfiedReason to an empty string.
        unsatisfiedReasonView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                unsatisfiedReason = s.toString();
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void cancelCustomization() {
        // The cancel request is keyed by journeryId, not the product id, and the confirmation
        // dialog appears only after the server accepts it.
        mCoreApiFactory.getCoreItineraryApi().cancelArtificialCustomization(journeryId,
                new Callback<CoreBase>() {
                    @Override
                    public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // Confirm shows a toast and opens HomeActivity; this activity is not
                            // finished here and no result is set.
                            new AlertDialog(UnsatisfiedActivity.this).builder()
                                    .setTitle(getString(R.string.cancel_introduce))
                                    .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            makeToast(R.string.hint_cancel_itinerary);
                                            HomeActivity.startThisActivity(UnsatisfiedActivity.this);
                                        }
                                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                // The negative button's handler is empty, so choosing it starts
                                // nothing further from this class.
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();

                        } else {
                            try {
                                // A non-success reply is parsed as CoreErrorModel JSON. If it
                                // cannot be read or parsed, a general toast is shown instead.
                                String errorBody = response.errorBody().string();
                                Gson gson = new Gson();
                                CoreErrorModel errorModel = gson.fromJson(errorBody, CoreErrorModel.class);
                                makeToast(errorModel.getValidation_error());
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                makeToast(R.string.network_unavailable);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Called when the request could not complete; it shows the same toast as
                        // an error body that cannot be read or parsed.
                        makeToast(R.string.network_unavailable);
                    }
                });
    }

    @OnClick(R.id.tv_send)
    public void sendUnsatisfiedReason() {
        // TextUtils.isEmpty treats both null and "" as empty; a reason made only of spaces still
        // passes and is sent.
        if (!TextUtils.isEmpty(unsatisfiedReason)) {
            unSatisfied();
        } else {
            // A fixed prompt asking for a reason is shown, and no request is made.
            makeToast("请输入不满意的理由");
        }
    }

    private void unSatisfied() {
        // Sends customizationId with the raw reason text, including any leading or trailing
        // whitespace.
        mCoreApiFactory.getCoreItineraryApi().unSatisfied(
                customizationId,
                unsatisfiedReason,
                new Callback<CoreBase>() {
                    @Override
                    public void onResponse(Response<CoreBase> response, Retrofit retrofit) {
                        // Only a successful reply opens the dialog. Transport failures reach
                        // onFailure.
                        if (!response.isSuccess()) {
                            try {
                                CoreErrorModel errorModel = new Gson().fromJson(response.errorBody().string(), CoreErrorModel.class);
                                makeToast(errorModel.getValidation_error());
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                makeToast(R.string.network_unavailable);
                            }
                            return;
                        }
                        // The dialog has only a confirm button, and the result is set only when
                        // that button is tapped.
                        new AlertDialog(UnsatisfiedActivity.this).builder()
                                .setTitle(getString(R.string.hint_feedback_itinerary))
                                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        // The reason goes under the key "product", and the journey
                                        // record id, received as "id", goes under "product_id".
                                        intent.putExtra("product", unsatisfiedReason);
                                        intent.putExtra("product_id", journeryId);
                                        // Setting the result before finish lets the caller's
                                        // onActivityResult see RESULT_OK with this intent; leaving
                                        // without confirming keeps the Android default
                                        // RESULT_CANCELED.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        makeToast(R.string.network_unavailable);
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause calls below, so each visit is recorded as one page start and one
        // page end.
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
