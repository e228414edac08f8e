// Part of the server stand-in: accounts and identities (seed/accounts.json): login, SMS codes, registration,
// passwords, the user's identities and the company's departments, profile, uploads, version and sync.
// Tables: "users" {id, loginid, mobile, pwd, name, head_pic, email, privacy ("1" hidden, "2" shown), identity (the
// last identity used)}; "identities" {id, user_id, type ("1" personal, "2" company), name (the job number of a
// company identity), switchboardid, switchboard_name, role_name, department_id, status (1 invited, 2 accepted,
// 3 refused)}; "departments" {id, switchboardid, parent_id, name}; "tokens" {token, user_id}; "sms_codes" {mobile,
// code, validated}; "aliases" {creator_identity_id, switchboard_identity_id, alias}; "versions" {edition, url,
// instruction}. Read here from the other parts: "friends" {user_id, friend_user_id, alias}, and for the profile's counts
// "items", "modules", "sharings", "item_notes", "note_comments", "note_praises" by user_id; "gmsgs" (ChatSocket).
// A user with "switchboard": true is a company's switchboard account. No phone receives an SMS: each code is printed.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

public class Accounts {

	private static final Random RANDOM = new Random();

	static void register(StandInServer server) {
		Store store = server.store;
		server.onPath("/common/phone/doLogin", req -> {
			JSONObject user = store.find("users", "loginid", req.get("login"));
			user = user != null ? user : store.find("users", "mobile", req.get("login"));
			if (user == null) {
				return Answer.fail("账号不存在", "login");
			}
			if (!user.getString("pwd").equals(req.get("pwd"))) {
				return Answer.fail("密码错误", "pwd");
			}
			if (user.getString("mobile") == null) {
				return Answer.fail("请先绑定手机号", "bindMobile");
			}
			return Answer.ok(login(server, user, req.get("switchboard_identity_id")));
		});
		server.onPath("/common/phone/smsCode", req -> store.find("users", "mobile", req.get("mobile")) == null
				? Answer.fail("该手机号未注册", "mobile") : sendCode(store, req.get("mobile")));
		server.onPath("/common/phone/smsLogin", req -> {
			Answer wrong = checkCode(store, req.get("mobile"), req.get("code"), true);
			JSONObject user = store.find("users", "mobile", req.get("mobile"));
			return wrong != null ? wrong : user == null ? Answer.fail("该手机号未注册", "mobile") : Answer.ok(login(server, user, null));
		});
		server.onPath("/common/user/registerCodeByMobile", req -> store.find("users", "mobile", req.get("mobile")) != null
				? Answer.fail("该手机号已注册", "mobile") : sendCode(store, req.get("mobile")));
		server.onPath("/common/user/registerByMobile", req -> orOk(checkCode(store, req.get("mobile"), req.get("code"), false)));
		server.onPath("/common/user/setPwdByMobile", req -> {
			if (store.find("users", "mobile", req.get("mobile")) != null) {
				return Answer.fail("该手机号已注册", "mobile");
			}
			Answer wrong = checkCode(store, req.get("mobile"), req.get("code"), true);
			if (wrong != null) {
				return wrong;
			}
			JSONObject user = store.insert("users", new JSONObject().fluentPut("loginid", req.get("mobile")).fluentPut("mobile", req.get("mobile"))
					.fluentPut("pwd", req.get("pwd")).fluentPut("name", req.get("name")).fluentPut("privacy", "2"));
			JSONObject personal = store.insert("identities", new JSONObject().fluentPut("user_id", user.getString("id")).fluentPut("type", "1")
					.fluentPut("name", req.get("name")).fluentPut("switchboard_name", "个人").fluentPut("role_name", "个人").fluentPut("status", 2));
			user.put("identity", personal.getString("id"));
			return Answer.ok(null);
		});
		server.onPath("/common/pwd/codeByMobile", req -> store.find("users", "mobile", req.get("mobile")) == null
				? Answer.fail("该手机号未注册", "mobile") : sendCode(store, req.get("mobile")));
		server.onPath("/common/pwd/validateForgetCode", req -> orOk(checkCode(store, req.get("mobile"), req.get("code"), false)));
		server.onPath("/common/pwd/resetByMobile", req -> {
			JSONObject user = store.find("users", "mobile", req.get("mobile"));
			Answer wrong = user == null ? Answer.fail("该手机号未注册", "mobile") : checkCode(store, req.get("mobile"), req.get("code"), true);
			if (wrong == null) {
				user.put("pwd", req.get("pwd"));
			}
			return orOk(wrong);
		});
		server.onPath("/manage/pwd/update", req -> {
			JSONObject token = store.find("tokens", "token", req.get("HncToken"));
			JSONObject user = token == null ? null : store.find("users", "id", token.getString("user_id"));
			if (user == null) {
				return Answer.fail("登录已失效，请重新登录", "no_login");
			}
			if (!user.getString("pwd").equals(req.get("pwd"))) {
				return Answer.fail("原密码错误", "pwd");
			}
			user.put("pwd", req.get("newPwd"));
			return Answer.ok(null).with("msg", "密码修改成功");
		});

		server.onMethod("V4.SwitchboardIdentity.change", req -> {
			JSONObject identity = store.find("identities", "id", req.get("switchboard_identity_id"));
			if (identity == null || !req.userId.equals(identity.getString("user_id")) || identity.getIntValue("status") != 2) {
				return Answer.fail("没有这个身份", "identity");
			}
			JSONObject user = store.find("users", "id", req.userId);
			user.put("identity", identity.getString("id"));
			return Answer.ok(userInfo(server, user, identity, req.get("HncToken")));
		});
		server.onMethod("V4.SwitchboardIdentity.list", req -> Answer.ok(identities(server, req.userId, 2)));
		server.onMethod("V4.SwitchboardIdentity.listForCreate", req -> Answer.ok(identities(server, req.userId, 1)));
		server.onMethod("V4.SwitchboardIdentity.accepteRefuse", req -> {
			JSONObject identity = store.find("identities", "id", req.get("id"));
			if (identity == null || !req.userId.equals(identity.getString("user_id")) || identity.getIntValue("status") != 1) {
				return Answer.fail("邀请已失效", "identity");
			}
			identity.put("status", "2".equals(req.get("status")) ? 2 : 3);
			return Answer.ok(null);
		});
		server.onMethod("V4.SwitchboardIdentityAlias.updateAlias", req -> {
			JSONObject row = null;
			for (JSONObject a : store.where("aliases", "creator_identity_id", req.get("creator_identity_id"))) {
				row = String.valueOf(req.get("switchboard_identity_id")).equals(a.getString("switchboard_identity_id")) ? a : row;
			}
			if (row == null) {
				row = store.insert("aliases", new JSONObject().fluentPut("creator_identity_id", req.get("creator_identity_id"))
						.fluentPut("switchboard_identity_id", req.get("switchboard_identity_id")));
			}
			row.put("alias", req.get("alias"));
			return Answer.ok(null);
		});
		server.onMethod("V4.DepartmentAction.list", req -> {
			JSONObject own = store.find("identities", "id", req.get("switchboard_identity_id"));
			String company = own == null ? null : own.getString("switchboardid");
			List<JSONObject> rows = new ArrayList<>();
			if ("switchboard_identity".equals(req.get("type"))) {
				JSONObject member = store.find("identities", "id", req.get("parent_id"));
				if (member != null && member.getString("switchboardid").equals(company)) {
					rows.add(member(store, member, req.get("switchboard_identity_id"), true));
				}
				return Answer.ok(rows).with("msg", "true");
			}
			for (JSONObject d : store.where("departments", "switchboardid", company)) {
				if (String.valueOf(req.get("parent_id")).equals(String.valueOf(d.getString("parent_id")))) {
					rows.add(new JSONObject().fluentPut("id", d.get("id")).fluentPut("name", d.get("name")).fluentPut("type", "department"));
				}
			}
			for (JSONObject m : store.where("identities", "department_id", req.get("parent_id"))) {
				if (m.getIntValue("status") == 2) {
					rows.add(member(store, m, req.get("switchboard_identity_id"), false));
				}
			}
			return Answer.ok(rows).with("msg", "false");
		});
		server.onMethod("V4.DepartmentAction.search", req -> {
			JSONObject own = store.find("identities", "id", req.get("switchboard_identity_id"));
			List<JSONObject> rows = new ArrayList<>();
			List<String> shown = new ArrayList<>();
			for (JSONObject m : store.where("identities", "switchboardid", own == null ? null : own.getString("switchboardid"))) {
				JSONObject row = member(store, m, own.getString("id"), false);
				String text = row.getString("name") + row.getString("user_name") + row.getString("alias");
				if (m.getIntValue("status") == 2 && req.get("name") != null && text.contains(req.get("name"))) {
					rows.add(row.fluentPut("parent_id", m.get("department_id")));
					for (JSONObject d = store.find("departments", "id", m.get("department_id")); d != null && !shown.contains(d.getString("id"));
							d = store.find("departments", "id", d.get("parent_id"))) {
						shown.add(d.getString("id"));
						rows.add(new JSONObject().fluentPut("id", d.get("id")).fluentPut("parent_id", d.get("parent_id")).fluentPut("name", d.get("name")).fluentPut("type", "department"));
					}
				}
			}
			return Answer.ok(rows);
		});

		server.onMethod("V2.User.getUserInfo", req -> {
			JSONObject user = store.find("users", "id", req.get("user_id") != null ? req.get("user_id") : req.userId);
			if (user == null) {
				return Answer.fail("用户不存在", "user");
			}
			String id = user.getString("id");
			JSONObject identity = store.find("identities", "id", user.get("identity"));
			JSONObject department = identity == null ? null : store.find("departments", "id", identity.get("department_id"));
			String contactName = null;
			for (JSONObject f : store.where("friends", "user_id", req.userId)) {
				contactName = id.equals(f.getString("friend_user_id")) ? f.getString("alias") : contactName;
			}
			return Answer.ok(new JSONObject().fluentPut("userid", id).fluentPut("loginid", user.get("loginid")).fluentPut("username", user.get("name"))
					.fluentPut("mobile", user.get("mobile")).fluentPut("email", user.get("email")).fluentPut("head_pic", user.get("head_pic"))
					.fluentPut("departmentName", department == null ? null : department.get("name")).fluentPut("contact_name", contactName).fluentPut("switchboard", user.getBooleanValue("switchboard"))
					.fluentPut("itemcount", store.where("items", "user_id", id).size()).fluentPut("modulecount", store.where("modules", "user_id", id).size())
					.fluentPut("sharingcount", store.where("sharings", "user_id", id).size()).fluentPut("notecount", store.where("item_notes", "user_id", id).size())
					.fluentPut("commentcount", store.where("note_comments", "user_id", id).size())
					.fluentPut("praisecount", store.where("note_praises", "user_id", id).size()));
		});
		server.onMethod("V2.User.editUserInfo", req -> {
			JSONObject user = store.find("users", "id", req.userId);
			user.put("name", req.get("name"));
			for (JSONObject i : store.where("identities", "user_id", req.userId)) {
				if ("1".equals(i.getString("type"))) {
					i.put("name", req.get("name"));
				}
			}
			return Answer.ok(null);
		});
		server.onMethod("V2.User.updatePrivacy", req -> {
			store.find("users", "id", req.userId).put("privacy", req.get("privacy"));
			return Answer.ok(null);
		});
		server.onMethod("V2.User.friendInfo", req -> {
			JSONObject friend = store.find("users", "id", req.get("friend_user_id"));
			if (friend == null) {
				return Answer.fail("用户不存在", "user");
			}
			boolean known = req.userId.equals(friend.getString("id"));
			for (JSONObject c : store.where("friends", "user_id", req.userId)) {
				known |= friend.getString("id").equals(c.getString("friend_user_id"));
			}
			return Answer.ok(new JSONObject().fluentPut("username", friend.get("name")).fluentPut("head_pic", friend.get("head_pic"))
					.fluentPut("mobile", friend.get("mobile")).fluentPut("canAdd", !known));
		});
		server.onMethod("V2.User.getMobileCode", req -> store.find("users", "mobile", req.get("mobile")) != null
				? Answer.fail("该手机号已被绑定", "mobile") : sendCode(store, req.get("mobile")));
		server.onMethod("V2.User.validateMobileCode", req -> {
			Answer wrong = checkCode(store, req.get("mobile"), req.get("mobileCode"), false);
			if (wrong == null) {
				store.find("sms_codes", "mobile", req.get("mobile")).put("validated", true);
			}
			return orOk(wrong);
		});
		server.onMethod("V2.User.bindingMobile", req -> {
			JSONObject code = store.find("sms_codes", "mobile", req.get("mobile"));
			if (code == null || !code.getBooleanValue("validated")) {
				return Answer.fail("请先验证手机号", "code");
			}
			store.delete("sms_codes", code);
			store.find("users", "id", req.userId).put("mobile", req.get("mobile"));
			return Answer.ok(null).with("msg", "绑定成功");
		});
		server.onOpenMethod("V2.User.bindMobileCode", req -> {
			Answer sent = sendCode(store, req.get("mobile"));
			return !sent.packet.getBooleanValue("status") ? sent
					: Answer.ok(String.valueOf(store.find("users", "mobile", req.get("mobile")) != null)).with("msg", "验证码已发送");
		});
		server.onOpenMethod("V2.User.bindMobile", req -> {
			JSONObject user = store.find("users", "loginid", req.get("login"));
			JSONObject other = store.find("users", "mobile", req.get("mobile"));
			Answer wrong = user == null ? Answer.fail("账号不存在", "login") : !user.getString("pwd").equals(req.get("pwd")) ? Answer.fail("密码错误", "pwd")
					: other != null && other != user ? Answer.fail("该手机号已被其他账号绑定", "mobile") : checkCode(store, req.get("mobile"), req.get("code"), true);
			if (wrong == null) {
				user.put("mobile", req.get("mobile"));
				if (req.get("newPwd") != null) {
					user.put("pwd", req.get("newPwd"));
				}
			}
			return orOk(wrong);
		});
		server.onOpenMethod("MobileVersionAction.findVersion", req -> {
			List<JSONObject> versions = store.rows("versions");
			JSONObject last = versions.isEmpty() ? null : new JSONObject(versions.get(versions.size() - 1));
			return last == null ? Answer.fail("没有版本信息", "version") : Answer.ok(last.fluentPut("url", server.url() + last.getString("url")));
		});
		server.onMethod("PictureAction.uploadHeadPic", req -> {
			String url = server.keepFile("head.jpg", Base64.getMimeDecoder().decode(req.get("img")));
			store.find("users", "id", req.userId).put("head_pic", url);
			return Answer.ok(null).with("url", url);
		});
		server.onMethod("PictureAction.uploadImage", req -> {
			if (req.files.isEmpty()) {
				return Answer.fail("没有上传文件", "file");
			}
			String name = req.files.keySet().iterator().next();
			return Answer.ok(null).with("url", server.keepFile(name, req.files.get(name)));
		});
	}

