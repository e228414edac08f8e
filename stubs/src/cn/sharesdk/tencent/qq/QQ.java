// Stand-in for the sharing service's QQ platform (cn.sharesdk.tencent.qq): only its name, for ShareSDK.getPlatform and for
// telling platforms apart in callbacks.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
