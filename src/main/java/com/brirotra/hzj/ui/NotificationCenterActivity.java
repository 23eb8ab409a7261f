/*
 * Opens the notification list: newFragment gives the FragmentHostActivity base a new
 * NotificationCenterFragment.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brirotra.hzj.ui.fragment.NotificationCenterFragment;

/**
 * Hosts NotificationCenterFragment, the list of the user's notifications.
 */
public class NotificationCenterActivity extends FragmentHostActivity {

    /**
     * The NEW_TASK flag allows a start from a non-Activity Context.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Fragment newFragment() {
        return NotificationCenterFragment.newInstance();
    }
}
