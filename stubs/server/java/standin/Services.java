/*
 * Stand-in web service: the field-service calls (timesheets, tools, commissioning, Eureka). Seed
 * tables of services.json: tools, checkLists (groups have PARENTID "0", items the RECNO of their
 * group) and machines; what the app sends goes to timesheets, commissionings, commissioningParts,
 * commissioningChecks and eurekaReports.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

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
		server.on("GetToolsValue", request -> Store.json(store.table("tools")));

		// A check list opens a commissioning: its groups carry the new commissioning's number, under
		// which the parts, the check answers and the header are then sent.
		server.on("GetFetchCheckListMaster", request -> {
			List<JSONObject> groups = new ArrayList<>();
			for (JSONObject row : store.rows("checkLists", "PRODTYPE", request.param("ProdType"))) {
				if (row.getString("PARENTID").equals("0")) {
					groups.add(new JSONObject(row.toString()));
				}
			}
			if (!groups.isEmpty()) {
				String uniqueNo = "CM" + (1001 + store.table("commissioningNumbers").size());
				store.add("commissioningNumbers", new JSONObject().put("UniqueNo", uniqueNo)
						.put("ProdType", request.param("ProdType")));
				for (JSONObject group : groups) {
					group.put("UniqueNo", uniqueNo);
				}
			}
			return Store.json(groups);
		});
		server.on("GetFetchCheckListMasterById", request ->
				Store.json(store.rows("checkLists", "PARENTID", request.param("RecNo"))));
		// The name of a check item's group, e.g. "Check & Record" for items that take a value.
		server.on("GetParentName", request -> {
			JSONObject item = store.first("checkLists", "RECNO", request.param("RecNo"));
			JSONObject group = item == null ? null : store.first("checkLists", "RECNO", item.getString("PARENTID"));
			return group == null ? "[]" : Store.json("Column1", group.getString("DESCRIPTION"));
		});
		server.on("AddCommissioningCheckList", request -> {
			store.add("commissioningChecks", new JSONObject().put("UniqueNo", request.param("RecNo"))
					.put("ChkId", request.param("ChkId")).put("Status", request.param("Status"))
					.put("Remarks", request.param("Remarks")));
			return Store.json("Result", "Saved");
		});
		server.on("AddCommissioningDet", request -> {
			store.add("commissioningParts", new JSONObject().put("FKRECNO", request.param("RecNo"))
					.put("PARTNO", request.param("PartNo")).put("PARTDESC", request.param("PartDesc"))
					.put("PARTQTY", request.param("PartQty")).put("COMTYPE", request.param("ComType")));
			return Store.json("Result", "Saved");
		});
		server.on("GetCommissioningDet", request ->
				Store.json(store.rows("commissioningParts", "FKRECNO", request.param("RecNo"))));
		server.on("GetDataByMachineNo", request ->
				Store.json(store.rows("machines", "MACHINENO", request.param("MachineNo"))));
		server.on("AddCommissioningHdr", request -> {
			store.add("commissionings", fields(request));
			return Store.json("Result", "Saved");
		});

		server.on("GetServiceEnggEureka", request -> {
			List<JSONObject> engineers = new ArrayList<>();
			for (JSONObject row : store.rows("engineers", "DEALERCODE", request.param("DealerCode"))) {
				engineers.add(new JSONObject().put("recno", row.getString("RECNO")).put("empname", row.getString("EMPNAME")));
			}
			return Store.json(engineers);
		});
		server.on("SubmitEureka", request -> {
			String reportNo = "EU" + (1001 + store.table("eurekaReports").size());
			store.add("eurekaReports", fields(request).put("ReportNo", reportNo));
			return Store.json("Column1", reportNo);
		});
	}

	/** The form fields of a post, with the UserId header that tells who sent it. */
	private static JSONObject fields(StandInServer.Request request) throws Exception {
		JSONObject row = new JSONObject();
		for (String name : request.params.keySet()) {
			row.put(name, request.param(name));
		}
		return row.put("UserId", String.valueOf(request.header("UserId")));
	}
}
