// Part of the server stand-in: contacts (friends and friend requests), group and single chats, the chat
// messages the app sends over HTTP, and the offline sync of messages, friend and sharing notices (pushed as
// they happen: info 89 and 96) and note reminders (DataNotes).
// Tables (seed/chats.json): "friends" {id, user_id, friend_user_id, alias, accepted}: one row per user
// and contact; a request from A to B is B's row {user_id B, friend_user_id A, accepted false}, accepting
// it makes both rows accepted. "groups" {id, name, head_pic, creator}, "group_users" {id (the app's
// groupUserid), groupid, userid, shield}, "chat_shields" {userid, friendid, shield} for single chats,
// "group_datas" {id, groupid, itemid, status, data_source} (a group's background items), "gmsgs" (rows as
// ChatSocket describes, plus mine 10000 for notices and delid for a recall), "contact_notices"
// {id, user_id (to), from_id, content, type, created_at}. Sharing, notifications, shields: ChatSharing.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Chats {

	/** A notice in a chat (joined, renamed, recalled): the app shows it as a system line. */
	static final int NOTICE = 10000;

	static void register(StandInServer server) {
		Store s = server.store;
		// 通讯录
		server.onMethod("V2.ContactsAction.list", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject f : s.where("friends", "user_id", me(s, r))) {
				list.add(person(s, f.getString("friend_user_id"))
						.fluentPut("user_id", f.get("user_id")).fluentPut("friend_user_id", f.get("friend_user_id"))
						.fluentPut("alias", f.get("alias")).fluentPut("accepted", f.getBooleanValue("accepted")));
			}
			return Answer.ok(list);
		});
		server.onMethod("V2.ContactsAction.add", r -> {
			String me = me(s, r);
			int sent = 0;
			for (String mobile : ids(r.get("mobiles"))) {
				JSONObject u = s.find("users", "mobile", mobile);
				if (u == null || u.getString("id").equals(me) || friend(s, u.getString("id"), me) != null) {
					continue;
				}
				s.insert("friends", new JSONObject().fluentPut("user_id", u.getString("id")).fluentPut("friend_user_id", me)
						.fluentPut("accepted", false));
				notice(s, u.getString("id"), me, name(s, me) + "请求添加您为好友");
				sent++;
			}
			return sent > 0 ? Answer.ok(null).with("msg", "好友请求已发送") : Answer.fail("没有可以添加的用户", null);
		});
		server.onMethod("V2.ContactsAction.acceptFriend", r -> {
			String me = me(s, r), other = r.get("friend_user_id");
			JSONObject mine = friend(s, me, other);
			if (mine == null) {
				return Answer.fail("没有这个好友请求", null);
			}
			mine.put("accepted", true);
			JSONObject theirs = friend(s, other, me);
			if (theirs == null) {
				s.insert("friends", new JSONObject().fluentPut("user_id", other).fluentPut("friend_user_id", me).fluentPut("accepted", true));
			} else {
				theirs.put("accepted", true);
			}
			notice(s, other, me, name(s, me) + "接受了您的好友请求");
			return Answer.ok(null).with("msg", "已添加为好友");
		});
		server.onMethod("V2.ContactsAction.deleteFriend", r -> {
			String me = me(s, r), other = r.get("friend_user_id");
			JSONObject mine = friend(s, me, other);
			if (mine == null) {
				return Answer.fail("不是您的好友", null);
			}
			s.delete("friends", mine);
			s.delete("friends", friend(s, other, me));
			return Answer.ok(null).with("msg", "删除成功");
		});
		server.onMethod("V2.ContactsAction.updateName", r -> {
			JSONObject mine = friend(s, me(s, r), r.get("friend_user_id"));
			if (mine == null) {
				return Answer.fail("不是您的好友", null);
			}
			mine.put("alias", r.get("name"));
			return Answer.ok(null).with("msg", "修改成功");
		});
		server.onMethod("V2.ContactsAction.searchPhone", r -> {
			JSONObject u = s.find("users", "mobile", r.get("phone"));
			return u == null ? Answer.fail("没有找到该用户", null) : Answer.ok(phoneFriend(s, me(s, r), u));
		});
		server.onMethod("V2.ContactsAction.myContacts", r -> {
			JSONArray list = new JSONArray();
			for (String mobile : ids(r.get("mobiles"))) {
				JSONObject u = s.find("users", "mobile", mobile);
				if (u != null) {
					list.add(phoneFriend(s, me(s, r), u));
				}
			}
			return Answer.ok(list);
		});
		// 聊天对象
		server.onMethod("chat.ContactAction.list", r -> Answer.ok(friends(s, me(s, r), null)));
		server.onMethod("chat.ContactAction.listForSharing", r ->
				Answer.ok(friends(s, me(s, r), ChatSharing.find(s, r.get("source_id"), r.get("source_type"), me(s, r)))));
		server.onMethod("chat.ContactAction.singleChat2", r -> {
			JSONObject shield = shieldRow(s, me(s, r), r.get("friendid"));
			JSONArray users = new JSONArray();
			users.add(member(s, r.get("friendid"), null));
			return Answer.ok(new JSONObject().fluentPut("shield", shield != null && shield.getBooleanValue("shield")).fluentPut("user", users));
		});
		// 群
		server.onMethod("chat.GroupInfoAction.add", r -> {
			String me = me(s, r);
			Set<String> others = new LinkedHashSet<>(ids(r.get("userids")));
			others.remove(me);
			if (others.isEmpty()) {
				return Answer.fail("请选择聊天对象", null);
			}
			JSONObject g = newGroup(s, me, others);
			return Answer.ok(notice(server, g.getString("id"), me, name(s, me) + "邀请" + names(s, others) + "加入了群聊"));
		});
		server.onMethod("chat.GroupInfoAction.addWithItem", r -> {
			String me = me(s, r);
			JSONObject g = newGroup(s, me, Arrays.asList(r.get("friendid")));
			addItems(s, g.getString("id"), r.get("itemids"));
			return Answer.ok(notice(server, g.getString("id"), me, name(s, me) + "发起了群聊并添加了背景数据"));
		});
		server.onMethod("chat.GroupInfoAction.update", r -> {
			JSONObject g = s.find("groups", "id", r.get("groupid"));
			if (g == null || groupUser(s, g.getString("id"), me(s, r)) == null) {
				return Answer.fail("您不在该群中", null);
			}
			g.put("name", r.get("name"));
			return Answer.ok(notice(server, g.getString("id"), me(s, r), name(s, me(s, r)) + "修改群名为“" + r.get("name") + "”"))
					.with("msg", "修改成功");
		});
		server.onMethod("chat.GroupInfoAction.info", r -> {
			JSONObject g = s.find("groups", "id", r.get("id"));
			if (g == null) {
				return Answer.fail("该群不存在", null);
			}
			return Answer.ok(new JSONObject().fluentPut("name", g.get("name")).fluentPut("head_pic", g.get("head_pic"))
					.fluentPut("count", s.where("group_users", "groupid", g.getString("id")).size())
					.fluentPut("canAdd", groupUser(s, g.getString("id"), me(s, r)) == null));
		});
		server.onMethod("chat.GroupInfoAction.showDetail", r -> {
			JSONObject g = s.find("groups", "id", r.get("groupid"));
			JSONObject mine = g == null ? null : groupUser(s, g.getString("id"), me(s, r));
			if (mine == null) {
				return Answer.fail("您不在该群中", null);
			}
			JSONArray users = new JSONArray();
			for (JSONObject gu : s.where("group_users", "groupid", g.getString("id"))) {
				users.add(member(s, gu.getString("userid"), gu.getString("id")));
			}
			return Answer.ok(new JSONObject().fluentPut("name", g.get("name")).fluentPut("head_pic", g.get("head_pic"))
					.fluentPut("count", users.size()).fluentPut("creator", g.get("creator"))
					.fluentPut("shield", mine.getBooleanValue("shield")).fluentPut("gusers", users));
		});
		server.onMethod("chat.GroupUserAction.add", r -> {
			String me = me(s, r), groupid = r.get("groupid");
			if (groupUser(s, groupid, me) == null) {
				return Answer.fail("您不在该群中", null);
			}
			List<String> added = new ArrayList<>();
			for (String id : ids(r.get("userids"))) {
				if (groupUser(s, groupid, id) == null && s.find("users", "id", id) != null) {
					s.insert("group_users", new JSONObject().fluentPut("groupid", groupid).fluentPut("userid", id).fluentPut("shield", false));
					added.add(id);
				}
			}
			if (added.isEmpty()) {
				return Answer.fail("所选好友已在群中", null);
			}
			return Answer.ok(notice(server, groupid, me, name(s, me) + "邀请" + names(s, added) + "加入了群聊"));
		});
		server.onMethod("chat.GroupUserAction.addByScan", r -> {
			String me = me(s, r), groupid = r.get("group_id");
			if (s.find("groups", "id", groupid) == null) {
				return Answer.fail("该群不存在", null);
			}
			if (groupUser(s, groupid, me) != null) {
				return Answer.fail("您已在该群中", null);
			}
			s.insert("group_users", new JSONObject().fluentPut("groupid", groupid).fluentPut("userid", me).fluentPut("shield", false));
			notice(server, groupid, me, name(s, me) + "扫码加入了群聊");
			return Answer.ok(null).with("msg", "加入成功");
		});
		server.onMethod("chat.GroupUserAction.del", r -> {
			String me = me(s, r);
			JSONObject g = s.find("groups", "id", r.get("groupid"));
			if (g == null || !me.equals(g.getString("creator"))) {
				return Answer.fail("只有群主可以删除成员", null);
			}
			List<String> gone = new ArrayList<>();
			for (String id : ids(r.get("groupUserids"))) {
				JSONObject gu = s.find("group_users", "id", id);
				if (gu != null && g.getString("id").equals(gu.getString("groupid")) && !me.equals(gu.getString("userid"))) {
					s.delete("group_users", gu);
					gone.add(gu.getString("userid"));
				}
			}
			if (gone.isEmpty()) {
				return Answer.fail("没有可以删除的成员", null);
			}
			return Answer.ok(notice(server, g.getString("id"), me, name(s, me) + "将" + names(s, gone) + "移出了群聊")).with("msg", "删除成功");
		});
		server.onMethod("chat.GroupUserAction.delOwn", r -> {
			JSONObject mine = groupUser(s, r.get("groupid"), me(s, r));
			if (mine == null) {
				return Answer.fail("您不在该群中", null);
			}
			s.delete("group_users", mine);
			notice(server, r.get("groupid"), me(s, r), name(s, me(s, r)) + "退出了群聊");
			return Answer.ok(null).with("msg", "已退出该群");
		});
		server.onMethod("chat.GroupUserAction.shield", r -> {
			String me = me(s, r);
			boolean on = "true".equals(r.get("shield"));
			JSONObject row = r.get("groupid") != null ? groupUser(s, r.get("groupid"), me) : shieldRow(s, me, r.get("friendid"));
			if (row == null && r.get("groupid") != null) {
				return Answer.fail("您不在该群中", null);
			}
			if (row == null) {
				row = s.insert("chat_shields", new JSONObject().fluentPut("userid", me).fluentPut("friendid", r.get("friendid")));
			}
			row.put("shield", on);
			return Answer.ok(null).with("msg", on ? "已屏蔽消息" : "已接收消息");
		});
		// 群背景数据
		server.onMethod("chat.GroupDataAction.addItem", r -> {
			String groupid = r.get("groupid");
			if (groupUser(s, groupid, me(s, r)) == null) {
				return Answer.fail("您不在该群中", null);
			}
			if (addItems(s, groupid, r.get("itemids")) == 0) {
				return Answer.ok(null).with("msg", "数据已在群中");
			}
			return Answer.ok(notice(server, groupid, me(s, r), name(s, me(s, r)) + "添加了群背景数据")).with("msg", "添加成功");
		});
		server.onMethod("chat.GroupDataAction.background", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject d : s.where("group_datas", "groupid", r.get("groupid"))) {
				if (d.getBooleanValue("status")) {
					JSONObject item = ChatSharing.item(s, d.getString("itemid"));
					list.add(new JSONObject().fluentPut("itemName", item.get("name")).fluentPut("itemValue", item.get("value"))
							.fluentPut("unit", item.get("unit")));
				}
			}
			return Answer.ok(list);
		});
		server.onMethod("chat.GroupDataAction.list", r -> {
			JSONObject g = s.find("groups", "id", r.get("groupid"));
			if (g == null) {
				return Answer.fail("该群不存在", null);
			}
			JSONArray list = new JSONArray();
			for (JSONObject d : s.where("group_datas", "groupid", g.getString("id"))) {
				JSONObject item = ChatSharing.item(s, d.getString("itemid"));
				list.add(new JSONObject().fluentPut("id", d.get("id")).fluentPut("itemid", d.get("itemid"))
						.fluentPut("itemName", item.get("name")).fluentPut("itemValue", item.get("value"))
						.fluentPut("head_pic", person(s, item.getString("user_id")).get("head_pic"))
						.fluentPut("data_source", d.getIntValue("data_source")).fluentPut("status", d.getBooleanValue("status")));
			}
			return Answer.ok(new JSONObject().fluentPut("groupDatas", list).fluentPut("creatorid", g.get("creator")));
		});
		server.onMethod("chat.GroupDataAction.del", r -> {
			String groupid = null;
			for (String id : ids(r.get("groupDataids"))) {
				JSONObject d = s.find("group_datas", "id", id);
				if (d != null && groupUser(s, d.getString("groupid"), me(s, r)) != null) {
					groupid = d.getString("groupid");
					s.delete("group_datas", d);
				}
			}
			if (groupid == null) {
				return Answer.fail("没有可以删除的数据", null);
			}
			return Answer.ok(notice(server, groupid, me(s, r), name(s, me(s, r)) + "删除了群背景数据")).with("msg", "删除成功");
		});
		server.onMethod("chat.GroupDataAction.show", r -> {
			String groupid = r.get("groupid");
			if (groupUser(s, groupid, me(s, r)) == null) {
				return Answer.fail("您不在该群中", null);
			}
			List<String> shown = ids(r.get("groupDataids"));
			for (JSONObject d : s.where("group_datas", "groupid", groupid)) {
				d.put("status", shown.contains(d.getString("id")));
			}
			return Answer.ok(notice(server, groupid, me(s, r), name(s, me(s, r)) + "修改了群背景数据的展示")).with("msg", "提交成功");
		});
		// 聊天消息
		server.onMethod("chat.GmsgAction.addGmsg", r -> {
			String me = me(s, r), to = r.get("toid");
			JSONObject kept = r.get("identification") == null ? null : s.find("gmsgs", "identification", r.get("identification"));
			if (kept != null) {
				return Answer.ok(message(s, kept, me));
			}
			boolean group = "2".equals(r.get("style"));
			if (group ? groupUser(s, to, me) == null : s.find("users", "id", to) == null) {
				return Answer.fail(group ? "您不在该群中" : "没有这个用户", null);
			}
			String mine = r.get("mine") == null ? "1" : r.get("mine"), content = r.get("content");
			for (String file : r.files.keySet()) {
				content = server.keepFile(file, r.files.get(file));
			}
			JSONObject row = new JSONObject().fluentPut("groupid", group ? to : null).fluentPut("fromid", me)
					.fluentPut("toid", group ? null : to).fluentPut("content", content).fluentPut("mine", Integer.parseInt(mine))
					.fluentPut("msgType", mine).fluentPut("identification", r.get("identification"))
					.fluentPut("created_at", System.currentTimeMillis());
			return Answer.ok(send(server, row, me));
		});
		server.onMethod("chat.GmsgAction.delGmsg", r -> {
			String me = me(s, r);
			JSONObject m = s.find("gmsgs", "id", r.get("msgid"));
			if (m == null || !me.equals(m.getString("fromid"))) {
				return Answer.fail("只能撤回自己的消息", null);
			}
			s.delete("gmsgs", m);
			JSONObject row = new JSONObject().fluentPut("groupid", m.get("groupid")).fluentPut("fromid", me).fluentPut("toid", m.get("toid"))
					.fluentPut("content", name(s, me) + "撤回了一条消息").fluentPut("mine", NOTICE).fluentPut("delid", m.get("id"))
					.fluentPut("created_at", System.currentTimeMillis());
			return Answer.ok(send(server, row, me));
		});
		// 离线期间的消息、好友通知、共享通知
		server.onMethod("V2.SynckeyAction.sync", r -> {
			String me = me(s, r);
			JSONObject obj = new JSONObject();
			long msgKey = key(r.get("msgtag")), contactKey = key(r.get("contacttag")), shareKey = key(r.get("sharetag"));
			JSONArray msgs = new JSONArray(), contacts = new JSONArray(), shares = new JSONArray();
			for (JSONObject m : s.rows("gmsgs")) {
				if (m.getLongValue("created_at") > msgKey && !me.equals(m.getString("fromid")) && recipients(s, m).contains(me)) {
					msgs.add(message(s, m, me));
					msgKey = Math.max(msgKey, m.getLongValue("created_at"));
				}
			}
			for (JSONObject n : s.where("contact_notices", "user_id", me)) {
				if (n.getLongValue("created_at") > contactKey) {
					contacts.add(info(n));
					contactKey = Math.max(contactKey, n.getLongValue("created_at"));
				}
			}
			for (JSONObject n : s.where("sharing_notices", "user_id", me)) {
				if (n.getLongValue("created_at") > shareKey) {
					shares.add(info(n));
					shareKey = Math.max(shareKey, n.getLongValue("created_at"));
				}
			}
			obj.fluentPut("msgList", msgs).fluentPut("contactList", contacts).fluentPut("sharingList", shares).fluentPut("continueFlag", false)
					.fluentPut("msgkey", String.valueOf(msgKey)).fluentPut("contactkey", String.valueOf(contactKey))
					.fluentPut("sharingkey", String.valueOf(shareKey));
			JSONArray notes = new JSONArray(), praises = new JSONArray(), comments = new JSONArray();
			obj.fluentPut("itemNotekey", String.valueOf(DataNotes.since("item_notes", me, key(r.get("itemtag")), notes))).fluentPut("itemNoteList", notes)
					.fluentPut("itemNotePraisekey", String.valueOf(DataNotes.since("note_praises", me, key(r.get("praisetag")), praises)))
					.fluentPut("itemNotePraiseList", praises)
					.fluentPut("itemNoteCommentkey", String.valueOf(DataNotes.since("note_comments", me, key(r.get("commenttag")), comments)))
					.fluentPut("itemNoteCommentList", comments);
			return Answer.ok(obj);
		});
		ChatSharing.register(server);
	}

	/** The caller: the user of the request's token (many callers send no user field). */
	static String me(Store s, Request r) {
		return r.userId;
	}

	/** The ids of a comma list ("a,b," or "a"), without blanks and "null". */
	static List<String> ids(String csv) {
		List<String> ids = new ArrayList<>();
		for (String id : csv == null ? new String[0] : csv.split(",")) {
			if (!id.trim().isEmpty() && !id.trim().equals("null") && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static JSONObject person(Store s, String id) {
		JSONObject u = id == null ? null : s.find("users", "id", id);
		return u == null ? new JSONObject() : new JSONObject().fluentPut("name", u.get("name")).fluentPut("head_pic", u.get("head_pic"))
				.fluentPut("mobile", u.get("mobile"));
	}

	static String name(Store s, String id) {
		String name = person(s, id).getString("name");
		return name == null ? "" : name;
	}

	private static String names(Store s, Iterable<String> ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids) {
			b.append(b.length() > 0 ? "、" : "").append(name(s, id));
		}
		return b.toString();
	}

	static JSONObject friend(Store s, String user, String other) {
		for (JSONObject f : s.where("friends", "user_id", user)) {
			if (f.getString("friend_user_id").equals(other)) {
				return f;
			}
		}
		return null;
	}

	/** 4 oneself, 1 friends, 3 the other asked me, 2 I asked the other, 0 neither. */
	static int status(Store s, String me, String other) {
		JSONObject mine = friend(s, me, other), theirs = friend(s, other, me);
		if (other.equals(me)) {
			return 4;
		}
		return mine != null && mine.getBooleanValue("accepted") ? 1 : mine != null ? 3 : theirs != null ? 2 : 0;
	}

	private static JSONObject phoneFriend(Store s, String me, JSONObject u) {
		JSONObject f = friend(s, me, u.getString("id"));
		return person(s, u.getString("id")).fluentPut("user_id", u.get("id")).fluentPut("friend_user_id", u.get("id"))
				.fluentPut("accepted", f != null && f.getBooleanValue("accepted")).fluentPut("status", status(s, me, u.getString("id")));
	}

	/** Accepted friends as GuessFriendBean; shared: in the sharing, when one is given. */
	private static JSONArray friends(Store s, String me, JSONObject sharing) {
		JSONArray list = new JSONArray();
		for (JSONObject f : s.where("friends", "user_id", me)) {
			if (f.getBooleanValue("accepted")) {
				list.add(person(s, f.getString("friend_user_id")).fluentPut("user_id", f.get("friend_user_id")).fluentPut("alias", f.get("alias"))
						.fluentPut("shared", sharing != null && ChatSharing.members(s, sharing).contains(f.getString("friend_user_id"))));
			}
		}
		return list;
	}

	/** Keeps a friend notice (type 2: the app keeps it in its friend reminders) and sends it to the user over the chat socket (89). */
	private static void notice(Store s, String to, String from, String content) {
		JSONObject n = s.insert("contact_notices", new JSONObject().fluentPut("user_id", to).fluentPut("from_id", from).fluentPut("content", content)
				.fluentPut("type", 2).fluentPut("created_at", System.currentTimeMillis()));
		Data.server.chat().sendTo(to, ChatSocket.INFO, 89, 0, info(n));
	}

	/** A friend or sharing notice as the app's MsgpacketInfo. */
	static JSONObject info(JSONObject n) {
		return new JSONObject().fluentPut("id", n.get("id")).fluentPut("type", n.get("type")).fluentPut("user_id", n.get("from_id"))
				.fluentPut("shareid", n.get("sharing_id")).fluentPut("content", n.get("content")).fluentPut("db", true);
	}

	static JSONObject groupUser(Store s, String groupid, String userid) {
		for (JSONObject gu : s.where("group_users", "groupid", groupid)) {
			if (gu.getString("userid").equals(userid)) {
				return gu;
			}
		}
		return null;
	}

	private static JSONObject member(Store s, String userid, String groupUserid) {
		return person(s, userid).fluentPut("userid", userid).fluentPut("groupUserid", groupUserid);
	}

	private static JSONObject shieldRow(Store s, String me, String friendid) {
		for (JSONObject row : s.where("chat_shields", "userid", me)) {
			if (row.getString("friendid").equals(friendid)) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject newGroup(Store s, String creator, Iterable<String> others) {
		Set<String> members = new LinkedHashSet<>();
		members.add(creator);
		for (String id : others) {
			members.add(id);
		}
		String title = names(s, members);
		JSONObject g = s.insert("groups", new JSONObject().fluentPut("name", title.length() > 16 ? title.substring(0, 16) + "…" : title)
				.fluentPut("creator", creator));
		for (String id : members) {
			s.insert("group_users", new JSONObject().fluentPut("groupid", g.get("id")).fluentPut("userid", id).fluentPut("shield", false));
		}
		return g;
	}

	private static int addItems(Store s, String groupid, String itemids) {
		int n = 0;
		for (String itemid : ids(itemids)) {
			boolean there = false;
			for (JSONObject d : s.where("group_datas", "groupid", groupid)) {
				there |= itemid.equals(d.getString("itemid"));
			}
			if (!there) {
				s.insert("group_datas", new JSONObject().fluentPut("groupid", groupid).fluentPut("itemid", itemid).fluentPut("status", true)
						.fluentPut("data_source", ChatSharing.item(s, itemid).getString("user_id") == null ? 1 : 0));
				n++;
			}
		}
		return n;
	}

	/** Keeps a notice in the group's messages, sends it to the other members, and answers it. */
	private static JSONObject notice(StandInServer server, String groupid, String from, String content) {
		return send(server, new JSONObject().fluentPut("groupid", groupid).fluentPut("fromid", from).fluentPut("content", content)
				.fluentPut("mine", NOTICE).fluentPut("created_at", System.currentTimeMillis()), from);
	}

	/** Keeps a message row, sends it over the chat socket (as 15) to the other connected recipients. */
	private static JSONObject send(StandInServer server, JSONObject row, String from) {
		server.store.insert("gmsgs", row);
		for (String to : recipients(server.store, row)) {
			if (!to.equals(from) && server.chat() != null) {
				server.chat().sendTo(to, ChatSocket.GROUP_MSG, 15, 0, message(server.store, row, to));
			}
		}
		return message(server.store, row, from);
	}

	private static List<String> recipients(Store s, JSONObject m) {
		List<String> to = new ArrayList<>();
		if (m.getString("groupid") != null) {
			for (JSONObject gu : s.where("group_users", "groupid", m.getString("groupid"))) {
				if (!gu.getBooleanValue("shield")) {
					to.add(gu.getString("userid"));
				}
			}
		} else {
			JSONObject shield = shieldRow(s, m.getString("toid"), m.getString("fromid"));
			if (shield == null || !shield.getBooleanValue("shield")) {
				to.add(m.getString("toid"));
			}
			to.add(m.getString("fromid"));
		}
		return to;
	}

	/** A kept message as the app's SingleMsgEntity, seen by the user viewer. */
	static JSONObject message(Store s, JSONObject m, String viewer) {
		String groupid = m.getString("groupid"), from = m.getString("fromid"), to = m.getString("toid");
		JSONObject e = new JSONObject().fluentPut("id", m.get("id")).fluentPut("content", m.get("content"))
				.fluentPut("created_at", m.get("created_at")).fluentPut("sorttime", m.get("created_at"))
				.fluentPut("fromid", from).fluentPut("fromname", name(s, from)).fluentPut("head_pic", person(s, from).get("head_pic"))
				.fluentPut("identification", m.get("identification")).fluentPut("delid", m.get("delid"))
				.fluentPut("mine", m.get("mine") != null ? m.getIntValue("mine") : "2".equals(m.getString("msgType")) ? 2 : 1);
		if (groupid != null) {
			JSONObject g = s.find("groups", "id", groupid);
			return e.fluentPut("style", 2).fluentPut("roomid", groupid).fluentPut("toid", groupid)
					.fluentPut("roomname", g == null ? "" : g.get("name")).fluentPut("room_pic", g == null ? null : g.get("head_pic"));
		}
		String[] pair = {from, to};
		Arrays.sort(pair);
		String peer = from.equals(viewer) ? to : from;
		return e.fluentPut("style", 1).fluentPut("roomid", pair[0] + "@" + pair[1]).fluentPut("toid", to).fluentPut("toname", name(s, to))
				.fluentPut("roomname", name(s, peer)).fluentPut("room_pic", person(s, peer).get("head_pic"));
	}

	private static long key(String key) {
		try {
			return key == null ? 0 : Long.parseLong(key);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