	/** A new token, and the user in the identity asked for (if the user's), else the last one used. */
	private static JSONObject login(StandInServer server, JSONObject user, String identityId) {
		String token = Store.newId();
		server.store.insert("tokens", new JSONObject().fluentPut("token", token).fluentPut("user_id", user.getString("id")));
		JSONObject identity = null;
		for (JSONObject i : server.store.where("identities", "user_id", user.getString("id"))) {
			boolean asked = i.getString("id").equals(identityId), last = i.getString("id").equals(user.getString("identity"));
			if (i.getIntValue("status") == 2 && (identity == null || asked || last && !identity.getString("id").equals(identityId))) {
				identity = i;
			}
		}
		return userInfo(server, user, identity, token);
	}

	/** The User that AppContext.saveLoginInfo reads; domain and socket_domain point at this stand-in. */
	private static JSONObject userInfo(StandInServer server, JSONObject user, JSONObject identity, String token) {
		JSONObject department = identity == null ? null : server.store.find("departments", "id", identity.get("department_id"));
		JSONObject info = new JSONObject().fluentPut("id", user.get("id")).fluentPut("user_id", user.get("id")).fluentPut("user_name", user.get("name"))
				.fluentPut("name", user.get("name")).fluentPut("loginid", user.get("loginid")).fluentPut("mobile", user.get("mobile"))
				.fluentPut("head_pic", user.get("head_pic")).fluentPut("privacy", user.get("privacy")).fluentPut("HncToken", token)
				.fluentPut("domain", server.url()).fluentPut("socket_domain", "localhost")
				.fluentPut("departmentName", department == null ? null : department.get("name"));
		if (identity != null) {
			info.fluentPut("switchboard_identity_id", identity.get("id")).fluentPut("switchboard_identity_type", identity.get("type"))
					.fluentPut("switchboardid", identity.get("switchboardid")).fluentPut("switchboard_name", identity.get("switchboard_name"))
					.fluentPut("role_name", identity.get("role_name"));
		}
		return info;
	}

