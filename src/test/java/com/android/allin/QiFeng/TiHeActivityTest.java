/*
 * Exercises the skin-1 ranking screen through helpers that other test classes reuse. open logs in,
 * launches whichever ranking activity the data-centre intent names, and waits for the header
 * total. enter clicks the user's own header cell, chooses data entry in the popup and confirms a
 * value in the dialog. wangWuEnters combines these for user u3 with two entries, and cell reads a
 * grid cell's rank and name. The tests then check the re-sorted ranking, the offline mark, and a
 * module with no entries.
 */
package com.android.allin.QiFeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.bean.TiHeUserInfo;
import com.android.allin.module.RecursionModuleNewActivityTest;
import com.android.allin.pulltorefresh.PullToRefreshGridView;
import com.android.allin.server.ServerTest;
import com.android.allin.service.NettyServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 排行（TiHeActivity，从数据中心点皮肤1的表格模块打开）按服务器数据里的销量排名次：王五（u3）在自己那一格录入20和2.5，
 * 共48.5台，超过张三的37台，排第一，表格第一格是他，小计在最后。种子：m4 销量排行，张三37、李四26、王五26台。
 */
public class TiHeActivityTest extends ServerTest {

	/** 登录，从数据中心打开销量排行（按模块皮肤打开的排行界面），等表头显示合计。 */
	private static TiHeActivity open(String mobile) throws Throwable {
		return open(mobile, "销量排行");
	}

	/** 登录，从数据中心打开名为name的排行，等表头显示合计。 */
	private static TiHeActivity open(String mobile, String name) throws Throwable {
		login(mobile, "123456");
		Intent next = RecursionModuleNewActivityTest.openFromDataCentre(name);
		// The class is read from the intent and narrowed with asSubclass, so skin variants such as
		// the Christmas ranking open through the same helper. A class outside TiHeActivity fails
		// here with ClassCastException.
		TiHeActivity ranking = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(TiHeActivity.class), next).setup().get();
		TextView total = ranking.findViewById(R.id.tv_total_number);
		// A non-empty header total marks the end of loading, and every caller relies on this wait.
		idleUntil(() -> total.getText().length() > 0);
		return ranking;
	}

	/** 点表头自己那一格“录数据”，录入value，点确定。 */
	private static AlertDialog enter(TiHeActivity ranking, String value) {
		ranking.findViewById(R.id.tihe_first_add).performClick();
		// Both the popup and then the dialog are taken as the latest ones shown, so the order
		// matters: the cell click opens the popup, and its entry button opens the dialog.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tihe_lushuju).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.tv_text)).setText(value);
		dialog.findViewById(R.id.iv_char_ok).performClick();
		// The dialog is returned so callers can wait for it to close before the next entry.
		return dialog;
	}

	/** 王五打开销量排行，在自己那一格录入20和2.5，等表头显示共48.5台。 */
	public static TiHeActivity wangWuEnters() throws Throwable {
		TiHeActivity ranking = open("13800000003");
		// Two separate entries; each dialog must close before the next entry begins.
		for (String value : new String[] {"20", "2.5"}) {
			AlertDialog dialog = enter(ranking, value);
			idleUntil(() -> !dialog.isShowing());
		}
		TextView total = ranking.findViewById(R.id.tv_total_number);
		// 26 seeded + 20 + 2.5 = 48.5. Waiting on this exact text makes sure both entries are
		// counted.
		idleUntil(() -> total.getText().toString().equals("共计销售48.5/台"));
		return ranking;
	}

	/** 排行表格第n格（从0起）显示的名次和名字，如“1 王五”。 */
	public static String cell(TiHeActivity ranking, int n) {
		GridView grid = ((PullToRefreshGridView) ranking.findViewById(R.id.ti_he_gridview)).getRefreshableView();
		int first = 0;
		// Leading adapter items that are not TiHeUserInfo are skipped, so n counts from the first
		// ranked cell.
		while (!(grid.getAdapter().getItem(first) instanceof TiHeUserInfo)) {
			first++;
		}
		View v = grid.getAdapter().getView(first + n, null, grid);
		// Joins the rank text and the name with one space, for example rank 1 gives "1 " followed
		// by the name.
		return ((TextView) v.findViewById(R.id.tv_ranking)).getText() + " " + ((TextView) v.findViewById(R.id.tv_area_name)).getText();
	}

	@Test
	public void theRankingShowsTheUsersRankAndTotal() throws Throwable {
		TiHeActivity ranking = wangWuEnters();
		assertEquals(TiHeActivity.class, ranking.getClass());
		assertEquals("1", ((TextView) ranking.findViewById(R.id.tv_login_ranking)).getText().toString());
		assertEquals("王五", ((TextView) ranking.findViewById(R.id.tv_login_area_name)).getText().toString());
		assertEquals("1 王五", cell(ranking, 0));
		assertEquals("2 张三", cell(ranking, 1));
		// The subtotal sits in the fourth cell, after the three people, and is shown with rank 4.
		assertEquals("4 小计", cell(ranking, 3));
	}

	/** 服务器连不上时补录的数据留在本机，排行上出现闪动的离线标记。 */
	@Test
	public void anEntryKeptOfflineShowsTheOfflineMark() throws Throwable {
		TiHeActivity ranking = open("13800000001");
		// Connectivity is cut only after the screen has loaded, so just the entry takes the
		// offline path.
		NettyServiceTest.online(false);
		enter(ranking, "5");
		ImageView mark = ranking.findViewById(R.id.iv_offline_data);
		idleUntil(() -> mark.getVisibility() == View.VISIBLE);
		// The mark animates, so its drawable must be an AnimationDrawable rather than a still
		// image.
		assertTrue(mark.getDrawable() instanceof AnimationDrawable);
	}

	/** 新建的排行还没人录过数据，只有小计一格有值：界面照常打开，张三是观察者。 */
	@Test
	public void aNewRankingWithoutEntriesOpens() throws Throwable {
		// Inserted before login and opening so the data centre can list the new module. It has one
		// person row and one subtotal row with category 1.
		server.store.insert("modules", JSON.parseObject("{id:'m9',name:'新品排行',type:5,skin:1,user_id:'u1',identities:['c1','c2','c3'],"
				+ "cols:[{id:'col9',name:'销量',unit:'台'}],rows:[{id:'r91',value:'张三',category:'0'},{id:'r92',value:'小计',category:'1'}]}"));
		TiHeActivity ranking = open("13800000001", "新品排行");
		// With no entries the header shows the observer text instead of a total. That text is
		// still non-empty, so open's wait ends.
		assertEquals("您是观察者", ((TextView) ranking.findViewById(R.id.tv_total_number)).getText().toString());
		// The subtotal is the first ranked cell and gets rank 1.
		assertEquals("1 小计", cell(ranking, 0));
	}
}
