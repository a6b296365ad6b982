/*
 * Stand-in web service: the complaint (ticket) calls. Tickets live in the table "complaints", in
 * the columns that SyncronizeComplaints answers with; Type and ComplaintType hold RECNOs of
 * callTypes and complaintTypes, Status is "1" open or "2" closed.
 */
package standin;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
		server.on("SyncronizeComplaints", request -> {
			// times not yet set are NULL in the service's database
			org.json.JSONArray tickets = new org.json.JSONArray(Store.json(store.table("complaints")));
			for (int i = 0; i < tickets.length(); i++) {
				for (String time : new String[] {"REACHTIME1", "RESOLVERTIME1"}) {
					if (tickets.getJSONObject(i).optString(time).isEmpty()) {
						tickets.getJSONObject(i).put(time, JSONObject.NULL);
					}
				}
			}
			return tickets.toString();
		});
		// An engineer sent to a ticket; success is an empty reply.
		server.on("InsertServiceEngg", request -> {
			store.add("ticketEngineers", new JSONObject().put("RECNO", store.table("ticketEngineers").size() + 1)
					.put("TicketId", request.param("TicketId")).put("ServiceEnggId", request.param("ServiceEnggId"))
					.put("CREATEDON", now()));
			return null;
		});
		registerLookups(server);
		registerOnline(server);
	}

	/**
	 * The lookups of the online registration form, from the master tables and the seed tables
	 * "customerMachines" (RECNO, TractorNo, Paycode = the owner's login, the customer and the
	 * machine's product and place) and "leadSources".
	 */
	static void registerLookups(StandInServer server) {
		Store store = server.store;
		server.on("AddNEWCUSTMACH", request -> answer(store.rows("customerMachines", "Paycode", request.param("Paycode")),
				"RECNO", "TractorNo"));
		server.on("GetAutoValueMachine", request -> answer(
				store.rows("customerMachines", "TractorNo", request.param("TractorNo")), "RECNO", "TractorNo",
				"CustomerName", "MobileNo", "prodname", "modelcode", "regiondesc", "District", "Village"));
		server.on("GetCallProducts", request -> {
			List<JSONObject> products = new ArrayList<>();
			for (JSONObject product : store.table("products")) {
				if (store.rows("products", "PRODNAME", product.getString("PRODNAME")).get(0) == product) {
					products.add(row("PRODNAME", product.getString("PRODNAME")));
				}
			}
			return Store.json(products);
		});
		server.on("GetCallModels", request -> {
			List<JSONObject> models = new ArrayList<>();
			for (JSONObject product : store.rows("products", "PRODNAME", request.param("ProductName"))) {
				models.add(row("modelcode", product.getString("MODELCODE")));
			}
			return Store.json(models);
		});
		server.on("GetCallState", request -> {
			List<JSONObject> states = new ArrayList<>();
			for (JSONObject state : store.table("states")) {
				states.add(row("regioncode", state.getString("REGIONCODE"), "regiondesc", state.getString("REGIONDESC")));
			}
			return Store.json(states);
		});
		server.on("GetCallDistrict", request -> {
			List<JSONObject> districts = new ArrayList<>();
			for (JSONObject district : store.rows("districts", "REGIONCODE", request.param("RegionCode"))) {
				districts.add(row("DISTRICTID", district.getString("DISTRICTID"), "District_Name",
						district.getString("DISTRICTNAME"), "REGIONCODE", district.getString("REGIONCODE")));
			}
			return Store.json(districts);
		});
		server.on("GetCallTehsil", request -> {
			List<JSONObject> tehsils = new ArrayList<>();
			for (JSONObject tehsil : store.rows("tehsils", "FK_DISTRICTID", request.param("DistrictId"))) {
				tehsils.add(row("RECNO", tehsil.getInt("TEHSILID"), "TEHSILNAME", tehsil.getString("TEHSILNAME")));
			}
			return Store.json(tehsils);
		});
		server.on("GetCallType", request -> answer(store.table("callTypes"), "RECNO", "CALLTYPE", "STATUS"));
		server.on("GetLeadSource", request -> answer(store.table("leadSources"), "RECNO", "SOURCE"));
		server.on("GetCallActivityType", request -> {
			List<JSONObject> types = new ArrayList<>();
			for (JSONObject type : store.rows("complaintTypes", "FK_CALLID", request.param("RecNo"))) {
				types.add(row("RECNO", type.getString("RECNO"), "FK_CALLID", type.getInt("FK_CALLID"), "COMPDESC",
						type.getString("COMPDESC"), "STATUS", type.getString("STATUS")));
			}
			return Store.json(types);
		});
		server.on("GetCallAssignTo", request -> {
			List<JSONObject> levels = new ArrayList<>();
			for (JSONObject level : store.rows("assignLevels", "FK_CALLID", request.param("RecNo"))) {
				levels.add(row("RECNO", level.getInt("RECNO"), "ASSIGNTO", level.getString("ASSIGNTO"), "DURATION",
						level.getString("DURATION"), "STATUS", level.getString("STATUS"), "roleid", level.getInt("ROLEID"),
						"COMPTYPE_ID", level.getInt("FK_CALLID")));
			}
			return Store.json(levels);
		});
		// The dealers of the level's role (Type is its ASSIGNTO) that serve the district of the state.
		server.on("GetCallAssignName", request -> {
			List<JSONObject> names = new ArrayList<>();
			for (JSONObject district : store.rows("districts", "DISTRICTNAME", request.param("District"))) {
				JSONObject dealer = store.first("dealers", "DEALERCODE", district.getString("DEALERCODE"));
				if (district.getString("REGIONCODE").equals(request.param("StateCode")) && dealer != null
						&& hasRole(store, request.param("Type"), dealer.getString("USERTYPE"))) {
					names.add(row("MDL_DealerCode", dealer.getString("DEALERCODE"), "EMPDET",
							dealer.getString("DEALERCODE") + " - " + dealer.getString("DEALERNAME")));
				}
			}
			return Store.json(names);
		});
		server.on("GetServiceEngg", request -> {
			List<JSONObject> engineers = new ArrayList<>();
			for (JSONObject engineer : store.rows("engineers", "DEALERCODE", request.param("DealerCode"))) {
				engineers.add(row("recno", engineer.getString("RECNO"), "empname", engineer.getString("EMPNAME")));
			}
			return Store.json(engineers);
		});
	}

	/** The online ticket calls: registration, the lists, a ticket's details and its updates. */
	static void registerOnline(StandInServer server) {
		Store store = server.store;
		server.on("InsertComplaint", request -> Store.json("Result", insert(store, request)));
		server.on("GetOpenTickets", request -> {
			List<JSONObject> tickets = new ArrayList<>();
			for (JSONObject ticket : visibleTickets(store, request)) {
				if (ticket.optString("Status").equals("1")) {
					tickets.add(listRow(store, ticket));
				}
			}
			return Store.json(tickets);
		});
		// Status is the label of the report's filter: All, Open (status 1) or Close (status 2).
		server.on("GetCallReports", request -> {
			List<JSONObject> tickets = new ArrayList<>();
			String status = request.param("Status");
			for (JSONObject ticket : visibleTickets(store, request)) {
				String label = ticket.optString("Status").equals("2") ? "Close" : "Open";
				if (status.equals("All") || status.equals(label)) {
					tickets.add(listRow(store, ticket));
				}
			}
			return Store.json(tickets);
		});
		server.on("GetCallDetails", request -> {
			JSONObject ticket = store.first("complaints", "TicketNo", request.param("TicketNo"));
			List<JSONObject> details = new ArrayList<>();
			if (ticket != null) {
				String created = ticket.optString("CREATEDON1") + " ";
				details.add(row("TicketNo", ticket.optString("TicketNo"), "Callername", ticket.optString("CALLERNAME"),
						"CustomerName", ticket.optString("CustomerName"), "MobileNo", ticket.optString("MobileNo"),
						"TractorNo", ticket.optString("TractorNo"),
						"Prodname", name(store, "products", "MODELCODE", ticket.optString("MODELCODE"), "PRODNAME"),
						"Modelcode", ticket.optString("MODELCODE"),
						"StateName", name(store, "states", "REGIONCODE", ticket.optString("State"), "REGIONDESC"),
						"District", ticket.optString("District"), "Village", ticket.optString("Village"),
						"Hour", ticket.optString("Hour"),
						"Type", name(store, "callTypes", "RECNO", ticket.optString("Type"), "CALLTYPE"),
						"ComplaintType", name(store, "complaintTypes", "RECNO", ticket.optString("ComplaintType"), "COMPDESC"),
						"Query", ticket.optString("Query"), "ActionTaken", ticket.optString("ActionTaken"),
						"SourceLead", name(store, "leadSources", "RECNO", ticket.optString("SOURCELEAD"), "SOURCE"),
						"AssignToCode", ticket.optString("AssignToCode"),
						"StartDate", created.substring(0, created.indexOf(' ')),
						"StartTime", created.substring(created.indexOf(' ') + 1).trim(),
						// the text "null" until somebody responds
						"REACHTIME", ticket.optString("REACHTIME1").isEmpty() ? "null" : ticket.optString("REACHTIME1"),
						"RESOLVERTIME", ticket.optString("RESOLVERTIME1")));
			}
			return Store.json(details);
		});
		server.on("GetTicketServiceEngg", request -> {
			List<JSONObject> engineers = new ArrayList<>();
			for (JSONObject engineer : store.rows("ticketEngineers", "TicketId", request.param("TicketId"))) {
				engineers.add(row("RECNO", engineer.getInt("RECNO"), "TICKETID", engineer.optInt("TicketId"),
						"SERVICEENGGID", engineer.getString("ServiceEnggId"), "CREATEDON", engineer.getString("CREATEDON"),
						"UPDATEDON", engineer.getString("CREATEDON")));
			}
			return Store.json(engineers);
		});
		server.on("Respond", request -> {
			JSONObject ticket = store.first("complaints", "TicketNo", request.param("TicketNo"));
			if (ticket == null) {
				return Store.json("retrun_val", "0");
			}
			ticket.put("REACHTIME1", now()).put("MODIFIEDON1", now());
			return Store.json("retrun_val", "1");
		});
		// An update or, with ResolveTime "1", a close; the whole form is kept in "ticketUpdates".
		server.on("CallTicketUpdateNew1", request -> {
			JSONObject ticket = store.first("complaints", "TicketNo", request.param("TicketNo"));
			if (ticket == null) {
				return Store.json("retrun_val", "0");
			}
			JSONObject update = new JSONObject().put("UserId", request.header("UserId"));
			for (String name : request.params.keySet()) {
				update.put(name, request.param(name));
			}
			store.add("ticketUpdates", update.put("On", now()));
			ticket.put("ActionTaken", request.param("Action")).put("Status", request.param("Status"))
					.put("PARTREQ", request.param("PartReq")).put("FEEDBACK", request.param("CFeedback"))
					.put("FEEDBACKREMARKS", request.param("FeedbackRemarks")).put("Hour", request.param("Hour"))
					.put("MODIFIEDBY", request.param("CreatedBy")).put("MODIFIEDON1", now());
			if (request.param("ResolveTime").equals("1")) {
				ticket.put("RESOLVERTIME1", now()).put("CLOSEDBY", request.param("CreatedBy")).put("CLOSEDON", now());
			}
			return Store.json("retrun_val", "1");
		});
		// Success is an empty reply.
		server.on("UpdateMachineNo", request -> {
			JSONObject ticket = store.first("complaints", "TicketNo", request.param("TicketId"));
			if (ticket == null) {
				return "[\"No such ticket\"]";
			}
			ticket.put("TractorNo", request.param("MachineSerialNumber")).put("MODIFIEDON1", now());
			return null;
		});
	}

	/**
	 * The tickets the caller may see, by LoginType: all for HO, those a customer raised
	 * (CreatedBy), otherwise those assigned to the caller (AssignToCode); then by CallType (a call
	 * type's name) and ddt (Today, Last Week, This Month), where "All" means any.
	 */
	static List<JSONObject> visibleTickets(Store store, StandInServer.Request request) throws Exception {
		String loginType = request.param("LoginType");
		String owner = loginType.equals("Customer") ? "CreatedBy" : "AssignToCode";
		JSONObject callType = store.first("callTypes", "CALLTYPE", request.param("CallType"));
		LocalDate today = LocalDate.now();
		List<JSONObject> tickets = new ArrayList<>();
		for (JSONObject ticket : store.table("complaints")) {
			String created = ticket.optString("CREATEDON1");
			LocalDate day = created.length() >= 10 ? LocalDate.parse(created.substring(0, 10)) : null;
			boolean inPeriod;
			switch (request.param("ddt")) {
				case "All":
					inPeriod = true;
					break;
				case "Today":
					inPeriod = today.equals(day);
					break;
				case "Last Week":
					inPeriod = day != null && !day.isBefore(today.minusDays(7)) && !day.isAfter(today);
					break;
				case "This Month":
					inPeriod = day != null && day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
					break;
				default:
					inPeriod = false;
			}
			if ((loginType.equals("HO") || ticket.optString(owner).equals(request.param("LoginId")))
					&& (request.param("CallType").equals("All")
							|| callType != null && callType.getString("RECNO").equals(ticket.optString("Type")))
					&& inPeriod) {
				tickets.add(ticket);
			}
		}
		return tickets;
	}

	/** A row of the ticket lists (GetOpenTickets, GetCallReports). */
	static JSONObject listRow(Store store, JSONObject ticket) throws Exception {
		return row("TicketNo", ticket.optString("TicketNo"), "EnquiryDate", ticket.optString("CREATEDON1"),
				"CustomerName", ticket.optString("CustomerName"), "MobileNo", ticket.optString("MobileNo"),
				"TractorNo", ticket.optString("TractorNo"),
				"COMPDESC", name(store, "complaintTypes", "RECNO", ticket.optString("ComplaintType"), "COMPDESC"),
				"Status", ticket.optString("Status"), "AssignToCode", ticket.optString("AssignToCode"),
				"AssignToLevel", ticket.optString("AssignToLevel"));
	}

	/** Whether the assign level named type (ASSIGNTO) has the role userType. */
	static boolean hasRole(Store store, String type, String userType) {
		for (JSONObject level : store.rows("assignLevels", "ASSIGNTO", type)) {
			if (level.optString("ROLEID").equals(userType)) {
				return true;
			}
		}
		return false;
	}

	/** The column of the first row of table whose key holds value, or "". */
	static String name(Store store, String table, String key, String value, String column) {
		JSONObject row = store.first(table, key, value);
		return row == null ? "" : row.optString(column);
	}

	/** The rows with only the given columns. */
	static String answer(List<JSONObject> rows, String... columns) throws Exception {
		List<JSONObject> answer = new ArrayList<>();
		for (JSONObject row : rows) {
			JSONObject picked = new JSONObject();
			for (String column : columns) {
				picked.put(column, row.opt(column));
			}
			answer.add(picked);
		}
		return Store.json(answer);
	}

	/** A row from name, value pairs. */
	static JSONObject row(Object... pairs) throws Exception {
		JSONObject row = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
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
