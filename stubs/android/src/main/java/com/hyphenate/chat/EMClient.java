// Stand-in for the Hyphenate chat SDK's EMClient (served, but it cannot load on the JVM): an
// in-memory chat client. A login with a user name signs that user in (there is no chat server to
// check the password against), is answered at once through the EMCallBack and reported to the
// connection listeners; the signed-in user is kept in SharedPreferences after init, so it survives
// a restart until logout. Conversations and messages live in the chat manager, in memory; init
// starts them afresh, with no listeners, as a new process does.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final String PREFERENCES = "hyphenate_stand_in";
    private static final String KEY_CURRENT_USER = "current_user";
    private static EMClient instance;

    private EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private SharedPreferences preferences;
    private String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        chatManager = new EMChatManager();
        connectionListeners.clear();
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        currentUser = preferences.getString(KEY_CURRENT_USER, null);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Signs the user in, replacing any user signed in before; an empty name is refused. */
    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        setCurrentUser(userName);
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken) {
        setCurrentUser(null);
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    private void setCurrentUser(String userName) {
        currentUser = userName;
        if (preferences != null) {
            preferences.edit().putString(KEY_CURRENT_USER, userName).apply();
        }
    }
}
