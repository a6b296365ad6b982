/*
 * Turns the reply text of each lookup request into a list of model objects, one object per array
 * element and in array order, so list index i always matches element i of the reply. Every method
 * follows the same path: rows splits the reply into objects, the listed keys of each object are
 * copied into a fresh model through its setters, and the list is returned. No state is kept
 * between calls, so one instance can serve any number of requests in any order.
 */
package app.common.parser;

import com.gardadex.model.AutoValueMachineModel;
import com.gardadex.model.CallActivityTypeModel;
import com.gardadex.model.CallAsignToModel;
import com.gardadex.model.CallModel;
import com.gardadex.model.CallTypeModel;
import com.gardadex.model.Country;
import com.gardadex.model.DistrictModel;
import com.gardadex.model.GetCallAssignNameModel;
import com.gardadex.model.GetLeadSourceModel;
import com.gardadex.model.GetServiceEnggModel;
import com.gardadex.model.HotModel;
import com.gardadex.model.ProductModel;
import com.gardadex.model.SpinnerData;
import com.gardadex.model.StateModel;
import com.gardadex.model.TehsilModel;
import com.gardadex.model.ToolsValueModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the web service's replies for ticket registration, Eureka, the hot list, tools and
 * locations. Each reply is a JSON array of objects whose keys are the model's field names; a
 * missing key reads as "" (0 for a number). A bad or empty reply gives an empty list; the callers
 * add their own placeholder rows, except for machines.
 */
public class JsonParser {

	/** GetEnquiryDetail: Name, Phone, Follow. */
	public ArrayList<HotModel> parseHotModels(String response) {
		// A new list is built on every call, so a caller may keep or change the result without
		// affecting later parses.
		ArrayList<HotModel> hotModels = new ArrayList<HotModel>();
		for (JSONObject row : rows(response)) {
			HotModel hotModel = new HotModel();
			// optString turns a numeric value into its text, so a Phone sent as the number 42
			// still reads as "42".
			hotModel.setName(row.optString("Name"));
			hotModel.setPhone(row.optString("Phone"));
			hotModel.setFollow(row.optString("Follow"));
			// Keys not named in a method are never read, so extra fields in a row do not change
			// the result.
			hotModels.add(hotModel);
		}
		return hotModels;
	}

	/** GetToolsValue: DESCRIPTION, NAVIGATION (the address opened). */
	public ArrayList<ToolsValueModel> parseToolsValues(String response) {
		// Description and navigation are stored together in one model, so a row picked by position
		// carries its own address with it.
		ArrayList<ToolsValueModel> toolsValues = new ArrayList<ToolsValueModel>();
		for (JSONObject row : rows(response)) {
			ToolsValueModel toolsValue = new ToolsValueModel();
			toolsValue.setDESCRIPTION(row.optString("DESCRIPTION"));
			toolsValue.setNAVIGATION(row.optString("NAVIGATION"));
			toolsValues.add(toolsValue);
		}
		return toolsValues;
	}

	/** The "office" reply: countryId (int), cName, address. */
	public ArrayList<Country> parseCountries(String response) {
		ArrayList<Country> countries = new ArrayList<Country>();
		for (JSONObject row : rows(response)) {
			Country country = new Country();
			// optInt reads a numeric string such as "7" as 7; a missing key or text that is no
			// number, such as "abc", reads as 0, so a real id of 0 cannot be told apart from a
			// missing one.
			country.setCountryId(row.optInt("countryId"));
			country.setcName(row.optString("cName"));
			country.setAddress(row.optString("address"));
			countries.add(country);
		}
		return countries;
	}

	/** GetCallModels: modelcode. */
	public ArrayList<CallModel> parseCallModels(String response) {
		ArrayList<CallModel> callModels = new ArrayList<CallModel>();
		for (JSONObject row : rows(response)) {
			CallModel callModel = new CallModel();
			callModel.setmodelcode(row.optString("modelcode"));
			callModels.add(callModel);
		}
		return callModels;
	}

	/** GetCallState: regioncode, regiondesc. */
	public ArrayList<StateModel> parseStates(String response) {
		ArrayList<StateModel> states = new ArrayList<StateModel>();
		for (JSONObject row : rows(response)) {
			StateModel state = new StateModel();
			// Region code and description are both kept as text, even when the service sends them
			// as numbers.
			state.setRegioncode(row.optString("regioncode"));
			state.setRegiondesc(row.optString("regiondesc"));
			states.add(state);
		}
		return states;
	}

