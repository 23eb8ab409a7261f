/*
 * Hosts two fragments for a single CoreConsumptionModel passed as a Parcelable extra: a
 * verification fragment, and a map of the validation location built from the model's coordinates
 * and name. The activity implements both fragments' listener interfaces. The verification fragment
 * asks it to show the address overlay, and the map fragment asks it to hide the overlay again. The
 * back key first closes the overlay if it is visible and only then finishes. The fragments are
 * added only on a fresh start, because the fragment manager restores them after recreation.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreConsumptionModel;
import com.brirotra.hzj.ui.fragment.AddressMapFragment;
import com.brirotra.hzj.ui.fragment.ConsumptionVerificationFragment;
import com.umeng.analytics.MobclickAgent;

public class ConsumptionVerificationActivity extends BaseActivity
        implements ConsumptionVerificationFragment.ConsumptionVerificationListener
                , AddressMapFragment.AddressMapListener {
    private static final String TAG = "ConsumptionVerificationActivity";
    @BindView(R.id.rl_consumption_address)
    RelativeLayout addressLayout;
    private String status;
    private CoreConsumptionModel coreConsumptionModel;

    public static void startThisActivity(Context context, CoreConsumptionModel coreConsumptionModel) {
        Intent intent = new Intent(context, ConsumptionVerificationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("consumption_model", coreConsumptionModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: the map fragment setup below dereferences
        // getValidation_info() on this model without a null check.
        coreConsumptionModel = getIntent().getParcelableExtra("consumption_model");
        setContentView(R.layout.activity_black);
        ButterKnife.bind(this);
        // When the activity is being restored, the fragment manager re-adds both fragments, so
        // adding them again here would stack duplicates.
        if (savedInstanceState == null) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.rl_consumption, ConsumptionVerificationFragment.newInstance(coreConsumptionModel))
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.rl_consumption_address
                        , AddressMapFragment.newInstance(coreConsumptionModel.getValidation_info().getLat()
                                , coreConsumptionModel.getValidation_info().getLng(), coreConsumptionModel.getName()))
                .commit();
        }
    }

    @Override
    public void onClickAddress() {
        addressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBack() {
        addressLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the overlay first, if it is open; otherwise finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (addressLayout.getVisibility() == View.VISIBLE) {
            addressLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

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
