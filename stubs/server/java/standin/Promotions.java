/*
 * Stand-in web service: promotions and announcements, the files they point at, and the app's store
 * page. A FilePath that begins with "/" is a file of stubs/server/files served by this server.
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
		// The app's store page: its details, each value in a span.htlgb within a span.htlgb under
		// div.hAyfc, as the app's update check reads them; the version is the fourth.
		server.on("/store/apps/details", request -> {
			JSONObject app = store.first("storeApps", "id", request.param("id"));
			if (app == null) {
				return null;
			}
			StringBuilder page = new StringBuilder("<html><body>");
			for (String detail : new String[] {"Updated", "Size", "Installs", "Version"}) {
				page.append("<div class=\"hAyfc\"><div>").append(detail).append("</div><span class=\"htlgb\"><span class=\"htlgb\">")
						.append(StandInServer.escape(app.getString(detail))).append("</span></span></div>");
			}
			return page.append("</body></html>").toString();
		});
	}
}