	/** GetCallDistrict: DISTRICTID, District_Name, REGIONCODE. */
	public ArrayList<DistrictModel> parseDistricts(String response) {
		ArrayList<DistrictModel> districts = new ArrayList<DistrictModel>();
		for (JSONObject row : rows(response)) {
			DistrictModel district = new DistrictModel();
			// REGIONCODE is copied as sent; rows are not filtered by region here, so every
			// district in the reply is returned.
			district.setDISTRICTID(row.optString("DISTRICTID"));
			district.setDistrict_Name(row.optString("District_Name"));
			district.setREGIONCODE(row.optString("REGIONCODE"));
			districts.add(district);
		}
		return districts;
	}

	/** GetCallTehsil: RECNO (int), TEHSILNAME. */
	public ArrayList<TehsilModel> parseTehsils(String response) {
		ArrayList<TehsilModel> tehsils = new ArrayList<TehsilModel>();
		for (JSONObject row : rows(response)) {
			TehsilModel tehsil = new TehsilModel();
			// This RECNO is stored as an int: "12" becomes 12 and a missing value 0.
			tehsil.setRECNO(row.optInt("RECNO"));
			tehsil.setTEHSILNAME(row.optString("TEHSILNAME"));
			tehsils.add(tehsil);
		}
		return tehsils;
	}

	/** GetCallType: RECNO, CALLTYPE, STATUS. */
	public ArrayList<CallTypeModel> parseCallTypes(String response) {
		ArrayList<CallTypeModel> callTypes = new ArrayList<CallTypeModel>();
		for (JSONObject row : rows(response)) {
			CallTypeModel callType = new CallTypeModel();
			// Here RECNO stays text, so a value of "0012" keeps its leading zeros, where the int
			// readers in this class would give 12.
			callType.setRECNO(row.optString("RECNO"));
			callType.setCALLTYPE(row.optString("CALLTYPE"));
			callType.setSTATUS(row.optString("STATUS"));
			callTypes.add(callType);
		}
		return callTypes;
	}

	/** GetCallActivityType: RECNO, FK_CALLID (int), COMPDESC, STATUS. */
	public ArrayList<CallActivityTypeModel> parseCallActivityTypes(String response) {
		ArrayList<CallActivityTypeModel> activityTypes = new ArrayList<CallActivityTypeModel>();
		for (JSONObject row : rows(response)) {
			CallActivityTypeModel activityType = new CallActivityTypeModel();
			activityType.setRECNO(row.optString("RECNO"));
			// FK_CALLID is read as an int while RECNO in the same row stays text.
			activityType.setFKCALLID(row.optInt("FK_CALLID"));
			activityType.setCOMPDESC(row.optString("COMPDESC"));
			activityType.setSTATUS(row.optString("STATUS"));
			activityTypes.add(activityType);
		}
		return activityTypes;
	}

	/** GetCallAssignTo: RECNO (int), ASSIGNTO, DURATION, STATUS, roleid (int), COMPTYPE_ID (int). */
	public ArrayList<CallAsignToModel> parseCallAssignTo(String response) {
		ArrayList<CallAsignToModel> assignToList = new ArrayList<CallAsignToModel>();
		for (JSONObject row : rows(response)) {
			CallAsignToModel assignTo = new CallAsignToModel();
			// RECNO, roleid and COMPTYPE_ID are all ints here, so each of them reads as 0 when
			// absent or not numeric.
			assignTo.setRECNO(row.optInt("RECNO"));
			assignTo.setASSIGNTO(row.optString("ASSIGNTO"));
			assignTo.setDURATION(row.optString("DURATION"));
			assignTo.setSTATUS(row.optString("STATUS"));
			assignTo.setRoleid(row.optInt("roleid"));
			assignTo.setCOMPTYPEID(row.optInt("COMPTYPE_ID"));
			assignToList.add(assignTo);
		}
		return assignToList;
	}

	/** GetCallAssignName: MDL_DealerCode, EMPDET. */
	public ArrayList<GetCallAssignNameModel> parseCallAssignNames(String response) {
		ArrayList<GetCallAssignNameModel> assignNames = new ArrayList<GetCallAssignNameModel>();
		for (JSONObject row : rows(response)) {
			GetCallAssignNameModel assignName = new GetCallAssignNameModel();
			assignName.setMDL_DealerCode(row.optString("MDL_DealerCode"));
			assignName.setEMPDET(row.optString("EMPDET"));
			assignNames.add(assignName);
		}
		return assignNames;
	}

