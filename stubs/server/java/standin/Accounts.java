/*
 * Stand-in web service: sign-in and the account calls. Users are the seed table "users".
 */
package standin;

import java.util.UUID;

import org.json.JSONObject;

class Accounts {

	static void register(StandInServer server) {
		Store store = server.store;
		server.on("GetLoginSec", request -> {
			JSONObject user = store.first("users", "UserId", request.param("UserId"));
			String result;
			if (user == null || !user.getString("Password").equals(request.param("Password"))) {
				result = "You have entered incorrect UserID/Password.";
			} else if (user.optBoolean("Expired")) {
				result = "False, Your password have expired.";
			} else {
				user.put("Token", UUID.randomUUID().toString());
				// true,CustomerId,UserId,CType,Region,,,,,Mobile,Email,Name,,ServiceType,,,,Token
				result = "true," + user.getString("CustomerId") + "," + user.getString("UserId") + ","
						+ user.getInt("CType") + "," + user.optString("Region") + ",,,,," + user.optString("Mobile") + ","
						+ user.optString("Email") + "," + user.optString("Name") + ",," + user.optString("ServiceType")
						+ ",,,," + user.getString("Token");
			}
			return StandInServer.soapReply("GetLoginSec", result);
		});
		server.on("Insert_CBCounter", request -> {
			store.add("logins", new JSONObject().put("userCode", request.param("userCode"))
					.put("module", request.param("module")).put("on", Tickets.now()));
			return Store.json("Result", "1");
		});
		server.on("addPromotionDeviceDetail", request -> {
			store.add("devices", new JSONObject().put("CustomerId", request.param("CustomerId"))
					.put("DeviceToken", request.param("DeviceToken")));
			return "[\"1\"]";
		});
	}
}
