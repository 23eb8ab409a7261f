/*
 * Static helpers for the signed-in account: JPush alias and tag binding, SHA-1 password hashing,
 * and clearing the stored user on sign-out. Tag binding works with SecurePreferences:
 * appendJPushByTag merges the other tag kind saved there into the new set before sending it, so
 * setTags receives both kinds, and only a success callback saves the new tags under their own key
 * for the next merge. The JPush calls are asynchronous; their results arrive only in the
 * callbacks, which log them and, for appended tags, save them.
 */
package com.brirotra.hzj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.service.UploadLocationService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class AccountUtils {
    private static final String TAG = "AccountUtils";
    private static final String DEBUG = "d";

    /**
     * Preference keys holding the tags last bound successfully: a city code, and the member
     * community ids joined with '-'.
     */
    private static final String KEY_BIND_CITY_CODE_TAG = "key_bind_city_code_tag";
    private static final String KEY_BIND_MEMBER_COMMUNITY_ID_TAG = "key_bind_member_community_id_tag";

    /**
     * Sets the alias asynchronously; the callback logs code 0 as success and 6002 as a timeout at
     * debug level, and any other code as an error.
     */
    public static void bindJPushAlias(Context context, String alias) {
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                switch (i) {
                    case 0:
                        Log.d(TAG, "Set alias success, alias = " + s + "; ");
                        break;
                    case 6002:
                        Log.d(TAG, "Set alias time out, alias = " + s + "; ");
                        break;
                    default:
                        Timber.e("Failed with errorCode = " + i + " alias = " + s + "; tags = " + set);
                        break;
                }
            }
        });
    }

    /**
     * Unbinds by setting an empty alias; every outcome, success included, is logged through
     * Timber.e.
     */
    public static void unBindJPushAlias(Context context) {
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                String logs;
                switch (i) {
                    case 0:
                        logs = "Unbind alias success, alias = " + s + "; ";
                        break;
                    case 6002:
                        logs = "Unbind alias time out, alias = " + s + "; ";
                        break;
                    default:
                        logs = "Failed with errorCode = " + i + " alias = " + s + "; tags = " + set;
                        break;
                }
                Timber.e(logs);
            }
        });
    }

    /**
     * Extra tags are added to the caller's set in place, so the set passed in is changed;
     * originSet is copied first so that only the caller's own tags are saved afterwards. Example:
     * with stored community ids 'a-b' and city tags {c}, the TYPE_CITY_CODE branch sends {c, a, b}
     * and then stores c.
     */
    public static void appendJPushByTag(final Context context, final SecurePreferences securePreferences, final Set<String> tags, final JPushTagType tagType) {
        Set<String> temp = new HashSet<>(tags);
        final Set<String> originSet = new HashSet<>(tags);

        switch (tagType) {
            case TYPE_CITY_CODE:
                String memberTag = securePreferences.getString(KEY_BIND_MEMBER_COMMUNITY_ID_TAG, null);
                if (!TextUtils.isEmpty(memberTag)) {
                    // Splits on '-' and skips empty pieces, so a stored value like 'a--b' yields
                    // just a and b.
                    String[] tagArray = memberTag.split("-");
                    for (String tagItem : tagArray) {
                        if (!TextUtils.isEmpty(tagItem)) {
                            tags.add(tagItem);
                        }
                    }
                }
                break;
            case TYPE_MEMBER_COMMUNITY_ID:
                String cityTag = securePreferences.getString(KEY_BIND_CITY_CODE_TAG, null);
                if (!TextUtils.isEmpty(cityTag)) {
                    tags.add(cityTag);
                }
                break;
        }

        // The stored keys change only in the success branch, so after a timeout or failure the
        // previous tags remain the base for the next merge.
        JPushInterface.setTags(context, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                String logs;
                switch (i) {
                    case 0:
                        logs = "Set tags success, tags = " + set + "; ";
                        // 设置成功后把新加的tag存入本地
                        switch (tagType) {
                            case TYPE_CITY_CODE:
                                // Each pass overwrites the same key, so with several city tags the
                                // key ends up holding whichever one the HashSet yields last.
                                for (String tag : originSet) {
                                    securePreferences.edit().putString(KEY_BIND_CITY_CODE_TAG, tag).commit();
                                }
                                break;
                            case TYPE_MEMBER_COMMUNITY_ID:
                                // Joins the tags with '-' in HashSet order ({a, b} gives 'a-b'),
                                // the form the TYPE_CITY_CODE branch splits back; an empty
                                // originSet stores an empty string, which that branch then skips.
                                boolean isFirst = true;
                                StringBuilder builder = new StringBuilder();
                                for (String tag : originSet) {
                                    if (!isFirst) {
                                        builder.append("-");
                                    }
                                    builder.append(tag);
                                    isFirst = false;
                                }
                                securePreferences.edit().putString(KEY_BIND_MEMBER_COMMUNITY_ID_TAG, builder.toString()).commit();
                                break;
                        }
                        break;
                    case 6002:
                        logs = "Set tags time out, tags = " + set + "; ";
                        break;
                    default:
                        logs = "Failed with errorCode = " + i + " ; alias = " + s + "; tags = " + set;
                        break;
                }
                Timber.e(logs);
            }
        });
    }

    public static void unBindJPushByTag(Context context) {
        // Sends an empty tag set; the stored tag keys in SecurePreferences are not cleared here,
        // so a later appendJPushByTag still merges them.
        JPushInterface.setTags(context, new HashSet<String>(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                String logs;
                switch (i) {
                    case 0:
                        logs = "Unbind tags success, tags = " + set + "; ";
                        break;
                    case 6002:
                        logs = "Unbind tags time out, tags = " + set + "; ";
                        break;
                    default:
                        logs = "Failed with errorCode = " + i + " alias = " + s + "; tags = " + set;
                        break;
                }
                Timber.e(logs);
            }
        });
    }

    /**
     * Returns the 40-character lowercase hex SHA-1 of the password's bytes in the platform default
     * charset; the result is null only if SHA-1 is unavailable, and a null password throws
     * NullPointerException.
     */
    public static String getSHA1SecurePassword(String password) {
        String sha1 = null;
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            crypt.update(password.getBytes());
            byte[] messageDigest = crypt.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // zero-padding each byte: 0x0a gives 266, then '10a', then '0a'.
                hexString.append(Integer.toString((aMessageDigest & 0xff) + 0x100, 16).substring(1));
            }
            sha1 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    /**
     * Clears the in-memory user, sets the stored customization id to -1 and empties the status and
     * token (apply writes asynchronously), then stops push delivery and the location upload
     * service.
     */
    public static void clearUser(Context context) {
        CoreApplication application = CoreApplication.get(context);
        application.getCoreUser().clearUser(context);
        application
                .getSecurePreferences()
                .edit()
                .putInt("customiza_id", -1)
                .putString("customiza_status", "")
                .putString("token", "")
                .apply();

        // 停止极光推送
        JPushInterface.stopPush(context);
        // 关闭定位并取消通知
        UploadLocationService.stopThisService(context);
    }

    /**
     * Chooses both which stored tag kind appendJPushByTag merges in and which key its own tags are
     * saved under.
     */
    public enum JPushTagType {
        TYPE_CITY_CODE,
        TYPE_MEMBER_COMMUNITY_ID
    }
}
