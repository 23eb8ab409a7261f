// Stand-in for the Hyphenate chat SDK's EMGroupManager (served, but it cannot load on the JVM):
// groups are known by the group ids the app's backend hands out, and their conversations live in
// memory in the EMChatManager, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
