// Part of the server stand-in: an item's notes, their comments and praises (V2.ItemNoteAction); tables
// "item_notes" (item_id, user_id, content, img: JSON array text of picture URLs, creater_at in ms),
// "note_comments" (item_note_id, user_id, reply_id, content, img) and "note_praises" (item_note_id, user_id).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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
			return Answer.ok(store.insert("item_notes", new JSONObject().fluentPut("item_id", req.get("item_id")).fluentPut("user_id", Data.userOf(req, "user_id"))
					.fluentPut("content", req.get("content")).fluentPut("designate", req.get("designate")).fluentPut("come_from", req.get("come_from"))
					.fluentPut("identification", identification).fluentPut("img", images(s, req)).fluentPut("creater_at", System.currentTimeMillis())));
		});
		s.onMethod("V2.ItemNoteAction.insertItemNoteComment", req -> {
			if (store.find("item_notes", "id", req.get("item_note_id")) == null) {
				return Answer.fail("心得不存在", null);
			}
			JSONObject c = store.insert("note_comments", new JSONObject().fluentPut("item_note_id", req.get("item_note_id")).fluentPut("user_id", Data.userOf(req, "user_id"))
					.fluentPut("reply_id", req.get("reply_id")).fluentPut("content", req.get("content")).fluentPut("designate", req.get("designate"))
					.fluentPut("img", images(s, req)).fluentPut("creater_at", System.currentTimeMillis()));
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
			store.insert("note_praises", new JSONObject().fluentPut("item_note_id", req.get("item_note_id")).fluentPut("user_id", userId).fluentPut("creater_at", System.currentTimeMillis()));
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

	/** The uploaded pictures kept by the server, as the JSON array text of their URLs (null without any). */
	static String images(StandInServer s, Request req) {
		JSONArray urls = new JSONArray();
		for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
			urls.add(s.keepFile(f.getKey(), f.getValue()));
		}
		return urls.isEmpty() ? null : urls.toJSONString();
	}
}
