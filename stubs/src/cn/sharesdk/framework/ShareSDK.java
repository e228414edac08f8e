// Stand-in for the sharing service's ShareSDK (cn.sharesdk.framework): hands out a Platform by its name.
package cn.sharesdk.framework;

public class ShareSDK {

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
