/*
 * Keeps one SQLiteOpenHelper for the application context and hands out its writable database.
 * Opening the database runs onCreate on a fresh install, which builds every table and index at
 * DB_VERSION. When the stored version is lower, it runs onUpgrade instead, which passes the steps
 * to UpdateDatabase.updateDB. Because a fresh install never runs the upgrade steps, onCreate must
 * already contain every column and table that an upgrade step adds.
 */
package com.android.allin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.allin.AppContext;

/**
 * 打开本地数据库
 * @description 新库直接建成当前版本的表，旧库交给UpdateDatabase逐版升级
 */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Changing the name would open a different, empty database file.
	 */
	public static final String DB_NAME = "allin.db";
	/** 当前数据库版本，与UpdateDatabase的最后一步一致 */
	public static final int DB_VERSION = 41;

	/**
	 * Shared by all callers; getDb replaces it only when handed a different application context.
	 */
	private static DbHelper helper;
	private final Context context;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * 取数据库，context为空时用AppContext
	 */
	public static synchronized SQLiteDatabase getDb(Context context) {
		// The application context is used so that callers passing different activities share one
		// helper, and the static field never holds an activity.
		Context app = (context == null ? AppContext.getInstance() : context).getApplicationContext();
		if (helper == null || helper.context != app) {
			helper = new DbHelper(app);
		}
		// SQLiteOpenHelper creates or upgrades the file on the first call; later calls return the
		// database that is already open.
		return helper.getWritableDatabase();
	}

	/**
	 * Runs once for a new database file, inside SQLiteOpenHelper's transaction. SQLite ignores the
	 * lengths in types such as VARCHAR(32) or BIGINT(19) and uses the names only to pick a type
	 * affinity, so they do not limit stored values. Square brackets quote column names such as
	 * from and to, which are SQL keywords.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//未读消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS unreadmsg([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[name] VARCHAR(500)  NULL,"
				+ "[content] VARCHAR(1000)  NULL,[count] INTEGER DEFAULT '0' NULL,[time] BIGINT(19)  NULL,[type] VARCHAR(10)  NULL,"
				+ "[sourceId] VARCHAR(32)  NULL,[userid] VARCHAR(32)  NULL,[photouserid] VARCHAR(32)  NULL,[shareid] VARCHAR(32)  NULL,"
				+ "[msceneType] VARCHAR(32)  NULL,[sourceType] INTEGER  NULL,[url] VARCHAR(600) NULL,[stickTime] BIGINT(19) NULL,[textItem] int(1) NULL);");
		//群聊天表
		db.execSQL("CREATE TABLE IF NOT EXISTS group_msg([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[identification] VARCHAR(32) NULL, [fromUser] TEXT  NULL,"
				+ "[toUser] TEXT  NULL,[userId] VARCHAR(32)  NULL,[sourceType] VARCHAR(32)  NULL,[msceneType] VARCHAR(32)  NULL,[sourceId] VARCHAR(32)  NULL,"
				+ "[shareid] VARCHAR(32)  NULL,[created_at] BIGINT(19)  NULL,[content] TEXT  NULL,[img] VARCHAR(1000)  NULL,[status] int(1) NULL,"
				+ "[sendCount] int(2) NULL,[imgpath] VARCHAR(32) NULL,[titleName] VARCHAR(32) NULL,[ismakephoto] int(2) NULL,[msgtype] VARCHAR(3) NULL);");
		//私聊天表
		db.execSQL("CREATE TABLE IF NOT EXISTS private_msg([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[from] VARCHAR(32)  NULL,"
				+ "[fromName] VARCHAR(32)  NULL,[to] VARCHAR(32)  NULL,[toName] VARCHAR(32)  NULL,[userId] VARCHAR(32)  NULL,"
				+ "[sourceType] VARCHAR(32)  NULL,[msceneType] VARCHAR(32)  NULL,[sourceId] VARCHAR(32)  NULL,"
				+ "[shareid] VARCHAR(32)  NULL,[created_at] BIGINT(19)  NULL,[content] TEXT  NULL,[img] VARCHAR(1000)  NULL);");
		//版本表
		db.execSQL("CREATE TABLE IF NOT EXISTS version([version] INTEGER DEFAULT '0' NULL);");
		// Item description rows keyed by id; status defaults to 1 when an insert leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS itemdes([id] VARCHAR(32)  NOT NULL PRIMARY KEY"
				+ ",[creater_at] BIGINT(19)  NULL,[user_name] VARCHAR(200)  NULL,[item_describe] VARCHAR(1000)  NULL,"
				+ "[item_id] VARCHAR(32)  NULL,[item_name] VARCHAR(200)  NULL,[login] VARCHAR(32)  NULL,[shareid] VARCHAR(32)  NULL,"
				+ "[user_id] VARCHAR(32)  NULL,[status] INTEGER(1) DEFAULT 1 NULL,[head_pic] VARCHAR(300)  NULL);");
		//离线心得
		db.execSQL("CREATE TABLE IF NOT EXISTS note([id] VARCHAR(32)  NOT NULL PRIMARY KEY,"
				+ "[item_id] VARCHAR(32) NULL, [user_id] VARCHAR(32) NULL, [created_at] BIGINT(19)  NULL,[content] VARCHAR(1024) NULL, "
				+ "[status] int(2) NULL,[type] int(2) NULL,[img] VARCHAR(512) NULL,[head_pic] VARCHAR(300) NULL,[designate] VARCHAR(500) NULL,"
				+ "[resend] int(2) NULL,[identification] VARCHAR(32) NULL,[watermaker] VARCHAR(500) NULL,[take_photo_list] VARCHAR(500) NULL,"
				+ "[switchboard_identity_id] char(32) NULL);");
		//离线录入数据
		db.execSQL("CREATE TABLE IF NOT EXISTS insertdata([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[url] VARCHAR(200)  NULL,"
				+ "[item_id] VARCHAR(200)  NULL,[item_value] VARCHAR(10)  NULL,[status] INTEGER(1) DEFAULT 1 NULL,"
				+ "[userId] VARCHAR(32)  NULL,[remarks] char(50) NULL,[switchboard_identity_id] char(32) NULL);");
		//离线表单
		db.execSQL("CREATE TABLE IF NOT EXISTS sendformoffline([id] VARCHAR(32)  NOT NULL PRIMARY KEY,[login] VARCHAR(32)  NULL,"
				+ "[data] VARCHAR(1000)  NULL,[data2] VARCHAR(1000)  NULL,[isResend] int(2)  NULL,[status] int(2)  NULL,"
				+ "[formId] VARCHAR(100)  NULL,[formFirstItemKey] VARCHAR(100)  NULL,[formFirstItemValue] VARCHAR(500)  NULL,"
				+ "[formSecondItemKey] VARCHAR(100)  NULL,[formSecondItemValue] VARCHAR(500)  NULL,[formThirdItemKey] VARCHAR(100)  NULL,[formThirdItemValue] VARCHAR(500)  NULL,"
				+ "[formFourthItemKey] VARCHAR(100)  NULL,[formFourthItemValue] VARCHAR(500)  NULL,"
				+ "[formFifthItemKey] VARCHAR(100)  NULL,[formFifthItemValue] VARCHAR(500)  NULL,"
				+ "[formSixthItemKey] VARCHAR(100)  NULL,[formSixthItemValue] VARCHAR(500)  NULL,"
				+ "[formSeventhItemKey] VARCHAR(100)  NULL,[formSeventhItemValue] VARCHAR(500)  NULL,"
				+ "[formEighthItemKey] VARCHAR(100)  NULL,[formEighthItemValue] VARCHAR(500)  NULL,"
				+ "[switchboard_identity_id] char(32) NULL,[error] text NULL);");
		//好友通知
		db.execSQL("CREATE TABLE friend_table(user_id char(50) NOT NULL ,friend_user_id char(50) ,Isread char(10),content varchar(255))");
		// One notice row per user_id and friend_user_id pair; a plain insert of a pair that
		// already exists fails on this index.
		db.execSQL("create unique index friend_table_id on friend_table(user_id,friend_user_id);");
		//模块与事项的提醒
		db.execSQL("CREATE TABLE syncidtable(user_id char(50) NOT NULL ,moduleid char(50) ,itemid char(50),creater_at BIGINT(19),"
				+ "switchboard_identity_id char(32))");
		//聊天消息
		db.execSQL("CREATE TABLE msgtable(id VARCHAR(50) ,user_id VARCHAR(50) ,content VARCHAR(1000)  ,created_at BIGINT(19)  ,"
				+ "fromid VARCHAR(100)  ,fromname VARCHAR(100)  ,head_pic VARCHAR(500)  ,identification VARCHAR(500)  ,"
				+ "mine Int(10)  ,roomid VARCHAR(100)  ,status Int(10)  ,isread Int(10)  ,style Int(10)  ,toid VARCHAR(100)  ,"
				+ "toname VARCHAR(100)  ,roomname char(50) ,room_pic char(100) ,width float(10) ,height float(10) ,sendType Int(10) ,"
				+ "resend Int(10) ,sendcount Int(10) ,istopmsg Int(10) ,sorttime BIGINT(19) ,isclear Int(10) );");
		// Message ids are unique per user_id, so the same message id can be stored once for each
		// local user.
		db.execSQL("create unique index msgtable_id on msgtable(user_id,id);");
		//事项提醒
		db.execSQL("CREATE TABLE IF NOT EXISTS itemremind([creater_at] BIGINT(19)  NULL,"
				+ "[content] TEXT  NULL,[amount] INT(11)  NULL,[pariseAmount] INT(11)  NULL,"
				+ "[shield] INT(1)  NULL,[item_id] VARCHAR(32)  NULL,[item_name] VARCHAR(1000)  NULL,"
				+ "[user_id] VARCHAR(32)  NULL,[user_name] VARCHAR(1000)  NULL,"
				+ "[creator] VARCHAR(32)  NULL,[creator_name] VARCHAR(1000)  NULL,"
				+ "[head_pic] VARCHAR(1000)  NULL,[login] VARCHAR(32)  NULL,[switchboard_identity_id] char(32) NULL);");
		// Speeds up lookups of reminders by item_id.
		db.execSQL("CREATE INDEX IF NOT EXISTS idx_item_id ON itemremind (item_id ); ");
		//事项提醒明细
		db.execSQL("CREATE TABLE IF NOT EXISTS itemremindlog([type] VARCHAR(10)  NULL,"
				+ "[item_id] VARCHAR(32)  NULL,[value_id] VARCHAR(32)  NULL,"
				+ "[login] VARCHAR(32)  NULL,[switchboard_identity_id] char(32) NULL);");
		// Speeds up lookups of reminder details by value_id.
		db.execSQL("CREATE INDEX IF NOT EXISTS idx_value_id ON itemremindlog (value_id ); ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any failure is printed and rethrown, so opening the database fails and SQLiteOpenHelper
		// rolls back the upgrade transaction. The stored version stays old, and the upgrade runs
		// again on the next open.
		try {
			UpdateDatabase.updateDB(db, oldVersion, newVersion);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
