// Stand-in for the sharing service's OnekeyShare panel (cn.sharesdk.onekeyshare): it keeps what the app
// sets, and show() shares nothing: it answers the app's PlatformActionListener with onCancel, as when the
// user closes the panel without picking a platform. Nothing leaves the machine.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
	private static final int ACTION_SHARE = 1;

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String siteUrl, comment, site;
	private boolean sso = true;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;
	private Bitmap customerLogo;
	private String customerLabel;
	private View.OnClickListener customerClick;

	public void disableSSOWhenAuthorize() {
		sso = false;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/** An extra entry of the panel, with its own click handling. */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener click) {
		customerLogo = logo;
		customerLabel = label;
		customerClick = click;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null) {
			callback.onCancel(ShareSDK.getPlatform(Wechat.NAME), ACTION_SHARE);
		}
	}
}
