/*
 * onReceive keeps only JPush custom messages and parses their JSON through parse, which turns
 * empty or malformed text into null. It then routes the code through a switch to send, which
 * broadcasts one of the app's actions with the id under "product_id" or "team_id". No state is
 * kept between calls, and codes the switch does not list are dropped without a log.
 */
package com.brirotra.hzj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brirotra.hzj.variables.GlobalVariables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush custom messages and hands the ones the open screens react to on as the app's own
 * com.brirotra.hzj.MESSAGE_* broadcasts. A message carries the same JSON as a notification's
 * "args": an int "code" (GlobalVariables.NOTIFICATION_*) and the id it is about under "id" (the
 * team, or the customised journey for code 17). The JSON is read from the message's extras, or
 * from its body when the extras hold none.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than a received custom message is ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        JSONObject args = parse(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        // The extras are tried first. The body is parsed only when the extras are missing,
        // malformed or lack "code", so the extras win when both carry one.
        if (args == null || !args.has("code")) {
            args = parse(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        }
        if (args == null || !args.has("code")) {
            Log.d(TAG, "custom message without a code");
            return;
        }
        // has() only shows that the key exists, so a value that is not a number still gives -1
        // here. A missing id likewise becomes -1 and is broadcast as is.
        int code = args.optInt("code", -1);
        int id = args.optInt("id", -1);
        switch (code) {
            // This is the only case that broadcasts its id under "product_id"; every other case
            // uses "team_id".
            case GlobalVariables.NOTIFICATION_CUSTOM_ITINERARY_FINISHED:
                send(context, "com.brirotra.hzj.MESSAGE_CUSTOM_ITINERARY_FINISHED", "product_id", id);
                break;
            // Four codes share one action, so a listener cannot tell from the broadcast which of
            // them arrived.
            case GlobalVariables.NOTIFICATION_TEAM_DEVIATION:
            case GlobalVariables.NOTIFICATION_TEAM_MEMBER_DEVIATION:
            case GlobalVariables.NOTIFICATION_TEAM_RETURN:
            case GlobalVariables.NOTIFICATION_TEAM_MEMBER_RETURN:
                send(context, "com.brirotra.hzj.MESSAGE_TEAM_OFFSET_WARN", "team_id", id);
                break;
            case GlobalVariables.TEAM_IDENTITY_CHANGED:
            case GlobalVariables.TEAM_BECOME_NEW_CAPTAIN:
                send(context, "com.brirotra.hzj.MESSAGE_IDENTITY_CHANGED", "team_id", id);
                break;
            case GlobalVariables.NOTIFICATION_NAVIGATION_START:
            case GlobalVariables.NOTIFICATION_NAVIGATION_CHANGED:
                send(context, "com.brirotra.hzj.MESSAGE_OPEN_GPS", "team_id", id);
                break;
            case GlobalVariables.NOTIFICATION_NAVIGATION_CLOSE:
                send(context, "com.brirotra.hzj.MESSAGE_CLOSE_GPS", "team_id", id);
                break;
            case GlobalVariables.NOTIFICATION_TEAM_MEMBER_CHECK_IN:
            case GlobalVariables.NOTIFICATION_TEAM_CHECK_FINISHED:
                send(context, "com.brirotra.hzj.MESSAGE_CHECK_CHANGED", "team_id", id);
                break;
            case GlobalVariables.NOTIFICATION_TEAM_NEW_CHECK_IN:
                send(context, "com.brirotra.hzj.MESSAGE_NEW_CHECK_IN", "team_id", id);
                break;
            case GlobalVariables.NOTIFICATION_TEAM_REMOVED:
            case GlobalVariables.NOTIFICATION_TEAM_FINISHED:
                send(context, "com.brirotra.hzj.MESSAGE_TEAM_REMOVE", "team_id", id);
                break;
            default:
                break;
        }
    }

    private static JSONObject parse(String json) {
        // Null and empty strings both return null, so a missing extra needs no separate check by
        // the caller.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void send(Context context, String action, String key, int id) {
        Intent broadcast = new Intent(action);
        // setPackage limits delivery to receivers in this app's own package.
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra(key, id);
        context.sendBroadcast(broadcast);
    }
}
