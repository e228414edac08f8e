// Stand-in for the push service's TagAliasCallback (cn.jpush.android.api): how alias and tag calls answer.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
