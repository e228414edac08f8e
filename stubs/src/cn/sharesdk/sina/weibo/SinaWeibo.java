// Stand-in for the sharing service's SinaWeibo platform (cn.sharesdk.sina.weibo): only its name, for ShareSDK.getPlatform and for
// telling platforms apart in callbacks.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
