/*
 * Static helpers over the app's local SQLite tables, all opened through DbHelper.getDb. They cover
 * chat messages, group messages, the per-share session rows, item reminders, friend notices, and
 * the offline forms, input data and notes that wait for upload. Most statements scope rows to the
 * user id, and for reminders also the switchboard identity, read from AppContext on every call, so
 * results follow whichever user is current at that moment. Reads go through query with one
 * RowReader per bean. Writes build ContentValues and either replace a conflicting row, update in
 * place, or do a read-then-update-or-insert. The reminder methods share syncidtable and the
 * MODULE_ITEMS subquery with ItemRemindDao.
 */
package com.android.allin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.allin.AppContext;
import com.android.allin.bean.GroupMsg;
import com.android.allin.bean.InsertData;
import com.android.allin.bean.ItemNotes;
import com.android.allin.bean.MsgpacketInfo;
import com.android.allin.bean.Note;
import com.android.allin.bean.NoteRemindComment;
import com.android.allin.bean.SendFormOffLine;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.bean.UnreadMsg;
import com.android.allin.entity.ItemRemindLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 本地数据库读写
 * @description 聊天消息、未读、事项提醒、离线表单、离线录入数据、离线心得
 */
public class DbDao {

	/** 每页聊天消息条数 */
	private static final int MSG_PAGE_SIZE = 20;

	/**
	 * Read on each call rather than cached, so after a user switch every scoped query and write
	 * uses the new user.
	 */
	private static String userId() {
		return AppContext.getInstance().getUser_id();
	}

	private static String identityId() {
		return AppContext.getInstance().getSwitchboardIdentityId();
	}

