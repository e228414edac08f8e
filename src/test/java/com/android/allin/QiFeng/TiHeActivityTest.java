package com.android.allin.QiFeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.module.RecursionModuleNewActivityTest;
import com.android.allin.server.ServerTest;
import com.android.allin.service.NettyServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 排行（TiHeActivity，从数据中心点皮肤1的表格模块打开）显示登录者在服务器数据里的名次和销量。种子：m4 销量排行，张三（u1）的指数 i6 共 37 台。 */
public class TiHeActivityTest extends ServerTest {

	private static TiHeActivity open() throws Throwable {
		login("13800000001", "123456");
		Intent next = RecursionModuleNewActivityTest.openFromDataCentre("销量排行");
		assertEquals(TiHeActivity.class.getName(), next.getComponent().getClassName());
		TiHeActivity ranking = Robolectric.buildActivity(TiHeActivity.class, next).setup().get();
		TextView total = ranking.findViewById(R.id.tv_total_number);
		idleUntil(() -> total.getText().length() > 0);
		return ranking;
	}

	@Test
	public void theRankingShowsTheUsersRankAndTotal() throws Throwable {
		TiHeActivity ranking = open();
		assertEquals("共计销售37.0/台", ((TextView) ranking.findViewById(R.id.tv_total_number)).getText().toString());
		assertEquals("1", ((TextView) ranking.findViewById(R.id.tv_login_ranking)).getText().toString());
		assertEquals("张三", ((TextView) ranking.findViewById(R.id.tv_login_area_name)).getText().toString());
	}

	/** 服务器连不上时补录的数据留在本机，排行上出现闪动的离线标记。 */
	@Test
	public void anEntryKeptOfflineShowsTheOfflineMark() throws Throwable {
		TiHeActivity ranking = open();
		ranking.findViewById(R.id.tihe_first_add).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tihe_lushuju).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tv_text)).setText("5");
		NettyServiceTest.online(false);
		dialog.findViewById(R.id.iv_char_ok).performClick();
		ImageView mark = ranking.findViewById(R.id.iv_offline_data);
		idleUntil(() -> mark.getVisibility() == View.VISIBLE);
		assertTrue(mark.getDrawable() instanceof AnimationDrawable);
	}
}
