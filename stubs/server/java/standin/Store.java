/*
 * The stand-in web service's state: named tables of JSON rows. Each seed file of
 * stubs/server/seed holds {"table": [rows]}; what the app sends is added to the same tables.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	private final Map<String, List<JSONObject>> tables = new HashMap<>();

	/** Drops what was stored and reads the seed files again. */
	public synchronized void reset() {
		tables.clear();
		File[] files = new File(System.getProperty("standin.seed", "stubs/server/seed")).listFiles();
		Arrays.sort(files);
		for (File file : files) {
			try (FileInputStream in = new FileInputStream(file)) {
				JSONObject seed = new JSONObject(new String(StandInServer.readAll(in), "UTF-8"));
				for (java.util.Iterator<String> names = seed.keys(); names.hasNext(); ) {
					String name = names.next();
					JSONArray rows = seed.getJSONArray(name);
					for (int i = 0; i < rows.length(); i++) {
						table(name).add(rows.getJSONObject(i));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("seed file " + file, e);
			}
		}
	}

	public synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The rows of a table whose key holds value (compared as text, ignoring case). */
	public synchronized List<JSONObject> rows(String name, String key, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : table(name)) {
			if (row.optString(key).equalsIgnoreCase(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose key holds value, or null. */
	public synchronized JSONObject first(String name, String key, String value) {
		List<JSONObject> found = rows(name, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized JSONObject add(String name, JSONObject row) {
		table(name).add(row);
		return row;
	}

	/** The rows as the JSON array text the app parses. */
	public static String json(List<JSONObject> rows) {
		return new JSONArray(rows).toString();
	}

	/** One row of one column, e.g. [{"Result":"Updated"}]. */
	public static String json(String key, Object value) throws Exception {
		return new JSONArray().put(new JSONObject().put(key, value)).toString();
	}
}
