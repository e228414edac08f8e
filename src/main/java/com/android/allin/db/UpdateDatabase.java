/*
 * Brings the app's local SQLite schema forward in numbered steps, ending at step 41. updateDB is
 * the entry point. It does nothing once the database's stored version is 41 or more; otherwise it
 * passes the first version after oldVersion to updateDb. There the switch falls through from that
 * case to update41, so every later step runs in ascending order. Each updateN creates, alters,
 * drops or empties tables, and update37 and update38 also fill itemremind and itemremindlog from
 * itemnote and noteremindcomment before update39 drops those two tables. Steps with a catch print
 * their own errors and let the chain continue, while update1, update5, update6, update39, update40
 * and update41 let a failure propagate and end the upgrade.
 */
package com.android.allin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.allin.entity.ItemRemind;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库更新
 * @description 数据库更新操作
 */
public class UpdateDatabase {
	
	private static final String TAG = "UpdateDatabase";
	
	/**
	 * 升级数据库
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 * @throws Exception
	 */
	public static synchronized void updateDB(SQLiteDatabase db  , int oldVersion ,int newVersion ) throws Exception {
		// Any exception from a step is printed here and passed on to the caller, and the
		// remaining versions are not attempted.
		try {
			// getVersion reads the SQLite user_version of the open database. At 41 or above the
			// method returns before comparing oldVersion with newVersion, so no step runs even
			// when the caller passes a lower oldVersion.
			if (db.getVersion() >= 41) return ;
			// updateDb is called once with the first version after oldVersion, and its fall-through
			// applies every later step. For example, oldVersion 38 and newVersion 41 call updateDb
			// with 39, which runs 39, 40 and 41.
			if (oldVersion < newVersion) {
				oldVersion++;
				updateDb(db , oldVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 按照版本号升级
	 * @param db
	 * @param version
	 * @throws Exception
	 */
	public static void updateDb(SQLiteDatabase db , int version) throws Exception {
		// Logged at error level on every call, recording the step at which the fall-through chain
		// begins.
		Log.e(TAG , "version=" + version);
		// No case ends in break, so entering at case v runs updateV and then every step up to
		// update41, whatever newVersion the caller had; version 40, for example, runs update40
		// then update41. A value below 1 or above 41 reaches only default and changes nothing.
		switch (version) {
		case 1:
			update1(db);
		case 2:
			update2(db);
		case 3:
			update3(db);
		case 4:
			update4(db);
		case 5:
			update5(db);
		case 6:
			update6(db);
		case 7:
			update7(db);
		case 8:
			update8(db);
		case 9:
			update9(db);
		case 10:
			update10(db);
		case 11:
			update11(db);
		case 12:
			update12(db);
		case 13:
			update13(db);
		case 14:
			update14(db);
		case 15:
			update15(db);
		case 16:
			update16(db);
		case 17:
			update17(db);
		case 18:
			update18(db);
		case 19:
			update19(db);
		case 20:
			update20(db);
		case 21:
			update21(db);
		case 22:
			update22(db);
		case 23:
			update23(db);
		case 24:
			update24(db);
		case 25:
			update25(db);
		case 26:
			update26(db);
		case 27:
			update27(db);
		case 28:
			update28(db);
		case 29:
			update29(db);
		case 30:
			update30(db);
		case 31:
			update31(db);
		case 32:
			update32(db);
		case 33:
			update33(db);
		case 34:
			update34(db);
		case 35:
			update35(db);
		case 36:
			update36(db);
		case 37:
			update37(db);
		case 38:
			update38(db);
		case 39:
			update39(db);
		case 40:
			update40(db);
		case 41:
			update41(db);
		default:
			break;
		}
	}

	/**
	 * 表sendformoffline增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update41(SQLiteDatabase db) throws Exception {
		// update41 has no catch. If the ALTER fails, for instance because sendformoffline already
		// has an error column, the exception leaves updateDb and updateDB prints and rethrows it.
		db.execSQL("alter table sendformoffline add column error text ;");
	}
	
	
	/**
	 * 表格 itemremindlog、itemremind、insertdata、note、sendformoffline、syncidtable增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update40(SQLiteDatabase db) throws Exception {
		// The six ALTERs share no catch, so the first one that fails stops the rest and propagates
		// to the caller; ALTERs already executed here are not reverted by this method.
		db.execSQL("alter table itemremindlog add column switchboard_identity_id char(32) ;");
		db.execSQL("alter table itemremind add column switchboard_identity_id char(32) ;");
		db.execSQL("alter table insertdata add column switchboard_identity_id char(32) ;");
		db.execSQL("alter table note add column switchboard_identity_id char(32) ;");
		db.execSQL("alter table sendformoffline add column switchboard_identity_id char(32) ;");
		db.execSQL("alter table syncidtable add column switchboard_identity_id char(32) ;");
	}
	
	/**
	 * 删除表格 itemnote , noteremindcomment
	 * @param db
	 * @throws Exception
	 */
	public static void update39(SQLiteDatabase db) throws Exception {
		//删除数据库中的表
		db.execSQL("drop table IF EXISTS itemnote;");
		// Both update37 and update38 read itemnote and noteremindcomment, so this drop only works
		// as intended because the fall-through runs them first. IF EXISTS lets the drop pass
		// silently when a table is already missing.
		db.execSQL("drop table IF EXISTS noteremindcomment;");
	}
	
	/**
	 * 建表 itemremindlog 
	 * @param db
	 * @throws Exception
	 */
	public static void update38(SQLiteDatabase db) throws Exception {
		Log.d(TAG, "update38");
		// Every failure in this step, from creating the table to any row read, is caught below.
		// update39 therefore still runs and drops the source tables even if the copy stopped
		// partway.
		try {
			//建表
			db.execSQL("CREATE TABLE IF NOT EXISTS itemremindlog([type] VARCHAR(10)  NULL,"
							+ "[item_id] VARCHAR(32)  NULL,[value_id] VARCHAR(32)  NULL,"
							+ "[login] VARCHAR(32)  NULL);");
			db.execSQL("CREATE INDEX IF NOT EXISTS idx_value_id ON itemremindlog (value_id ); ");
			db.execSQL("CREATE INDEX IF NOT EXISTS idx_item_id ON itemremindlog (item_id ); ");
			// Selects itemnote rows flagged either as a note (status 1) or as a praise
			// (praise_status 1); each becomes one log row whose value_id is the source row's id.
			Cursor cursor = db.rawQuery(
					" select item_id,status,login,praise_status,id from itemnote where status = 1 or praise_status = 1 ",
					new String[]{});
			// One ContentValues is reused for every insert in both loops. Each iteration
			// overwrites all four keys, so no value from a previous row carries into the next
			// insert.
			ContentValues mapContent = new ContentValues();
			// On an empty result moveToFirst fails and isAfterLast is true, so the loop body never
			// runs and nothing is inserted.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String item_id = cursor.getString(cursor.getColumnIndex("item_id"));
				String login = cursor.getString(cursor.getColumnIndex("login"));
				int istatus = cursor.getInt(cursor.getColumnIndex("status"));
				// status takes priority: a row with status 1 and praise_status 1 is logged once
				// with type 1. Type 2 is reached only when status is not 1, which under the
				// query's filter means praise_status is 1.
				if (istatus == 1) {
					//备注
					mapContent.put("type", "1");
				} else {
					//点赞
					mapContent.put("type", "2");
				}
				mapContent.put("item_id", item_id);
				mapContent.put("value_id", cursor.getString(cursor.getColumnIndex("id")));
				mapContent.put("login", login);
				// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing;
				// the return value is not checked, so the loop simply moves on.
				db.insert("itemremindlog", null, mapContent);
				cursor.moveToNext();
			}
			//评论
			cursor = db.rawQuery(
					" select item_id,id,login from noteremindcomment where status = 1 ",
					new String[]{});
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String item_id = cursor.getString(cursor.getColumnIndex("item_id"));
				String login = cursor.getString(cursor.getColumnIndex("login"));
				mapContent.put("type", "3");
				mapContent.put("item_id", item_id);
				mapContent.put("value_id", cursor.getString(cursor.getColumnIndex("id")));
				mapContent.put("login", login);
				db.insert("itemremindlog", null, mapContent);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// The exception is logged and then absorbed, so update38 returns normally and the
			// fall-through continues with update39.
			Log.e(TAG, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}

	
	/**
	 * 建表 itemremind 
	 * @param db
	 * @throws Exception
	 */
	public static void update37(SQLiteDatabase db) throws Exception {
		Log.d(TAG, "update37");
		// As in update38, every failure inside this try is caught at the end and the chain moves
		// on to update38.
		try {
			//建表
			db.execSQL("CREATE TABLE IF NOT EXISTS itemremind([creater_at] BIGINT(19)  NULL,"
							+ "[content] TEXT  NULL,[amount] INT(11)  NULL,[pariseAmount] INT(11)  NULL,"
							+ "[shield] INT(1)  NULL,[item_id] VARCHAR(32)  NULL,[item_name] VARCHAR(1000)  NULL,"
							+ "[user_id] VARCHAR(32)  NULL,[user_name] VARCHAR(1000)  NULL,"
							+ "[creator] VARCHAR(32)  NULL,[creator_name] VARCHAR(1000)  NULL,"
							+ "[head_pic] VARCHAR(1000)  NULL,[login] VARCHAR(32)  NULL);");
			db.execSQL("CREATE INDEX IF NOT EXISTS idx_item_id ON itemremind (item_id ); ");
			// Holds one aggregate per user and item, keyed by login concatenated with item_id; for
			// login "u1" and item_id "i9" the key is "u1i9". Both query passes write into this map
			// before anything is inserted.
			Map<String,ItemRemind> mapItemRemind = new HashMap<String,ItemRemind>();
			ItemRemind itemRemind = null;
			// Groups qualifying itemnote rows by login and item_id. count(item_id) gives the group
			// size, while creater_at and item_name are not aggregated and so come from one row of
			// the group, as SQLite picks it.
			Cursor cursor = db.rawQuery(
					" select item_id,count(item_id),creater_at,item_name,login from itemnote " +
					"where (status = 1 or praise_status = 1) group by login,item_id ",
					new String[]{});
			Log.d(TAG, "cursor.getCount()=" + cursor.getCount() );
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String item_id = cursor.getString(cursor.getColumnIndex("item_id"));
				String login = cursor.getString(cursor.getColumnIndex("login"));
				itemRemind = new ItemRemind();
				itemRemind.setItem_id(item_id);
				itemRemind.setLogin(login);
				//点赞、备注提醒数量一览
				int amount = cursor.getInt(cursor.getColumnIndex("count(item_id)"));
				itemRemind.setAmount(amount);
				//点赞、备注提醒的最新时间一览
				long creater_at = cursor.getLong(cursor.getColumnIndex("creater_at"));
				itemRemind.setCreater_at(creater_at);
				//点赞、备注项目名称
				String item_name = cursor.getString(cursor.getColumnIndex("item_name"));
				itemRemind.setItem_name(item_name);
				mapItemRemind.put(login + item_id, itemRemind);
				cursor.moveToNext();
			}
			//评论
			cursor = db.rawQuery(
					" select item_id,count(item_id),creater_at,item_name,login from noteremindcomment " +
					"where status = 1 group by login,item_id ",
					new String[]{});
			Log.d(TAG, "cursor.getCount()=" + cursor.getCount() );
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String item_id = cursor.getString(cursor.getColumnIndex("item_id"));
				String login = cursor.getString(cursor.getColumnIndex("login"));
				int amount = cursor.getInt(cursor.getColumnIndex("count(item_id)"));
				long creater_at = cursor.getLong(cursor.getColumnIndex("creater_at"));
				// A comment group for a user and item already seen in itemnote is merged into that
				// entry instead of creating a second one.
				itemRemind = mapItemRemind.get(login + item_id);
				if (itemRemind == null) {
					//该项目尚无提醒记录，新建
					itemRemind = new ItemRemind();
					itemRemind.setItem_id(item_id);
					itemRemind.setLogin(login);
					itemRemind.setAmount(amount);
					itemRemind.setCreater_at(creater_at);
					String item_name = cursor.getString(cursor.getColumnIndex("item_name"));
					itemRemind.setItem_name(item_name);
					mapItemRemind.put(login + item_id, itemRemind);
				} else {
					// Keeps the later of the two timestamps: an existing entry at 100 and a
					// comment group at 150 ends with 150, while 200 and 150 keeps 200.
					if (itemRemind.getCreater_at() < creater_at) {
						itemRemind.setCreater_at(creater_at);
					}
					// Counts add up: 2 qualifying itemnote rows and 3 comments for the same login
					// and item give an amount of 5.
					itemRemind.setAmount(itemRemind.getAmount() + amount);
				}
				cursor.moveToNext();
			}
			Log.d(TAG, "mapItemRemind=" + mapItemRemind );
			// With no qualifying rows in either table nothing is inserted, though itemremind and
			// its index have already been created above.
			if (mapItemRemind.size() == 0)  return ;
			//点赞、备注、评论写入
			Collection<ItemRemind> c = mapItemRemind.values();
			// Reused across the loop; each iteration sets the same five keys, and itemremind's
			// other columns, such as content, shield and user_id, are left null.
			ContentValues mapContent = new ContentValues();
			for (ItemRemind item : c) {
				mapContent.put("creater_at", item.getCreater_at());
				mapContent.put("item_id", item.getItem_id());
				mapContent.put("item_name", item.getItem_name());
				mapContent.put("login", item.getLogin());
				mapContent.put("amount", item.getAmount());
				// One itemremind row is written per map entry, in the HashMap's iteration order.
				db.insert("itemremind", null, mapContent);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e.getCause());
			e.printStackTrace();
		}
	}
	
	/**
	 * 表insertdata增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update36(SQLiteDatabase db) throws Exception {
		// As in the other steps with a catch, a failing statement is printed and swallowed here,
		// so this step returns normally and the fall-through moves on to update37.
		try {
			db.execSQL("alter table insertdata add column remarks char(50) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表msgtable增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update35(SQLiteDatabase db) throws Exception {
		try {
			// Adds isclear to msgtable, which update29 created earlier in the chain; an error such
			// as an existing column is absorbed by the catch.
			db.execSQL("alter table msgtable add column isclear Int(10) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表msgtable增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update34(SQLiteDatabase db) throws Exception {
		try {
			// Both ALTERs share one try, so if the first fails this step does not add the sorttime
			// column.
			db.execSQL("alter table msgtable add column istopmsg Int(10) ;");
			db.execSQL("alter table msgtable add column sorttime BIGINT(19)  ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表msgtable增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update33(SQLiteDatabase db) throws Exception {
		try {
			// The three ALTERs run in order inside one try; an error on any of them skips the ones
			// after it.
			db.execSQL("alter table msgtable add column sendType Int(10) ;");
			db.execSQL("alter table msgtable add column resend Int(10) ;");
			db.execSQL("alter table msgtable add column sendcount Int(10) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 *创建索引
	 * @param db
	 * @throws Exception
	 */
	public static void update32(SQLiteDatabase db) throws Exception {
		try {
			// CREATE UNIQUE INDEX without IF NOT EXISTS fails when the index already exists or
			// when friend_table already holds two rows with the same user_id and friend_user_id
			// pair. That failure also skips the msgtable index on the next line.
			db.execSQL("create unique index friend_table_id on friend_table(user_id,friend_user_id);");
			db.execSQL("create unique index msgtable_id on msgtable(user_id,id);");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 表msgtable增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update31(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL("alter table msgtable add column width float(10) ;");
			db.execSQL("alter table msgtable add column height float(10) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 表msgtable增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update30(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL("alter table msgtable add column roomname char(50) ;");
			db.execSQL("alter table msgtable add column room_pic char(100) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 建表msgtable
	 * @param db
	 * @throws Exception
	 */
	public static void update29(SQLiteDatabase db) throws Exception {
		try {
			// Created without IF NOT EXISTS, so if msgtable already exists the error is printed
			// and swallowed, and update30 onward still alter the existing table.
			db.execSQL("CREATE TABLE  msgtable(id VARCHAR(50) ,user_id VARCHAR(50) ," +
					"content VARCHAR(1000)  ,created_at BIGINT(19)  ,fromid VARCHAR(100)  ," +
					"fromname VARCHAR(100)  ,head_pic VARCHAR(500)  ,identification VARCHAR(500)  ," +
					"mine Int(10)  ,roomid VARCHAR(100)  ,status Int(10)  ,isread Int(10)  ," +
					"style Int(10)  ,toid VARCHAR(100)  ,toname VARCHAR(100)  );");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表syncidtable
	 * @param db
	 * @throws Exception
	 */
	public static void update28(SQLiteDatabase db) throws Exception {
		try {
			// syncidtable likewise has no IF NOT EXISTS guard, so an existing table produces a
			// caught error; update40 later adds switchboard_identity_id to it.
			db.execSQL("CREATE TABLE syncidtable(user_id char(50) NOT NULL ,moduleid char(50) ," +
					"itemid char(50),creater_at BIGINT(19))");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表noteremindcomment增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update27(SQLiteDatabase db) throws Exception {
		try {
			// Adds reply_id and reply_name to noteremindcomment; these columns go with the table
			// when update39 drops it.
			db.execSQL("alter table noteremindcomment add column reply_id char(50) ;");
			db.execSQL("alter table noteremindcomment add column reply_name VARCHAR(20) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表noteremindcomment增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update26(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL("alter table noteremindcomment add column img VARCHAR(1000) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表itemnote增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update25(SQLiteDatabase db) throws Exception {
		try {
			// itemnote was created by update5 earlier in the same fall-through, so this ALTER
			// finds the table whenever the chain started at or before step 5.
			db.execSQL(" alter table itemnote add column note_img VARCHAR(1000) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表itemnote、noteremindcomment增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update24(SQLiteDatabase db) throws Exception {
		try {
			// noteremindcomment is altered first; if that fails, itemnote does not get its theme
			// column from this step.
			db.execSQL(" alter table noteremindcomment add column theme int(1) ;");
			db.execSQL("alter table itemnote add column theme int(1) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 表noteremindcomment增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update23(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL(" alter table noteremindcomment add column creator_name VARCHAR(10) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 表itemnote、noteremindcomment增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update22(SQLiteDatabase db) throws Exception {
		try {
			// All ten ALTERs sit in one try, so the first failure skips every remaining one,
			// including all five on noteremindcomment.
			db.execSQL(" alter table itemnote add column count2 int(10) ;");
			db.execSQL(" alter table itemnote add column item_describe VARCHAR(50) ;");
			db.execSQL(" alter table itemnote add column item_describe_img VARCHAR(50) ;");
			db.execSQL(" alter table itemnote add column creator char(50) ;");
			db.execSQL(" alter table itemnote add column creator_name VARCHAR(10) ;");
			
			db.execSQL(" alter table noteremindcomment add column count2 int(10) ;");
			db.execSQL(" alter table noteremindcomment add column item_describe VARCHAR(50) ;");
			db.execSQL(" alter table noteremindcomment add column item_describe_img VARCHAR(50) ;");
			db.execSQL(" alter table noteremindcomment add column creator char(50) ;");
			db.execSQL(" alter table noteremindcomment add column creator_name VARCHAR(10) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * 表itemnote、noteremindcomment增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update21(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL(" alter table itemnote add column isclose int(1) ;");
			db.execSQL(" alter table noteremindcomment add column isclose int(1) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表friend_table
	 * @param db
	 * @throws Exception
	 */
	public static void update20(SQLiteDatabase db) throws Exception {
		try {
			// Like msgtable, friend_table is created without IF NOT EXISTS; update32 later puts a
			// unique index on its user_id and friend_user_id pair.
			db.execSQL("CREATE TABLE friend_table(user_id char(50) NOT NULL ," +
					"friend_user_id char(50) ,Isread char(10),content varchar(255))");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表sendformoffline
	 * @param db
	 * @throws Exception
	 */
	public static void update19(SQLiteDatabase db) throws Exception {
		try {
			// IF NOT EXISTS makes this a no-op on an existing sendformoffline. id is the primary
			// key, so no two rows can share an id; update40 and update41 add columns to this table
			// later.
			db.execSQL("CREATE TABLE IF NOT EXISTS sendformoffline([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[login] VARCHAR(32)  NULL," +
					"[data] VARCHAR(1000)  NULL,[data2] VARCHAR(1000)  NULL,[isResend] int(2)  NULL,[status] int(2)  NULL," +
					"[formId] VARCHAR(100)  NULL,[formFirstItemKey] VARCHAR(100)  NULL,[formFirstItemValue] VARCHAR(500)  NULL," +
					"[formSecondItemKey] VARCHAR(100)  NULL,[formSecondItemValue] VARCHAR(500)  NULL,[formThirdItemKey] VARCHAR(100)  NULL,[formThirdItemValue] VARCHAR(500)  NULL," +
					"[formFourthItemKey] VARCHAR(100)  NULL,[formFourthItemValue] VARCHAR(500)  NULL," +
					"[formFifthItemKey] VARCHAR(100)  NULL,[formFifthItemValue] VARCHAR(500)  NULL," +
					"[formSixthItemKey] VARCHAR(100)  NULL,[formSixthItemValue] VARCHAR(500)  NULL," +
					"[formSeventhItemKey] VARCHAR(100)  NULL,[formSeventhItemValue] VARCHAR(500)  NULL," +
					"[formEighthItemKey] VARCHAR(100)  NULL,[formEighthItemValue] VARCHAR(500)  NULL);");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表note增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update18(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL("alter table note add column watermaker VARCHAR(500) ;");
			db.execSQL("alter table note add column take_photo_list VARCHAR(500) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 清空表insertdata
	 * @param db
	 * @throws Exception
	 */
	public static void update17(SQLiteDatabase db) throws Exception {
		try {
			// Deletes every row of insertdata but keeps the table and its columns, so update36 and
			// update40 can still alter it.
			db.execSQL(" DELETE FROM insertdata ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表note增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update16(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL(" alter table note add column resend int(2) ;");
			db.execSQL(" alter table note add column identification VARCHAR(32) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表noteremindcomment增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update15(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL(" alter table noteremindcomment add column designate VARCHAR(500) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表note、itemnote增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update14(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL(" alter table note add column designate VARCHAR(500) ;");
			db.execSQL("alter table itemnote add column designate VARCHAR(500) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表insertdata
	 * @param db
	 * @throws Exception
	 */
	public static void update13(SQLiteDatabase db) throws Exception {
		try {
			// status defaults to 1 when an insert omits it; update17 empties this table later in
			// the chain.
			db.execSQL("CREATE TABLE IF NOT EXISTS insertdata([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[url] VARCHAR(200)  NULL," +
					"[item_id] VARCHAR(200)  NULL,[item_value] VARCHAR(10)  NULL,[status] INTEGER(1) DEFAULT 1 NULL," +
					"[userId] VARCHAR(32)  NULL);");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表noteremindcomment
	 * @param db
	 * @throws Exception
	 */
	public static void update12(SQLiteDatabase db) throws Exception {
		try {
			// Later steps up to update27 add further columns to this table, and update39 drops it
			// after update37 and update38 have read from it.
			db.execSQL("CREATE TABLE IF NOT EXISTS noteremindcomment([id] VARCHAR(32)  NOT NULL PRIMARY KEY," +
			"[creater_at] BIGINT(19)  NULL,[user_name] VARCHAR(200)  NULL,[content] VARCHAR(1000)  NULL," +
			"[item_id] VARCHAR(32)  NULL,[shareid] VARCHAR(32)  NULL,[item_name] VARCHAR(200)  NULL,[user_id] VARCHAR(32)  NULL," +
			"[login] VARCHAR(32)  NULL,[head_url] VARCHAR(300)  NULL,[belong_to] VARCHAR(32)  NULL,[status] INTEGER(1) DEFAULT 1 NULL," +
			"[textItem] int(1) NULL,[item_note_id] VARCHAR(32) NULL,[note_content] VARCHAR(50) NULL,[note_img]  VARCHAR(1000),[creator] VARCHAR(100)  NULL);");	
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 表itemnote增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update11(SQLiteDatabase db) throws Exception {
		try {
			// itemnote gains praise_status here, which update37 and update38 later filter on
			// together with status.
			db.execSQL(" alter table itemnote add column img VARCHAR(1024) ;");
			db.execSQL("alter table itemnote add column praise_status INTEGER(1) ;");
			db.execSQL("alter table itemnote add column item_note_id VARCHAR(32) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表note增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update10(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL("alter table note add column head_pic VARCHAR(300) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表itemnote、unreadmsg增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update9(SQLiteDatabase db) throws Exception {
		try {
			// unreadmsg comes from update1 and itemnote from update5; a failure on the first ALTER
			// skips the second.
			db.execSQL(" alter table itemnote add column textItem int(1) ;");
			db.execSQL(" alter table unreadmsg add column textItem int(1) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表note
	 * @param db
	 * @throws Exception
	 */
	public static void update8(SQLiteDatabase db) throws Exception {
		try {
			// note is created here and is then altered by update10, update14, update16, update18
			// and update40.
			db.execSQL("CREATE TABLE IF NOT EXISTS note([id] VARCHAR(32)  NOT NULL PRIMARY KEY," +
					"[item_id] VARCHAR(32) NULL, [user_id] VARCHAR(32) NULL, [created_at] BIGINT(19)  NULL,[content] VARCHAR(1024) NULL, " +
					"[status] int(2) NULL,[type] int(2) NULL," +
					"[img] VARCHAR(512) NULL);");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除表格group_msg、建表group_msg
	 * @param db
	 * @throws Exception
	 */
	public static void update7(SQLiteDatabase db) throws Exception {
		try {
			// The DROP has no IF EXISTS, so if group_msg is missing the error also skips the
			// CREATE on the next line. When the DROP succeeds, all existing group_msg rows are
			// discarded and the table is rebuilt with extra columns, msgtype among them.
			db.execSQL("drop table group_msg");
			db.execSQL("CREATE TABLE IF NOT EXISTS group_msg([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[identification] VARCHAR(32) NULL, [fromUser] TEXT  NULL,"
					+ "[toUser] TEXT  NULL,[userId] VARCHAR(32)  NULL,[sourceType] VARCHAR(32)  NULL,[msceneType] VARCHAR(32)  NULL,[sourceId] VARCHAR(32)  NULL,"
					+ "[shareid] VARCHAR(32)  NULL,[created_at] BIGINT(19)  NULL,[content] TEXT  NULL,[img] VARCHAR(1000)  NULL,[status] int(1) NULL,"
					+ "[sendCount] int(2) NULL,[imgpath] VARCHAR(32) NULL,[titleName] VARCHAR(32) NULL,[ismakephoto] int(2) NULL,[msgtype] VARCHAR(3) NULL);");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表itemdes
	 * @param db
	 */
	private static void update6(SQLiteDatabase db) {
		// update6 has no try, so a failure here reaches updateDB, which prints and rethrows it,
		// and update7 onward never run.
		db.execSQL("CREATE TABLE IF NOT EXISTS itemdes([id] VARCHAR(32)  NOT NULL PRIMARY KEY" +
				",[creater_at] BIGINT(19)  NULL,[user_name] VARCHAR(200)  NULL,[item_describe] VARCHAR(1000)  NULL," +
				"[item_id] VARCHAR(32)  NULL,[item_name] VARCHAR(200)  NULL,[login] VARCHAR(32)  NULL,[shareid] VARCHAR(32)  NULL," +
				"[user_id] VARCHAR(32)  NULL,[status] INTEGER(1) DEFAULT 1 NULL,[head_pic] VARCHAR(300)  NULL);");
	}
	
	/**
	 * 建表itemnote
	 * @param db
	 */
	private static void update5(SQLiteDatabase db){
		// Failures propagate as in update6. itemnote's status defaults to 1, a value update37 and
		// update38 later select on.
		db.execSQL("CREATE TABLE IF NOT EXISTS itemnote([id] VARCHAR(32)  NOT NULL PRIMARY KEY," +
				"[creater_at] BIGINT(19)  NULL,[user_name] VARCHAR(200)  NULL," +
				"[content] VARCHAR(1000)  NULL,[item_id] VARCHAR(32)  NULL,[shareid] VARCHAR(32)  NULL," +
				"[item_name] VARCHAR(200)  NULL,[user_id] VARCHAR(32)  NULL,[login] VARCHAR(32)  NULL," +
				"[head_pic] VARCHAR(300)  NULL,[come_from] VARCHAR(50)  NULL,[status] INTEGER(1) DEFAULT 1 NULL," +
				"[type] VARCHAR(10)  NULL);");
	}
	
	/**
	 * 表unreadmsg增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update2(SQLiteDatabase db) throws Exception {
		try {
			// Adds url to unreadmsg, the table that update1 builds when the chain starts at step
			// 1.
			db.execSQL(" alter table unreadmsg add column url varhcar(600) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表unreadmsg增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update3(SQLiteDatabase db) throws Exception {
		try {
			db.execSQL(" alter table unreadmsg add column stickTime BIGINT(19) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 表group_msg增加字段
	 * @param db
	 * @throws Exception
	 */
	public static void update4(SQLiteDatabase db) throws Exception {
		try {
			// Adds msgtype to group_msg; update7 later drops group_msg and recreates it with
			// msgtype in its definition.
			db.execSQL(" alter table group_msg add column msgtype varchar(32) ;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 建表unreadmsg、group_msg、private_msg、version
	 * @param db
	 */
	private static void update1(SQLiteDatabase db) throws Exception{
		 //未读消息表
		 db.execSQL("CREATE TABLE IF NOT EXISTS unreadmsg([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[name] VARCHAR(500)  NULL," +
		 		"[content] VARCHAR(1000)  NULL,[count] INTEGER DEFAULT '0' NULL,[time] BIGINT(19)  NULL,[type] VARCHAR(10)  NULL," +
		 		"[sourceId] VARCHAR(32)  NULL,[userid] VARCHAR(32)  NULL,[photouserid] VARCHAR(32)  NULL,[shareid] VARCHAR(32)  NULL," +
		 		"[msceneType] VARCHAR(32)  NULL,[sourceType] INTEGER  NULL);");
		 //群聊天表
		 db.execSQL("CREATE TABLE IF NOT EXISTS group_msg([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[fromUser] TEXT  NULL,[toUser] TEXT  NULL,[userId] VARCHAR(32)  NULL," +
		 		"[sourceType] VARCHAR(32)  NULL,[msceneType] VARCHAR(32)  NULL,[sourceId] VARCHAR(32)  NULL,[shareid] VARCHAR(32)  NULL," +
		 		"[created_at] BIGINT(19)  NULL,[content] TEXT  NULL,[img] VARCHAR(1000)  NULL);");
		 //私聊天表
		 db.execSQL("CREATE TABLE IF NOT EXISTS private_msg([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[from] VARCHAR(32)  NULL," +
		 		"[fromName] VARCHAR(32)  NULL,[to] VARCHAR(32)  NULL,[toName] VARCHAR(32)  NULL,[userId] VARCHAR(32)  NULL," +
		 		"[sourceType] VARCHAR(32)  NULL,[msceneType] VARCHAR(32)  NULL,[sourceId] VARCHAR(32)  NULL," +
		 		"[shareid] VARCHAR(32)  NULL,[created_at] BIGINT(19)  NULL,[content] TEXT  NULL,[img] VARCHAR(1000)  NULL);");

		 //版本表
		 db.execSQL("CREATE TABLE IF NOT EXISTS version([version] INTEGER DEFAULT '0' NULL);");
	}
}
