/*
 * Stand-in web service: the complaint (ticket) calls. Tickets live in the table "complaints", in
 * the columns that SyncronizeComplaints answers with.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

class Tickets {

	/** The columns of a complaint, as SyncronizeComplaints sends them. */
	static final String[] COLUMNS = {"RECNO", "TractorNo", "CustomerName", "MobileNo", "Hour", "Village", "District",
			"State", "Type", "ComplaintType", "Query", "Status", "ActionTaken", "AssignToLevel", "AssignToCode", "TicketNo",
			"CreatedBy", "ActionTakenFlag", "SourceOfTollFree", "DealerCode", "FILEPATH", "FILEPATH1", "COMPLAINTMODE",
			"AREAOFCOMPLAINT", "PRIORITY", "SUBAREAID", "PREFERREDVISITTIME", "SUBAREAFILELINK", "CALLMEBACK", "MOBSTATUS",
			"CALLERNAME", "WARRANTY", "MODELCODE", "REACHMOBILE", "RESOLVEMOBILE", "MODIFIEDBY", "SOURCELEAD", "PARTREQ",
			"ADDINFO", "FEEDBACK", "FEEDBACKREMARKS", "SERVICEENG", "IMAGE1", "IMAGE2", "IMAGE3", "FINSTATUS", "CLOSEDBY",
			"CLOSEDON", "FINREMARKS", "CREATEDON1", "RAISETIME1", "REACHTIME1", "RESOLVERTIME1", "STARTTIME1", "MODIFIEDON1"};

	static void register(StandInServer server) {
		Store store = server.store;
		// The complaint form of the offline queue: "1" when stored, "-1" when the machine and hour
		// are registered already.
		server.on("InsertComplaint1", request -> Store.json("retrun_val", "-1".equals(insert(store, request)) ? "-1" : "1"));
		server.on("SynUpdateTicket", request -> {
			JSONObject ticket = store.first("complaints", "TicketNo", request.param("TicketNo"));
			if (ticket == null) {
				return Store.json("Result", "No such ticket");
			}
			ticket.put("Hour", request.param("Hour")).put("Status", request.param("Status"))
					.put("ActionTaken", request.param("ActionTaken")).put("RESOLVERTIME1", request.param("ResolveTime"))
					.put("REACHTIME1", request.param("ReachTime")).put("PARTREQ", request.param("PartReq"))
					.put("FEEDBACK", request.param("Feedback")).put("FEEDBACKREMARKS", request.param("FeedbackRemarks"))
					.put("MODIFIEDBY", request.param("LoginId")).put("MODIFIEDON1", now());
			return Store.json("Result", "Updated");
		});
		server.on("SyncronizeComplaints", request -> Store.json(store.table("complaints")));
		// An engineer sent to a ticket; success is an empty reply.
		server.on("InsertServiceEngg", request -> {
			store.add("ticketEngineers", new JSONObject().put("TicketId", request.param("TicketId"))
					.put("ServiceEnggId", request.param("ServiceEnggId")));
			return null;
		});
	}

	/** Stores a complaint from the form fields and answers its ticket number, or "-1". */
	static String insert(Store store, StandInServer.Request request) throws Exception {
		for (JSONObject ticket : store.rows("complaints", "TractorNo", request.param("TractorNo"))) {
			if (ticket.optString("Hour").equals(request.param("Hour"))) {
				return "-1";
			}
		}
		JSONObject ticket = new JSONObject();
		for (String column : COLUMNS) {
			ticket.put(column, "");
		}
		int number = 1001;
		for (JSONObject row : store.table("complaints")) {
			number = Math.max(number, row.optInt("TicketNo") + 1);
		}
		ticket.put("RECNO", String.valueOf(number)).put("TicketNo", String.valueOf(number))
				.put("TractorNo", request.param("TractorNo")).put("CustomerName", request.param("Customer"))
				.put("MobileNo", request.param("Mobile")).put("Hour", request.param("Hour"))
				.put("Village", request.param("Village")).put("District", request.param("District"))
				.put("State", request.param("State")).put("Type", request.param("Typee"))
				.put("ComplaintType", request.param("ComplaintType")).put("Query", request.param("Query"))
				.put("Status", request.param("Status")).put("ActionTaken", request.param("ActionTaken"))
				.put("AssignToLevel", request.param("AssignToLevel").isEmpty() ? 0 : Integer.parseInt(request.param("AssignToLevel")))
				.put("AssignToCode", request.param("AssignToCode")).put("CreatedBy", request.param("CreatedBy"))
				.put("CALLERNAME", request.param("CALLERNAME")).put("MODELCODE", request.param("ProdName"))
				.put("SOURCELEAD", request.param("SourceLead")).put("SERVICEENG", request.param("ServiceEngineer"))
				.put("IMAGE1", request.param("image1")).put("IMAGE2", request.param("image2"))
				.put("IMAGE3", request.param("image3")).put("RAISETIME1", request.param("RaiseTime"))
				.put("CREATEDON1", now());
		store.add("complaints", ticket);
		return String.valueOf(number);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
