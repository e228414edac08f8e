// Part of the server stand-in: the in-memory store, tables of JSON rows, seeded from every *.json file of
// a folder (each an object of table name to rows). Writes change only the store.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Store {

	private final Map<String, List<JSONObject>> tables = new TreeMap<>();

	public static Store load(File dir) throws IOException {
		Store store = new Store();
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (files != null) {
			for (File f : files) {
				JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				for (String table : seed.keySet()) {
					JSONArray rows = seed.getJSONArray(table);
					for (int i = 0; i < rows.size(); i++) {
						store.insert(table, rows.getJSONObject(i));
					}
				}
			}
		}
		return store;
	}

	public synchronized List<JSONObject> rows(String table) {
		return new ArrayList<>(tables.computeIfAbsent(table, t -> new ArrayList<>()));
	}

	/** Rows whose field equals the value (compared as text). */
	public synchronized List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : rows(table)) {
			if (value != null && String.valueOf(value).equals(row.getString(field))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized JSONObject find(String table, String field, Object value) {
		List<JSONObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a row; a row without "id" gets a new one. */
	public synchronized JSONObject insert(String table, JSONObject row) {
		if (row.getString("id") == null) {
			row.put("id", newId());
		}
		tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
		return row;
	}

	public synchronized boolean delete(String table, JSONObject row) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>()).remove(row);
	}

	public static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
