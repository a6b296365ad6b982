/*
 * Drives the commissioning screen for a signed-in dealer: answering check-list items in a popup,
 * looking up a machine, adding parts, attaching photos and saving. Each test then checks the rows
 * added to the server store's commissioning tables. open() runs before each test and waits until
 * the mode list holds four entries and the first "No Record Found." toast has appeared, so every
 * test starts from a loaded screen. The Screens helpers do the gestures, and answer() reaches the
 * PopupActivity the screen starts for each item. Names added to server.failing make the matching
 * calls fail for the error-path test.
 */
package com.gardadex.main;

import static com.gardadex.main.Screens.choose;
import static com.gardadex.main.Screens.count;
import static com.gardadex.main.Screens.pickFromGallery;
import static com.gardadex.main.Screens.press;
import static com.gardadex.main.Screens.takePhoto;
import static com.gardadex.main.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.StandInTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommissioningJobsTest extends StandInTest {

	/**
	 * Rebuilt by open() before each test.
	 */
	private CommissioningActivity screen;

	@Before
	public void open() throws Exception {
		signIn("dealer01");
		screen = Robolectric.buildActivity(CommissioningActivity.class).setup().get();
		waitFor(() -> count(screen, R.id.mode) == 4);
		// the placeholder product, selected first, has no check list
		waitFor(() -> "No Record Found.".equals(ShadowToast.getTextOfLatestToast()));
	}

	private String text(int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	/** Types the machine number and moves on to the client name, which looks the machine up. */
	private void lookUpMachine(String machineNo) {
		type(screen, R.id.machine_no, machineNo);
		// Moving focus off the number field starts the lookup; callers wait on the filled fields
		// afterwards.
		screen.findViewById(R.id.client_name).requestFocus();
	}

	/** Expands a check group, taps one of its items and answers it in the popup, which is returned. */
	private PopupActivity answer(int group, int item, String value, boolean notOk) throws Exception {
		ExpandableListView checks = (ExpandableListView) screen.findViewById(R.id.check_listview);
		ExpandableListAdapter adapter = checks.getExpandableListAdapter();
		// Clicking the group's flat position expands it; its children load asynchronously, and the
		// test data gives each group two.
		checks.performItemClick(null, checks.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		waitFor(() -> adapter.getChildrenCount(group) == 2);
		// Builds the row view for that item and clicks it, which starts the popup; the intent is
		// then taken and used to build the popup.
		adapter.getChildView(group, item, false, null, checks).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
		// Waits until the popup has loaded the item's text before answering.
		waitFor(() -> ((TextView) popup.findViewById(R.id.recview)).getText().length() > 0);
		if (notOk) {
			((RadioButton) popup.findViewById(R.id.notok_radio)).setChecked(true);
		}
		// The remarks box must be visible whether the answer is Ok or NotOk.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.et_layout).getVisibility());
		type(popup, R.id.popup_et, value);
		// Returned without waiting, so the caller can wait for it to finish or check that it stays
		// open on failure.
		popup.findViewById(R.id.saveButton).performClick();
		return popup;
	}

	/**
	 * type is a position in the follow-up action list: position 3 is shown as "Replaced" in the
	 * parts list.
	 */
	private void addPart(int type, String desc, String partNo, String qty) {
		choose(screen, R.id.follow_up_action_spinner, type);
		type(screen, R.id.etPartDesc, desc);
		type(screen, R.id.etPartNo, partNo);
		type(screen, R.id.part_qty, qty);
		screen.findViewById(R.id.tvAddMore).performClick();
	}

	@Test
	public void aCommissioningIsRecordedWithChecksPartsAndPhotos() throws Exception {
		// Mode position 1 has a check list of two groups.
		choose(screen, R.id.mode, 1);
		ExpandableListView checks = (ExpandableListView) screen.findViewById(R.id.check_listview);
		waitFor(() -> checks.getExpandableListAdapter() != null && checks.getExpandableListAdapter().getGroupCount() == 2);
		waitFor(answer(0, 1, "Seepage & wear at the boom hose", true)::isFinishing);
		waitFor(answer(1, 0, "4.2 bar", false)::isFinishing);
		// Each popup save posts one row; this waits until both are stored.
		waitFor(() -> server.store.table("commissioningChecks").size() == 2);
		List<JSONObject> answers = server.store.table("commissioningChecks");
		assertEquals("12 NotOk Seepage & wear at the boom hose", answers.get(0).getString("ChkId") + " "
				+ answers.get(0).getString("Status") + " " + answers.get(0).getString("Remarks"));
		assertEquals("21 Ok 4.2 bar", answers.get(1).getString("ChkId") + " "
				+ answers.get(1).getString("Status") + " " + answers.get(1).getString("Remarks"));
		// Both answers share one UniqueNo, which the saved header must reuse as UniqueId.
		String uniqueNo = answers.get(0).getString("UniqueNo");
		assertEquals(uniqueNo, answers.get(1).getString("UniqueNo"));

		lookUpMachine("HM2023-0101");
		waitFor(() -> text(R.id.model_no_value).equals("LB-90"));
		assertEquals("Patil Machinery", text(R.id.dealer_name_value));
		assertEquals("Ganesh Pawar", text(R.id.client_name));
		assertEquals("Ganesh Pawar", text(R.id.customer_value));

		LinearLayout parts = (LinearLayout) screen.findViewById(R.id.listview);
		// The list row must show the '&' and '#' exactly as typed.
		addPart(1, "Oil filter & seal", "P-1001#A", "2");
		waitFor(() -> parts.getChildCount() == 1);
		assertEquals("Data Saved Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Oil filter & seal P-1001#A", ((TextView) parts.getChildAt(0).findViewById(R.id.part_desc)).getText()
				+ " " + ((TextView) parts.getChildAt(0).findViewById(R.id.part_no)).getText());
		addPart(3, "Fuel pump", "P-2040", "1");
		waitFor(() -> parts.getChildCount() == 2);
		assertEquals("Fuel pump", ((TextView) parts.getChildAt(1).findViewById(R.id.part_desc)).getText().toString());
		assertEquals("Replaced", ((TextView) parts.getChildAt(1).findViewById(R.id.part_com_type)).getText().toString());

		takePhoto(screen, R.id.ivImage);
		takePhoto(screen, R.id.ivImage3);
		// The gallery pick returns null data; the saved header below has Image2 empty while Image1
		// and Image4 hold data.
		pickFromGallery(screen, R.id.ivImage1, null);
		type(screen, R.id.smr_et, "12");
		type(screen, R.id.et_other, "None");
		type(screen, R.id.et_following_repair, "Hose clamp tightened");
		type(screen, R.id.et_any_other, "Customer trained on daily checks");
		type(screen, R.id.et_designation, "Owner");
		type(screen, R.id.et_service_engg_name, "Kiran Pawar");
		screen.findViewById(R.id.save_bt).performClick();
		// Saving asks for confirmation first.
		press(DialogInterface.BUTTON_POSITIVE);

		waitFor(screen::isFinishing);
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
		JSONObject header = server.store.table("commissionings").get(0);
		assertEquals(uniqueNo, header.getString("UniqueId"));
		assertEquals("HM2023-0101", header.getString("MachineNo"));
		// For dealer01 both the dealer code and the user id are 1101.
		assertEquals("1101", header.getString("DEALERCODE"));
		assertEquals("Hadapsar, Pune", header.getString("CustAdd"));
		assertEquals("Hose clamp tightened", header.getString("ActionTaken"));
		assertEquals("1101", header.getString("UserId"));
		assertTrue(header.getString("Image1").length() > 0 && header.getString("Image4").length() > 0);
		assertEquals("", header.getString("Image2"));
		// Both parts are linked to the header through FKRECNO, which equals the shared UniqueNo.
		assertEquals(2, server.store.rows("commissioningParts", "FKRECNO", uniqueNo).size());
	}

	@Test
	public void failedSavesAreShownAndKeepWhatWasEntered() throws Exception {
		// All three save calls fail, one for each stage: check answers, parts and header.
		server.failing.add("AddCommissioningCheckList");
		server.failing.add("AddCommissioningDet");
		server.failing.add("AddCommissioningHdr");
		choose(screen, R.id.mode, 1);
		ExpandableListView checks = (ExpandableListView) screen.findViewById(R.id.check_listview);
		waitFor(() -> checks.getExpandableListAdapter() != null && checks.getExpandableListAdapter().getGroupCount() == 2);
		PopupActivity popup = answer(0, 1, "Seepage at the boom hose", true);
		waitFor(() -> "Something wrong. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
		// A failed answer leaves the popup open.
		assertFalse(popup.isFinishing());

		// the parts list is fetched again after the failed add
		addPart(1, "Oil filter", "P-1001", "2");
		// The typed part description is kept after the failure.
		waitFor(() -> "Fetching data problem! Please try later.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Oil filter", text(R.id.etPartDesc));
		// showedToast searches every toast shown, so the failed add's own toast is found even
		// though a later one replaced it.
		assertTrue(ShadowToast.showedToast("Something wrong. Please try later."));

		lookUpMachine("HM2023-0101");
		waitFor(() -> text(R.id.model_no_value).equals("LB-90"));
		// Every remaining field gets a value, so the save gets past the form and reaches the
		// failing call.
		for (int field : new int[] {R.id.smr_et, R.id.et_other, R.id.et_following_repair, R.id.et_any_other,
				R.id.et_designation, R.id.et_service_engg_name}) {
			type(screen, field, "x");
		}
		screen.findViewById(R.id.save_bt).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "Something wrong. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// Nothing was stored and the screen stays open.
		assertTrue(server.store.table("commissionings").isEmpty());
	}

	@Test
	public void anUnknownMachineAsksForATicketFirst() throws Exception {
		// The client name is typed first, so the check below shows that an unknown machine clears
		// it.
		type(screen, R.id.client_name, "Someone");
		lookUpMachine("HM1999-0001");

		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Please raise the ticket first.", message.getText().toString());
		assertEquals("", text(R.id.client_name));
		// Accepting the dialog opens the services screen.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ServicesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
