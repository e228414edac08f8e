/*
 * Tests the data centre search. The search screen is opened from the data centre tab once its list
 * holds three named modules, and the list is filtered by typing. A pinyin prefix keeps only the
 * matching module, and a single character does the same for another module. Each match is tapped,
 * and the started activity and its moduleid extra are checked to show which screen each module
 * opens.
 */
package com.android.allin.module;

import static com.android.allin.HomeActivityTest.tab;
import static com.android.allin.HomeActivityTest.texts;
import static com.android.allin.module.CompanyMemberSearchActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.allin.HomeActivity;
import com.android.allin.QiFeng.TiHeActivity;
import com.android.allin.R;
import com.android.allin.fragment.MainDataCenterFragment;
import com.android.allin.server.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 数据中心的搜索：在数据中心列出的模块里按名字的拼音开头或汉字找到一个，点它打开（排行打开TiHeActivity，门店按行打开ModuleForRowActivity）。
 */
public class SearchActivityTest extends ServerTest {

	@Test
	public void findingAModuleByPinyinAndOpeningIt() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_datacenter).performClick();
		View centre = tab(home, MainDataCenterFragment.class);
		// Waiting until all three names are listed makes sure the data centre has loaded before
		// search is opened from it.
		idleUntil(() -> texts(centre.findViewById(R.id.listview)).containsAll(List.of("销售数据", "销量排行", "门店")));
		centre.findViewById(R.id.iv_search).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		((EditText) search.findViewById(R.id.tv_search_text)).setText("xiaol");
		ListView list = search.findViewById(R.id.listview);
		// The list is read straight after setText, with no idling or button press, so the
		// filtering follows the text change.
		assertTrue(texts(list).contains("销量排行"));
		assertFalse(texts(list).contains("销售数据"));
		assertFalse(texts(list).contains("门店"));

		click(list, "销量排行");
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(TiHeActivity.class.getName(), opened.getComponent().getClassName());
		// The moduleid extra carries the chosen module's id to the screen that opens.
		assertEquals("m4", opened.getStringExtra("moduleid"));

		((EditText) search.findViewById(R.id.tv_search_text)).setText("门");
		click(list, "门店");
		opened = shadowOf(search).getNextStartedActivity();
		assertEquals(ModuleForRowActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("m5", opened.getStringExtra("moduleid"));
	}
}
