// Stand-in for RxPermissions (the RxJava 1 line, not served by any registry): request(...) asks
// Android for the permissions not yet granted (Activity.requestPermissions) and emits whether all
// of them are granted, as checkSelfPermission answers when the Observable is subscribed to. It does
// not wait for the user's answer to the system dialog: a permission granted there counts from the
// next request on.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Granted at install before Android 6.
                    return true;
                }
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
