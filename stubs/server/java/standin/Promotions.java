/*
 * Stand-in web service: promotions and announcements, and the files they point at. A FilePath that
 * begins with "/" is a file of stubs/server/files served by this server.
 */
package standin;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class Promotions {

	static void register(StandInServer server) {
		Store store = server.store;
		server.on("getAllPromotions", request -> {
			List<JSONObject> promotions = new ArrayList<>();
			for (JSONObject row : store.rows("promotions", "IsActive", "true")) {
				JSONObject promotion = new JSONObject(row.toString());
				if (promotion.getString("FilePath").startsWith("/")) {
					promotion.put("FilePath", server.root + promotion.getString("FilePath"));
				}
				promotions.add(promotion);
			}
			return Store.json(promotions);
		});
		server.on("/files/", request -> Files.readAllBytes(Paths.get("stubs/server" + request.path)));
	}
}
