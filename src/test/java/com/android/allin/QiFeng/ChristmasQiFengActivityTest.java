package com.android.allin.QiFeng;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.module.RecursionModuleNewActivityTest;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 圣诞大赛排名（从数据中心点皮肤2的表格模块打开）：圣诞的标题下显示登录者的名次和销量。种子 m4 销量排行在这里换成皮肤2，张三（u1）共 37 台。 */
public class ChristmasQiFengActivityTest extends ServerTest {

	@Test
	public void theChristmasRankingShowsItsTitleAndTheUsersRank() throws Throwable {
		server.store.find("modules", "id", "m4").put("skin", 2);
		login("13800000001", "123456");
		Intent next = RecursionModuleNewActivityTest.openFromDataCentre("销量排行");
		assertEquals(ChristmasQiFengActivity.class.getName(), next.getComponent().getClassName());
		ChristmasQiFengActivity ranking = Robolectric.buildActivity(ChristmasQiFengActivity.class, next).setup().get();
		TextView total = ranking.findViewById(R.id.tv_total_number);
		idleUntil(() -> total.getText().length() > 0);
		assertEquals("圣诞大赛排名", ((TextView) ranking.findViewById(R.id.tv_text)).getText().toString());
		assertEquals("共计销售37.0/台", total.getText().toString());
		assertEquals("1", ((TextView) ranking.findViewById(R.id.tv_login_ranking)).getText().toString());
	}
}
