// Part of the server stand-in: items and their charts (V2.ItemAction, V3.ItemAction, V3.ItemDataAction,
// V3.ItemFormulaAction, V4.ItemDataUserLogAction). An item ("items") has dated values ("item_values":
// item_id, item_date, value, user_id, remark); a formula item has "formula" terms instead (item_id, sign).
// Chart series give each day of the asked range the sum of that day's values. Billing is not served: an
// item's creator counts as unpaid (hasUnpay) unless a test's own call puts the creator in table "paid".
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class DataItems {

	static void register(StandInServer s) {
		Store store = s.store;
		s.onMethod("V3.ItemAction.show", req -> {
			JSONObject item = Data.item(req.get("item_id"));
			return item == null ? Answer.fail("数据不存在", null) : Answer.ok(show(item, Data.userOf(req, "user_id")));
		});
		s.onMethod("V2.ItemAction.addData", req -> {
			JSONObject item = Data.item(req.get("item_id"));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			double value;
			try {
				value = Double.parseDouble(req.get("item_value"));
			} catch (RuntimeException e) {
				return Answer.fail("请输入数字", null);
			}
			String date = req.get("item_date") == null ? Data.now() : req.get("item_date");
			store.insert("item_values", new JSONObject().fluentPut("item_id", item.getString("id")).fluentPut("item_date", date.substring(0, 10))
					.fluentPut("value", value).fluentPut("user_id", Data.userOf(req, "user_id")).fluentPut("remark", req.get("remark")).fluentPut("created_at", Data.now()));
			return Answer.ok(null).with("msg", "录入成功");
		});
		s.onMethod("V2.ItemAction.insertData", req -> {
			String[] values = String.valueOf(req.get("data_value")).split(",");
			String[] dates = String.valueOf(req.get("data_time")).split(",");
			for (int i = 0; i < values.length && i < dates.length; i++) {
				if (!values[i].isEmpty() && !dates[i].isEmpty()) {
					for (JSONObject old : store.where("item_forecasts", "item_id", req.get("itemid"))) {
						if (old.getString("item_date").equals(dates[i].substring(0, 10))) {
							store.delete("item_forecasts", old);
						}
					}
					store.insert("item_forecasts", new JSONObject().fluentPut("item_id", req.get("itemid")).fluentPut("item_date", dates[i].substring(0, 10))
							.fluentPut("value", Double.parseDouble(values[i])).fluentPut("user_id", Data.userOf(req, "user_id")));
				}
			}
			return Answer.ok(null);
		});
		s.onMethod("V2.ItemAction.chart", req -> oldChart(store, req, false));
		s.onMethod("V2.ItemAction.chartSum", req -> oldChart(store, req, true));
		s.onMethod("V2.ItemAction.itemInfo", req -> {
			JSONObject item = Data.item(req.get("itemid"));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			Double v = Data.current(item);
			JSONObject module = store.find("modules", "id", item.getString("module_id"));
			return Answer.ok(new JSONObject().fluentPut("itemid", item.getString("id")).fluentPut("item_name", item.getString("item_name"))
					.fluentPut("item_value", v == null ? 0 : (int) Math.round(v)).fluentPut("data_source", item.getIntValue("data_source"))
					.fluentPut("pname", module == null ? null : module.getString("name")).fluentPut("auto_copy", "7".equals(item.getString("type")))
					.fluentPut("item_describe", item.getString("remark")).fluentPut("item_sign", item.getString("id")).fluentPut("formulaInfo", formula(item))
					.fluentPut("creator", Data.user(item.getString("user_id")).getString("name")).fluentPut("itemPath", paths(store, item)));
		});
		s.onMethod("V2.ItemAction.itemPath", req -> {
			JSONObject item = Data.item(req.get("itemid"));
			return item == null ? Answer.fail("数据不存在", null) : Answer.ok(paths(store, item));
		});
		s.onMethod("V2.ItemAction.myList", req -> {
			String userId = Data.userOf(req, "user_id");
			String name = req.get("itemname");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject item : store.where("items", "user_id", userId)) {
				if (name == null || item.getString("item_name").contains(name)) {
					mine.add(item);
				}
			}
			int page = Data.intOf(req.get("page"), 1);
			JSONArray results = new JSONArray();
			for (JSONObject item : Data.page(mine, page, 20)) {
				Double v = Data.current(item);
				results.add(new JSONObject().fluentPut("itemid", item.getString("id")).fluentPut("item_name", item.getString("item_name"))
						.fluentPut("item_value", v == null ? -1 : (int) Math.round(v)).fluentPut("userid", userId).fluentPut("head_pic", Data.user(userId).getString("head_pic")));
			}
			return Answer.ok(new JSONObject().fluentPut("page", page).fluentPut("per", 20).fluentPut("results", results)
					.fluentPut("totalPages", Data.pages(mine.size(), 20)).fluentPut("totalRecords", mine.size()));
		});
		s.onMethod("V2.ItemAction.listItem", req -> {
			String userId = Data.userOf(req, "user_id");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject item : store.rows("items")) {
				if (userId != null && (userId.equals(item.getString("user_id")) || maintainers(item).contains(userId))) {
					mine.add(item);
				}
			}
			JSONArray results = new JSONArray();
			for (JSONObject item : Data.page(mine, Data.intOf(req.get("page"), 1), 10)) {
				List<JSONObject> values = Data.values(item.getString("id"));
				JSONObject last = values.isEmpty() ? null : values.get(values.size() - 1);
				results.add(new JSONObject().fluentPut("id", item.getString("id")).fluentPut("item_name", item.getString("item_name"))
						.fluentPut("data_source", item.getIntValue("data_source")).fluentPut("itemData", last == null ? null
								: new JSONObject().fluentPut("item_id", item.getString("id")).fluentPut("item_value", Data.fmt(last.getDoubleValue("value")))
								.fluentPut("item_date", Data.millis(last.getString("item_date"))).fluentPut("item_value1", Data.currentText(item))));
			}
			return Answer.ok(new JSONObject().fluentPut("totalPages", Data.pages(mine.size(), 10)).fluentPut("results", results));
		});
		s.onMethod("V2.ItemAction.heapHistory", req -> {
			JSONObject item = Data.item(req.get("item_id"));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			TreeMap<String, Double> days = Data.daily(item);
			JSONArray rows = new JSONArray();
			String month = null;
			double history = 0;
			for (String day : days.descendingKeySet()) {
				history += days.get(day);
				if (!day.substring(0, 7).equals(month)) {
					month = day.substring(0, 7);
					double sum = 0;
					for (Map.Entry<String, Double> e : days.subMap(month + "-01", true, month + "-32", false).entrySet()) {
						sum += e.getValue();
					}
					rows.add(new JSONObject().fluentPut("isMonth", true).fluentPut("month", month).fluentPut("value", Data.fmt(sum)));
				}
				List<JSONObject> entries = entries(item, day);
				JSONObject last = entries.isEmpty() ? new JSONObject() : entries.get(entries.size() - 1);
				rows.add(new JSONObject().fluentPut("log_id", item.getString("id") + "_" + day).fluentPut("date", day)
						.fluentPut("time", last.getString("created_at")).fluentPut("value", Data.fmt(days.get(day)))
						.fluentPut("remark", last.getString("remark")).fluentPut("merge", entries.size() > 1));
			}
			Double today = days.get(Data.today());
			return Answer.ok(new JSONObject().fluentPut("today", today == null ? "--" : Data.fmt(today)).fluentPut("history", Data.fmt(history))
					.fluentPut("history_name", "历史累计").fluentPut("item", show(item, Data.userOf(req, "user_id"))).fluentPut("itemData", rows));
		});
		s.onMethod("V4.ItemDataUserLogAction.show", req -> {
			String id = String.valueOf(req.get("id"));
			int cut = id.lastIndexOf('_');
			JSONObject item = cut < 0 ? null : Data.item(id.substring(0, cut));
			if (item == null) {
				return Answer.fail("数据不存在", null);
			}
			JSONArray rows = new JSONArray();
			for (JSONObject v : entries(item, id.substring(cut + 1))) {
				rows.add(new JSONObject().fluentPut("log_id", v.getString("id")).fluentPut("date", v.getString("item_date"))
						.fluentPut("time", v.getString("created_at")).fluentPut("value", Data.fmt(v.getDoubleValue("value")))
						.fluentPut("remark", Data.user(v.getString("user_id")).getString("name") + (v.getString("remark") == null ? "" : "：" + v.getString("remark"))));
			}
			return Answer.ok(rows).with("msg", "");
		});
		s.onMethod("V3.ItemFormulaAction.show", req -> {
			JSONObject item = Data.item(req.get("itemId"));
			return item == null ? Answer.fail("数据不存在", null) : Answer.ok(new JSONObject().fluentPut("formula", formula(item)));
		});
		s.onMethod("V3.ItemDataAction.chartScopeLasted", req -> chart(req, false));
		s.onMethod("V3.ItemDataAction.chartCurrentNotCopy", req -> chart(req, false));
		s.onMethod("V3.ItemDataAction.chartContinuation", req -> chart(req, false));
		s.onMethod("V3.ItemDataAction.chartFormulaSum", req -> chart(req, true));
	}

	static List<String> maintainers(JSONObject item) {
		JSONArray m = item.getJSONArray("maintainer");
		return m == null ? new ArrayList<>() : m.toJavaList(String.class);
	}

	static List<JSONObject> entries(JSONObject item, String day) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject v : Data.values(item.getString("id"))) {
			if (v.getString("item_date").startsWith(day)) {
				list.add(v);
			}
		}
		return list;
	}

	/** The app's ItemShowBean. */
	static JSONObject show(JSONObject item, String userId) {
		TreeMap<String, Double> days = Data.daily(item);
		Double today = days.get(Data.today());
		String monthAgo = java.time.LocalDate.now().minusMonths(1).toString();
		Map.Entry<String, Double> mom = days.floorEntry(monthAgo);
		JSONObject module = Data.store.find("modules", "id", item.getString("module_id"));
		boolean mine = userId != null && (userId.equals(item.getString("user_id")) || maintainers(item).contains(userId));
		List<String> names = new ArrayList<>();
		for (String id : maintainers(item)) {
			names.add(Data.user(id).getString("name"));
		}
		String last = days.isEmpty() ? null : days.lastKey();
		return new JSONObject().fluentPut("item_id", item.getString("id")).fluentPut("item_name", item.getString("item_name"))
				.fluentPut("item_sign", item.getString("id")).fluentPut("type", item.getString("type")).fluentPut("unit", item.getString("unit"))
				.fluentPut("item_value", today == null ? null : Data.fmt(today)).fluentPut("sum_value", Data.currentText(item))
				.fluentPut("mom_value", mom == null ? null : Data.fmt(mom.getValue())).fluentPut("mom_date", mom == null ? null : mom.getKey())
				.fluentPut("updated_at", last).fluentPut("item_date", last).fluentPut("compute_method", item.getIntValue("compute_method"))
				.fluentPut("creator_name", Data.user(item.getString("user_id")).getString("name")).fluentPut("maintainer", names)
				.fluentPut("product_name", module == null ? item.getString("item_name") : module.getString("name"))
				.fluentPut("sharing_id", module == null ? null : module.getString("sharing_id")).fluentPut("scope", item.getString("scope"))
				.fluentPut("auto_copy", "7".equals(item.getString("type"))).fluentPut("hasUnpay", Data.store.find("paid", "user_id", item.getString("user_id")) == null).fluentPut("canNote", true)
				.fluentPut("canInsert", mine && item.getJSONArray("formula") == null)
				.fluentPut("frequency", last == null || last.compareTo(Data.plusDays(Data.today(), -30)) < 0 ? 2 : last.compareTo(Data.plusDays(Data.today(), -7)) < 0 ? 1 : 0);
	}

	/** "名称【值】 + 名称【值】 = 结果", from the terms' current values. */
	static String formula(JSONObject item) {
		JSONArray terms = item.getJSONArray("formula");
		if (terms == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < terms.size(); i++) {
			JSONObject term = terms.getJSONObject(i);
			JSONObject src = Data.item(term.getString("item_id"));
			Double v = Data.current(src);
			sb.append(i == 0 ? (term.getIntValue("sign") < 0 ? "-" : "") : term.getIntValue("sign") < 0 ? " - " : " + ");
			sb.append(src.getString("item_name")).append("【").append(v == null ? "0" : Data.fmt(v)).append("】");
		}
		return sb.append(" = ").append(Data.currentText(item)).toString();
	}

	/** The module path of the item, as the user who created it reaches it. */
	static JSONArray paths(Store store, JSONObject item) {
		JSONArray path = new JSONArray();
		for (JSONObject m = store.find("modules", "id", item.getString("module_id")); m != null; m = store.find("modules", "id", m.getString("parent_id"))) {
			path.add(0, new JSONObject().fluentPut("id", m.getString("id")).fluentPut("name", m.getString("name")).fluentPut("type", m.getIntValue("type"))
					.fluentPut("creator", m.getString("user_id")).fluentPut("sharingid", m.getString("sharing_id")));
		}
		path.add(new JSONObject().fluentPut("id", item.getString("id")).fluentPut("name", item.getString("item_name")).fluentPut("type", 10).fluentPut("creator", item.getString("user_id")));
		JSONObject u = Data.user(item.getString("user_id"));
		JSONArray list = new JSONArray();
		list.add(new JSONObject().fluentPut("userid", item.getString("user_id")).fluentPut("name", u.getString("name")).fluentPut("head_pic", u.getString("head_pic")).fluentPut("path", path));
		return list;
	}

	/** The charts of item/: the days of the range (default: the 30 days up to the latest value) with values. */
	static Answer chart(Request req, boolean formulaSum) {
		JSONObject item = Data.item(req.get("itemId"));
		if (item == null) {
			return Answer.fail("数据不存在", null);
		}
		TreeMap<String, Double> days = Data.daily(item);
		if (days.isEmpty()) {
			return Answer.fail("还没有历史数据", null);
		}
		String end = req.get("endDate") != null ? req.get("endDate").substring(0, 10) : days.lastKey();
		String start = req.get("startDate") != null ? req.get("startDate").substring(0, 10) : Data.plusDays(end, -29);
		JSONArray data = new JSONArray();
		Double carried = days.floorEntry(Data.plusDays(start, -1)) == null ? null : days.floorEntry(Data.plusDays(start, -1)).getValue();
		for (String d = start; d.compareTo(end) <= 0; d = Data.plusDays(d, 1)) {
			Double v = days.get(d);
			if (v == null && "7".equals(item.getString("type"))) {
				v = carried;
			}
			carried = v != null ? v : carried;
			if (v != null) {
				data.add(new JSONObject().fluentPut("item_date", d).fluentPut("item_value", v));
			}
		}
		JSONObject months = new JSONObject(new TreeMap<>());
		JSONObject monthStarts = new JSONObject(new TreeMap<>());
		for (String m = Data.plusDays(start, -31).substring(0, 7); m.compareTo(end.substring(0, 7)) <= 0; m = Data.plusDays(m + "-01", 32).substring(0, 7)) {
			double sum = 0;
			int n = 0;
			for (double v : days.subMap(m + "-01", true, m + "-32", false).values()) {
				sum += v;
				n++;
			}
			if (n > 0) {
				months.put(m, Data.fmt(item.getIntValue("compute_method") == 2 ? sum / n : sum));
				monthStarts.put(m + "-01", Data.fmt(sum));
			}
		}
		List<JSONObject> values = Data.values(item.getString("id"));
		JSONObject last = values.isEmpty() ? null : values.get(values.size() - 1);
		JSONObject answer = new JSONObject().fluentPut("unit", item.getString("unit")).fluentPut("compute_method", item.getIntValue("compute_method"))
				.fluentPut("startDate", start).fluentPut("endDate", end).fluentPut("data", data).fluentPut("month", months);
		if (last != null) {
			answer.put("log", new JSONObject().fluentPut("user_name", Data.user(last.getString("user_id")).getString("name")).fluentPut("label", last.getString("remark"))
					.fluentPut("date", last.getString("item_date")).fluentPut("value", Data.fmt(last.getDoubleValue("value"))));
		}
		if (formulaSum) {
			double history = 0;
			for (double v : days.values()) {
				history += v;
			}
			answer.fluentPut("cycle", "2").fluentPut("cycleName", "月").fluentPut("historySum", Data.fmt(history)).fluentPut("cycleSum", monthStarts);
		}
		return Answer.ok(answer);
	}

	/** itemdetails/ItemChartActivity's chart: the values (running totals when summed) and the forecasts. */
	static Answer oldChart(Store store, Request req, boolean sum) {
		JSONObject item = Data.item(req.get("itemid"));
		if (item == null) {
			return Answer.fail("数据不存在", null);
		}
		TreeMap<String, Double> days = Data.daily(item);
		JSONArray actual = new JSONArray();
		double total = 0, min = 0, max = 0, thisMonth = 0, lastMonth = 0;
		String month = Data.today().substring(0, 7), prev = java.time.LocalDate.now().minusMonths(1).toString().substring(0, 7);
		for (Map.Entry<String, Double> e : days.entrySet()) {
			total += e.getValue();
			double v = sum ? total : e.getValue();
			actual.add(new JSONObject().fluentPut("date", e.getKey()).fluentPut("value", v));
			min = Math.min(min, v);
			max = Math.max(max, v);
			thisMonth += e.getKey().startsWith(month) ? e.getValue() : 0;
			lastMonth += e.getKey().startsWith(prev) ? e.getValue() : 0;
		}
		JSONArray guess = new JSONArray();
		double guessSum = 0;
		for (JSONObject f : store.where("item_forecasts", "item_id", item.getString("id"))) {
			guess.add(new JSONObject().fluentPut("date", f.getString("item_date")).fluentPut("value", f.getDoubleValue("value")));
			guessSum += f.getDoubleValue("value");
			max = Math.max(max, f.getDoubleValue("value"));
		}
		JSONArray result = new JSONArray();
		result.add(new JSONObject().fluentPut("name", item.getString("item_name")).fluentPut("list", actual).fluentPut("sumCurrent", thisMonth).fluentPut("sumLastMonth", lastMonth));
		if (!guess.isEmpty()) {
			result.add(new JSONObject().fluentPut("name", "预测").fluentPut("list", guess).fluentPut("argFuture", Data.fmt(guessSum / guess.size())));
		}
		return Answer.ok(new JSONObject().fluentPut("resultList", result).fluentPut("compute_method", item.getIntValue("compute_method"))
				.fluentPut("lastFirstDay", days.isEmpty() ? System.currentTimeMillis() : Data.millis(days.firstKey()))
				.fluentPut("avgParam", new JSONObject().fluentPut("arg_difference", "0").fluentPut("trend_accuracy", "0"))
				.fluentPut("minValue", min).fluentPut("maxValue", max));
	}
}
