/*
 * Reads and updates the per-item reminder counters in itemremind for the AppContext user and
 * switchboard identity, and resolves which items belong to a module through syncidtable with the
 * MODULE_ITEMS subquery, which DbDao also uses. listItemRemindCount returns the rows of a module,
 * loadModuleItemUnreadCount fills unread totals into data-center beans, and updataItemRemindShield
 * changes an item's shield flag.
 */
package com.android.allin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.allin.AppContext;
import com.android.allin.bean.ModuleItemBean;
import com.android.allin.entity.ItemRemind;

import java.util.ArrayList;
import java.util.List;

/**
 * 事项提醒 itemremind：每个用户每个事项一行，amount为未读的心得、点赞、评论数；
 * 事项属于哪些模块记在syncidtable
 */
public class ItemRemindDao {

	/**
	 * The subquery has three placeholders (user, identity, moduleid), so any statement embedding
	 * it must pass those three after its own arguments.
	 */
	static final String MODULE_ITEMS = "select itemid from syncidtable "
			+ "where user_id = ? and switchboard_identity_id = ? and moduleid = ?";

	/**
	 * 模块下各事项的提醒，新的在前
	 */
	public static List<ItemRemind> listItemRemindCount(Context context, String moduleid) {
		AppContext app = AppContext.getInstance();
		String user = app.getUser_id(), identity = app.getSwitchboardIdentityId();
		List<ItemRemind> list = new ArrayList<ItemRemind>();
		// Five arguments: the outer login and identity, then the three for MODULE_ITEMS, in this
		// order.
		Cursor c = DbHelper.getDb(context).rawQuery("select * from itemremind where login = ? and switchboard_identity_id = ? "
				+ "and item_id in (" + MODULE_ITEMS + ") order by creater_at desc",
				new String[]{user, identity, user, identity, moduleid});
		while (c.moveToNext()) {
			ItemRemind r = new ItemRemind();
			r.setCreater_at(c.getLong(c.getColumnIndex("creater_at")));
			r.setContent(c.getString(c.getColumnIndex("content")));
			r.setAmount(c.getInt(c.getColumnIndex("amount")));
			r.setShield(c.getInt(c.getColumnIndex("shield")));
			r.setItem_id(c.getString(c.getColumnIndex("item_id")));
			r.setItem_name(c.getString(c.getColumnIndex("item_name")));
			r.setUser_id(c.getString(c.getColumnIndex("user_id")));
			r.setUser_name(c.getString(c.getColumnIndex("user_name")));
			r.setCreator(c.getString(c.getColumnIndex("creator")));
			r.setCreator_name(c.getString(c.getColumnIndex("creator_name")));
			r.setHead_pic(c.getString(c.getColumnIndex("head_pic")));
			r.setLogin(c.getString(c.getColumnIndex("login")));
			list.add(r);
		}
		c.close();
		return list;
	}

	/**
	 * 给数据中心的每一行填上未读提醒数：事项取自己的，模块取其下事项之和
	 */
	public static void loadModuleItemUnreadCount(Context context, List<ModuleItemBean> list) {
		for (ModuleItemBean bean : list) {
			// Only the item type reads its own counter; any other type, including a null type, is
			// summed as a module.
			if (ModuleItemBean.MODULE_TYPE_ITEM.equals(bean.getType())) {
				bean.setItemNoteUnreadCount(countItemNotesCommentPariseForSingle(
						AppContext.getInstance().getUser_id(), bean.getSource_id(), context));
			} else {
				bean.setItemNoteUnreadCount(countUnreadByModuleId(context, bean.getSource_id()));
			}
		}
	}

	/**
	 * 事项的心得、评论、点赞提醒数
	 */
	public static int countItemNotesCommentPariseForSingle(String login, String item_id, Context context) {
		// Shielded rows are included, because the sum does not check shield.
		return sum(context, "select sum(amount) from itemremind where login = ? and switchboard_identity_id = ? and item_id = ?",
				login, AppContext.getInstance().getSwitchboardIdentityId(), item_id);
	}

	/**
	 * 模块下全部事项的提醒数
	 */
	public static int countUnreadByModuleId(Context context, String moduleid) {
		AppContext app = AppContext.getInstance();
		String user = app.getUser_id(), identity = app.getSwitchboardIdentityId();
		// Adds amount over every item linked to the module in syncidtable that has a reminder row;
		// items without one add nothing.
		return sum(context, "select sum(amount) from itemremind where login = ? and switchboard_identity_id = ? "
				+ "and item_id in (" + MODULE_ITEMS + ")", user, identity, user, identity, moduleid);
	}

	/**
	 * 屏蔽(1)或打开(0)事项的提醒
	 */
	public static void updataItemRemindShield(Context context, String item_id, int shield) {
		ContentValues cv = new ContentValues();
		cv.put("shield", shield);
		// Only changes an existing row; an item with no reminder row yet gets none.
		DbHelper.getDb(context).update("itemremind", cv, "login = ? and switchboard_identity_id = ? and item_id = ?",
				new String[]{AppContext.getInstance().getUser_id(), AppContext.getInstance().getSwitchboardIdentityId(), item_id});
	}

	private static int sum(Context context, String sql, String... args) {
		Cursor c = DbHelper.getDb(context).rawQuery(sql, args);
		// An aggregate returns one row even when nothing matches, with a NULL sum, so the 0
		// fallback applies only when no row comes back at all.
		int sum = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return sum;
	}
}
