/*
 * Stand-in web service: sign-in and the account calls. Users are the seed table "users"; a sign-up
 * adds one, a password change replaces the password, and forgot-password mails go to "mails".
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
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
		server.on("Forgot_password_App", request -> {
			JSONObject user = store.first("users", "UserId", request.param("UserId"));
			if (user == null || !user.optString("Email").equalsIgnoreCase(request.param("EmailId"))) {
				return StandInServer.soapReply("Forgot_password_App", "Sorry,Your account is not Active.");
			}
			store.add("mails", new JSONObject().put("To", user.getString("Email")).put("UserId", user.getString("UserId"))
					.put("Text", "Your password is " + user.getString("Password")));
			return StandInServer.soapReply("Forgot_password_App", "Your password has been sent to your registered Email Id.");
		});
		server.on("ChangePassword_App", request -> {
			JSONObject user = store.first("users", "UserId", request.param("LoginId"));
			if (user == null || !user.getString("Password").equals(request.param("OldPassword"))) {
				return StandInServer.soapReply("ChangePassword_App", "Old password does not match.");
			}
			// the last three passwords: the one in use, then those before it ("Before", newest first)
			List<Object> last = new ArrayList<>();
			last.add(user.getString("Password"));
			JSONArray before = user.optJSONArray("Before");
			for (int i = 0; before != null && i < before.length() && last.size() < 3; i++) {
				last.add(before.get(i));
			}
			if (last.contains(request.param("NewPassword"))) {
				return StandInServer.soapReply("ChangePassword_App", "New password should not match last 3 passwords");
			}
			user.put("Before", new JSONArray(last)).put("Password", request.param("NewPassword"));
			return StandInServer.soapReply("ChangePassword_App", "true");
		});
		// a customer's sign-up: the customer becomes a user (CType 220) who can sign in at once
		server.on("AddNEWCUST", request -> {
			if (store.first("users", "UserId", request.param("UserName")) != null) {
				return Store.json("Column1", "-1");
			}
			int lastId = 0;
			for (JSONObject user : store.table("users")) {
				lastId = Math.max(lastId, user.optInt("CustomerId"));
			}
			JSONArray machines = new JSONArray();
			for (String machine : request.param("MACHINENO").split(",")) {
				if (!machine.trim().isEmpty()) {
					machines.put(machine.trim());
				}
			}
			store.add("users", new JSONObject().put("UserId", request.param("UserName"))
					.put("Password", request.param("Password")).put("CustomerId", String.valueOf(lastId + 1))
					.put("CType", 220).put("Name", request.param("CUSTNAME")).put("Email", request.param("EMAILID"))
					.put("Mobile", request.param("MOBILENO")).put("City", request.param("CITY"))
					.put("Address", request.param("ADDRESS")).put("Machines", machines).put("ServiceType", ""));
			return Store.json("Column1", String.valueOf(lastId + 1));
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
