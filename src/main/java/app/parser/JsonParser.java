/*
 * Turns the service's text replies into model lists for the screens, and keeps no state between
 * calls. Every list parser hands its reply to rows(), which yields the array's objects in order.
 * Each parser then copies fixed keys from each object into one model through optString or optInt,
 * so a missing key gives "" or 0 rather than an exception. The spinner parsers differ only in the
 * two keys and the placeholder title they pass to spinnerData(). The two single-object readers,
 * parseStatus and parseImageUrl, wrap the reply in a JSONObject instead and turn any parse failure
 * into 0 or null.
 */
package app.parser;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.gardadex.model.BrandItem;
import com.gardadex.model.CheckEnggModel;
import com.gardadex.model.OpenTicketModel;
import com.gardadex.model.OpenTicketUpdateModel;
import com.gardadex.model.ReportModel;
import com.gardadex.model.STSAModel;
import com.gardadex.model.SpinnerData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the web service's replies for the timesheet, ticket, enquiry, promotion, brochure and
 * report screens. Each reply is a JSON array of objects unless the method says otherwise; a
 * missing key reads as "". A bad or empty reply gives an empty list, and the spinner lists
 * (SpinnerData) always start with a placeholder row of id "0", because the screens treat position
 * 0 as nothing chosen.
 */
public class JsonParser {

	/**
	 * GetTIMESHEET: TASKSUMMARY, LOCATION, OUTCOME, RECNO (int), CATEGORYID, SUBCATEGORYID, SSUBCATID,
	 * DEALERCODE, PRODUCT, ACCOMPANIEDBY.
	 */
	public ArrayList<STSAModel> parseTimesheets(String response) {
		// The list keeps the reply's order, so position i here is the i-th object of the array; an
		// empty or unreadable reply returns this list empty.
		ArrayList<STSAModel> timesheets = new ArrayList<STSAModel>();
		for (JSONObject row : rows(response)) {
			STSAModel timesheet = new STSAModel();
			timesheet.setTASKSUMMARY(row.optString("TASKSUMMARY"));
			timesheet.setLOCATION(row.optString("LOCATION"));
			timesheet.setOUTCOME(row.optString("OUTCOME"));
			// optInt gives 0 when RECNO is absent or not a number, so a row without the key shows
			// RECNO 0 instead of failing the whole parse.
			timesheet.setRECNO(row.optInt("RECNO"));
			timesheet.setCATEGORYID(row.optString("CATEGORYID"));
			timesheet.setSUBCATEGORYID(row.optString("SUBCATEGORYID"));
			timesheet.setSSUBCATID(row.optString("SSUBCATID"));
			timesheet.setDEALERCODE(row.optString("DEALERCODE"));
			timesheet.setPRODUCT(row.optString("PRODUCT"));
			timesheet.setACCOMPANIEDBY(row.optString("ACCOMPANIEDBY"));
			timesheets.add(timesheet);
		}
		return timesheets;
	}

	/** GetTIMESHEETCategory: id RECNO, title CATEGORYNAME. */
	public ArrayList<SpinnerData> parseCategories(String response) {
		// Position 0 of the result is the placeholder, so server row k lands at position k+1; a
		// reply of three categories gives a list of four.
		return spinnerData(response, "RECNO", "CATEGORYNAME", "Select Category");
	}

	/** GetTIMESHEETSUBCategory: id RECNO, title SUBCATEGORY. */
	public ArrayList<SpinnerData> parseSubCategories(String response) {
		return spinnerData(response, "RECNO", "SUBCATEGORY", "Select Sub Category");
	}

	/** GetTIMESHEETSUBSUBCategory: id RECNO, title SSUBCATNAME. */
	public ArrayList<SpinnerData> parseSubSubCategories(String response) {
		return spinnerData(response, "RECNO", "SSUBCATNAME", "Select Sub Sub Category");
	}

