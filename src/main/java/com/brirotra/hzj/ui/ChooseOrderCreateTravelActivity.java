/*
 * Starts the order-choosing screen and hosts its fragment in activity_black's container. When the
 * starter supplied an order id, that id is passed to the fragment. Resume and pause report the
 * page start and end to the analytics agent.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.ChooseOrderCreateTravelFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts ChooseOrderCreateTravelFragment: pick the product or order a new travel note is about and
 * give it a title. With "product_id" only that one order is offered.
 */
public class ChooseOrderCreateTravelActivity extends BaseActivity {
    private static final String TAG = "ChooseOrderCreateTravelActivity";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity Context, such as the
     * application.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ChooseOrderCreateTravelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The id goes under the "product_id" key that onCreate checks; its presence alone selects the
     * single-order fragment.
     */
    public static void startThisActivity(Context context, int orderId) {
        Intent intent = new Intent(context, ChooseOrderCreateTravelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        ChooseOrderCreateTravelFragment fragment;
        // hasExtra, not the -1 default, decides the mode, so even an id of -1 that was actually
        // passed still selects the single-order form.
        if (getIntent().hasExtra("product_id")) {
            fragment = ChooseOrderCreateTravelFragment.newInstance(getIntent().getIntExtra("product_id", -1));
        } else {
            fragment = ChooseOrderCreateTravelFragment.newInstance();
        }
        // After recreation the fragment manager restores the earlier fragment itself, so the one
        // built above is simply not added.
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
