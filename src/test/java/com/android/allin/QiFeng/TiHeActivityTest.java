package com.android.allin.QiFeng;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.module.RecursionModuleNewActivityTest;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 排行（TiHeActivity，从数据中心点皮肤1的表格模块打开）显示登录者在服务器数据里的名次和销量。种子：m4 销量排行，张三（u1）的指数 i6 共 37 台。 */
public class TiHeActivityTest extends ServerTest {

	@Test
	public void theRankingShowsTheUsersRankAndTotal() throws Throwable {
		login("13800000001", "123456");
		Intent next = RecursionModuleNewActivityTest.openFromDataCentre("销量排行");
		assertEquals(TiHeActivity.class.getName(), next.getComponent().getClassName());
		TiHeActivity ranking = Robolectric.buildActivity(TiHeActivity.class, next).setup().get();
		TextView total = ranking.findViewById(R.id.tv_total_number);
		idleUntil(() -> total.getText().length() > 0);
		assertEquals("共计销售37.0/台", total.getText().toString());
		assertEquals("1", ((TextView) ranking.findViewById(R.id.tv_login_ranking)).getText().toString());
		assertEquals("张三", ((TextView) ranking.findViewById(R.id.tv_login_area_name)).getText().toString());
	}
}
