/*
 * Converts the commissioning and month-to-date replies into model lists, one model per array
 * element and in array order. Each method passes the reply through rows, copies the listed keys of
 * every object into a fresh model and returns a new list; nothing is kept between calls. Every
 * field, quantities and amounts included, is stored as text, so any arithmetic on them needs a
 * parse by the caller.
 */
package app.core.parser;

import com.gardadex.model.ChieldViewModel;
import com.gardadex.model.CommissionCheckModel;
import com.gardadex.model.CommissioningModel;
import com.gardadex.model.GetDetailsModel;
import com.gardadex.model.MTDCollection;
import com.gardadex.model.MTDDispatch;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the web service's replies for commissioning and the month-to-date dispatch and collection
 * screens. Each reply is a JSON array of objects whose keys are the model's field names; a missing
 * key reads as "". A bad or empty reply gives an empty list.
 */
public class JsonParser {

	/** GetCommissioningDet: FKRECNO, PARTDESC, PARTNO, PARTQTY, COMTYPE. */
	public ArrayList<GetDetailsModel> parseCommissioningDetails(String response) {
		ArrayList<GetDetailsModel> details = new ArrayList<GetDetailsModel>();
		for (JSONObject row : rows(response)) {
			GetDetailsModel detail = new GetDetailsModel();
			detail.setFKRECNO(row.optString("FKRECNO"));
			detail.setPARTDESC(row.optString("PARTDESC"));
			detail.setPARTNO(row.optString("PARTNO"));
			// PARTQTY stays text: a quantity sent as 3 reads as "3", and a missing one as "",
			// which a caller parsing it as a number must allow for.
			detail.setPARTQTY(row.optString("PARTQTY"));
			detail.setCOMTYPE(row.optString("COMTYPE"));
			details.add(detail);
		}
		return details;
	}

	/** GetFetchCheckListMaster: RECNO, DESCRIPTION, PARENTID, MENUORDER, PRODTYPE, STATUS, UniqueNo. */
	public ArrayList<CommissionCheckModel> parseCheckList(String response) {
		ArrayList<CommissionCheckModel> checkList = new ArrayList<CommissionCheckModel>();
		for (JSONObject row : rows(response)) {
			CommissionCheckModel check = new CommissionCheckModel();
			check.setRECNO(row.optString("RECNO"));
			check.setDESCRIPTION(row.optString("DESCRIPTION"));
			check.setPARENTID(row.optString("PARENTID"));
			check.setMENUORDER(row.optString("MENUORDER"));
			check.setPRODTYPE(row.optString("PRODTYPE"));
			check.setSTATUS(row.optString("STATUS"));
			// UniqueNo is read only by this method; the by-id reader below fills the same fields
			// apart from this one.
			check.setUniqueNo(row.optString("UniqueNo"));
			checkList.add(check);
		}
		return checkList;
	}

	/** GetFetchCheckListMasterById: RECNO, DESCRIPTION, PARENTID, MENUORDER, PRODTYPE, STATUS. */
	public ArrayList<ChieldViewModel> parseCheckItems(String response) {
		ArrayList<ChieldViewModel> checkItems = new ArrayList<ChieldViewModel>();
		for (JSONObject row : rows(response)) {
			ChieldViewModel item = new ChieldViewModel();
			item.setRECNO(row.optString("RECNO"));
			item.setDESCRIPTION(row.optString("DESCRIPTION"));
			item.setPARENTID(row.optString("PARENTID"));
			item.setMENUORDER(row.optString("MENUORDER"));
			item.setPRODTYPE(row.optString("PRODTYPE"));
			item.setSTATUS(row.optString("STATUS"));
			checkItems.add(item);
		}
		return checkItems;
	}

	/** GetDataByMachineNo: MATERIALNO, MACHINENO, DEALERCODE, DEALERNAME, CustomerName, CAddress. */
	public ArrayList<CommissioningModel> parseMachineDetails(String response) {
		ArrayList<CommissioningModel> machines = new ArrayList<CommissioningModel>();
		for (JSONObject row : rows(response)) {
			CommissioningModel machine = new CommissioningModel();
			machine.setMATERIALNO(row.optString("MATERIALNO"));
			machine.setMACHINENO(row.optString("MACHINENO"));
			machine.setDEALERCODE(row.optString("DEALERCODE"));
			machine.setDEALERNAME(row.optString("DEALERNAME"));
			machine.setCustomerName(row.optString("CustomerName"));
			machine.setCAddress(row.optString("CAddress"));
			machines.add(machine);
		}
		return machines;
	}

	/** Payment: Code, Amt. */
	public ArrayList<MTDDispatch> parseDispatches(String response) {
		ArrayList<MTDDispatch> dispatches = new ArrayList<MTDDispatch>();
		for (JSONObject row : rows(response)) {
			MTDDispatch dispatch = new MTDDispatch();
			dispatch.setCode(row.optString("Code"));
			// Amt is kept as text, so an amount sent as 1250.5 reads as "1250.5" with no rounding
			// or formatting.
			dispatch.setAmt(row.optString("Amt"));
			dispatches.add(dispatch);
		}
		return dispatches;
	}

	/** Collection: code, No_Disp. */
	public ArrayList<MTDCollection> parseCollections(String response) {
		ArrayList<MTDCollection> collections = new ArrayList<MTDCollection>();
		for (JSONObject row : rows(response)) {
			MTDCollection collection = new MTDCollection();
			// Keys are case-sensitive: this reply uses lowercase "code" where the dispatch reply
			// uses "Code", so each reader must keep its own spelling.
			collection.setcode(row.optString("code"));
			collection.setNo_Disp(row.optString("No_Disp"));
			collections.add(collection);
		}
		return collections;
	}

	/** The objects of the JSON array in response; none when it is not one. */
	private List<JSONObject> rows(String response) {
		// The same static helper serves the other parser classes, so all of them treat a bad reply
		// the same way.
		return app.parser.JsonParser.rows(response);
	}

}
