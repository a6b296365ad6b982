/*
 * Converts three unrelated replies into model lists, one model per array element and in array
 * order. Each method splits the reply with rows, copies the listed keys into a new model and
 * returns a fresh list, keeping no state between calls.
 */
package app.core.parser;

import com.gardadex.model.PromotionItem;
import com.gardadex.model.PromotionSpinnerModel;
import com.gardadex.model.RecModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the web service's replies for the check-list popup and the promotion events. Each reply
 * is a JSON array of objects whose keys are the model's field names; a missing key reads as "". A
 * bad or empty reply gives an empty list.
 */
public class ResponseParser {

	/** GetParentName: Column1 (the parent's name). */
	public ArrayList<RecModel> parseRecords(String response) {
		ArrayList<RecModel> records = new ArrayList<RecModel>();
		for (JSONObject row : rows(response)) {
			RecModel record = new RecModel();
			// Only Column1 is read; any other key in the row is ignored, and a row without it
			// gives a record holding "".
			record.setColumn1(row.optString("Column1"));
			records.add(record);
		}
		return records;
	}

	/** GetDealerCode: DEALERCODE. */
	public ArrayList<PromotionSpinnerModel> parseDealerCodes(String response) {
		ArrayList<PromotionSpinnerModel> dealers = new ArrayList<PromotionSpinnerModel>();
		for (JSONObject row : rows(response)) {
			PromotionSpinnerModel dealer = new PromotionSpinnerModel();
			dealer.setDEALERCODE(row.optString("DEALERCODE"));
			dealers.add(dealer);
		}
		return dealers;
	}

	/** GetEvent: EventID (int), EventType, EventSummary, EventDate, EventLocation. */
	public ArrayList<PromotionItem> parsePromotionItems(String response) {
		ArrayList<PromotionItem> events = new ArrayList<PromotionItem>();
		for (JSONObject row : rows(response)) {
			PromotionItem event = new PromotionItem();
			// EventID is read as an int, so a missing or non-numeric id gives 0, while EventDate
			// is kept as the text sent, without any date parsing.
			event.setEventID(row.optInt("EventID"));
			event.setEventType(row.optString("EventType"));
			event.setEventSummary(row.optString("EventSummary"));
			event.setEventDate(row.optString("EventDate"));
			event.setEventLocation(row.optString("EventLocation"));
			events.add(event);
		}
		return events;
	}

	/** The objects of the JSON array in response; none when it is not one. */
	private List<JSONObject> rows(String response) {
		return app.parser.JsonParser.rows(response);
	}

}
