// Stand-in for the JPush SDK's JPushInterface (not served by any registry): a plain stand-in of the
// push service. init, stopPush and resumePush keep the service state, the registration id is made
// once per install, and the alias and tags are stored; all of it in SharedPreferences. Alias and
// tag calls answer their callback with 0 on the main thread. There is no push server:
// sendCustomMessage delivers a custom message the way the service does, as a broadcast of
// ACTION_MESSAGE_RECEIVED with the extras below to the app's own package, so the app's push
// receiver gets it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String PREFERENCES = "jpush_stand_in";
    private static final String KEY_INITIALIZED = "initialized";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static final int RESULT_OK = 0;

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        preferences(context).edit().putBoolean(KEY_INITIALIZED, true).apply();
        getRegistrationID(context);
    }

    /** Counts the app's use for the push statistics, which the stand-in does not keep. */
    public static void onResume(Context context) {
    }

    public static void stopPush(Context context) {
        preferences(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        preferences(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return preferences(context).getBoolean(KEY_STOPPED, false);
    }

    /** The id of this install, made on first use and kept until the app's data is cleared. */
    public static String getRegistrationID(Context context) {
        SharedPreferences preferences = preferences(context);
        String id = preferences.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            preferences.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putString(KEY_ALIAS, alias).apply();
        answer(callback, alias, preferences.getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
        answer(callback, preferences.getString(KEY_ALIAS, ""), new HashSet<>(tags));
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(RESULT_OK, alias, tags);
            }
        });
    }

    /**
     * Delivers a custom message to the app as the push service would: nothing while push is
     * stopped, otherwise a broadcast to the app's package. extras is the JSON text of the message's
     * extra fields (may be null). Returns whether the message was sent.
     */
    public static boolean sendCustomMessage(Context context, String title, String message, String extras) {
        if (isPushStopped(context)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        intent.putExtra(EXTRA_MSG_ID, UUID.randomUUID().toString());
        context.sendBroadcast(intent);
        return true;
    }
}
