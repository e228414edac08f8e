/*
 * Orders module items newest first by create_at: larger timestamps sort earlier, and equal
 * timestamps compare as zero.
 */
package com.android.allin.searchutils;

import com.android.allin.bean.ModuleItemBean;

import java.util.Comparator;

public class DataTimeComparator implements Comparator<ModuleItemBean> {
	public int compare(ModuleItemBean o1, ModuleItemBean o2) {
		long time1 = o1.getCreate_at();
		long time2 = o2.getCreate_at();
		if (time1 == time2) {
			return 0;
		} else if (time1 > time2) {
			return -1;
		}
		return 1;

	}
}
