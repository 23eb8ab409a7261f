package com.brirotra.hzj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brirotra.hzj.R;
import com.umeng.analytics.MobclickAgent;

/**
 * An activity that only hosts one fragment (made by newFragment) in activity_black's container.
 * The analytics page name is the activity's class name.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    protected abstract Fragment newFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.ll_container, newFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
