// Stand-in for the upgrade service's Beta (com.tencent.bugly.beta): the settings are kept, and every
// upgrade check finds no newer version. A manual check that is not silent says so in a toast.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
	public static boolean autoCheckUpgrade = true;
	public static boolean autoInit = true;
	public static long upgradeCheckPeriod;

	public static void checkUpgrade() {
		checkUpgrade(true, false);
	}

	public static void checkUpgrade(boolean isManual, boolean isSilence) {
		if (isManual && !isSilence && Bugly.applicationContext != null) {
			Toast.makeText(Bugly.applicationContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
