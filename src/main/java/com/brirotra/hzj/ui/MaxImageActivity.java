/*
 * Opens a full-screen image view. The static starters put the chosen URL and an optional image
 * list into the intent. onCreate hands both to MaxImageFragment inside activity_black's container,
 * and resume and pause report the page to the analytics agent.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.fragment.MaxImageFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Shows one image full screen through MaxImageFragment. "img_url" is the image shown, "images" the
 * whole set it belongs to (may be null).
 */
public class MaxImageActivity extends BaseActivity {
    private static final String TAG = "MaxImageActivity";

    public static void startThisActivity(Context context, String imgUrl) {
        // Delegates with a null list, so the fragment receives only the single URL.
        startThisActivity(context, imgUrl, null);
    }

    public static void startThisActivity(Context context, String imgUrl, ArrayList<String> images) {
        Intent intent = new Intent(context, MaxImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("img_url", imgUrl);
        // A null list is stored as a null extra, and getStringArrayListExtra then returns null in
        // onCreate.
        intent.putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        String imgUrl = getIntent().getStringExtra("img_url");
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        // Only the first creation adds the fragment; after recreation the fragment manager
        // restores it, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.ll_container, MaxImageFragment.newInstance(imgUrl, images))
                    .commit();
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
