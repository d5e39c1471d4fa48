package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's TagAliasCallback (a push service SDK; not served by any registry): the
 * answer to a setAlias call.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
