/*
 * Group QR screen that reuses the personal screen with the group path and hint.
 */
package com.android.allin.qrcode;

import com.android.allin.R;

/**
 * 群二维码：同个人二维码界面，内容是群的地址
 */
public class QrCodeGroupActivity extends QrCodePersonalActivity {
	{
		qrPath = "/qrcode/group?id=";
		hintRes = R.string.s1_qrcode_group_hint;
	}
}
