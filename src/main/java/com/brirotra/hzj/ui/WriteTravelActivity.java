/*
 * Opens the travel-note editor in one of two modes chosen from the intent: continue a note by
 * "travel_id", or start one from product or order extras. The fragment is added to
 * R.id.ll_container only when there is no saved state, so a restored activity keeps the fragment
 * that is already there.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.WriteTravelFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts WriteTravelFragment. With "travel_id" an existing travel note is continued; otherwise a
 * new one is written for "product_id" ("is_product_id" tells product from order) with "title".
 */
public class WriteTravelActivity extends BaseActivity {
    private static final String TAG = "WriteTravelActivity";

    /**
     * Sets only "travel_id", so this starter always leads to the continue branch in onCreate.
     */
    public static void startThisActivity(Context context, int travelId) {
        Intent intent = new Intent(context, WriteTravelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("travel_id", travelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        Intent intent = getIntent();
        WriteTravelFragment fragment;
        // The mere presence of the extra picks the mode, so the -1 default is not reached on this
        // path.
        if (intent.hasExtra("travel_id")) {
            fragment = WriteTravelFragment.newInstance(intent.getIntExtra("travel_id", -1));
        } else {
            // A missing "product_id" becomes -1, a missing "title" null, and a missing
            // "is_product_id" false, which means the id is an order.
            fragment = WriteTravelFragment.newInstance(intent.getIntExtra("product_id", -1),
                    intent.getStringExtra("title"), intent.getBooleanExtra("is_product_id", false));
        }
        // After a restore the fragment manager has already put the earlier fragment back; adding
        // this one as well would stack a second editor.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ll_container, fragment).commit();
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
