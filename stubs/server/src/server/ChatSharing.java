// Part of the server stand-in: sharings of items and modules with members, their logs, notifications
// and shielded items.
// Tables (seed/chats.json): "sharings" {id, source_id, source_type (1 item, 3 module), scope, user_id (the
// sharer), creater (the sharer's identity), created_at}, "sharing_users" {id, sharing_id, user_id},
// "sharing_logs" {id, sharing_id, content, create_at}, "sharing_notices" {id, user_id (to), from_id,
// sharing_id, type (1 shared with, 2 removed), content, created_at: also sent over the chat socket as 96),
// "notifications" {id, user_id, content, create_at}, "item_shields" {user_id, item_id}. Items and modules
// are those of seed/data.json ("items", "modules").
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ChatSharing {

	static final int PAGE = 20;

	static void register(StandInServer server) {
		Store s = server.store;
		server.onMethod("V2.SharingAction.share", r -> {
			String me = Chats.me(s, r);
			if (source(s, r.get("source_type"), r.get("source_id")) == null) {
				return Answer.fail("共享的数据不存在", null);
			}
			JSONObject sh = find(s, r.get("source_id"), r.get("source_type"), me);
			if (sh == null) {
				sh = s.insert("sharings", new JSONObject().fluentPut("source_id", r.get("source_id"))
						.fluentPut("source_type", Integer.parseInt(r.get("source_type"))).fluentPut("scope", r.get("scope"))
						.fluentPut("user_id", me).fluentPut("creater", r.get("switchboard_identity_id"))
						.fluentPut("created_at", System.currentTimeMillis()));
			}
			addUsers(s, sh, me, Chats.ids(r.get("to_user") != null ? r.get("to_user") : r.get("emails")));
			return Answer.ok(new JSONObject().fluentPut("sharing_id", sh.get("id"))).with("msg", "共享成功");
		});
		server.onMethod("V2.SharingAction.addUser", r -> {
			JSONObject sh = s.find("sharings", "id", r.get("id"));
			if (sh == null || !members(s, sh).contains(Chats.me(s, r))) {
				return Answer.fail("您不在该共享中", null);
			}
			return addUsers(s, sh, Chats.me(s, r), Chats.ids(r.get("emails"))) == 0 ? Answer.fail("所选好友已在共享中", null)
					: Answer.ok(null).with("msg", "添加成功");
		});
		server.onMethod("V2.SharingAction.delUser", r -> {
			String me = Chats.me(s, r);
			JSONObject sh = s.find("sharings", "id", r.get("id"));
			if (sh == null || !me.equals(sh.getString("user_id"))) {
				return Answer.fail("只有共享发起人可以移除成员", null);
			}
			List<String> gone = Chats.ids(r.get("to_user"));
			gone.remove(me);
			for (String id : gone) {
				remove(s, sh, id, me);
			}
			return Answer.ok(null).with("msg", "移除成功");
		});
		server.onMethod("V2.SharingAction.escape", r -> {
			String me = Chats.me(s, r);
			JSONObject sh = s.find("sharings", "id", r.get("id"));
			if (sh == null || !members(s, sh).contains(me)) {
				return Answer.fail("您不在该共享中", null);
			}
			if (me.equals(sh.getString("user_id"))) {
				for (String id : members(s, sh)) {
					remove(s, sh, id, me);
				}
				s.delete("sharings", sh);
				return Answer.ok(null).with("msg", "已解散共享");
			}
			remove(s, sh, me, me);
			return Answer.ok(null).with("msg", "已退出共享");
		});
		server.onMethod("V2.SharingAction.findSharing", r -> {
			JSONObject sh = find(s, r.get("source_id"), r.get("source_type"), Chats.me(s, r));
			return Answer.ok(new JSONObject().fluentPut("sharing_id", sh == null ? null : sh.get("id")));
		});
		server.onMethod("V2.SharingAction.member", r -> {
			JSONObject sh = s.find("sharings", "id", r.get("id"));
			if (sh == null) {
				return Answer.fail("该共享不存在", null);
			}
			JSONArray all = memberBeans(s, sh, Chats.me(s, r), null);
			int page = Data.intOf(r.get("page"), 1);
			return Answer.ok(new JSONObject().fluentPut("creater", sh.get("creater")).fluentPut("totalRecords", all.size())
					.fluentPut("totalPages", Data.pages(all.size(), PAGE)).fluentPut("data", Data.page(all, page, PAGE)));
		});
		server.onMethod("V2.SharingAction.memberSearch", r -> {
			JSONObject sh = s.find("sharings", "id", r.get("id"));
			return sh == null ? Answer.fail("该共享不存在", null) : Answer.ok(memberBeans(s, sh, Chats.me(s, r), r.get("name")));
		});
		server.onMethod("V2.SharingAction.member_all", r -> {
			String me = Chats.me(s, r);
			JSONObject sh = s.find("sharings", "id", r.get("id"));
			if (sh == null) {
				return Answer.fail("该共享不存在", null);
			}
			JSONArray list = new JSONArray();
			for (String id : members(s, sh)) {
				if (!id.equals(me)) {
					JSONObject f = Chats.friend(s, me, id);
					list.add(Chats.person(s, id).fluentPut("id", id).fluentPut("alias", f == null ? null : f.get("alias")));
				}
			}
			return Answer.ok(list);
		});
		server.onMethod("V2.SharingAction.list", r -> {
			String me = Chats.me(s, r);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject sh : s.rows("sharings")) {
				JSONObject src = source(s, sh.getString("source_type"), sh.getString("source_id"));
				if (src != null && members(s, sh).contains(me)) {
					list.add(shared(s, sh, src).fluentPut("source_id", sh.get("source_id")).fluentPut("type", me.equals(sh.getString("user_id")) ? 1 : 2)
							.fluentPut("skin", src.get("skin")).fluentPut("sharer", Chats.name(s, sh.getString("user_id"))));
				}
			}
			int page = Data.intOf(r.get("page"), 1);
			return Answer.ok(new JSONObject().fluentPut("totalPages", Data.pages(list.size(), PAGE)).fluentPut("results", Data.page(list, page, PAGE)));
		});
		server.onMethod("V2.SharingAction.search", r -> {
			String me = Chats.me(s, r), name = r.get("name") == null ? "" : r.get("name");
			JSONArray list = new JSONArray();
			for (JSONObject sh : s.rows("sharings")) {
				JSONObject src = source(s, sh.getString("source_type"), sh.getString("source_id"));
				if (src != null && members(s, sh).contains(me) && title(src).contains(name)) {
					list.add(shared(s, sh, src));
				}
			}
			return Answer.ok(list);
		});
		server.onMethod("V2.SharingAction.searchItems", r -> {
			String me = Chats.me(s, r), name = r.get("itemname") == null ? "" : r.get("itemname");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject sh : s.where("sharings", "source_type", 1)) {
				JSONObject item = item(s, sh.getString("source_id"));
				if (item.get("name") != null && members(s, sh).contains(me) && item.getString("name").contains(name)) {
					list.add(new JSONObject().fluentPut("itemid", sh.get("source_id")).fluentPut("item_name", item.get("name"))
							.fluentPut("item_value", item.get("value") == null ? -1 : (int) Double.parseDouble(item.getString("value")))
							.fluentPut("userid", item.get("user_id")).fluentPut("head_pic", Chats.person(s, item.getString("user_id")).get("head_pic")));
				}
			}
			int page = Data.intOf(r.get("page"), 1);
			return Answer.ok(new JSONObject().fluentPut("page", page).fluentPut("per", PAGE).fluentPut("results", Data.page(list, page, PAGE))
					.fluentPut("totalPages", Data.pages(list.size(), PAGE)).fluentPut("totalRecords", list.size()));
		});
		server.onMethod("V2.SharingLogAction.indexSharing", r -> {
			List<JSONObject> logs = new ArrayList<>();
			for (JSONObject l : s.where("sharing_logs", "sharing_id", r.get("sharing_id"))) {
				logs.add(0, new JSONObject().fluentPut("content", l.get("content")).fluentPut("create_at", l.get("create_at")));
			}
			int page = Data.intOf(r.get("page"), 1);
			return Answer.ok(new JSONObject().fluentPut("totalPages", Data.pages(logs.size(), PAGE)).fluentPut("results", Data.page(logs, page, PAGE)));
		});
		// 消息中心
		server.onMethod("V2.NotificationAction.list", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject n : s.where("notifications", "user_id", Chats.me(s, r))) {
				list.add(0, new JSONObject().fluentPut("id", n.get("id")).fluentPut("content", n.get("content")).fluentPut("create_at", n.get("create_at")));
			}
			int page = Data.intOf(r.get("page"), 1);
			return Answer.ok(new JSONObject().fluentPut("totalPages", Data.pages(list.size(), PAGE)).fluentPut("results", Data.page(list, page, PAGE)));
		});
		server.onMethod("V2.NotificationAction.delete", r -> {
			JSONObject n = s.find("notifications", "id", r.get("id"));
			if (n == null || !n.getString("user_id").equals(Chats.me(s, r))) {
				return Answer.fail("该消息不存在", null);
			}
			s.delete("notifications", n);
			return Answer.ok(null).with("msg", "删除成功");
		});
		// 屏蔽数据
		server.onMethod("V2.ShieldAction.shieldItem", r -> {
			String me = Chats.me(s, r);
			for (String id : Chats.ids(r.get("value"))) {
				if (shield(s, me, id) == null) {
					s.insert("item_shields", new JSONObject().fluentPut("user_id", me).fluentPut("item_id", id));
				}
			}
			return Answer.ok(null).with("msg", "已关闭提醒");
		});
		server.onMethod("V2.ShieldAction.cancleItem", r -> {
			String me = Chats.me(s, r);
			for (String id : Chats.ids(r.get("value"))) {
				s.delete("item_shields", shield(s, me, id));
			}
			return Answer.ok(null).with("msg", "已开启提醒");
		});
	}

	/** The sharer's sharing of a source, if any. */
	static JSONObject find(Store s, String sourceId, String sourceType, String sharer) {
		for (JSONObject sh : s.where("sharings", "source_id", sourceId)) {
			if (sh.getString("source_type").equals(sourceType) && sh.getString("user_id").equals(sharer)) {
				return sh;
			}
		}
		return null;
	}

	/** The sharer and the members of a sharing. */
	static List<String> members(Store s, JSONObject sh) {
		List<String> ids = new ArrayList<>();
		ids.add(sh.getString("user_id"));
		for (JSONObject su : s.where("sharing_users", "sharing_id", sh.getString("id"))) {
			if (!ids.contains(su.getString("user_id"))) {
				ids.add(su.getString("user_id"));
			}
		}
		return ids;
	}

	/** An item as the chat and sharing answers show it: name, value now, unit, user_id (its owner). */
	static JSONObject item(Store s, String id) {
		JSONObject item = id == null ? null : s.find("items", "id", id);
		return item == null ? new JSONObject() : new JSONObject().fluentPut("name", title(item)).fluentPut("value", Data.currentText(item))
				.fluentPut("unit", item.get("unit")).fluentPut("user_id", item.get("user_id"));
	}

	private static JSONObject source(Store s, String type, String id) {
		return id == null ? null : s.find("1".equals(type) ? "items" : "modules", "id", id);
	}

	/** A sharing as XiaoJiDataBean (and the part of MyShareViewPagerBean it shares). */
	private static JSONObject shared(Store s, JSONObject sh, JSONObject src) {
		JSONObject e = new JSONObject().fluentPut("name", title(src)).fluentPut("user_id", sh.get("user_id"))
				.fluentPut("head_pic", Chats.person(s, sh.getString("user_id")).get("head_pic")).fluentPut("source_type", sh.getIntValue("source_type"));
		if (sh.getIntValue("source_type") == 1) {
			e.put("itemData", new JSONObject().fluentPut("item_id", src.get("id")).fluentPut("item_value", Data.currentText(src)));
		}
		return e;
	}

	private static JSONArray memberBeans(Store s, JSONObject sh, String me, String name) {
		JSONArray list = new JSONArray();
		for (String id : members(s, sh)) {
			JSONObject f = Chats.friend(s, me, id), p = Chats.person(s, id);
			if (name == null || String.valueOf(p.get("name")).contains(name) || f != null && String.valueOf(f.get("alias")).contains(name)) {
				list.add(p.fluentPut("user_id", id).fluentPut("friend_user_id", id).fluentPut("alias", f == null ? null : f.get("alias"))
						.fluentPut("status", Chats.status(s, me, id)));
			}
		}
		return list;
	}

	private static int addUsers(Store s, JSONObject sh, String me, List<String> ids) {
		List<String> added = new ArrayList<>();
		for (String id : ids) {
			if (!members(s, sh).contains(id) && s.find("users", "id", id) != null) {
				s.insert("sharing_users", new JSONObject().fluentPut("sharing_id", sh.get("id")).fluentPut("user_id", id));
				notify(s, sh, id, me, 1, Chats.name(s, me) + "把“" + name(s, sh) + "”共享给了您");
				added.add(id);
			}
		}
		if (!added.isEmpty()) {
			StringBuilder names = new StringBuilder();
			for (String id : added) {
				names.append(names.length() > 0 ? "、" : "").append(Chats.name(s, id));
			}
			log(s, sh, Chats.name(s, me) + "把" + names + "加入了共享");
		}
		return added.size();
	}

	private static void remove(Store s, JSONObject sh, String id, String me) {
		for (JSONObject su : s.where("sharing_users", "sharing_id", sh.getString("id"))) {
			if (su.getString("user_id").equals(id)) {
				s.delete("sharing_users", su);
				log(s, sh, id.equals(me) ? Chats.name(s, me) + "退出了共享" : Chats.name(s, me) + "把" + Chats.name(s, id) + "移出了共享");
				if (!id.equals(me)) {
					notify(s, sh, id, me, 2, Chats.name(s, me) + "把您移出了“" + name(s, sh) + "”的共享");
				}
			}
		}
	}

	private static String name(Store s, JSONObject sh) {
		JSONObject src = source(s, sh.getString("source_type"), sh.getString("source_id"));
		return src == null ? "" : title(src);
	}

	/** An item's or a module's name. */
	private static String title(JSONObject src) {
		return String.valueOf(src.containsKey("item_name") ? src.get("item_name") : src.get("name"));
	}

	private static void log(Store s, JSONObject sh, String content) {
		s.insert("sharing_logs", new JSONObject().fluentPut("sharing_id", sh.get("id")).fluentPut("content", content)
				.fluentPut("create_at", System.currentTimeMillis()));
	}

	private static void notify(Store s, JSONObject sh, String to, String from, int type, String content) {
		long now = System.currentTimeMillis();
		JSONObject n = s.insert("sharing_notices", new JSONObject().fluentPut("user_id", to).fluentPut("from_id", from).fluentPut("sharing_id", sh.get("id"))
				.fluentPut("type", type).fluentPut("content", content).fluentPut("created_at", now));
		Data.server.chat().sendTo(to, ChatSocket.INFO, 96, 0, Chats.info(n));
		s.insert("notifications", new JSONObject().fluentPut("user_id", to).fluentPut("content", content).fluentPut("create_at", now));
	}

	private static JSONObject shield(Store s, String me, String itemId) {
		for (JSONObject row : s.where("item_shields", "user_id", me)) {
			if (row.getString("item_id").equals(itemId)) {
				return row;
			}
		}
		return null;
	}
}
