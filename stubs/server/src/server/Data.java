// Part of the server stand-in: items, charts, modules, data centre, forms and notes (seed/data.json).
// This file registers the areas and holds what they share: users, item values by day, formulas, dates.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Data {

	static StandInServer server;
	static Store store;

	static void register(StandInServer s) {
		server = s;
		store = s.store;
		DataForms.register(s);
		DataItems.register(s);
		DataCenter.register(s);
		DataNotes.register(s);
	}

	/** The request's user: the field the caller sends, else the token's user. */
	static String userOf(Request req, String field) {
		String u = req.get(field);
		return u != null ? u : req.userId;
	}

	static JSONObject user(String id) {
		JSONObject u = store.find("users", "id", id);
		return u == null ? new JSONObject() : u;
	}

	/** Whether a seed row (form, module) is shown to the identity: rows without "identities" are shown to all. */
	static boolean visible(JSONObject row, String identityId) {
		JSONArray ids = row.getJSONArray("identities");
		return ids == null || identityId == null || ids.contains(identityId);
	}

	/** A copy of a stored row, to answer with more fields without changing the store. */
	static JSONObject copy(JSONObject row) {
		return (JSONObject) row.clone();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static long millis(String day) {
		return LocalDate.parse(day.substring(0, 10)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static String plusDays(String day, int n) {
		return LocalDate.parse(day.substring(0, 10)).plusDays(n).toString();
	}

	/** Numbers as the app shows them: 12 rather than 12.0. */
	static String fmt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
	}

	static JSONObject item(String id) {
		return store.find("items", "id", id);
	}

	/** The item's stored values, oldest first. */
	static List<JSONObject> values(String itemId) {
		List<JSONObject> list = store.where("item_values", "item_id", itemId);
		list.sort(Comparator.comparing((JSONObject v) -> v.getString("item_date")).thenComparing(v -> String.valueOf(v.getString("created_at"))));
		return list;
	}

	/** The item's value of each day: the sum of that day's stored values; a formula item's from its terms. */
	static TreeMap<String, Double> daily(JSONObject item) {
		TreeMap<String, Double> days = new TreeMap<>();
		JSONArray formula = item.getJSONArray("formula");
		if (formula != null) {
			for (int i = 0; i < formula.size(); i++) {
				JSONObject term = formula.getJSONObject(i);
				JSONObject src = item(term.getString("item_id"));
				int sign = term.getIntValue("sign") < 0 ? -1 : 1;
				for (Map.Entry<String, Double> e : daily(src).entrySet()) {
					days.merge(e.getKey(), sign * e.getValue(), Double::sum);
				}
			}
			return days;
		}
		for (JSONObject v : values(item.getString("id"))) {
			days.merge(v.getString("item_date").substring(0, 10), v.getDoubleValue("value"), Double::sum);
		}
		return days;
	}

	static Double current(JSONObject item) {
		return current(item, null);
	}

	/** The item's value now, or, given a day, as it stood before it: a formula's from its terms, an accumulated item's total, else its latest day's. */
	static Double current(JSONObject item, String before) {
		JSONArray formula = item.getJSONArray("formula");
		if (formula != null) {
			double sum = 0;
			for (int i = 0; i < formula.size(); i++) {
				JSONObject term = formula.getJSONObject(i);
				Double v = current(item(term.getString("item_id")), before);
				sum += (term.getIntValue("sign") < 0 ? -1 : 1) * (v == null ? 0 : v);
			}
			return sum;
		}
		TreeMap<String, Double> days = before == null ? daily(item) : new TreeMap<>(daily(item).headMap(before));
		if (days.isEmpty()) {
			return null;
		}
		if (item.getIntValue("compute_method") == 1) {
			double sum = 0;
			for (double v : days.values()) {
				sum += v;
			}
			return sum;
		}
		return days.lastEntry().getValue();
	}

	static String currentText(JSONObject item) {
		Double v = current(item);
		return v == null ? null : fmt(v);
	}

	/** One page (from 1) of a list. */
	static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}

	static int pages(int count, int size) {
		return (count + size - 1) / size;
	}

	static int intOf(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
