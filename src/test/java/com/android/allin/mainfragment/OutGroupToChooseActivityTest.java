/*
 * Opens OutGroupToChooseActivity directly to share item i3 as an item-type share. The test ticks
 * the first listed friend and saves. It waits for the "共享成功" popup, which appears only after the
 * server has answered, and then checks that the new sharing for i3 has u2 as its only member.
 */
package com.android.allin.mainfragment;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 外置共享：从好友里选人，把一条数据（extra “id”、“sharetype”）共享给他们，提示共享成功。
 * 应用里没有打开它的界面，这里带上它读的extra打开。
 */
public class OutGroupToChooseActivityTest extends ServerTest {

	@Test
	public void sharingADataItemWithAChosenFriend() throws Throwable {
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutGroupToChooseActivity.class)
				.putExtra("id", "i3").putExtra("sharetype", UrlListV2.SHARE_TYPE_TIEM).putExtra("tag", 2);
		OutGroupToChooseActivity activity = Robolectric.buildActivity(OutGroupToChooseActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listview);
		// Waits for the friend list to load before ticking row 0, which the final check expects to
		// be 李四, u2.
		idleUntil(() -> texts(list).contains("李四"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_choose).performClick();
		activity.findViewById(R.id.tv_save).performClick();
		// 服务器答复之后才提示，这时共享和它的成员都已存下
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("共享成功"));

		// The sharing is found by source_id i3, because the save created it with a
		// server-generated id.
		JSONObject sharing = server.store.find("sharings", "source_id", "i3");
		List<String> users = new ArrayList<>();
		for (JSONObject su : server.store.where("sharing_users", "sharing_id", sharing.getString("id"))) {
			users.add(su.getString("user_id"));
		}
		assertEquals(List.of("u2"), users);
	}
}
