/*
 * Tests the data centre's recursive module screen and provides openFromDataCentre, which the
 * puzzle chart test also uses. The helper opens the home screen and switches to the data centre
 * tab. It then finds the row whose tag is a ModuleItemBean with the given name, taps it and
 * returns the intent that tap started. The test moves item i6 into m1, opens m1, and checks the
 * order and shown value of its children and the item_id of an item tap.
 */
package com.android.allin.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.ModuleItemBean;
import com.android.allin.fragment.MainDataCenterFragment;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 数据中心：在首页的数据中心页点一个递归模块，RecursionModuleNewActivity列出它下面的模块和指数，指数显示当前值，点它打开指数详情。
 * 种子：m1 销售数据下有 m2 华东销售、m3 销售走势；测试把 i6 张三销量（共37台）放进 m1。
 */
public class RecursionModuleNewActivityTest extends ServerTest {

	/** 在首页的数据中心页点名为name的一行，返回它打开界面的Intent。 */
	public static Intent openFromDataCentre(String name) throws InterruptedException {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_datacenter).performClick();
		// Idling the main looper lets the tab switch attach the data centre fragment before the
		// fragment list is searched.
		shadowOf(home.getMainLooper()).idle();
		Fragment centre = null;
		// The last MainDataCenterFragment in the manager's list is kept; if there is none, centre
		// stays null and the next line throws.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			centre = f instanceof MainDataCenterFragment ? f : centre;
		}
		ListView list = centre.getView().findViewById(R.id.listview);
		// Single-element arrays let the lambda hand back the found view and position, because a
		// lambda can only capture effectively final locals.
		View[] row = new View[1];
		int[] at = new int[1];
		idleUntil(() -> {
			ListAdapter rows = list.getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				// Each row is built fresh with no convert view, so its tag reflects the adapter's
				// current data on every retry.
				View v = rows.getView(i, null, list);
				TextView t = v.findViewById(R.id.item_datacenter_common_name);
				// Rows are matched on the tag's module name, not on the shown text, and rows
				// without such a tag are skipped.
				if (t != null && t.getTag() instanceof ModuleItemBean && name.equals(((ModuleItemBean) t.getTag()).getName())) {
					row[0] = v;
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		list.performItemClick(row[0], at[0], at[0]);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void aModuleOpenedFromTheDataCentreListsWhatItHolds() throws Throwable {
		// Moving i6 into m1 adds an item after the two child modules, which is why it is expected
		// at position 2.
		server.store.find("items", "id", "i6").put("module_id", "m1");
		login("13800000001", "123456");
		Intent next = openFromDataCentre("销售数据");
		assertEquals(RecursionModuleNewActivity.class.getName(), next.getComponent().getClassName());
		RecursionModuleNewActivity module = Robolectric.buildActivity(RecursionModuleNewActivity.class, next).setup().get();
		ListView children = module.findViewById(R.id.watch_gridView1);
		idleUntil(() -> children.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < children.getAdapter().getCount(); i++) {
			names.add(((TextView) children.getAdapter().getView(i, null, children).findViewById(R.id.tv_content)).getText().toString());
		}
		assertEquals("[华东销售, 销售走势, 张三销量]", names.toString());
		View item = children.getAdapter().getView(2, null, children);
		// The item row shows the item's current value, here the stored total.
		assertEquals("37", ((TextView) item.findViewById(R.id.tv_icon_num)).getText().toString());
		children.performItemClick(item, 2, 2);
		assertEquals("i6", shadowOf(module).getNextStartedActivity().getStringExtra("item_id"));
	}
}
