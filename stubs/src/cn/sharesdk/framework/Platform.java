// Stand-in for the sharing service's Platform (cn.sharesdk.framework): a named share target. share() keeps
// the last ShareParams and sends nothing anywhere; no listener is set by the app, so nothing is reported.
package cn.sharesdk.framework;

public class Platform {
	public static final int SHARE_WEBPAGE = 1;

	private final String name;
	private ShareParams lastShared;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void share(ShareParams params) {
		lastShared = params;
	}

	/** What to share; the app sets the fields it needs. */
	public static class ShareParams {
		private int shareType;
		private String title, titleUrl, text, url, imageUrl, imagePath;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
