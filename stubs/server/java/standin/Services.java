/*
 * Stand-in web service: the field-service calls (timesheets and the like).
 */
package standin;

import org.json.JSONObject;

class Services {

	static void register(StandInServer server) {
		Store store = server.store;
		server.on("SyncTimesheet", request -> {
			String message = store.first("timesheets", "UNIQUENO", request.param("UNIQUENO")) == null
					? "Timesheet Sync Successfully" : "Timesheet Already Sync Successfully";
			JSONObject timesheet = new JSONObject();
			for (String name : request.params.keySet()) {
				timesheet.put(name, request.param(name));
			}
			store.add("timesheets", timesheet);
			return Store.json("Message", message);
		});
	}
}
