// Part of the server stand-in: an item's notes, their comments and praises (V2.ItemNoteAction); tables
// "item_notes" (item_id, user_id, content, img: JSON array text of picture URLs, creater_at in ms),
// "note_comments" (item_note_id, user_id, reply_id, content, img) and "note_praises" (item_note_id, user_id).
// A new note, comment or praise goes over the chat socket (80, 84, 85) to the connected users who share the
// item, as the app's ItemNotes / NoteRemindComment; the sync (Chats) answers those kept since its keys.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DataNotes {

	static void register(StandInServer s) {
		Store store = s.store;
		s.onMethod("V2.ItemNoteAction.listForAndroid", req -> {
			String userId = Data.userOf(req, "user_id");
			List<JSONObject> notes = store.where("item_notes", "item_id", req.get("item_id"));
			notes.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("creater_at")).reversed());
			JSONArray results = new JSONArray();
			for (JSONObject n : Data.page(notes, Data.intOf(req.get("page"), 1), 10)) {
				JSONArray praises = new JSONArray();
				boolean mine = false;
				for (JSONObject p : store.where("note_praises", "item_note_id", n.getString("id"))) {
					JSONObject u = Data.user(p.getString("user_id"));
					praises.add(Data.copy(p).fluentPut("userName", u.getString("name")).fluentPut("head_url", u.getString("head_pic")));
					mine |= p.getString("user_id").equals(userId);
				}
				JSONArray comments = new JSONArray();
				for (JSONObject c : store.where("note_comments", "item_note_id", n.getString("id"))) {
					comments.add(comment(c));
				}
				JSONObject u = Data.user(n.getString("user_id"));
				results.add(Data.copy(n).fluentPut("noteId", n.getString("id")).fluentPut("user_name", u.getString("name")).fluentPut("head_pic", u.getString("head_pic"))
						.fluentPut("myPraise", mine).fluentPut("listNotePraise", praises).fluentPut("listNoteComment", comments));
			}
			return Answer.ok(new JSONObject().fluentPut("totalPages", Data.pages(notes.size(), 10)).fluentPut("results", results));
		});
		s.onMethod("V2.ItemNoteAction.insertItemNoteAndImg", req -> {
			if (Data.item(req.get("item_id")) == null) {
				return Answer.fail("数据不存在", null);
			}
			String identification = req.get("identification");
			JSONObject same = identification == null ? null : store.find("item_notes", "identification", identification);
			if (same != null) {
				return Answer.ok(same);
			}
			return Answer.ok(push(s, 80, "item_notes", store.insert("item_notes", new JSONObject().fluentPut("item_id", req.get("item_id")).fluentPut("user_id", Data.userOf(req, "user_id"))
					.fluentPut("content", req.get("content")).fluentPut("designate", req.get("designate")).fluentPut("come_from", req.get("come_from"))
					.fluentPut("identification", identification).fluentPut("img", images(s, req)).fluentPut("creater_at", System.currentTimeMillis()))));
		});
		s.onMethod("V2.ItemNoteAction.insertItemNoteComment", req -> {
			if (store.find("item_notes", "id", req.get("item_note_id")) == null) {
				return Answer.fail("心得不存在", null);
			}
			JSONObject c = store.insert("note_comments", new JSONObject().fluentPut("item_note_id", req.get("item_note_id")).fluentPut("user_id", Data.userOf(req, "user_id"))
					.fluentPut("reply_id", req.get("reply_id")).fluentPut("content", req.get("content")).fluentPut("designate", req.get("designate"))
					.fluentPut("img", images(s, req)).fluentPut("creater_at", System.currentTimeMillis()));
			push(s, 84, "note_comments", c);
			return Answer.ok(comment(c)).with("msg", "评论成功");
		});
		s.onMethod("V2.ItemNoteAction.insertItemNotePraise", req -> {
			String userId = Data.userOf(req, "user_id");
			for (JSONObject p : store.where("note_praises", "item_note_id", req.get("item_note_id"))) {
				if (p.getString("user_id").equals(userId)) {
					store.delete("note_praises", p);
					return Answer.ok(null).with("msg", "取消点赞");
				}
			}
			push(s, 85, "note_praises", store.insert("note_praises", new JSONObject().fluentPut("item_note_id", req.get("item_note_id")).fluentPut("user_id", userId).fluentPut("creater_at", System.currentTimeMillis())));
			return Answer.ok(null).with("msg", "点赞成功");
		});
		s.onMethod("V2.ItemNoteAction.delItemNote", req -> {
			JSONObject n = store.find("item_notes", "id", req.get("id"));
			if (n == null || !n.getString("user_id").equals(Data.userOf(req, "user_id"))) {
				return Answer.fail("只能删除自己的心得", null);
			}
			store.delete("item_notes", n);
			return Answer.ok(null).with("msg", "删除成功");
		});
		s.onMethod("V2.ItemNoteAction.atUsers", req -> {
			JSONObject item = Data.item(req.get("item_id"));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			List<String> ids = new ArrayList<>(DataItems.maintainers(item));
			ids.add(0, item.getString("user_id"));
			for (JSONObject n : store.where("item_notes", "item_id", item.getString("id"))) {
				ids.add(n.getString("user_id"));
			}
			JSONArray users = new JSONArray();
			for (String id : new java.util.LinkedHashSet<>(ids)) {
				JSONObject u = Data.user(id);
				users.add(new JSONObject().fluentPut("id", id).fluentPut("name", u.getString("name")).fluentPut("head_pic", u.getString("head_pic")));
			}
			return Answer.ok(users);
		});
	}

	static JSONObject comment(JSONObject c) {
		JSONObject u = Data.user(c.getString("user_id"));
		return Data.copy(c).fluentPut("user_name", u.getString("name")).fluentPut("head_url", u.getString("head_pic"))
				.fluentPut("reply_name", c.getString("reply_id") == null ? null : Data.user(c.getString("reply_id")).getString("name"));
	}

	/** Sends a new row of table as a reminder (cmd) to the connected users who share its item, the writer aside. */
	private static JSONObject push(StandInServer s, int cmd, String table, JSONObject row) {
		JSONObject remind = remind(table, row);
		for (String id : remind == null ? Collections.<String>emptySet() : sharers(Data.item(remind.getString("item_id")))) {
			if (!id.equals(row.getString("user_id"))) {
				s.chat().sendTo(id, ChatSocket.GROUP_MSG, cmd, 0, remind);
			}
		}
		return row;
	}

	/** The sync: adds the reminders of table kept after key, by others on items that user shares; answers the new key. */
	static long since(String table, String user, long key, JSONArray list) {
		long last = key;
		for (JSONObject row : Data.store.rows(table)) {
			JSONObject remind = row.getLongValue("creater_at") > key && !user.equals(row.getString("user_id")) ? remind(table, row) : null;
			if (remind != null && sharers(Data.item(remind.getString("item_id"))).contains(user)) {
				list.add(remind);
				last = Math.max(last, row.getLongValue("creater_at"));
			}
		}
		return last;
	}

	/** A note, comment or praise as the app's ItemNotes / NoteRemindComment (null when its note or item is gone). */
	private static JSONObject remind(String table, JSONObject row) {
		JSONObject note = "item_notes".equals(table) ? row : Data.store.find("item_notes", "id", row.get("item_note_id"));
		JSONObject item = note == null ? null : Data.item(note.getString("item_id"));
		if (item == null) {
			return null;
		}
		JSONObject u = Data.user(row.getString("user_id"));
		return new JSONObject().fluentPut("id", row.get("id")).fluentPut("item_id", item.get("id")).fluentPut("moduleidset", String.join(",", modules(item)))
				.fluentPut("user_id", row.get("user_id")).fluentPut("user_name", u.get("name")).fluentPut("head_pic", u.get("head_pic"))
				.fluentPut("content", (row.containsKey("content") ? row : note).get("content")).fluentPut("designate", row.get("designate"))
				.fluentPut("creater_at", row.get("creater_at")).fluentPut("item_name", item.get("item_name")).fluentPut("creator", item.get("user_id"))
				.fluentPut("creator_name", Data.user(item.getString("user_id")).get("name"));
	}

	/** Who shares an item: its creator, its maintainers, the members of its sharings and of its modules' sharings. */
	private static Set<String> sharers(JSONObject item) {
		Set<String> ids = new LinkedHashSet<>(DataItems.maintainers(item));
		ids.add(item.getString("user_id"));
		for (JSONObject sh : Data.store.rows("sharings")) {
			if ((sh.getIntValue("source_type") == 1 ? Collections.singletonList(item.getString("id")) : modules(item)).contains(sh.getString("source_id"))) {
				ids.addAll(ChatSharing.members(Data.store, sh));
			}
		}
		return ids;
	}

	/** The item's module and the modules above it. */
	private static List<String> modules(JSONObject item) {
		List<String> ids = new ArrayList<>();
		for (JSONObject m = Data.store.find("modules", "id", item.get("module_id")); m != null; m = Data.store.find("modules", "id", m.get("parent_id"))) {
			ids.add(m.getString("id"));
		}
		return ids;
	}

	/** The uploaded pictures kept by the server, as the JSON array text of their URLs (null without any). */
	static String images(StandInServer s, Request req) {
		JSONArray urls = new JSONArray();
		for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
			urls.add(s.keepFile(f.getKey(), f.getValue()));
		}
		return urls.isEmpty() ? null : urls.toJSONString();
	}
}
