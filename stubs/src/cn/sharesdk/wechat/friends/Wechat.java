// Stand-in for the sharing service's Wechat platform (cn.sharesdk.wechat.friends): only its name, for ShareSDK.getPlatform and for
// telling platforms apart in callbacks.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