	/** The user's identities with the status (2 accepted, 1 invited), as SwitchboardIdentityBean. */
	private static List<JSONObject> identities(StandInServer server, String userId, int status) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject i : server.store.where("identities", "user_id", userId)) {
			if (i.getIntValue("status") == status) {
				list.add(new JSONObject().fluentPut("id", i.get("id")).fluentPut("name", i.get("name")).fluentPut("switchboard_name", i.get("switchboard_name"))
						.fluentPut("role_name", i.get("role_name")).fluentPut("mainstay", "1".equals(i.getString("type")))
						.fluentPut("count", 0).fluentPut("status", 0).fluentPut("domain", server.url()));
			}
		}
		return list;
	}

	/** A company member as a Department row; in the member's own page name is the job number. */
	private static JSONObject member(Store store, JSONObject identity, String viewer, boolean details) {
		JSONObject user = store.find("users", "id", identity.get("user_id"));
		String alias = null;
		for (JSONObject a : store.where("aliases", "creator_identity_id", viewer)) {
			alias = identity.getString("id").equals(a.getString("switchboard_identity_id")) ? a.getString("alias") : alias;
		}
		return new JSONObject().fluentPut("id", identity.get("id")).fluentPut("type", "switchboard_identity")
				.fluentPut("name", details ? identity.get("name") : user.get("name")).fluentPut("user_name", user.get("name"))
				.fluentPut("alias", alias).fluentPut("head_pic", user.get("head_pic")).fluentPut("mobile", user.get("mobile"))
				.fluentPut("privacy", user.get("privacy"));
	}

	/** Makes a code for the mobile, keeps it and prints it. */
	private static Answer sendCode(Store store, String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return Answer.fail("手机号无效", "mobile");
		}
		JSONObject row = store.find("sms_codes", "mobile", mobile);
		row = row != null ? row : store.insert("sms_codes", new JSONObject().fluentPut("mobile", mobile));
		row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		row.put("validated", false);
		System.out.println("短信验证码 " + mobile + ": " + row.getString("code"));
		return Answer.ok(null).with("msg", "验证码已发送");
	}

	/** null when the code is the one sent to the mobile (used up when use is set), else the refusal. */
	private static Answer checkCode(Store store, String mobile, String code, boolean use) {
		JSONObject row = store.find("sms_codes", "mobile", mobile);
		if (row == null || code == null || !code.equals(row.getString("code"))) {
			return Answer.fail("验证码错误", "code");
		}
		if (use) {
			store.delete("sms_codes", row);
		}
		return null;
	}

	private static Answer orOk(Answer wrong) {
		return wrong != null ? wrong : Answer.ok(null);
	}
}
