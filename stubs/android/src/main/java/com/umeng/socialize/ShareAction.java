// Stand-in for the Umeng share SDK's ShareAction (not served by any registry): open() hands the web
// page (title, description, URL) to Android's ACTION_SEND chooser in place of the SDK's platform
// board, and reports to the UMShareListener onStart, then onResult once the chooser is shown
// (onError when no app can take it). The platform reported is the first one of the display list.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        StringBuilder text = new StringBuilder();
        if (web != null) {
            String title = trimmed(web.getTitle());
            if (title != null) {
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TITLE, title);
                text.append(title);
            }
            appendLine(text, trimmed(web.getDescription()));
            appendLine(text, web.toUrl());
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.startActivity(Intent.createChooser(send, "分享到"));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    /** Null for text that is empty or only blanks (the app sends "     " for a missing title). */
    private static String trimmed(String text) {
        return text == null || TextUtils.isEmpty(text.trim()) ? null : text.trim();
    }

    private static void appendLine(StringBuilder builder, String line) {
        if (line == null) {
            return;
        }
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(line);
    }
}