	/**
	 * The column index is not checked, so the column must be among the selected ones; every reader
	 * here runs on select * rows.
	 */
	private static String str(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	private static int num(Cursor c, String column) {
		return c.getInt(c.getColumnIndex(column));
	}

	private static long lng(Cursor c, String column) {
		return c.getLong(c.getColumnIndex(column));
	}

	/**
	 * Returns the first column of the first row, or 0 when the query yields no row, and closes the
	 * cursor either way.
	 */
	private static int count(Context context, String sql, String... args) {
		Cursor c = DbHelper.getDb(context).rawQuery(sql, args);
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** 把查询结果的一行读成一个bean */
	private interface RowReader<T> {
		/**
		 * Called once per row with the cursor already positioned; an implementation only reads
		 * columns and must not move the cursor.
		 */
		T read(Cursor c);
	}

	/**
	 * The cursor starts before the first row, so moveToNext visits every row; an empty result
	 * gives an empty list, never null.
	 */
	private static <T> List<T> query(Context context, RowReader<T> reader, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor c = DbHelper.getDb(context).rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(reader.read(c));
		}
		c.close();
		return list;
	}

	/** 更新当前用户某房间的全部消息 */
	private static void updateRoom(Context context, String roomid, ContentValues cv) {
		// Touches every stored message of the room, so room-level values such as roomname,
		// istopmsg, isread and isclear are kept on each message row rather than in a room table.
		DbHelper.getDb(context).update("msgtable", cv, "user_id = ? and roomid = ?", new String[]{userId(), roomid});
	}

	/*------------------------------ 聊天消息 msgtable ------------------------------*/

	/**
	 * 保存一条聊天消息，当前用户下同一id的消息被覆盖
	 */
	public static void saveMsgToTableSingle(SingleMsgEntity entity, Context context) {
		// Booleans are written as 1 or 0 and read back with == 1; user_id comes from AppContext,
		// not from the entity, so a message is always filed under the current user.
		ContentValues cv = new ContentValues();
		cv.put("id", entity.getId());
		cv.put("user_id", userId());
		cv.put("content", entity.getContent());
		cv.put("created_at", entity.getCreated_at());
		cv.put("fromid", entity.getFromid());
		cv.put("fromname", entity.getFromname());
		cv.put("head_pic", entity.getHead_pic());
		cv.put("identification", entity.getIdentification());
		cv.put("mine", entity.getMine());
		cv.put("roomid", entity.getRoomid());
		cv.put("status", entity.getStatus() ? 1 : 0);
		cv.put("isread", entity.isIsread() ? 1 : 0);
		cv.put("style", entity.getStyle());
		cv.put("toid", entity.getToid());
		cv.put("toname", entity.getToname());
		cv.put("roomname", entity.getRoomname());
		cv.put("room_pic", entity.getRoom_pic());
		cv.put("width", entity.getWidth());
		cv.put("height", entity.getHeight());
		cv.put("sendType", entity.getSendType());
		cv.put("resend", entity.isResend() ? 1 : 0);
		cv.put("sendcount", entity.getSendCount());
		cv.put("istopmsg", entity.istopmsg() ? 1 : 0);
		cv.put("sorttime", entity.getSorttime());
		cv.put("isclear", entity.isclear() ? 1 : 0);
		// With CONFLICT_REPLACE, SQLite deletes the conflicting row and inserts this one. Every
		// column therefore comes from the entity, and any column not put here falls back to its
		// default.
		DbHelper.getDb(context).insertWithOnConflict("msgtable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Mirrors the mapping in saveMsgToTableSingle. Any stored flag value other than 1 reads as
	 * false; width and height are read as floats.
	 */
	private static final RowReader<SingleMsgEntity> MSG = new RowReader<SingleMsgEntity>() {
		public SingleMsgEntity read(Cursor c) {
			SingleMsgEntity e = new SingleMsgEntity();
			e.setId(str(c, "id"));
			e.setContent(str(c, "content"));
			e.setCreated_at(lng(c, "created_at"));
			e.setFromid(str(c, "fromid"));
			e.setFromname(str(c, "fromname"));
			e.setHead_pic(str(c, "head_pic"));
			e.setIdentification(str(c, "identification"));
			e.setMine(num(c, "mine"));
			e.setRoomid(str(c, "roomid"));
			e.setStatus(num(c, "status") == 1);
			e.setIsread(num(c, "isread") == 1);
			e.setStyle(num(c, "style"));
			e.setToid(str(c, "toid"));
			e.setToname(str(c, "toname"));
			e.setRoomname(str(c, "roomname"));
			e.setRoom_pic(str(c, "room_pic"));
			e.setWidth(c.getFloat(c.getColumnIndex("width")));
			e.setHeight(c.getFloat(c.getColumnIndex("height")));
			e.setSendType(num(c, "sendType"));
			e.setResend(num(c, "resend") == 1);
			e.setSendCount(num(c, "sendcount"));
			e.setIstopmsg(num(c, "istopmsg") == 1);
			e.setSorttime(lng(c, "sorttime"));
			e.setIsclear(num(c, "isclear") == 1);
			return e;
		}
	};

	/**
	 * 房间最新一页的聊天消息
	 */
	public static List<SingleMsgEntity> getMsgFromTable(Context context, String roomid) {
		// Page 1 is the newest page.
		return getMsgFromTable(context, roomid, 1);
	}

	/**
	 * 房间第page页(从最新往前数)的聊天消息，页内按时间先后排列；已清空的聊天记录不再取出
	 */
	public static List<SingleMsgEntity> getMsgFromTable(Context context, String roomid, int page) {
		// Rows are taken newest first, then skipped by page. For example, page 2 gives offset
		// (2-1)*20 = 20 and returns messages 21 to 40 counted from the newest. Cleared rows
		// (isclear = 1) are left out, while a null isclear counts as not cleared.
		List<SingleMsgEntity> list = query(context, MSG, "select * from msgtable where user_id = ? and roomid = ? "
				+ "and (isclear is null or isclear = 0) order by created_at desc limit ? offset ?",
				userId(), roomid, String.valueOf(MSG_PAGE_SIZE), String.valueOf((page - 1) * MSG_PAGE_SIZE));
		// The query runs newest first so that LIMIT/OFFSET count back from the latest message.
		// Reversing puts the page oldest first.
		Collections.reverse(list);
		return list;
	}

	/**
	 * 会话列表：每个房间最新的一条消息，最新的房间在前
	 */
	public static List<SingleMsgEntity> getNewTalkList(Context context) {
		// The correlated subquery keeps, for each room, the rows whose created_at equals that
		// room's latest non-cleared time. If two messages share that time, group by roomid still
		// leaves one row per room. Rooms are then ordered newest first, with no special place for
		// pinned rooms.
		return query(context, MSG, "select * from msgtable m where user_id = ? and (isclear is null or isclear = 0) "
				+ "and created_at = (select max(created_at) from msgtable where user_id = m.user_id and roomid = m.roomid "
				+ "and (isclear is null or isclear = 0)) group by roomid order by created_at desc", userId());
	}

	/**
	 * 房间的未读消息
	 */
	public static List<SingleMsgEntity> getUnreadMsgCountSingle(Context context, String roomid) {
		// Returns the unread rows themselves, oldest first, rather than a number. There is no
		// isclear filter, but clearMsgUnread also sets isread = 1, so cleared messages never
		// appear here; rows with a null isread do not match either.
		return query(context, MSG, "select * from msgtable where user_id = ? and roomid = ? and isread = 0 order by created_at",
				userId(), roomid);
	}

	/**
	 * 房间的消息全部标为已读(打开房间时)
	 */
	public static void readMsg(Context context, String roomid) {
		// Marks every message of the room for the current user, including ones saved as unread
		// after earlier reads.
		ContentValues cv = new ContentValues();
		cv.put("isread", 1);
		updateRoom(context, roomid, cv);
	}

	/**
	 * 清空房间的聊天记录(只在本地)，未读数归零
	 */
	public static void clearMsgUnread(Context context, String roomid) {
		// Rows stay in the table and are only hidden: getMsgFromTable and getNewTalkList skip
		// isclear = 1, and findGroupMsgByIdentification still finds them.
		ContentValues cv = new ContentValues();
		cv.put("isclear", 1);
		// Setting isread together with isclear is what drops these rows out of
		// getUnreadMsgCountSingle, which does not look at isclear.
		cv.put("isread", 1);
		updateRoom(context, roomid, cv);
	}

	/**
	 * 退出群聊，删除房间的全部消息
	 */
	public static void deleteMsgUnread(Context context, String roomid) {
		// Unlike clearMsgUnread, this removes the rows, so their identifications are no longer
		// found as already saved.
		DbHelper.getDb(context).delete("msgtable", "user_id = ? and roomid = ?", new String[]{userId(), roomid});
	}

	/**
	 * 删除一条消息(撤回)
	 */
	public static void deleteMsgOne(String id, Context context) {
		// Matches the server id, so a message whose id was never written back by
		// updataMsgIdSendtype is not found by the id it would get later.
		DbHelper.getDb(context).delete("msgtable", "user_id = ? and id = ?", new String[]{userId(), id});
	}

	/**
	 * 该identification的消息是否已保存；没有identification的消息(如服务器的通知)算作未保存
	 */
	public static boolean findGroupMsgByIdentification(String identification, Context context) {
		// A null identification returns false before any query runs, so such a message is always
		// treated as new.
		return identification != null && count(context, "select count(*) from msgtable where user_id = ? and identification = ?",
				userId(), identification) > 0;
	}

	/**
	 * 消息发送结果回写：按identification更新服务端id与发送状态
	 */
	public static void updataMsgIdSendtype(Context context, String identification, String id, int sendType) {
		// Only a non-null id replaces the stored one. A send that returns no id still updates
		// sendType and keeps the row's local id.
		ContentValues cv = new ContentValues();
		if (id != null) {
			cv.put("id", id);
		}
		cv.put("sendType", sendType);
		// Matches on identification, which the client sets before the server id exists; every row
		// of the current user with that identification is updated.
		DbHelper.getDb(context).update("msgtable", cv, "user_id = ? and identification = ?",
				new String[]{userId(), identification});
	}

	/**
	 * 修改群名称
	 */
	public static void upDataRoomName(Context context, String roomid, String roomname) {
		ContentValues cv = new ContentValues();
		cv.put("roomname", roomname);
		updateRoom(context, roomid, cv);
	}

	/**
	 * 房间是否置顶
	 */
	public static boolean getTopIsMsg(Context context, String roomid) {
		// True as soon as any one row of the room has istopmsg = 1. Messages saved later carry
		// their own istopmsg from the entity, so the flag can differ between rows of a room.
		return count(context, "select count(*) from msgtable where user_id = ? and roomid = ? and istopmsg = 1",
				userId(), roomid) > 0;
	}

	/**
	 * 设置房间置顶
	 */
	public static void setToTopMsg(Context context, String roomid, boolean istopmsg) {
		ContentValues cv = new ContentValues();
		// Written on every existing message row of the room through updateRoom; rooms without
		// stored messages keep no pin state.
		cv.put("istopmsg", istopmsg ? 1 : 0);
		updateRoom(context, roomid, cv);
	}

	/*------------------------------ 群消息 group_msg ------------------------------*/

	private static final RowReader<GroupMsg> GROUP_MSG = new RowReader<GroupMsg>() {
		public GroupMsg read(Cursor c) {
			GroupMsg m = new GroupMsg();
			m.setId(str(c, "id"));
			m.setIdentification(str(c, "identification"));
			m.setFromUser(str(c, "fromUser"));
			m.setToUser(str(c, "toUser"));
			m.setUserId(str(c, "userId"));
			// isNull keeps a missing sourceType as null; num alone would give a number instead.
			m.setSourceType(c.isNull(c.getColumnIndex("sourceType")) ? null : num(c, "sourceType"));
			m.setMsceneType(str(c, "msceneType"));
			m.setSourceId(str(c, "sourceId"));
			m.setShareid(str(c, "shareid"));
			// created_at is stored as epoch milliseconds and wrapped back into a Timestamp.
			m.setCreated_at(new Timestamp(lng(c, "created_at")));
			m.setContent(str(c, "content"));
			m.setImg(str(c, "img"));
			m.setStatus(num(c, "status"));
			m.setSendCount(num(c, "sendCount"));
			m.setImgpath(str(c, "imgpath"));
			m.setTitleName(str(c, "titleName"));
			m.setIsmakephoto(num(c, "ismakephoto"));
			m.setMsgType(str(c, "msgtype"));
			return m;
		}
	};

	/**
	 * 用户某发送状态的群消息
	 */
	public static List<GroupMsg> findMsgBySatus(Context context, Integer status, String userId) {
		// status goes through String.valueOf, so a null status becomes the text "null" and matches
		// no row. userId is a parameter here, not the current AppContext user.
		return query(context, GROUP_MSG, "select * from group_msg where status = ? and userId = ? order by created_at",
				String.valueOf(status), userId);
	}

	/**
	 * 更新群消息发送状态
	 */
	public static void updataGroupMsgStatus(GroupMsg msg, Context context) {
		ContentValues cv = new ContentValues();
		cv.put("status", msg.getStatus());
		// Only status changes; the row is found by id, so it must already carry the id used here.
		DbHelper.getDb(context).update("group_msg", cv, "id = ?", new String[]{msg.getId()});
	}

	/**
	 * 更新群消息的发送次数与状态
	 */
	public static void updateGroupById(GroupMsg msg, Context context) {
		ContentValues cv = new ContentValues();
		// Writes both counters together so a retry count and its outcome never come from different
		// attempts.
		cv.put("sendCount", msg.getSendCount());
		cv.put("status", msg.getStatus());
		DbHelper.getDb(context).update("group_msg", cv, "id = ?", new String[]{msg.getId()});
	}

	/**
	 * 图片上传后，按identification回写消息的id与图片地址
	 */
	public static void updateGroupId(GroupMsg msg, Context context) {
		ContentValues cv = new ContentValues();
		// Matches by identification because the row may not have a server id yet. The id is
		// written only when present, while content is written even when null.
		if (msg.getId() != null) {
			cv.put("id", msg.getId());
		}
		cv.put("content", msg.getContent());
		DbHelper.getDb(context).update("group_msg", cv, "identification = ?", new String[]{msg.getIdentification()});
	}

	/**
	 * 退出分享后删除该分享的群消息
	 */
	public static void deleteGroupMsg(String userId, String shareid, Context context) {
		// Removes the share's group messages for the given user only; other users' rows for the
		// same shareid stay.
		DbHelper.getDb(context).delete("group_msg", "userId = ? and shareid = ?", new String[]{userId, shareid});
	}

	/*------------------------------ 消息列表 unreadmsg ------------------------------*/

	/**
	 * 保存会话的最新消息，同一用户同一分享只留一行，未读数累加count
	 */
	public static void saveUnreadMsg(UnreadMsg msg, Context context, int count) {
		// Read then write: one row per userid and shareid. Name, content, time, type, sourceId,
		// url and textItem are overwritten with the latest message, while count is added to. For
		// example, a stored count of 3 plus count 2 gives 5, and count 0 refreshes the preview
		// without changing the number.
		SQLiteDatabase db = DbHelper.getDb(context);
		ContentValues cv = new ContentValues();
		cv.put("name", msg.getName());
		cv.put("content", msg.getContent());
		// A null time is stored as null; otherwise it is saved as epoch milliseconds.
		cv.put("time", msg.getTime() == null ? null : msg.getTime().getTime());
		cv.put("type", msg.getType());
		cv.put("sourceId", msg.getSourceId());
		cv.put("url", msg.getUrl());
		cv.put("textItem", msg.isTextItem() ? 1 : 0);
		String[] args = new String[]{msg.getUserid(), msg.getShareid()};
		// Column 0 is id and column 1 is count, read by position below.
		Cursor c = db.rawQuery("select id,count from unreadmsg where userid = ? and shareid = ?", args);
		if (c.moveToFirst()) {
			cv.put("count", c.getInt(1) + count);
			db.update("unreadmsg", cv, "id = ?", new String[]{c.getString(0)});
		} else {
			// A UUID string has 36 characters; removing its 4 dashes leaves a 32-character hex id.
			cv.put("id", UUID.randomUUID().toString().replace("-", ""));
			cv.put("userid", msg.getUserid());
			cv.put("shareid", msg.getShareid());
			cv.put("count", count);
			db.insert("unreadmsg", null, cv);
		}
		c.close();
	}

	/*------------------------------ 事项提醒 syncidtable/itemremind/itemremindlog ------------------------------*/

	/**
	 * 记下有新提醒的事项属于哪些模块，moduleidset为逗号分隔(或JSON数组)的模块id
	 */
	public static void saveUnreadListToTable(Context context, String moduleidset, String item_id, long creater_at) {
		// A null module set records nothing.
		if (moduleidset == null) {
			return;
		}
		SQLiteDatabase db = DbHelper.getDb(context);
		// Brackets, double quotes and whitespace are stripped, then the rest is split on commas.
		// For example, ["m1", "m2"] becomes m1,m2, giving m1 and m2, and a plain m1,m2 gives the
		// same.
		for (String moduleid : moduleidset.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
			// Skips empty pieces, for example the single "" that "[]" produces, or the gap in
			// "a,,b".
			if (moduleid.length() == 0) {
				continue;
			}
			ContentValues cv = new ContentValues();
			cv.put("creater_at", creater_at);
			String[] args = new String[]{userId(), identityId(), moduleid, item_id};
			String where = "user_id = ? and switchboard_identity_id = ? and moduleid = ? and itemid = ?";
			// Update first; only when no row matched is a new one inserted. Repeated calls for the
			// same user, identity, module and item therefore refresh creater_at instead of adding
			// rows.
			if (db.update("syncidtable", cv, where, args) == 0) {
				// The same ContentValues, which already holds creater_at, gets the key columns for
				// the insert.
				cv.put("user_id", args[0]);
				cv.put("switchboard_identity_id", args[1]);
				cv.put("moduleid", moduleid);
				cv.put("itemid", item_id);
				db.insert("syncidtable", null, cv);
			}
		}
	}

	/**
	 * 事项提醒加一，并记一条提醒明细
	 */
	private static void saveRemind(Context context, String login, String type, String value_id, String item_id,
			long creater_at, String content, String user_id, String user_name, String item_name, String creator, String creator_name,
			String head_pic) {
		// Keeps one counter row per login, identity and item, and adds one log row on every call.
		// For example, two comments on an item give amount 2 and two log rows, and the detail
		// columns hold the later comment. login is the caller's parameter, while identity is read
		// from AppContext.
		SQLiteDatabase db = DbHelper.getDb(context);
		String identity = identityId();
		ContentValues cv = new ContentValues();
		cv.put("creater_at", creater_at);
		cv.put("content", content);
		cv.put("user_id", user_id);
		cv.put("user_name", user_name);
		cv.put("item_name", item_name);
		cv.put("creator", creator);
		cv.put("creator_name", creator_name);
		cv.put("head_pic", head_pic);
		// The same args and where clause serve both the select and the update, so their
		// placeholders must stay in the same order.
		String[] args = new String[]{login, identity, item_id};
		String where = "login = ? and switchboard_identity_id = ? and item_id = ?";
		Cursor c = db.rawQuery("select amount from itemremind where " + where, args);
		if (c.moveToFirst()) {
			// An existing row keeps its shield value; only amount and the detail columns change.
			cv.put("amount", c.getInt(0) + 1);
			db.update("itemremind", cv, where, args);
		} else {
			cv.put("amount", 1);
			// A new reminder starts unshielded with one unread.
			cv.put("shield", 0);
			cv.put("login", login);
			cv.put("switchboard_identity_id", identity);
			cv.put("item_id", item_id);
			db.insert("itemremind", null, cv);
		}
		c.close();
		// A log row is added on every call, so clearItemUnread and quitSharingItemId must delete
		// these as well as touch the counter.
		ContentValues log = new ContentValues();
		log.put("type", type);
		log.put("item_id", item_id);
		log.put("value_id", value_id);
		log.put("login", login);
		log.put("switchboard_identity_id", identity);
		db.insert("itemremindlog", null, log);
	}

	/**
	 * 收到心得或点赞
	 */
	public static void saveItemnote(ItemNotes notes, Context context, String login) {
		// theme 1 为点赞，3 为新心得(GroupMsgRouter设定)
		String type = notes.getTheme() == 1 ? ItemRemindLog.TYPE_PARASE : ItemRemindLog.TYPE_NOTE;
		// getCreater_at must be non-null, since its time is read here without a check.
		saveRemind(context, login, type, notes.getId(), notes.getItem_id(), notes.getCreater_at().getTime(),
				notes.getContent(), notes.getUser_id(), notes.getUser_name(), notes.getItem_name(), notes.getCreator(), notes.getCreator_name(),
				notes.getHead_pic());
	}

	/**
	 * 收到评论
	 */
	public static void saveNoteRemindComment(NoteRemindComment comment, Context context, String login) {
		// Comments are logged as TYPE_COMMENT; getCreater_at must be non-null here as well.
		saveRemind(context, login, ItemRemindLog.TYPE_COMMENT, comment.getId(), comment.getItem_id(),
				comment.getCreater_at().getTime(), comment.getContent(), comment.getUser_id(), comment.getUser_name(), comment.getItem_name(),
				comment.getCreator(), comment.getCreator_name(), comment.getHead_pic());
	}

	/**
	 * 打开事项后清除它的未读提醒
	 */
	public static void clearItemUnread(Context context, String item_id) {
		// The counter row is kept with amount 0, so its shield setting and details survive, while
		// its log rows are deleted. login is the current user id from AppContext.
		SQLiteDatabase db = DbHelper.getDb(context);
		String[] args = new String[]{userId(), identityId(), item_id};
		ContentValues cv = new ContentValues();
		cv.put("amount", 0);
		db.update("itemremind", cv, "login = ? and switchboard_identity_id = ? and item_id = ?", args);
		db.delete("itemremindlog", "login = ? and switchboard_identity_id = ? and item_id = ?", args);
	}

	/**
	 * 模块下全部事项提醒的屏蔽状态
	 */
	public static void updataAllItemClose(Context context, String moduleid, int shield) {
		ContentValues cv = new ContentValues();
		cv.put("shield", shield);
		// Five placeholders: the outer login and identity, then user, identity and moduleid for
		// the MODULE_ITEMS subquery. Only items that already have an itemremind row are changed.
		DbHelper.getDb(context).update("itemremind", cv, "login = ? and switchboard_identity_id = ? and item_id in ("
				+ ItemRemindDao.MODULE_ITEMS + ")", new String[]{userId(), identityId(), userId(), identityId(), moduleid});
	}

	/**
	 * 退出事项分享，删除它的本地提醒
	 */
	public static void quitSharingItemId(String item_id, Context context) {
		SQLiteDatabase db = DbHelper.getDb(context);
		// One args array fits all three deletes because each where clause lists user, identity and
		// item in the same order; syncidtable names the item column itemid.
		String[] args = new String[]{userId(), identityId(), item_id};
		db.delete("itemremind", "login = ? and switchboard_identity_id = ? and item_id = ?", args);
		db.delete("itemremindlog", "login = ? and switchboard_identity_id = ? and item_id = ?", args);
		db.delete("syncidtable", "user_id = ? and switchboard_identity_id = ? and itemid = ?", args);
	}

	/**
	 * 退出模块分享，删除模块与事项的提醒关系
	 */
	public static void quitSharingModuleId(String moduleid, Context context) {
		// itemremind rows stay, but without their syncidtable link they no longer count toward the
		// module in ItemRemindDao.
		DbHelper.getDb(context).delete("syncidtable", "user_id = ? and switchboard_identity_id = ? and moduleid = ?",
				new String[]{userId(), identityId(), moduleid});
	}

	/*------------------------------ 好友通知 friend_table ------------------------------*/

	/**
	 * 保存好友通知(未读)
	 */
	public static void saveInfoTodb(Context context, MsgpacketInfo info, String table) {
		// Isread is stored as the text "0" or "1", and countUnreadInfo compares against '0' in
		// quotes to match.
		ContentValues cv = new ContentValues();
		cv.put("user_id", userId());
		cv.put("friend_user_id", info.getUser_id());
		cv.put("Isread", "0");
		cv.put("content", info.getContent());
		DbHelper.getDb(context).insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 未读的好友通知数
	 */
	public static int countUnreadInfo(Context context, String table) {
		// The table name is concatenated into the SQL rather than bound, so callers must pass a
		// plain table name.
		return count(context, "select count(*) from " + table + " where user_id = ? and Isread = '0'", userId());
	}

	/**
	 * 好友通知标为已读
	 */
	public static void updateIsreadsByid(Context context, String friend_user_id, String table) {
		ContentValues cv = new ContentValues();
		cv.put("Isread", "1");
		// Marks every notice from that friend for the current user as read.
		DbHelper.getDb(context).update(table, cv, "user_id = ? and friend_user_id = ?", new String[]{userId(), friend_user_id});
	}

	/*------------------------------ 离线表单 sendformoffline ------------------------------*/

	/**
	 * 保存离线表单，同id覆盖
	 */
	public static void saveFormOffLine(Context context, SendFormOffLine f) {
		ContentValues cv = new ContentValues();
		cv.put("id", f.getId());
		cv.put("login", f.getLogin());
		cv.put("switchboard_identity_id", f.getSwitchboard_identity_id());
		cv.put("data", f.getData());
		cv.put("data2", f.getData2());
		// isResend keeps three states when saved (null, 1, 0), but FORM_OFF_LINE reads a null back
		// as false.
		cv.put("isResend", f.getIsResend() == null ? null : f.getIsResend() ? 1 : 0);
		cv.put("status", f.getStatus());
		cv.put("formId", f.getFormId());
		cv.put("error", f.getError());
		cv.put("formFirstItemKey", f.getFormFirstItemKey());
		cv.put("formFirstItemValue", f.getFormFirstItemValue());
		cv.put("formSecondItemKey", f.getFormSecondItemKey());
		cv.put("formSecondItemValue", f.getFormSecondItemValue());
		cv.put("formThirdItemKey", f.getFormThirdItemKey());
		cv.put("formThirdItemValue", f.getFormThirdItemValue());
		cv.put("formFourthItemKey", f.getFormFourthItemKey());
		cv.put("formFourthItemValue", f.getFormFourthItemValue());
		cv.put("formFifthItemKey", f.getFormFifthItemKey());
		cv.put("formFifthItemValue", f.getFormFifthItemValue());
		cv.put("formSixthItemKey", f.getFormSixthItemKey());
		cv.put("formSixthItemValue", f.getFormSixthItemValue());
		cv.put("formSeventhItemKey", f.getFormSeventhItemKey());
		cv.put("formSeventhItemValue", f.getFormSeventhItemValue());
		cv.put("formEighthItemKey", f.getFormEighthItemKey());
		cv.put("formEighthItemValue", f.getFormEighthItemValue());
		// CONFLICT_REPLACE means saving an existing id rewrites the whole row, so a caller that
		// changes one field must pass a fully filled object.
		DbHelper.getDb(context).insertWithOnConflict("sendformoffline", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static final RowReader<SendFormOffLine> FORM_OFF_LINE = new RowReader<SendFormOffLine>() {
		public SendFormOffLine read(Cursor c) {
			SendFormOffLine f = new SendFormOffLine();
			f.setId(str(c, "id"));
			f.setLogin(str(c, "login"));
			f.setSwitchboard_identity_id(str(c, "switchboard_identity_id"));
			f.setData(str(c, "data"));
			f.setData2(str(c, "data2"));
			// Only a stored 1 gives true; both 0 and null read as false.
			f.setIsResend(num(c, "isResend") == 1);
			f.setStatus(num(c, "status"));
			f.setFormId(str(c, "formId"));
			f.setError(str(c, "error"));
			f.setFormFirstItemKey(str(c, "formFirstItemKey"));
			f.setFormFirstItemValue(str(c, "formFirstItemValue"));
			f.setFormSecondItemKey(str(c, "formSecondItemKey"));
			f.setFormSecondItemValue(str(c, "formSecondItemValue"));
			f.setFormThirdItemKey(str(c, "formThirdItemKey"));
			f.setFormThirdItemValue(str(c, "formThirdItemValue"));
			f.setFormFourthItemKey(str(c, "formFourthItemKey"));
			f.setFormFourthItemValue(str(c, "formFourthItemValue"));
			f.setFormFifthItemKey(str(c, "formFifthItemKey"));
			f.setFormFifthItemValue(str(c, "formFifthItemValue"));
			f.setFormSixthItemKey(str(c, "formSixthItemKey"));
			f.setFormSixthItemValue(str(c, "formSixthItemValue"));
			f.setFormSeventhItemKey(str(c, "formSeventhItemKey"));
			f.setFormSeventhItemValue(str(c, "formSeventhItemValue"));
			f.setFormEighthItemKey(str(c, "formEighthItemKey"));
			f.setFormEighthItemValue(str(c, "formEighthItemValue"));
			return f;
		}
	};

	private static List<SendFormOffLine> findFormOffLine(Context context, String where, String... args) {
		// where is concatenated and its values bound from args; ordering by rowid returns rows in
		// the order they were stored.
		return query(context, FORM_OFF_LINE, "select * from sendformoffline where " + where + " order by rowid", args);
	}

	/**
	 * 修改离线表单状态
	 */
	public static void updateFormOffLine(Context context, String id, String status) {
		// Rewrites only status. A missing id updates nothing and reports nothing.
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		DbHelper.getDb(context).update("sendformoffline", cv, "id = ?", new String[]{id});
	}

	/**
	 * 记下离线表单上传失败的原因
	 */
	public static void updateFormOffLineErrorMsg(Context context, String id, String error) {
		// Only the error column changes; status is left as it was.
		ContentValues cv = new ContentValues();
		cv.put("error", error);
		DbHelper.getDb(context).update("sendformoffline", cv, "id = ?", new String[]{id});
	}

	public static void deleteFormOffLineById(Context context, String id) {
		DbHelper.getDb(context).delete("sendformoffline", "id = ?", new String[]{id});
	}

	public static SendFormOffLine findFormOffLineById(Context context, String id) {
		List<SendFormOffLine> list = findFormOffLine(context, "id = ?", id);
		// Returns null when no row has the id.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 用户当前身份下某状态的离线表单
	 */
	public static List<SendFormOffLine> findFormOffLineByStatusDouble(Context context, String status, String login,
			String switchboard_identity_id) {
		// Rows come back in storage order through findFormOffLine.
		return findFormOffLine(context, "status = ? and login = ? and switchboard_identity_id = ?",
				status, login, switchboard_identity_id);
	}

	/**
	 * 用户当前身份下某表单两种状态的离线数据
	 */
	public static List<SendFormOffLine> findFormOffLineByStatusThree(Context context, String status, String status2,
			String formId, String login, String switchboard_identity_id) {
		// Passing the same value as status and status2 asks for a single status.
		return findFormOffLine(context, "status in (?, ?) and formId = ? and login = ? and switchboard_identity_id = ?",
				status, status2, formId, login, switchboard_identity_id);
	}

	/*------------------------------ 离线录入数据 insertdata ------------------------------*/

	public static void saveInsertData(Context context, InsertData data) {
		ContentValues cv = new ContentValues();
		cv.put("id", data.getId());
		cv.put("url", data.getUrl());
		cv.put("item_id", data.getItem_id());
		cv.put("item_value", data.getItem_value());
		cv.put("status", data.getStatus());
		cv.put("userId", data.getUserId());
		cv.put("remarks", data.getRemarks());
		cv.put("switchboard_identity_id", data.getSwitchboard_identity_id());
		// Rewrites the whole row when the id already exists.
		DbHelper.getDb(context).insertWithOnConflict("insertdata", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static final RowReader<InsertData> INSERT_DATA = new RowReader<InsertData>() {
		public InsertData read(Cursor c) {
			InsertData d = new InsertData();
			d.setId(str(c, "id"));
			d.setUrl(str(c, "url"));
			d.setItem_id(str(c, "item_id"));
			d.setItem_value(str(c, "item_value"));
			d.setStatus(num(c, "status"));
			d.setUserId(str(c, "userId"));
			d.setRemarks(str(c, "remarks"));
			d.setSwitchboard_identity_id(str(c, "switchboard_identity_id"));
			return d;
		}
	};

	private static List<InsertData> findInsertData(Context context, String where, String... args) {
		// Storage order, so queued entries come back first-saved first.
		return query(context, INSERT_DATA, "select * from insertdata where " + where + " order by rowid", args);
	}

	public static List<InsertData> getListInsertData(Context context, String status, String userId,
			String switchboard_identity_id) {
		return findInsertData(context, "status = ? and userId = ? and switchboard_identity_id = ?",
				status, userId, switchboard_identity_id);
	}

	public static List<InsertData> getListInsertDataByItemId(Context context, String item_id, String userId,
			String switchboard_identity_id) {
		return findInsertData(context, "item_id = ? and userId = ? and switchboard_identity_id = ?",
				item_id, userId, switchboard_identity_id);
	}

	public static void deleteSingleInsertdata(InsertData data, Context context) {
		// Deletes by id only; the user and identity of the object are not checked.
		DbHelper.getDb(context).delete("insertdata", "id = ?", new String[]{data.getId()});
	}

	/*------------------------------ 离线心得 note ------------------------------*/

	public static void saveNewItemNote(Context context, Note note) {
		ContentValues cv = new ContentValues();
		cv.put("id", note.getId());
		cv.put("item_id", note.getItem_id());
		cv.put("user_id", note.getUser_id());
		cv.put("switchboard_identity_id", note.getSwitchboard_identity_id());
		// A null creation time is stored as null; otherwise it is saved as epoch milliseconds.
		cv.put("created_at", note.getCreater_at() == null ? null : note.getCreater_at().getTime());
		cv.put("content", note.getContent());
		cv.put("img", note.getImg());
		cv.put("head_pic", note.getHead_pic());
		cv.put("designate", note.getDesignate());
		cv.put("resend", note.isResend() ? 1 : 0);
		cv.put("identification", note.getIdentification());
		cv.put("status", note.getStatus());
		cv.put("watermaker", note.getWatermaker());
		cv.put("take_photo_list", note.getTake_photo_list());
		// Rewrites the whole row when the id already exists.
		DbHelper.getDb(context).insertWithOnConflict("note", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 修改心得状态，"0"为离线待重发
	 */
	public static void updataNoteByStatus(String id, String status, Context context) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		DbHelper.getDb(context).update("note", cv, "id = ?", new String[]{id});
	}

	public static void deleteSingleNoteById(Context context, String id) {
		DbHelper.getDb(context).delete("note", "id = ?", new String[]{id});
	}

	private static final RowReader<Note> NOTE = new RowReader<Note>() {
		public Note read(Cursor c) {
			Note n = new Note();
			n.setId(str(c, "id"));
			n.setItem_id(str(c, "item_id"));
			n.setUser_id(str(c, "user_id"));
			n.setSwitchboard_identity_id(str(c, "switchboard_identity_id"));
			n.setCreater_at(new Timestamp(lng(c, "created_at")));
			n.setContent(str(c, "content"));
			n.setImg(str(c, "img"));
			n.setHead_pic(str(c, "head_pic"));
			n.setDesignate(str(c, "designate"));
			n.setResend(num(c, "resend") == 1);
			n.setIdentification(str(c, "identification"));
			n.setStatus(num(c, "status"));
			n.setWatermaker(str(c, "watermaker"));
			n.setTake_photo_list(str(c, "take_photo_list"));
			return n;
		}
	};

	private static List<Note> findNote(Context context, String where, String... args) {
		// Oldest note first, by created_at rather than storage order.
		return query(context, NOTE, "select * from note where " + where + " order by created_at", args);
	}

	/**
	 * 用户当前身份下某状态的心得
	 */
	public static List<Note> findNoteByStatusUserId(Context context, String status, String user_id,
			String switchboard_identity_id) {
		// Scoped by user and identity, so notes saved under another switchboard identity are not
		// returned.
		return findNote(context, "status = ? and user_id = ? and switchboard_identity_id = ?",
				status, user_id, switchboard_identity_id);
	}

	/**
	 * 事项在当前身份下两种状态的心得(未上传)
	 */
	public static List<Note> findNoteByStatus(Context context, String status, String status2, String item_id,
			String switchboard_identity_id) {
		// No user condition: notes of every user under this identity and item match.
		return findNote(context, "status in (?, ?) and item_id = ? and switchboard_identity_id = ?",
				status, status2, item_id, switchboard_identity_id);
	}
}
