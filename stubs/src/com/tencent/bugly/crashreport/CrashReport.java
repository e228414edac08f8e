// Stand-in for the crash report service's CrashReport (com.tencent.bugly.crashreport): only its
// UserStrategy, which keeps what the app sets.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static class UserStrategy {
		private final Context context;
		private boolean uploadProcess = true;

		public UserStrategy(Context context) {
			this.context = context;
		}

		public void setUploadProcess(boolean uploadProcess) {
			this.uploadProcess = uploadProcess;
		}
	}
}