	/** GetDealerCode: id DEALERCODE, title DEALERNAME. */
	public ArrayList<SpinnerData> parseDealers(String response) {
		return spinnerData(response, "DEALERCODE", "DEALERNAME", "Select Dealer");
	}

	/** GetTimesheetProducts and GetEMSProducts: id PRODCODE, title PRODNAME. */
	public ArrayList<SpinnerData> parseProducts(String response) {
		return spinnerData(response, "PRODCODE", "PRODNAME", "Select Product");
	}

	/** GETACCOMPANIEDBY: id RECNO, title ACCOMPANIEDBY. */
	public ArrayList<SpinnerData> parseAccompaniedBy(String response) {
		return spinnerData(response, "RECNO", "ACCOMPANIEDBY", "Select Accompanied By");
	}

	/** GetEnquiryType: id ID, title NAME. */
	public ArrayList<SpinnerData> getEnquiryTypes(String response) {
		// The ID/NAME lists from here on differ only in the placeholder title, so another list of
		// that shape needs only one more call like this.
		return spinnerData(response, "ID", "NAME", "Select Type of Enquiry");
	}

	/** GetSalesman: id ID, title NAME. */
	public ArrayList<SpinnerData> getSalesmen(String response) {
		return spinnerData(response, "ID", "NAME", "Select Salesman");
	}

	/** GetSource: id ID, title NAME. */
	public ArrayList<SpinnerData> getSources(String response) {
		return spinnerData(response, "ID", "NAME", "Select Source");
	}

	/** GetSubSource: id ID, title NAME. */
	public ArrayList<SpinnerData> getSubSources(String response) {
		return spinnerData(response, "ID", "NAME", "Select SubSource");
	}

	/** GetEMSState: id ID, title NAME. */
	public ArrayList<SpinnerData> getStates(String response) {
		return spinnerData(response, "ID", "NAME", "Select State");
	}

	/** GetDistrict: id ID, title NAME. */
	public ArrayList<SpinnerData> getDistricts(String response) {
		return spinnerData(response, "ID", "NAME", "Select District");
	}

	/** GetEMSModel: id ID, title NAME. */
	public ArrayList<SpinnerData> getModels(String response) {
		return spinnerData(response, "ID", "NAME", "Select Model");
	}

	/** GetStatus: id ID, title NAME. */
	public ArrayList<SpinnerData> getStatuses(String response) {
		return spinnerData(response, "ID", "NAME", "Select Status");
	}

	/** GetServiceEngg: id recno, name empname. No placeholder (a multi-choice list). */
	public ArrayList<KeyPairBoolData> parseServiceEngineers(String response) {
		// No placeholder is added, so position 0 is the first engineer; the keys here are lower
		// case, unlike the other replies, and org.json matches keys case-sensitively.
		ArrayList<KeyPairBoolData> engineers = new ArrayList<KeyPairBoolData>();
		for (JSONObject row : rows(response)) {
			KeyPairBoolData engineer = new KeyPairBoolData();
			engineer.setId(row.optString("recno"));
			engineer.setName(row.optString("empname"));
			engineers.add(engineer);
		}
		return engineers;
	}