	/** GetLeadSource: RECNO, SOURCE. */
	public ArrayList<GetLeadSourceModel> parseLeadSources(String response) {
		ArrayList<GetLeadSourceModel> leadSources = new ArrayList<GetLeadSourceModel>();
		for (JSONObject row : rows(response)) {
			GetLeadSourceModel leadSource = new GetLeadSourceModel();
			// RECNO is kept as text, as in the call-type reader.
			leadSource.setRECNO(row.optString("RECNO"));
			leadSource.setSOURCE(row.optString("SOURCE"));
			leadSources.add(leadSource);
		}
		return leadSources;
	}

	/**
	 * AddNEWCUSTMACH?Paycode=: id RECNO, title TractorNo. Starts with a "Select Machine" row, since
	 * the screen treats position 0 as no machine chosen.
	 */
	public ArrayList<SpinnerData> parseMachines(String response) {
		// The placeholder goes in before the rows, so reply element i lands at position i + 1: a
		// reply of two machines gives three rows, and an empty or bad reply gives only the
		// placeholder.
		ArrayList<SpinnerData> machines = new ArrayList<SpinnerData>();
		SpinnerData first = new SpinnerData();
		first.setId("0");
		first.setTitle("Select Machine");
		machines.add(first);
		for (JSONObject row : rows(response)) {
			SpinnerData machine = new SpinnerData();
			// The id is RECNO read as text, so machine ids are handled as strings from here on.
			machine.setId(row.optString("RECNO"));
			machine.setTitle(row.optString("TractorNo"));
			machines.add(machine);
		}
		return machines;
	}

	/** GetCallProducts: PRODNAME. */
	public ArrayList<ProductModel> parseProducts(String response) {
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		for (JSONObject row : rows(response)) {
			ProductModel product = new ProductModel();
			product.setPRODNAME(row.optString("PRODNAME"));
			products.add(product);
		}
		return products;
	}

	/**
	 * GetAutoValueMachine: RECNO, TractorNo, CustomerName, MobileNo, prodname, modelcode, regiondesc,
	 * District, Village. Null when the reply holds no record, as the screen tests for null before
	 * reading record 0.
	 */
	public ArrayList<AutoValueMachineModel> parseAutoValueMachines(String response) {
		// Unlike the other readers, this one turns an empty result into null.
		ArrayList<AutoValueMachineModel> machines = new ArrayList<AutoValueMachineModel>();
		for (JSONObject row : rows(response)) {
			AutoValueMachineModel machine = new AutoValueMachineModel();
			machine.setRECNO(row.optString("RECNO"));
			machine.setTractorNo(row.optString("TractorNo"));
			machine.setCustomerName(row.optString("CustomerName"));
			machine.setMobileNo(row.optString("MobileNo"));
			machine.setprodname(row.optString("prodname"));
			machine.setmodelcode(row.optString("modelcode"));
			machine.setregiondesc(row.optString("regiondesc"));
			machine.setDistrict(row.optString("District"));
			machine.setVillage(row.optString("Village"));
			machines.add(machine);
		}
		// A reply of "[]" and a reply that is not an array both return null here, while a
		// one-element array returns a list of size 1.
		return machines.isEmpty() ? null : machines;
	}

	/** GetServiceEnggEureka: recno, empname. */
	public ArrayList<GetServiceEnggModel> parseServiceEngineers(String response) {
		ArrayList<GetServiceEnggModel> engineers = new ArrayList<GetServiceEnggModel>();
		for (JSONObject row : rows(response)) {
			GetServiceEnggModel engineer = new GetServiceEnggModel();
			// Key lookup is case-sensitive, so these lowercase keys would not match a row that
			// sends "RECNO" or "EMPNAME".
			engineer.setrecno(row.optString("recno"));
			engineer.setempname(row.optString("empname"));
			engineers.add(engineer);
		}
		return engineers;
	}

	/** The objects of the JSON array in response; none when it is not one. */
	private List<JSONObject> rows(String response) {
		// All three parser classes read through this same static helper, so a change in how
		// replies are split reaches every screen that uses them.
		return app.parser.JsonParser.rows(response);
	}

}
