// Stand-in for the sharing service's WechatMoments platform (cn.sharesdk.wechat.moments): only its name, for ShareSDK.getPlatform and for
// telling platforms apart in callbacks.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
