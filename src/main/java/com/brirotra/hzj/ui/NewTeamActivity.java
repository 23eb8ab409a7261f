package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brirotra.hzj.ui.fragment.NewTeamFragment;

/**
 * Hosts NewTeamFragment: name a new team and choose the product it travels with.
 */
public class NewTeamActivity extends FragmentHostActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NewTeamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Fragment newFragment() {
        return NewTeamFragment.newInstance();
    }
}
