/*
 * Checks that a ranking module with skin 2 opens the Christmas variant of the ranking screen.
 * After the user's entries, that screen must show its own title and the user's first place.
 */
package com.android.allin.QiFeng;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;

/** 圣诞大赛排名（从数据中心点皮肤2的表格模块打开）：圣诞的标题下显示登录者的名次和销量，表格按销量排。种子 m4 销量排行在这里换成皮肤2。 */
public class ChristmasQiFengActivityTest extends ServerTest {

	@Test
	public void theChristmasRankingShowsItsTitleAndTheUsersRank() throws Throwable {
		// The seeded module is changed before the user opens it, so the data centre picks the
		// skin-2 screen.
		server.store.find("modules", "id", "m4").put("skin", 2);
		TiHeActivity ranking = TiHeActivityTest.wangWuEnters();
		assertEquals(ChristmasQiFengActivity.class, ranking.getClass());
		assertEquals("圣诞大赛排名", ((TextView) ranking.findViewById(R.id.tv_text)).getText().toString());
		assertEquals("1", ((TextView) ranking.findViewById(R.id.tv_login_ranking)).getText().toString());
		assertEquals("1 王五", TiHeActivityTest.cell(ranking, 0));
	}
}
