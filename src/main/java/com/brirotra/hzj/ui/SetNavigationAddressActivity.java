/*
 * Hosts SetNavigationAddressFragment in a blank container layout, passing it the product id,
 * product type and team id from the launching intent.
 */
package com.brirotra.hzj.ui;

import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.SetNavigationAddressFragment;
import com.umeng.analytics.MobclickAgent;

public class SetNavigationAddressActivity extends BaseActivity {
    private static final String TAG = "SetNavigationAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_black);

        // A missing int extra gives -1, and a missing product_type gives null; these values are
        // passed to the fragment as they are.
        int productId = getIntent().getIntExtra("product_id", -1);
        int teamId = getIntent().getIntExtra("team_id", -1);
        String productType = getIntent().getStringExtra("product_type");
        // Added only on first creation. On recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.ll_container, SetNavigationAddressFragment.newInstance(productId, productType, teamId))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SetNavigationAddressActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SetNavigationAddressActivity");
    }
}