	/**
	 * GetCallDetails: TicketNo, Callername, CustomerName, MobileNo, TractorNo, Prodname, Modelcode,
	 * StateName, District, Village, Hour, Type, ComplaintType, Query, ActionTaken, SourceLead,
	 * AssignToCode, StartDate, StartTime, REACHTIME (the text "null" while nobody has responded),
	 * RESOLVERTIME.
	 */
	public ArrayList<OpenTicketUpdateModel> parseTicketDetails(String response) {
		ArrayList<OpenTicketUpdateModel> tickets = new ArrayList<OpenTicketUpdateModel>();
		// Each object becomes one ticket with every field read as text, so times and hours stay
		// strings and a missing key leaves "" in that field.
		for (JSONObject row : rows(response)) {
			OpenTicketUpdateModel ticket = new OpenTicketUpdateModel();
			ticket.setTicketNo(row.optString("TicketNo"));
			ticket.setCallername(row.optString("Callername"));
			ticket.setCustomerName(row.optString("CustomerName"));
			ticket.setMobileNo(row.optString("MobileNo"));
			ticket.setTractorNo(row.optString("TractorNo"));
			ticket.setProdname(row.optString("Prodname"));
			ticket.setModelcode(row.optString("Modelcode"));
			ticket.setStateName(row.optString("StateName"));
			ticket.setDistrict(row.optString("District"));
			ticket.setVillage(row.optString("Village"));
			ticket.setHour(row.optString("Hour"));
			ticket.setType(row.optString("Type"));
			ticket.setComplaintType(row.optString("ComplaintType"));
			ticket.setQuery(row.optString("Query"));
			ticket.setActionTaken(row.optString("ActionTaken"));
			ticket.setSourceLead(row.optString("SourceLead"));
			ticket.setAssignToCode(row.optString("AssignToCode"));
			ticket.setStartDate(row.optString("StartDate"));
			ticket.setStartTime(row.optString("StartTime"));
			ticket.setREACHTIME(row.optString("REACHTIME"));
			ticket.setRESOLVERTIME(row.optString("RESOLVERTIME"));
			tickets.add(ticket);
		}
		return tickets;
	}

	/** GetTicketServiceEngg: RECNO (int), TICKETID (int), SERVICEENGGID, CREATEDON, UPDATEDON. */
	public ArrayList<CheckEnggModel> parseCheckEngineers(String response) {
		ArrayList<CheckEnggModel> engineers = new ArrayList<CheckEnggModel>();
		for (JSONObject row : rows(response)) {
			CheckEnggModel engineer = new CheckEnggModel();
			// RECNO and TICKETID are read with optInt, so a missing or non-numeric value becomes
			// 0, while the other three fields stay text.
			engineer.setRECNO(row.optInt("RECNO"));
			engineer.setTICKETID(row.optInt("TICKETID"));
			engineer.setSERVICEENGGID(row.optString("SERVICEENGGID"));
			engineer.setCREATEDON(row.optString("CREATEDON"));
			engineer.setUPDATEDON(row.optString("UPDATEDON"));
			engineers.add(engineer);
		}
		return engineers;
	}

	/**
	 * GetOpenTickets and GetCallReports: TicketNo, EnquiryDate, CustomerName, MobileNo, TractorNo,
	 * COMPDESC, Status, AssignToCode, AssignToLevel.
	 */
	public ArrayList<OpenTicketModel> parseOpenTickets(String response) {
		ArrayList<OpenTicketModel> tickets = new ArrayList<OpenTicketModel>();
		// Both calls named above share this reader, so their replies must keep the same keys; a
		// differently named key is read as "" without any error.
		for (JSONObject row : rows(response)) {
			OpenTicketModel ticket = new OpenTicketModel();
			ticket.setTicketNo(row.optString("TicketNo"));
			ticket.setEnquiryDate(row.optString("EnquiryDate"));
			ticket.setCustomerName(row.optString("CustomerName"));
			ticket.setMobileNo(row.optString("MobileNo"));
			ticket.setTractorNo(row.optString("TractorNo"));
			ticket.setCOMPDESC(row.optString("COMPDESC"));
			ticket.setStatus(row.optString("Status"));
			ticket.setAssignToCode(row.optString("AssignToCode"));
			ticket.setAssignToLevel(row.optString("AssignToLevel"));
			tickets.add(ticket);
		}
		return tickets;
	}

