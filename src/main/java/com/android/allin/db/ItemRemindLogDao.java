/*
 * Reads the itemremindlog rows for one login, identity and item into ItemRemindLog objects,
 * returning an empty list when nothing matches.
 */
package com.android.allin.db;

import android.content.Context;
import android.database.Cursor;

import com.android.allin.entity.ItemRemindLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 事项提醒明细 itemremindlog
 */
public class ItemRemindLogDao {

	/**
	 * 用户当前身份下某事项的提醒明细(心得、点赞、评论)
	 */
	public static List<ItemRemindLog> listItemRemindLog(String login, String switchboard_identity_id, String item_id,
			Context context) {
		List<ItemRemindLog> list = new ArrayList<ItemRemindLog>();
		// The arguments bind in order to the three placeholders; Android rejects a null bind
		// argument with IllegalArgumentException.
		Cursor c = DbHelper.getDb(context).rawQuery("select type,item_id,value_id,login,switchboard_identity_id from itemremindlog "
				+ "where login = ? and switchboard_identity_id = ? and item_id = ?",
				new String[]{login, switchboard_identity_id, item_id});
		while (c.moveToNext()) {
			ItemRemindLog log = new ItemRemindLog();
			// Column indexes 0 to 4 follow the order of the select list.
			log.setType(c.getString(0));
			log.setItem_id(c.getString(1));
			log.setValue_id(c.getString(2));
			log.setLogin(c.getString(3));
			log.setSwitchboard_identity_id(c.getString(4));
			list.add(log);
		}
		c.close();
		return list;
	}
}
