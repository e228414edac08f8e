// Part of the server stand-in: the data centre and modules (V2.DataCenterAction, V2.ModuleAction,
// V2.TemplateAction.listTemplate). A module ("modules") has a type as the app's ModuleItemBean (0 modules,
// 1 item group, 3 chart of its items, 5 table, 21 rows of items), a parent_id, and, for a table, "cols"
// and "rows"; a table's cells are its items with row_id and col_id. A row with category "1" is the subtotal.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class DataCenter {

	static void register(StandInServer s) {
		Store store = s.store;
		s.onMethod("V2.DataCenterAction.search", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : store.rows("modules")) {
				if (m.getString("parent_id") == null && Data.visible(m, req.get("switchboard_identity_id"))) {
					list.add(new JSONObject().fluentPut("source_id", m.getString("id")).fluentPut("name", m.getString("name")).fluentPut("type", m.getIntValue("type"))
							.fluentPut("content", m.getString("content")).fluentPut("user_id", m.getString("user_id")).fluentPut("skin", m.getInteger("skin"))
							.fluentPut("sharing_id", m.getString("sharing_id")).fluentPut("switchboard_id", req.get("switchboard_identity_id"))
							.fluentPut("head_pic", Data.user(m.getString("user_id")).getString("head_pic")).fluentPut("create_at", m.getLongValue("create_at")));
				}
			}
			for (JSONObject item : store.rows("items")) {
				// an item shared to the identity's data centre shows as its chart: 7 carried on (line), 8 summed by day (stacked bar), 9 spread (scatter)
				if (item.getJSONArray("identities") != null && Data.visible(item, req.get("switchboard_identity_id"))) {
					list.add(new JSONObject().fluentPut("source_id", item.getString("id")).fluentPut("name", item.getString("item_name")).fluentPut("type", 10)
							.fluentPut("item_type", itemType(item))
							.fluentPut("user_id", item.getString("user_id")).fluentPut("head_pic", Data.user(item.getString("user_id")).getString("head_pic")).fluentPut("create_at", item.getLongValue("create_at")));
				}
			}
			return Answer.ok(list);
		});
		s.onMethod("V2.ModuleAction.list", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : store.where("modules", "parent_id", req.get("moduleid"))) {
				list.add(diy(store, m));
			}
			for (JSONObject item : store.where("items", "module_id", req.get("moduleid"))) {
				list.add(new JSONObject().fluentPut("id", item.getString("id")).fluentPut("name", item.getString("item_name")).fluentPut("type", itemType(item))
						.fluentPut("value", Data.currentText(item)).fluentPut("unit", item.getString("unit")).fluentPut("user_name", Data.user(item.getString("user_id")).getString("name")));
			}
			return Answer.ok(list);
		});
		s.onMethod("V2.TemplateAction.listTemplate", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : store.where("modules", "user_id", Data.userOf(req, "user_id"))) {
				if (m.getString("parent_id") == null && Data.visible(m, req.get("switchboard_identity_id"))) {
					list.add(diy(store, m));
				}
			}
			return Answer.ok(list);
		});
		s.onMethod("V2.DataCenterAction.itemGroup", req -> {
			JSONObject m = store.find("modules", "id", req.get("module_id"));
			if (m == null) {
				return Answer.fail("模块不存在", null);
			}
			JSONArray items = new JSONArray();
			for (JSONObject item : store.where("items", "module_id", m.getString("id"))) {
				JSONObject u = Data.user(item.getString("user_id"));
				JSONObject show = DataItems.show(item, null);
				// item_value1: the value before the latest day's, which the row's colour compares the value with
				Double before = Data.current(item, show.getString("item_date"));
				items.add(new JSONObject().fluentPut("id", item.getString("id")).fluentPut("item_name", item.getString("item_name")).fluentPut("item_value", Data.currentText(item))
						.fluentPut("item_value1", Data.fmt(before == null ? 0 : before)).fluentPut("created_at", show.getString("item_date"))
						.fluentPut("data_source", item.getIntValue("data_source")).fluentPut("unit", item.getString("unit")).fluentPut("item_describe", item.getString("remark"))
						.fluentPut("user_name", u.getString("name")).fluentPut("head_pic", u.getString("head_pic")).fluentPut("creator", item.getString("user_id")).fluentPut("shared", !item.getString("user_id").equals(Data.userOf(req, "user_id")))
						.fluentPut("textItem", text(item)).fluentPut("frequency", show.getInteger("frequency")));
			}
			return Answer.ok(new JSONObject().fluentPut("module", new JSONObject().fluentPut("id", m.getString("id")).fluentPut("name", m.getString("name"))).fluentPut("itemList", items));
		});
		s.onMethod("V2.DataCenterAction.ranking", req -> {
			JSONObject item = Data.item(req.get("itemid"));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			JSONObject m = store.find("modules", "id", req.get("moduleid") != null ? req.get("moduleid") : item.getString("module_id"));
			int rank = 1, users = 0;
			double mine = value(item), all = 0;
			for (JSONObject other : store.where("items", "module_id", item.getString("module_id"))) {
				if (String.valueOf(item.getString("col_id")).equals(String.valueOf(other.getString("col_id")))) {
					users++;
					all += value(other);
					rank += value(other) > mine ? 1 : 0;
				}
			}
			JSONObject u = Data.user(item.getString("user_id"));
			return Answer.ok(new JSONObject().fluentPut("moduleid", m == null ? null : m.getString("id")).fluentPut("moduleName", m == null ? null : m.getString("name"))
					.fluentPut("itemid", item.getString("id")).fluentPut("itemName", item.getString("item_name")).fluentPut("head_pic", u.getString("head_pic"))
					.fluentPut("ranking", rank).fluentPut("sales", Data.fmt(mine)).fluentPut("saleSum", Data.fmt(all)).fluentPut("userSum", users)
					.fluentPut("unit", item.getString("unit")).fluentPut("time", Data.now())
					.fluentPut("text", u.getString("name") + "在" + (m == null ? "" : m.getString("name")) + "中排名第" + rank + "，" + item.getString("item_name") + Data.fmt(mine) + item.getString("unit")));
		});
		s.onMethod("V2.DataCenterAction.excel", req -> table(store, req.get("moduleid")));
		s.onMethod("V2.DataCenterAction.excel_detail", req -> {
			JSONObject obj = table(store, req.get("moduleid"), null);
			if (obj == null) {
				return Answer.fail("表格不存在", null);
			}
			// the ranking screens number the rows by position: rows by their first column's value, highest first, the subtotal last
			JSONObject cells = obj.getJSONObject("datamap");
			String col = obj.getJSONArray("listCol").isEmpty() ? null : obj.getJSONArray("listCol").getJSONObject(0).getString("id");
			obj.getJSONArray("listRow").sort(Comparator.comparing((Object r) -> "1".equals(((JSONObject) r).getString("category"))).thenComparing(r -> {
				JSONObject cell = cells.getJSONObject(((JSONObject) r).getString("id") + "_" + col);
				return cell == null ? Double.MAX_VALUE : -cell.getDoubleValue("item_value");
			}));
			return Answer.ok(obj);
		});
		s.onMethod("V2.DataCenterAction.excel_detail2", req -> {
			JSONObject obj = table(store, req.get("moduleid"), req.get("name"));
			if (obj == null) {
				return Answer.fail("表格不存在", null);
			}
			for (Object cell : obj.getJSONObject("datamap").values()) {
				// ExcelDetailActivity's table shows the date as text
				Long day = ((JSONObject) cell).getLong("item_date");
				((JSONObject) cell).put("item_date", day == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(day)));
			}
			List<Object> rows = obj.getJSONArray("listRow");
			int page = Data.intOf(req.get("page"), 1);
			JSONObject m = store.find("modules", "id", req.get("moduleid"));
			return Answer.ok(obj.fluentPut("listRow", Data.page(rows, page, 20)).fluentPut("page", page).fluentPut("totalPage", Math.max(1, Data.pages(rows.size(), 20)))
					.fluentPut("create_permission", String.valueOf(Data.userOf(req, "user_id")).equals(m.getString("user_id"))));
		});
		s.onMethod("V2.DataCenterAction.rowMaintainer", req -> {
			JSONObject row = maintainerRow(store, req);
			return Answer.ok(new JSONObject().fluentPut("maintainer_id", row == null ? null : row.getString("maintainer_id")));
		});
		s.onMethod("V2.DataCenterAction.setRowMaintainer", req -> {
			if (req.get("maintainer_id") == null) {
				return Answer.fail("请选择维护人", null);
			}
			JSONObject row = maintainerRow(store, req);
			if (row == null) {
				row = store.insert("row_maintainers", new JSONObject().fluentPut("module_id", req.get("module_id")).fluentPut("row_id", req.get("row_id")));
			}
			row.put("maintainer_id", req.get("maintainer_id"));
			for (JSONObject item : store.where("items", "row_id", req.get("row_id"))) {
				if (String.valueOf(req.get("module_id")).equals(item.getString("module_id")) && !DataItems.maintainers(item).contains(req.get("maintainer_id"))) {
					JSONArray list = item.getJSONArray("maintainer") == null ? new JSONArray() : item.getJSONArray("maintainer");
					item.put("maintainer", list.fluentAdd(req.get("maintainer_id")));
				}
			}
			return Answer.ok(null).with("msg", "设置成功");
		});
		s.onMethod("V2.DataCenterAction.moduleForRow", req -> {
			String rowId = req.get("row_id");
			String userId = Data.userOf(req, "user_id");
			JSONArray list = new JSONArray();
			for (JSONObject item : store.where("items", "module_id", req.get("moduleid"))) {
				if (rowId != null && !rowId.equals(item.getString("row_id"))) {
					continue;
				}
				JSONObject show = DataItems.show(item, userId);
				List<JSONObject> values = Data.values(item.getString("id"));
				JSONObject last = values.isEmpty() ? new JSONObject() : values.get(values.size() - 1);
				list.add(new JSONObject().fluentPut("item_id", item.getString("id")).fluentPut("name", item.getString("item_name")).fluentPut("type", text(item) ? 11 : 10)
						.fluentPut("type_name", text(item) ? "文本" : "指数").fluentPut("unit", item.getString("unit")).fluentPut("data_source", item.getIntValue("data_source"))
						.fluentPut("insert_permission", show.getBoolean("canInsert")).fluentPut("status", true).fluentPut("item_value", text(item) ? item.getString("text") : Data.currentText(item))
						.fluentPut("item_date", last.getString("item_date")).fluentPut("item_note", text(item) ? item.getString("text") : last.getString("remark")).fluentPut("frequency", show.getInteger("frequency"))
						.fluentPut("today", Data.today().equals(last.getString("item_date"))));
			}
			return Answer.ok(list);
		});
		s.onMethod("V2.DataCenterAction.dataChartSum", req -> {
			JSONObject item = Data.item(req.get("item_id"));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			TreeMap<String, List<Double>> byDay = new TreeMap<>();
			for (JSONObject v : Data.values(item.getString("id"))) {
				byDay.computeIfAbsent(v.getString("item_date").substring(0, 10), d -> new ArrayList<>()).add(v.getDoubleValue("value"));
			}
			JSONArray logs = new JSONArray();
			double min = 0, max = 0;
			for (Map.Entry<String, List<Double>> e : byDay.tailMap(byDay.isEmpty() ? "" : Data.plusDays(byDay.lastKey(), -29)).entrySet()) {
				logs.add(new JSONObject().fluentPut(e.getKey(), e.getValue()));
				double sum = 0;
				for (double v : e.getValue()) {
					sum += v;
					min = Math.min(min, v);
				}
				max = Math.max(max, sum);
			}
			return Answer.ok(new JSONObject().fluentPut("firstDate", byDay.isEmpty() ? Data.today() : byDay.tailMap(Data.plusDays(byDay.lastKey(), -29)).firstKey())
					.fluentPut("maxValue", max).fluentPut("minValue", min).fluentPut("datalogs", logs));
		});
		s.onMethod("V2.DataCenterAction.dataChartScatter", req -> {
			JSONArray datas = new JSONArray();
			for (JSONObject v : Data.values(req.get("item_id"))) {
				datas.add(new JSONObject().fluentPut("item_date", Data.millis(v.getString("item_date"))).fluentPut("item_value", Data.fmt(v.getDoubleValue("value"))));
			}
			return Answer.ok(new JSONObject().fluentPut("datas", datas));
		});
		s.onMethod("V2.DataCenterAction.item", req -> {
			JSONObject item = Data.item(req.get("item_id"));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			JSONArray datas = new JSONArray();
			for (Map.Entry<String, Double> e : Data.daily(item).entrySet()) {
				datas.add(new JSONObject().fluentPut("item_id", item.getString("id")).fluentPut("item_value", Data.fmt(e.getValue())).fluentPut("item_date", Data.millis(e.getKey())));
			}
			JSONArray guess = new JSONArray();
			for (JSONObject f : store.where("item_forecasts", "item_id", item.getString("id"))) {
				guess.add(new JSONObject().fluentPut("item_id", item.getString("id")).fluentPut("item_value", Data.fmt(f.getDoubleValue("value"))).fluentPut("item_date", Data.millis(f.getString("item_date"))));
			}
			return Answer.ok(new JSONObject().fluentPut("datas", datas).fluentPut("guessDatas", guess));
		});
		s.onMethod("V2.DataCenterAction.chart", req -> Answer.ok(chart(store, req.get("moduleid"), null, null)));
		s.onMethod("V2.DataCenterAction.chart_detail", req -> Answer.ok(new JSONObject().fluentPut("chart", chart(store, req.get("moduleid"), req.get("startDate"), req.get("endDate")))));
	}

	static boolean text(JSONObject item) {
		return "3".equals(item.getString("type")) || "4".equals(item.getString("type"));
	}

	/** An item's type as the app's module rows read it: 11 text, 14 summed by day, 13 spread, 12 the others. */
	static int itemType(JSONObject item) {
		return text(item) ? 11 : "8".equals(item.getString("type")) ? 14 : "9".equals(item.getString("type")) ? 13 : 12;
	}

	static double value(JSONObject item) {
		Double v = Data.current(item);
		return v == null ? 0 : v;
	}

	/** A value as a JSON number, whole numbers without ".0" (the tables show it as text). */
	static Number num(double v) {
		return v == Math.rint(v) ? (Number) (long) v : (Number) v;
	}

	static JSONObject maintainerRow(Store store, Request req) {
		for (JSONObject row : store.where("row_maintainers", "module_id", req.get("module_id"))) {
			if (String.valueOf(req.get("row_id")).equals(row.getString("row_id"))) {
				return row;
			}
		}
		return null;
	}

	/** A module as the app's MyDiyDataBean. */
	static JSONObject diy(Store store, JSONObject m) {
		int sons = store.where("modules", "parent_id", m.getString("id")).size() + store.where("items", "module_id", m.getString("id")).size();
		return new JSONObject().fluentPut("id", m.getString("id")).fluentPut("name", m.getString("name")).fluentPut("type", m.getIntValue("type"))
				.fluentPut("skin", m.getIntValue("skin")).fluentPut("content", m.getString("content")).fluentPut("sonSize", sons)
				.fluentPut("user_name", Data.user(m.getString("user_id")).getString("name"));
	}

	static Answer table(Store store, String moduleId) {
		JSONObject obj = table(store, moduleId, null);
		return obj == null ? Answer.fail("表格不存在", null) : Answer.ok(obj);
	}

	/** A table module: columns, rows (filtered by name) and the cells "rowid_colid" from its items; the subtotal row sums each column. */
	static JSONObject table(Store store, String moduleId, String name) {
		JSONObject m = store.find("modules", "id", moduleId);
		if (m == null || m.getJSONArray("cols") == null) {
			return null;
		}
		JSONArray cols = m.getJSONArray("cols");
		JSONArray rows = new JSONArray();
		JSONObject cells = new JSONObject();
		List<JSONObject> items = store.where("items", "module_id", moduleId);
		for (int i = 0; i < m.getJSONArray("rows").size(); i++) {
			JSONObject row = Data.copy(m.getJSONArray("rows").getJSONObject(i));
			boolean subtotal = "1".equals(row.getString("category"));
			if (name != null && !subtotal && !row.getString("value").contains(name)) {
				continue;
			}
			boolean maintained = false;
			for (JSONObject r : store.where("row_maintainers", "module_id", moduleId)) {
				maintained |= row.getString("id").equals(r.getString("row_id"));
			}
			rows.add(row.fluentPut("row_to_module", maintained));
			for (int c = 0; c < cols.size(); c++) {
				JSONObject col = cols.getJSONObject(c);
				double sum = 0;
				JSONObject cell = null;
				for (JSONObject item : items) {
					if (!col.getString("id").equals(item.getString("col_id"))) {
						continue;
					}
					sum += value(item);
					if (row.getString("id").equals(item.getString("row_id"))) {
						JSONObject show = DataItems.show(item, null);
						cell = new JSONObject().fluentPut("item_id", item.getString("id")).fluentPut("item_value", num(value(item))).fluentPut("itemValueStr", Data.currentText(item))
								.fluentPut("unit", item.getString("unit")).fluentPut("user_id", item.getString("user_id")).fluentPut("data_source", item.getIntValue("data_source"))
								.fluentPut("head_pic", Data.user(item.getString("user_id")).getString("head_pic")).fluentPut("frequency", show.getInteger("frequency"))
								.fluentPut("item_date", show.getString("item_date") == null ? null : Data.millis(show.getString("item_date")))
								.fluentPut("today", Data.today().equals(show.getString("item_date")));
					}
				}
				if (subtotal) {
					cell = new JSONObject().fluentPut("item_value", num(sum)).fluentPut("itemValueStr", Data.fmt(sum)).fluentPut("unit", col.getString("unit"));
				}
				if (cell != null) {
					cells.put(row.getString("id") + "_" + col.getString("id"), cell);
				}
			}
		}
		return new JSONObject().fluentPut("listCol", cols).fluentPut("listRow", rows).fluentPut("datamap", cells);
	}

	/** A chart module ("items": its member items): one series an item, its value of each day (x: the day's time in ms) in the range. */
	static JSONObject chart(Store store, String moduleId, String start, String end) {
		JSONArray datas = new JSONArray();
		double min = 0, max = 0;
		JSONObject m = store.find("modules", "id", moduleId);
		List<JSONObject> items = store.where("items", "module_id", moduleId);
		for (int i = 0; m != null && m.getJSONArray("items") != null && i < m.getJSONArray("items").size(); i++) {
			items.add(Data.item(m.getJSONArray("items").getString(i)));
		}
		for (JSONObject item : items) {
			JSONArray points = new JSONArray();
			for (Map.Entry<String, Double> e : Data.daily(item).entrySet()) {
				if ((start == null || e.getKey().compareTo(start) >= 0) && (end == null || e.getKey().compareTo(end) <= 0)) {
					points.add(new JSONObject().fluentPut("x", Data.millis(e.getKey())).fluentPut("y", e.getValue()));
					min = Math.min(min, e.getValue());
					max = Math.max(max, e.getValue());
				}
			}
			if (!points.isEmpty()) {
				datas.add(new JSONObject().fluentPut("name", item.getString("item_name")).fluentPut("type", "1").fluentPut("y_axis", "true").fluentPut("fill", datas.isEmpty()).fluentPut("data", points));
			}
		}
		return new JSONObject().fluentPut("maxValueLeft", Data.fmt(max)).fluentPut("minValueLeft", Data.fmt(min)).fluentPut("maxValueRight", Data.fmt(max))
				.fluentPut("minValueRight", Data.fmt(min)).fluentPut("datas", datas);
	}
}
