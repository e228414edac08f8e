/*
 * Opens group g1's data screen as u2, waits for the group name to load, taps it and builds the
 * rename screen from the intent started. The rename screen must prefill the current name. After a
 * new name is confirmed and the screen finishes, the stored group name, the result code and the
 * returned notice are checked.
 */
package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.ChatGroupDataActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 修改群名：在群资料页点群名打开，输入新名确定，服务器存下新群名，修改的消息交回群资料页。
 */
public class ChangeGroupNameActivityTest extends ServerTest {

	@Test
	public void renamingFromGroupDataStoresTheNameAndHandsBackTheNotice() throws Throwable {
		login("13800000002", "123456");
		ChatGroupDataActivity data = Robolectric.buildActivity(ChatGroupDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatGroupDataActivity.class).putExtra("groupid", "g1")).setup().get();
		TextView name = data.findViewById(R.id.tv_group_name);
		// The name row is tapped only after the loaded name is shown, so the rename screen has the
		// current name to prefill.
		idleUntil(() -> "销售讨论组".equals(name.getText().toString()));
		data.findViewById(R.id.rv_group_name).performClick();
		Intent opened = shadowOf(data).getNextStartedActivity();
		assertEquals(ChangeGroupNameActivity.class.getName(), opened.getComponent().getClassName());

		ChangeGroupNameActivity activity = Robolectric.buildActivity(ChangeGroupNameActivity.class, opened).setup().get();
		EditText input = activity.findViewById(R.id.et_name_resive);
		assertEquals("销售讨论组", input.getText().toString());
		input.setText("华东销售组");
		activity.findViewById(R.id.iv_confirm).performClick();
		idleUntil(activity::isFinishing);

		assertEquals("华东销售组", server.store.find("groups", "id", "g1").getString("name"));
		ShadowActivity shadow = shadowOf(activity);
		// 105 is the result code the group data screen receives along with the notice.
		assertEquals(105, shadow.getResultCode());
		// The notice comes back as JSON in the jsonText extra. It is parsed as a SingleMsgEntity
		// so its room id and content can be checked.
		SingleMsgEntity notice = JSON.parseObject(shadow.getResultIntent().getStringExtra("jsonText"), SingleMsgEntity.class);
		assertEquals("g1", notice.getRoomid());
		// The content doubles as the failure message, so a mismatch shows the actual text.
		assertTrue(notice.getContent(), notice.getContent().contains("华东销售组"));
	}

}
