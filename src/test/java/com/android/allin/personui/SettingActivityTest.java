package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.diywidget.PromptDialog;
import com.android.allin.server.ServerTest;
import com.android.allin.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends ServerTest {

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Throwable {
		login("13800000001", "123456");
		server.store.insert("versions", new JSONObject().fluentPut("edition", "2").fluentPut("url", "/upload/allin2.apk").fluentPut("instruction", "修复问题"));
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.rl_update).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);

		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("修复问题", ((TextView) root.getChildAt(0)).getText().toString());
		TextView update = (TextView) ((ViewGroup) root.getChildAt(2)).getChildAt(1);
		assertEquals("更新", update.getText().toString());
		update.performClick();
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(server.url() + "/upload/allin2.apk", service.getStringExtra("url"));
	}
}