	/**
	 * AddEnquiryForAll and EnquiryCreation answer XML {@code <Status>1</Status>}, which reaches here
	 * as {"Status":1}. 1 means saved; no reply or another value gives 0.
	 */
	public int parseStatus(String json) {
		try {
			// Only a JSON object reply reaches optInt, which returns whatever integer Status holds
			// and 0 when the key is absent; text that is not an object, such as an array, throws
			// into the catch.
			return new JSONObject(json).optInt("Status");
		} catch (Exception e) {
			// Any parse failure is reported as not saved, so callers can test for 1 without
			// catching anything.
			return 0;
		}
	}

	/**
	 * The EventImages upload answers XML {@code <ImageUrl>address of the stored image</ImageUrl>},
	 * which reaches here as {"ImageUrl":"..."}; null when there is no reply or no ImageUrl.
	 */
	public String parseImageUrl(String json) {
		try {
			// The null fallback makes a missing ImageUrl key come back as null rather than "", so
			// callers need test only for null.
			return new JSONObject(json).optString("ImageUrl", null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Getbrandambassdor1 and Getbrochure: type, isPlay (int), createDate, url, shortDesc, StateName,
	 * tags, offlineAccess (int).
	 */
	public ArrayList<BrandItem> parseBrandItems(String response) {
		ArrayList<BrandItem> items = new ArrayList<BrandItem>();
		for (JSONObject row : rows(response)) {
			BrandItem item = new BrandItem();
			item.setType(row.optString("type"));
			// isPlay and offlineAccess are ints read with optInt, so an item lacking either key
			// reads 0 there.
			item.setIsPlay(row.optInt("isPlay"));
			item.setCreateDate(row.optString("createDate"));
			item.setUrl(row.optString("url"));
			item.setShortDesc(row.optString("shortDesc"));
			item.setStateName(row.optString("StateName"));
			item.setTags(row.optString("tags"));
			item.setOfflineAccess(row.optInt("offlineAccess"));
			items.add(item);
		}
		return items;
	}

	/** GetEnquiry: Enquirytype, NAME, Dealer, MOBILENO, ModelOfInterest. */
	public ArrayList<ReportModel> parseReports(String response) {
		ArrayList<ReportModel> reports = new ArrayList<ReportModel>();
		// Each object becomes one report, in reply order, with all five fields as text.
		for (JSONObject row : rows(response)) {
			ReportModel report = new ReportModel();
			report.setEnquirytype(row.optString("Enquirytype"));
			report.setNAME(row.optString("NAME"));
			report.setDealer(row.optString("Dealer"));
			report.setMOBILENO(row.optString("MOBILENO"));
			report.setModelOfInterest(row.optString("ModelOfInterest"));
			reports.add(report);
		}
		return reports;
	}

	/** The placeholder row, then one row per object with the id and title read from the two keys. */
	private ArrayList<SpinnerData> spinnerData(String response, String idKey, String titleKey, String placeholder) {
		// The placeholder goes in before the reply is read, so even a failed or empty reply gives
		// a one-row list that the spinner can still show.
		ArrayList<SpinnerData> list = new ArrayList<SpinnerData>();
		SpinnerData first = new SpinnerData();
		first.setId("0");
		first.setTitle(placeholder);
		list.add(first);
		for (JSONObject row : rows(response)) {
			SpinnerData data = new SpinnerData();
			// Both values go through optString, so a numeric id such as RECNO 12 becomes the text
			// "12" and a missing key becomes "".
			data.setId(row.optString(idKey));
			data.setTitle(row.optString(titleKey));
			list.add(data);
		}
		return list;
	}

	/**
	 * The objects of the JSON array in response; none when it is not one. The other parsers read
	 * their replies through it too.
	 */
	public static List<JSONObject> rows(String response) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		try {
			// The JSONArray constructor throws when the text is not a JSON array, so an object
			// reply such as {"Status":1} gives an empty list.
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws at the first element that is not an object and ends the
				// loop there: for [{"a":1},5,{"b":2}] only the first object is returned.
				rows.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			// not a JSON array of objects: the rows read so far
		}
		return rows;
	}

}
