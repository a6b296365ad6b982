/*
 * Stand-in web service: the sales calls (enquiries and their lookups, promotion events and their
 * photos, brochures, testimonials, MTD figures and the lead report). Dealers, products, states and
 * districts come from masters.json; the seed tables of sales.json are enquiryTypes, salesmen,
 * sources, subSources, enquiryStatuses, events, brochures, testimonials, payments, collections
 * and leads. What the app sends goes to quickEnquiries, enquiries (each also a new live lead),
 * eventImages and eventDetails. A brochure or testimonial url that begins with "/" is a file of
 * stubs/server/files served by this server.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class Sales {

	static void register(StandInServer server) {
		Store store = server.store;

		// The quick enquiry and the detailed one answer XML: <Status>1</Status> when stored.
		server.on("AddEnquiryForAll", request -> {
			boolean valid = !request.param("Name").isEmpty() && request.param("Mobile").length() == 10;
			if (valid) {
				store.add("quickEnquiries", fields(request));
			}
			return status(valid);
		});
		server.on("EnquiryCreation", request -> {
			boolean valid = !request.param("ProspectName").isEmpty() && request.param("ContactNo").length() == 10;
			if (valid) {
				store.add("enquiries", fields(request));
				JSONObject type = store.first("enquiryTypes", "ID", request.param("EnqType"));
				JSONObject dealer = store.first("dealers", "DEALERCODE", request.param("DealerCode"));
				store.add("leads", new JSONObject().put("Enquirytype", type == null ? "" : type.getString("NAME"))
						.put("NAME", request.param("ProspectName"))
						.put("Dealer", dealer == null ? request.param("DealerCode") : dealer.getString("DEALERNAME"))
						.put("MOBILENO", request.param("ContactNo")).put("ModelOfInterest", request.param("subproduct"))
						.put("Status", 1).put("HAL", "Live").put("NextFollowUpdate", request.param("NextFollowUpdate"))
						.put("EnquiryDate", request.param("EnquiryDate")));
			}
			return status(valid);
		});

		// The lookups of the enquiry forms: ID and NAME, or the keys of the named parser.
		server.on("GetEMSProducts", request -> {
			List<JSONObject> products = new ArrayList<>();
			List<String> codes = new ArrayList<>();
			for (JSONObject row : store.table("products")) {
				if (!codes.contains(row.getString("PRODCODE"))) {
					codes.add(row.getString("PRODCODE"));
					products.add(new JSONObject().put("PRODCODE", row.getString("PRODCODE"))
							.put("PRODNAME", row.getString("PRODNAME")));
				}
			}
			return Store.json(products);
		});
		server.on("GetEMSModel", request -> {
			List<JSONObject> models = new ArrayList<>();
			for (JSONObject row : store.rows("products", "PRODCODE", request.param("product"))) {
				models.add(idName(row.getString("MODELCODE"), row.getString("MODELCODE")));
			}
			return Store.json(models);
		});
		server.on("GetEnquiryType", request -> Store.json(store.table("enquiryTypes")));
		server.on("GetSource", request -> Store.json(store.table("sources")));
		server.on("GetSubSource", request -> Store.json(idNames(store.rows("subSources", "SourceId", request.param("SourceId")))));
		server.on("GetStatus", request -> Store.json(store.table("enquiryStatuses")));
		server.on("GetSalesman", request -> Store.json(idNames(store.rows("salesmen", "DEALERCODE", request.param("DealerCode")))));
		// A dealer sees its own code; the office and the sales staff see every dealer.
		server.on("GetDealerCode", request -> {
			List<JSONObject> dealers = "Dealer".equals(request.param("LoginType"))
					? store.rows("dealers", "DEALERCODE", request.param("LoginId")) : store.table("dealers");
			List<JSONObject> codes = new ArrayList<>();
			for (JSONObject row : dealers) {
				codes.add(new JSONObject().put("DEALERCODE", row.getString("DEALERCODE"))
						.put("DEALERNAME", row.getString("DEALERNAME")));
			}
			return Store.json(codes);
		});
		// The state of the dealer's region, or of the signed-in user's region for a user's own code.
		server.on("GetEMSState", request -> {
			List<JSONObject> states = new ArrayList<>();
			for (JSONObject row : store.rows("states", "REGIONCODE", region(store, request.param("LoginId")))) {
				states.add(idName(row.getString("FK_STATEID"), row.getString("REGIONDESC")));
			}
			return Store.json(states);
		});
		// The dealer's districts, or those of the user's region for a user's own code.
		server.on("GetDistrict", request -> {
			String code = request.param("DealerCode");
			List<JSONObject> rows = store.first("dealers", "DEALERCODE", code) != null
					? store.rows("districts", "DEALERCODE", code) : store.rows("districts", "REGIONCODE", region(store, code));
			List<JSONObject> districts = new ArrayList<>();
			for (JSONObject row : rows) {
				districts.add(idName(row.getString("DISTRICTID"), row.getString("DISTRICTNAME")));
			}
			return Store.json(districts);
		});

		// Promotion events of one dealer, or of all for "All".
		server.on("GetEvent", request -> {
			String code = request.param("DEALERCODE");
			List<JSONObject> events = "All".equalsIgnoreCase(code) ? store.table("events") : store.rows("events", "DEALERCODE", code);
			List<JSONObject> answer = new ArrayList<>();
			for (JSONObject row : events) {
				answer.add(new JSONObject().put("EventID", row.getInt("EventID")).put("EventType", row.getString("EventType"))
						.put("EventSummary", row.getString("EventSummary")).put("EventDate", row.getString("EventDate"))
						.put("EventLocation", row.getString("EventLocation")));
			}
			return Store.json(answer);
		});
		// A photo of an event: a multipart post of one part "file"; answers XML with its address.
		server.on("/webapp/EventImages", request -> {
			String body = new String(request.body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + request.header("Content-Type").replaceFirst(".*boundary=", "");
			int nameAt = body.indexOf("filename=\"") + "filename=\"".length();
			String path = body.substring(nameAt, body.indexOf('"', nameAt));
			int start = body.indexOf("\r\n\r\n", nameAt) + 4;
			byte[] data = body.substring(start, body.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
			String name = path.substring(path.lastIndexOf('/') + 1);
			store.add("eventImages", new JSONObject().put("name", name)
					.put("data", Base64.getEncoder().encodeToString(data)));
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ImageUrl>"
					+ StandInServer.escape(server.root + "/webapp/EventImages/" + name) + "</ImageUrl>";
		});
		server.on("/webapp/EventImages/", request -> {
			List<JSONObject> images = store.rows("eventImages", "name", request.path.substring(request.path.lastIndexOf('/') + 1));
			return images.isEmpty() ? null : Base64.getDecoder().decode(images.get(images.size() - 1).getString("data"));
		});
		server.on("AddEventDetails", request -> {
			boolean valid = store.first("events", "EventID", request.param("EventId")) != null;
			if (valid) {
				store.add("eventDetails", fields(request));
			}
			return status(valid);
		});

		server.on("Getbrochure", request -> Store.json(files(server, store.table("brochures"))));
		server.on("Getbrandambassdor1", request -> Store.json(files(server, store.table("testimonials"))));

		// MTD figures of one month: mon is 1 to 12.
		server.on("Payment", request -> Store.json(month(store, "payments", request)));
		server.on("Collection", request -> Store.json(month(store, "collections", request)));

		// The lead report: Status -1 is every status; ddt is a period back from today.
		server.on("GetEnquiry", request -> {
			List<JSONObject> answer = new ArrayList<>();
			for (JSONObject lead : store.table("leads")) {
				int status = Integer.parseInt(request.param("Status"));
				if ((status == -1 || lead.getInt("Status") == status) && inPeriod(lead, request.param("ddt"))) {
					answer.add(new JSONObject().put("Enquirytype", lead.getString("Enquirytype")).put("NAME", lead.getString("NAME"))
							.put("Dealer", lead.getString("Dealer")).put("MOBILENO", lead.getString("MOBILENO"))
							.put("ModelOfInterest", lead.getString("ModelOfInterest")));
				}
			}
			return Store.json(answer);
		});
		// The hot, active or live leads (Type is "Hot", "Active" or "Live").
		server.on("GetEnquiryDetail", request -> {
			List<JSONObject> answer = new ArrayList<>();
			for (JSONObject lead : store.rows("leads", "HAL", request.param("Type"))) {
				answer.add(new JSONObject().put("Name", lead.getString("NAME")).put("Phone", lead.getString("MOBILENO"))
						.put("Follow", lead.getString("NextFollowUpdate")));
			}
			return Store.json(answer);
		});
	}

	private static String status(boolean saved) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Status>" + (saved ? 1 : 0) + "</Status>";
	}

	private static JSONObject idName(String id, String name) throws Exception {
		return new JSONObject().put("ID", id).put("NAME", name);
	}

	private static List<JSONObject> idNames(List<JSONObject> rows) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject row : rows) {
			list.add(idName(row.getString("ID"), row.getString("NAME")));
		}
		return list;
	}

	private static JSONObject fields(StandInServer.Request request) throws Exception {
		JSONObject row = new JSONObject();
		for (String name : request.params.keySet()) {
			row.put(name, request.param(name));
		}
		return row;
	}

	/** The region of a dealer code, or of a user's CustomerId. */
	private static String region(Store store, String code) {
		JSONObject dealer = store.first("dealers", "DEALERCODE", code);
		JSONObject user = store.first("users", "CustomerId", code);
		return dealer != null ? dealer.optString("REGIONCODE") : user != null ? user.optString("Region") : "";
	}

	private static List<JSONObject> files(StandInServer server, List<JSONObject> rows) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject row : rows) {
			JSONObject item = new JSONObject(row.toString());
			if (item.getString("url").startsWith("/")) {
				item.put("url", server.root + item.getString("url"));
			}
			items.add(item);
		}
		return items;
	}

	private static List<JSONObject> month(Store store, String table, StandInServer.Request request) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : store.rows(table, "yr", request.param("yr"))) {
			if (row.optString("mon").equals(request.param("mon"))) {
				JSONObject figures = new JSONObject(row.toString());
				figures.remove("yr");
				figures.remove("mon");
				rows.add(figures);
			}
		}
		return rows;
	}

	/**
	 * Today, This Week (the last 7 days), This Month (31) or This Year (366), counted back from
	 * today: a seed lead gives its age in DaysAgo, a stored one its EnquiryDate (M/d/yyyy).
	 */
	private static boolean inPeriod(JSONObject lead, String period) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		long days = lead.has("DaysAgo") ? lead.getLong("DaysAgo") : TimeUnit.MILLISECONDS.toDays(
				format.parse(format.format(new Date())).getTime() - format.parse(lead.getString("EnquiryDate")).getTime());
		int limit = period.equals("Today") ? 1 : period.equals("This Week") ? 7 : period.equals("This Month") ? 31
				: period.equals("This Year") ? 366 : Integer.MAX_VALUE;
		return days < limit;
	}
}
