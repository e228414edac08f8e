// Part of the server stand-in: forms (FormAction, FormItemAction, FormDataAction, FormNoteRelation).
// A form has groups of fields ("form_groups"; an is_default group is a sub-list that a record may hold
// several rows of) and fields ("form_items", data_type as the app's: 0 text, 2 integer, 3 number, 4 date,
// 5 time, 6 dictionary, 8 map, 10 image); a record ("form_records") keeps "data" (field id to value, a
// dictionary field's option id) and "data2" (the sub-list rows), as FormDataAction.add receives them.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class DataForms {

	static final int PAGE = 10;

	static void register(StandInServer s) {
		Store store = s.store;
		s.onMethod("FormAction.list", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject f : store.rows("forms")) {
				if (Data.visible(f, req.get("switchboard_identity_id"))) {
					list.add(pick(f, "id", "name", "created_at", "head_url"));
				}
			}
			return Answer.ok(list);
		});
		s.onMethod("FormItemAction.list", req -> {
			JSONObject form = store.find("forms", "id", req.get("form_id"));
			if (form == null) {
				return Answer.fail("表单不存在", null);
			}
			JSONArray layouts = new JSONArray();
			for (JSONObject g : groups(store, form.getString("id"))) {
				JSONArray fields = new JSONArray();
				for (JSONObject f : store.where("form_items", "group_id", g.getString("id"))) {
					fields.add(field(f));
				}
				layouts.add(new JSONObject().fluentPut("id", g.getString("id")).fluentPut("is_default", g.getBooleanValue("is_default")).fluentPut("dataList", fields));
			}
			return Answer.ok(layouts).with("code", form.getString("name"));
		});
		s.onMethod("FormItemAction.searchIndex", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject f : store.where("form_items", "form_id", req.get("form_id"))) {
				if (f.getBooleanValue("indexed")) {
					list.add(field(f).fluentPut("required", false));
				}
			}
			return Answer.ok(list);
		});
		s.onMethod("FormItemAction.dictionary", req -> {
			String parent = req.get("pdictionary_value");
			JSONArray list = new JSONArray();
			for (JSONObject d : store.where("form_dictionary", "item_id", req.get("item_id"))) {
				if (parent == null || parent.equals(d.getString("parent"))) {
					list.add(pick(d, "id", "value"));
				}
			}
			return Answer.ok(list);
		});
		s.onMethod("FormItemAction.dateLocal", req -> Answer.ok(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		s.onMethod("FormItemAction.uploadImage", req -> {
			if (req.files.isEmpty()) {
				return Answer.fail("没有收到图片", null);
			}
			Map.Entry<String, byte[]> f = req.files.entrySet().iterator().next();
			return Answer.ok(s.keepFile(f.getKey(), f.getValue()));
		});
		s.onMethod("FormNoteRelation.create", req -> {
			store.insert("form_note_seen", new JSONObject().fluentPut("form_id", req.get("form_id")).fluentPut("user_id", Data.userOf(req, "user_id")));
			return Answer.ok(null);
		});
		s.onMethod("FormDataAction.add", req -> {
			JSONObject form = store.find("forms", "id", req.get("form_id"));
			if (form == null) {
				return Answer.fail("表单不存在", null);
			}
			String identification = req.get("identification");
			JSONObject data = req.get("data") == null ? new JSONObject() : JSON.parseObject(req.get("data"));
			// An edit (NewFormDataDetailEditActivity) names its record inside data
			Object editedId = data.remove("form_data_id");
			JSONObject record = editedId != null ? store.find("form_records", "id", editedId) : null;
			if (record == null && identification != null && store.find("form_records", "identification", identification) != null) {
				return Answer.ok(store.find("form_records", "identification", identification).getString("id"));
			}
			if (record == null) {
				record = store.insert("form_records", new JSONObject().fluentPut("form_id", form.getString("id"))
						.fluentPut("user_id", Data.userOf(req, "user_id")).fluentPut("created_at", Data.now()).fluentPut("identification", identification));
			}
			JSONArray rows = req.get("data2") == null ? new JSONArray() : JSON.parseArray(req.get("data2"));
			rows.removeIf(r -> r == null);
			record.put("data", data);
			record.put("data2", rows);
			return Answer.ok(record.getString("id"));
		});
		s.onMethod("FormDataAction.list", req -> {
			String formId = req.get("form_id");
			JSONObject form = store.find("forms", "id", formId);
			if (form == null) {
				return Answer.fail("表单不存在", null);
			}
			String userId = Data.userOf(req, "user_id");
			List<JSONObject> items = store.where("form_items", "form_id", formId);
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject r : store.where("form_records", "form_id", formId)) {
				if (matches(store, r, items, req)) {
					found.add(r);
				}
			}
			found.sort(Comparator.comparing((JSONObject r) -> r.getString("created_at")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject r : Data.page(found, Data.intOf(req.get("page"), 1), PAGE)) {
				JSONArray data = new JSONArray();
				for (JSONObject f : items) {
					String v = r.getJSONObject("data").getString(f.getString("id"));
					if (v != null && data.size() < 4) {
						data.add(new JSONObject().fluentPut("itemName", f.getString("itemName")).fluentPut("data_value1", show(store, f, v)));
					}
				}
				list.add(new JSONObject().fluentPut("id", r.getString("id")).fluentPut("edit", userId != null && userId.equals(r.getString("user_id"))).fluentPut("data", data));
			}
			boolean seen = false;
			for (JSONObject n : store.where("form_note_seen", "form_id", formId)) {
				seen |= String.valueOf(userId).equals(n.getString("user_id"));
			}
			return Answer.ok(list).with("code", seen ? null : form.getString("note"));
		});
		s.onMethod("FormDataAction.show", req -> {
			JSONObject r = store.find("form_records", "id", req.get("id"));
			if (r == null) {
				return Answer.fail("数据不存在", null);
			}
			JSONObject form = store.find("forms", "id", r.getString("form_id"));
			JSONArray list = new JSONArray();
			JSONArray rows = r.getJSONArray("data2");
			for (JSONObject g : groups(store, r.getString("form_id"))) {
				List<JSONObject> fields = store.where("form_items", "group_id", g.getString("id"));
				if (!g.getBooleanValue("is_default")) {
					list.add(details(store, g, fields, r.getJSONObject("data")));
					continue;
				}
				for (int i = 0; i < rows.size(); i++) {
					JSONObject row = rows.getJSONObject(i);
					if (fields.stream().anyMatch(f -> row.containsKey(f.getString("id")))) {
						list.add(details(store, g, fields, row));
					}
				}
			}
			String userId = Data.userOf(req, "user_id");
			return Answer.ok(list).with("msg", userId != null && userId.equals(r.getString("user_id")) ? "edit" : "成功").with("code", form.getString("name"));
		});
		s.onMethod("FormDataAction.vlookup", req -> {
			JSONObject asked = new JSONObject();
			for (String pair : String.valueOf(req.get("data")).split("&&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					asked.put(pair.substring(0, i), pair.substring(i + 1));
				}
			}
			JSONArray list = new JSONArray();
			List<JSONObject> records = store.where("form_records", "form_id", req.get("form_id"));
			for (int n = records.size() - 1; n >= 0 && list.isEmpty(); n--) {
				JSONObject data = records.get(n).getJSONObject("data");
				if (!asked.isEmpty() && asked.entrySet().stream().allMatch(e -> String.valueOf(e.getValue()).equals(data.getString(e.getKey())))) {
					for (String id : data.keySet()) {
						if (!asked.containsKey(id)) {
							JSONObject f = store.find("form_items", "id", id);
							list.add(new JSONObject().fluentPut("item_id", id).fluentPut("value", data.getString(id))
									.fluentPut("show", f == null ? data.getString(id) : show(store, f, data.getString(id))));
						}
					}
				}
			}
			return Answer.ok(list);
		});
	}

	static JSONObject pick(JSONObject row, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, row.get(k));
		}
		return o;
	}

	static List<JSONObject> groups(Store store, String formId) {
		List<JSONObject> groups = store.where("form_groups", "form_id", formId);
		groups.sort(Comparator.comparingInt(g -> g.getIntValue("sort")));
		return groups;
	}

	/** A field as FormItemAction.list gives it (the app's ItemAssist). */
	static JSONObject field(JSONObject f) {
		JSONObject o = Data.copy(f);
		o.remove("id");
		o.put("itemid", f.getString("id"));
		o.put("groupId", f.getString("group_id"));
		o.putIfAbsent("data_source", 0);
		o.putIfAbsent("isShow", true);
		o.putIfAbsent("required", false);
		o.putIfAbsent("indexed", false);
		return o;
	}

	/** The text shown for a stored value: a dictionary option's name. */
	static String show(Store store, JSONObject field, String value) {
		if (field.getIntValue("data_type") == 6) {
			JSONObject d = store.find("form_dictionary", "id", value);
			return d == null ? value : d.getString("value");
		}
		return value;
	}

	static JSONObject details(Store store, JSONObject group, List<JSONObject> fields, JSONObject values) {
		JSONArray list = new JSONArray();
		for (JSONObject f : fields) {
			String v = values.getString(f.getString("id"));
			if (v != null) {
				list.add(new JSONObject().fluentPut("itemid", f.getString("id")).fluentPut("itemName", f.getString("itemName"))
						.fluentPut("data_type", f.getIntValue("data_type")).fluentPut("data_value", v).fluentPut("data_value1", show(store, f, v)));
			}
		}
		return new JSONObject().fluentPut("id", group.getString("id")).fluentPut("dataList", list);
	}

	/** A number's or a date's range "from - to", as FormDataSearchDoubleActivity and FormDataSearchDateActivity send it (either end may be blank). */
	static boolean within(int type, String v, String range) {
		String[] ends = (range + " ").split(" - ", 2);
		Comparator<String> order = type <= 3 ? Comparator.comparingDouble(Double::parseDouble) : Comparator.naturalOrder();
		return (ends[0].trim().isEmpty() || order.compare(v, ends[0].trim()) >= 0) && (ends[1].trim().isEmpty() || order.compare(v, ends[1].trim()) <= 0);
	}

	/** A record matches the free "search" text in any shown value, and each field the request names (a dictionary by option id, a number or a date by range). */
	static boolean matches(Store store, JSONObject record, List<JSONObject> fields, Request req) {
		List<JSONObject> valueMaps = new ArrayList<>();
		valueMaps.add(record.getJSONObject("data"));
		JSONArray rows = record.getJSONArray("data2");
		for (int i = 0; rows != null && i < rows.size(); i++) {
			valueMaps.add(rows.getJSONObject(i));
		}
		String search = req.get("search");
		boolean textFound = search == null;
		for (JSONObject f : fields) {
			String asked = req.get(f.getString("id"));
			boolean fieldFound = asked == null;
			for (JSONObject values : valueMaps) {
				String v = values.getString(f.getString("id"));
				if (v == null) {
					continue;
				}
				textFound |= search != null && show(store, f, v).contains(search);
				int type = f.getIntValue("data_type");
				fieldFound |= asked != null && (type == 6 ? v.equals(asked) : type >= 2 && type <= 5 && asked.contains(" - ") ? within(type, v, asked) : v.contains(asked));
			}
			if (!fieldFound) {
				return false;
			}
		}
		return textFound;
	}
}
