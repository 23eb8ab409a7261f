// Stand-in for the JPush SDK's TagAliasCallback (not served by any registry): the answer to an
// alias or tag call (0 for success) with the alias and tags now set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
