package com.android.allin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.allin.AppContext;
import com.android.allin.bean.SendFormOffLine;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.utils.KeyValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DbDaoTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// commit writes the preferences synchronously, so they are stored before any test body
		// runs.
		AppContext.getInstance().getSharedPreferences().edit().putString(KeyValue.user_userid, "u1")
				.putString(KeyValue.user_switchboard_identity_id, "s1").commit();
	}

	/** table name -> its column names */
	private static Map<String, TreeSet<String>> schema(SQLiteDatabase db) {
		Map<String, TreeSet<String>> tables = new TreeMap<>();
		// android_metadata is created by Android and sqlite_sequence by AUTOINCREMENT, so both are
		// left out of the comparison.
		Cursor t = db.rawQuery("select name from sqlite_master where type = 'table' and name not in ('android_metadata', 'sqlite_sequence')", null);
		while (t.moveToNext()) {
			TreeSet<String> columns = new TreeSet<>();
			Cursor c = db.rawQuery("pragma table_info(" + t.getString(0) + ")", null);
			while (c.moveToNext()) columns.add(c.getString(c.getColumnIndex("name")));
			c.close();
			tables.put(t.getString(0), columns);
		}
		t.close();
		return tables;
	}

	@Test
	public void newDatabaseHasEveryTableOfTheCurrentVersion() throws Exception {
		SQLiteDatabase db = DbHelper.getDb(context);
		// A fresh database must report version 41.
		assertEquals(41, db.getVersion());
		// the same tables and columns that UpdateDatabase leaves after every step from version 1
		SQLiteDatabase upgraded = SQLiteDatabase.create(null);
		// An in-memory database run through every UpdateDatabase step from version 1 supplies the
		// expected schema.
		UpdateDatabase.updateDb(upgraded, 1);
		Map<String, TreeSet<String>> expected = schema(upgraded);
		upgraded.close();
		// Guards against comparing two empty schemas by requiring msgtable and the error column of
		// sendformoffline in the expected one.
		assertTrue(expected.containsKey("msgtable") && expected.get("sendformoffline").contains("error"));
		// TreeMap and TreeSet make the equality independent of table and column order.
		assertEquals(expected, schema(db));
	}

	@Test
	public void oldDatabaseIsUpgradedThroughUpdateDatabase() throws Exception {
		// a database at version 39: its tables as they stood before update40 and update41
		context.getDatabasePath(DbHelper.DB_NAME).getParentFile().mkdirs();
		// The file is created under DbHelper.DB_NAME, so the later getDb call opens this database
		// and upgrades it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DbHelper.DB_NAME), null);
		// These steps create the tables the later assertions touch, in their pre-40 form.
		UpdateDatabase.update8(old);
		UpdateDatabase.update13(old);
		UpdateDatabase.update19(old);
		UpdateDatabase.update28(old);
		UpdateDatabase.update37(old);
		UpdateDatabase.update38(old);
		// An offline form row written before the upgrade must survive it with its formId intact.
		old.execSQL("insert into sendformoffline(id, login, status, formId) values ('old', 'u1', 0, 'f1')");
		// With version 39 stored, getDb must run the steps to 41 before it returns.
		old.setVersion(39);
		old.close();

		SQLiteDatabase db = DbHelper.getDb(context);
		assertEquals(41, db.getVersion());
		// After the upgrade, itemremind must have the switchboard_identity_id column.
		assertTrue(schema(db).get("itemremind").contains("switchboard_identity_id"));
		// Writing an error on the old row shows that the error column exists after the upgrade and
		// that the row was kept.
		DbDao.updateFormOffLineErrorMsg(context, "old", "表单已删除");
		SendFormOffLine kept = DbDao.findFormOffLineById(context, "old");
		assertEquals("f1", kept.getFormId());
		assertEquals("表单已删除", kept.getError());
	}

	private SingleMsgEntity msg(String id, String roomid, long created_at, boolean isread) {
		SingleMsgEntity m = new SingleMsgEntity();
		m.setId(id);
		// The identification is i followed by the id, so message m3 is findable as im3.
		m.setIdentification("i" + id);
		m.setRoomid(roomid);
		m.setContent("消息" + id);
		m.setCreated_at(created_at);
		m.setIsread(isread);
		return m;
	}

	@Test
	public void messagesComeBackInOrderWithUnreadCountsUntilCleared() {
		// 25 messages saved newest first; the odd ones unread
		for (int i = 25; i >= 1; i--) {
			// created_at is 1000 times i, and only even i are marked read, so the 13 odd messages
			// from m1 to m25 are unread.
			DbDao.saveMsgToTableSingle(msg("m" + i, "r1", 1000L * i, i % 2 == 0), context);
		}
		// The single message in room r2 checks that counts and clearing stay within one room.
		DbDao.saveMsgToTableSingle(msg("x", "r2", 500, false), context);

		List<SingleMsgEntity> page1 = DbDao.getMsgFromTable(context, "r1");
		// Page one holds the 20 newest messages by created_at, m6 to m25, in ascending order, even
		// though they were saved newest first.
		assertEquals(20, page1.size());
		assertEquals("m6", page1.get(0).getId());
		assertEquals("m25", page1.get(19).getId());
		// Page 2 holds the remaining five, m1 to m5, also ascending.
		List<SingleMsgEntity> page2 = DbDao.getMsgFromTable(context, "r1", 2);
		assertEquals(5, page2.size());
		assertEquals("m1", page2.get(0).getId());
		assertEquals("m5", page2.get(4).getId());
		// m1 has an odd index so it is unread, and m2 is read.
		assertFalse(page2.get(0).isIsread());
		assertTrue(page2.get(1).isIsread());

		// getUnreadMsgCountSingle returns a list, and its size is the unread count.
		assertEquals(13, DbDao.getUnreadMsgCountSingle(context, "r1").size());
		assertTrue(DbDao.findGroupMsgByIdentification("im3", context));

		// After clearMsgUnread, r1 has no unread messages and no messages at all, while r2 still
		// has its one unread message.
		DbDao.clearMsgUnread(context, "r1");
		assertEquals(0, DbDao.getUnreadMsgCountSingle(context, "r1").size());
		assertEquals(0, DbDao.getMsgFromTable(context, "r1").size());
		assertEquals(1, DbDao.getUnreadMsgCountSingle(context, "r2").size());
	}

	private SendFormOffLine form(String id, int status) {
		SendFormOffLine f = new SendFormOffLine();
		f.setId(id);
		f.setLogin("u1");
		f.setSwitchboard_identity_id("s1");
		f.setFormId("f1");
		f.setData("{\"a\":\"1\"}");
		f.setIsResend(false);
		f.setStatus(status);
		f.setFormFirstItemKey("门店");
		f.setFormFirstItemValue("一号店");
		return f;
	}

	@Test
	public void offlineFormsAreFoundByStatusAndDeletedById() {
		DbDao.saveFormOffLine(context, form("a", 1));
		DbDao.saveFormOffLine(context, form("b", 0));
		// The status is passed as a string; this moves a to status 0, the same as b.
		DbDao.updateFormOffLine(context, "a", "0");
		DbDao.saveFormOffLine(context, form("c", 1));

		// The query filters by status, login and switchboard identity, giving a and b with a
		// first, and the row's form fields are read back.
		List<SendFormOffLine> waiting = DbDao.findFormOffLineByStatusDouble(context, "0", "u1", "s1");
		assertEquals(2, waiting.size());
		assertEquals("a", waiting.get(0).getId());
		assertEquals("一号店", waiting.get(0).getFormFirstItemValue());
		// The same status and login under identity s2 match nothing.
		assertEquals(0, DbDao.findFormOffLineByStatusDouble(context, "0", "u1", "s2").size());
		// With statuses 0 and 1 for form f1, all three saved forms are returned.
		assertEquals(3, DbDao.findFormOffLineByStatusThree(context, "0", "1", "f1", "u1", "s1").size());

		// Deleting a makes findFormOffLineById return null and leaves only b waiting.
		DbDao.deleteFormOffLineById(context, "a");
		assertNull(DbDao.findFormOffLineById(context, "a"));
		assertEquals(1, DbDao.findFormOffLineByStatusDouble(context, "0", "u1", "s1").size());
	}
}
