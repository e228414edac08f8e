// Stand-in for the camera QR-code scanner (a device): it opens no camera and decodes nothing.
// It hands back, as the extra "result" with RESULT_OK, the text of the setting "allin.scan.result"
// (a system property); with no such setting it returns RESULT_CANCELED.
package com.android.allin.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = System.getProperty("allin.scan.result");
		if (text != null && text.length() > 0) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
