/*
 * Drives the call centre's ticket screens through Robolectric against a server whose store the
 * tests seed and then inspect: the open list, the filtered report and its detail, online
 * registration with its offline fallback, and responding to, updating and closing a ticket. The
 * screens load lists in the background, so every step waits with waitFor on a visible condition
 * rather than on a fixed delay. Static helpers find spinner entries by the text they show, type
 * into fields and press dialog buttons. Store rows are read with server.store.first by table,
 * field and value, and names added to server.failing make those calls fail.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.StandInTest;

import java.io.FileInputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online ticket jobs of the call centre, against the stand-in web service. */
public class TicketJobsTest extends StandInTest {

	/** Robolectric's spinner otherwise reports each setSelection twice, which doubles the lookups. */
	@Before
	public void realSpinnerSelection() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void usualSpinnerSelection() {
		// Cleared after every test so that other test classes in the same process keep
		// Robolectric's usual spinner behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** The text a spinner shows for position i. */
	static String label(Spinner spinner, int i) {
		// getView with a null convertView inflates a fresh row on each call; a row is either a
		// bare TextView or a layout holding spinner_txt_title, and that text is what the user
		// sees.
		View row = spinner.getAdapter().getView(i, null, spinner);
		return ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.spinner_txt_title))).getText().toString();
	}

	/**
	 * Returns the first position whose label matches exactly, or -1 while the adapter is still
	 * null or holds no such entry; with labels Service and Breakdown it gives 1 for Breakdown and
	 * -1 for Close.
	 */
	static int position(Spinner spinner, String label) {
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (label(spinner, i).equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/** Waits until the spinner offers label, then chooses it. */
	static void choose(View screen, int spinnerId, String label) throws Exception {
		Spinner spinner = screen.findViewById(spinnerId);
		// The entries arrive in the background, so the wait comes first; the position is then
		// looked up again because the lambda's result is not kept.
		waitFor(() -> position(spinner, label) >= 0);
		spinner.setSelection(position(spinner, label));
	}

	/**
	 * True only when there is an adapter, a selection, and the selected row shows exactly this
	 * text; it lets a test wait for selections the screen makes by itself, such as the model code
	 * chosen from a machine number.
	 */
	static boolean shows(View screen, int spinnerId, String label) {
		Spinner spinner = screen.findViewById(spinnerId);
		return spinner.getAdapter() != null && spinner.getSelectedItemPosition() >= 0
				&& label(spinner, spinner.getSelectedItemPosition()).equals(label);
	}

	/**
	 * Runs every task already posted to the main looper without moving the clock, so the handlers
	 * a click or selection queued have run before the next check.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Inflates the row through the adapter instead of reading a laid-out child, so it works before
	 * the list is laid out; clicks on its views still reach the listeners the adapter set, as the
	 * ticket-number clicks show.
	 */
	static View row(ListView list, int row) {
		return list.getAdapter().getView(row, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Presses a button of the AlertDialog on top. */
	static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	/**
	 * Tells whether the app reached this web method at all, by looking for its name in the
	 * server's calls table.
	 */
	boolean called(String name) {
		return server.store.first("calls", "name", name) != null;
	}

	/**
	 * Returns the stored complaint row or null; the tests change its fields in place before
	 * opening a screen, e.g. Status 2 takes ticket 1002 off the open list.
	 */
	JSONObject ticket(String number) {
		return server.store.first("complaints", "TicketNo", number);
	}

	/**
	 * Takes the next started intent off the shadow's queue and returns its class name, or null
	 * when nothing was started; a second call sees the intent after it.
	 */
	static String started(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void openTicketsListTheDealersOpenTicketsByCallTypeAndOneOpensForUpdate() throws Exception {
		signIn("dealer01");
		OpenTicketActivity open = Robolectric.buildActivity(OpenTicketActivity.class).setup().get();
		ListView list = open.findViewById(R.id.my_list);
		// Two open tickets for dealer01; waiting on the count also waits for the first load to
		// finish.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// a filter with no open ticket shows none
		ticket("1002").put("Status", "2");
		// Ticket 1002 was closed after the first load, so the new request behind this filter finds
		// no open service ticket and the screen shows a toast.
		choose(open.getWindow().getDecorView(), R.id.sort_spinner_calltype, "Service");
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
		// Breakdown leaves ticket 1001, whose activity description is Engine Problem.
		choose(open.getWindow().getDecorView(), R.id.sort_spinner_calltype, "Breakdown");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Engine Problem", text(row(list, 0), R.id.COMPDESC));
		// The click goes to the ticket-number view inside the row; it starts the update screen
		// with the number as TICKETNO and finishes the list.
		row(list, 0).findViewById(R.id.TicketNo).performClick();
		Intent update = shadowOf(open).getNextStartedActivity();
		assertEquals(OpenTicketUpdateActivity.class.getName(), update.getComponent().getClassName());
		assertEquals("1001", update.getStringExtra("TICKETNO"));
		assertTrue(open.isFinishing());
	}

	@Test
	public void theReportFiltersByStatusAndARowShowsTheTicketsDetail() throws Exception {
		signIn("dealer01");
		// The report lists closed tickets as well, so both rows still show and no empty-result
		// toast is raised, which the null toast check confirms.
		ticket("1002").put("Status", "2");
		TicketReportActivity report = Robolectric.buildActivity(TicketReportActivity.class).setup().get();
		ListView list = report.findViewById(R.id.my_ticket_report_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertNull(ShadowToast.getTextOfLatestToast());

		// Status Close keeps only 1002.
		choose(report.getWindow().getDecorView(), R.id.sort_spinner_status_filter, "Close");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Close", text(row(list, 0), R.id.Status_tv));
		row(list, 0).findViewById(R.id.TicketNo).performClick();
		Intent detail = shadowOf(report).getNextStartedActivity();
		// The intent is kept so the detail screen can be built from it below.
		assertEquals("1002", detail.getStringExtra("TICKETNO"));
		// no closed breakdown: the closed service ticket goes from the list
		choose(report.getWindow().getDecorView(), R.id.sort_spinner_calltype, "Breakdown");
		// Filters combine: status Close with call type Breakdown matches nothing, since 1002 is a
		// service ticket; this toast ends with a period, unlike the open list's.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("No Record Found.", ShadowToast.getTextOfLatestToast());

		// Reusing the captured intent hands the detail screen the same TICKETNO extra the report
		// sent.
		TicketReportDetailActivity shown = Robolectric.buildActivity(TicketReportDetailActivity.class, detail).setup().get();
		ListView details = shown.findViewById(R.id.my_list_open);
		waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() == 1);
		// All details come as one block of text in a single row; the double space after Activity
		// Type : is what the screen writes.
		String block = text(row(details, 0), R.id.option_title);
		assertTrue(block, block.contains("Product : Motor Graders") && block.contains("State : Maharashtra")
				&& block.contains("Call Type : Service") && block.contains("Activity Type :  Commissioning"));
	}

	/** Fills the registration form as dealer01 with a machine whose customer the server knows. */
	TicketRegistrationActivity registerAsDealer(String machine, String hour, boolean photos) throws Exception {
		// The form starts with empty lists; each value typed or chosen below drives a lookup whose
		// answer the next step waits for.
		signIn("dealer01");
		TicketRegistrationActivity form = Robolectric.buildActivity(TicketRegistrationActivity.class).setup().get();
		View screen = form.getWindow().getDecorView();
		// Product and state lists load in the background, and the machine lookup selects entries
		// in them, so both are awaited before the number is typed.
		waitFor(() -> position(form.findViewById(R.id.product_spinner), "Motor Graders") > 0
				&& position(form.findViewById(R.id.state_spinner), "Karnataka") > 0);
		// Typing the machine number looks up its customer, fills the customer name and selects
		// model LB-80 and tehsil Haveli.
		type(screen, R.id.machine_no, machine);
		waitFor(() -> shows(screen, R.id.model_code_spiner, "LB-80") && shows(screen, R.id.tehsil_spinner, "Haveli"));
		assertEquals("Mahesh Kulkarni", text(screen, R.id.customer_name));
		type(screen, R.id.caller_name, "Ganesh Kulkarni");
		type(screen, R.id.hour, hour);
		type(screen, R.id.query_complaint, "Engine stops under load");
		choose(screen, R.id.call_type_spinner, "Breakdown");
		choose(screen, R.id.active_type_spinner, "Engine Problem");
		// A send without an assignee is refused by a toast, and no confirmation dialog opens.
		form.findViewById(R.id.send_btn).performClick();
		assertTrue(ShadowToast.showedToast("Please select Assign To."));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// Choosing Dealer as assignee loads the dealers of the selected district; Pune gives 1101
		// - Patil Machinery.
		choose(screen, R.id.assignto_spinner, "Dealer");
		waitFor(() -> shows(screen, R.id.assign_person, "1101 - Patil Machinery"));
		// the person follows a district chosen afterwards
		choose(screen, R.id.district_spinner, "Nashik");
		// Nashik's dealer is 1102; going back to Pune must bring back both 1101 and the tehsil
		// Haveli.
		waitFor(() -> shows(screen, R.id.assign_person, "1102 - Sai Equipments"));
		choose(screen, R.id.district_spinner, "Pune");
		waitFor(() -> shows(screen, R.id.assign_person, "1101 - Patil Machinery") && shows(screen, R.id.tehsil_spinner, "Haveli"));
		// Fills three photo slots in order, camera into the first, a gallery answer without a
		// picture into the second, a real picture into the third; the IMAGE1 to IMAGE3 checks rely
		// on this order.
		if (photos) {
			form.findViewById(R.id.ivImage).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
			// The camera result carries the bitmap in the data extra, as an image capture result
			// without an output file does.
			Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
			shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(520, 390, Bitmap.Config.ARGB_8888)));
			// a gallery that answers without a picture leaves the slot empty
			form.findViewById(R.id.ivImage1).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
			// A RESULT_OK with a null intent must not crash the form.
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
			form.findViewById(R.id.ivImage2).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
			Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
			// A content Uri has no file behind it, so the shadow resolver is given a stream to
			// serve; the path is relative to the working directory of the test run.
			Uri photo = Uri.parse("content://media/external/images/media/7");
			shadowOf(form.getContentResolver()).registerInputStream(photo,
					new FileInputStream("src/main/res/drawable/ticket_photo.png"));
			shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		}
		// This send passes validation and opens the confirmation dialog, whose positive button
		// submits the ticket.
		form.findViewById(R.id.send_btn).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		return form;
	}

	@Test
	public void registrationFillsTheCustomerFromTheMachineAndSendsTheTicketWithTwoPhotos() throws Exception {
		TicketRegistrationActivity form = registerAsDealer("HM2021-0457", "1310", true);

		// The form finishes only once the server has accepted the ticket.
		waitFor(form::isFinishing);
		assertEquals("Ticket Created Successfully", ShadowToast.getTextOfLatestToast());
		// Hour 1310 picks out the new row; the same machine already has a stored complaint with
		// hour 1250.
		JSONObject stored = server.store.first("complaints", "Hour", "1310");
		assertEquals("HM2021-0457", stored.getString("TractorNo"));
		assertEquals("9823011111", stored.getString("MobileNo"));
		assertEquals("Ganesh Kulkarni", stored.getString("CALLERNAME"));
		// Model, tehsil stored as Village, district and the state code MH are joined to be checked
		// in one assertion.
		assertEquals("LB-80 Haveli Pune MH", stored.getString("MODELCODE") + " " + stored.getString("Village") + " "
				+ stored.getString("District") + " " + stored.getString("State"));
		// Type and ComplaintType hold the codes of the chosen call type and activity; Service with
		// Periodic Service gives 1 1 1 in the customer test.
		assertEquals("2 3 1", stored.getString("Type") + " " + stored.getString("ComplaintType") + " " + stored.getString("Status"));
		assertEquals(161, stored.getInt("AssignToLevel"));
		assertEquals("1101", stored.getString("AssignToCode"));
		assertEquals("1101", stored.getString("CreatedBy"));
		// Camera photo in IMAGE1, empty gallery answer leaves IMAGE2 empty, gallery picture in
		// IMAGE3.
		assertNotEquals("", stored.getString("IMAGE1"));
		assertEquals("", stored.getString("IMAGE2"));
		assertNotEquals("", stored.getString("IMAGE3"));
	}

	@Test
	public void aMachineAndHourRegisteredAlreadyAreRefusedAndTheFormStays() throws Exception {
		// Hour 1250 with this machine matches a complaint already stored, so the server refuses
		// it.
		TicketRegistrationActivity form = registerAsDealer("HM2021-0457", "1250", false);

		// Waiting for the recorded call first proves the request went out, so the refusal comes
		// from the server and not from form checks.
		waitFor(() -> called("InsertComplaint"));
		waitFor(() -> ShadowToast.showedToast("This machine number and hour already exist so please change hour"));
		assertFalse(form.isFinishing());
		// Still only the two complaints the store started with.
		assertEquals(2, server.store.table("complaints").size());
	}

	@Test
	public void aCustomerChoosesOneOfTheirMachinesAndTheTicketGoesToTheDistrictsDealer() throws Exception {
		signIn("customer01");
		TicketRegistrationActivity form = Robolectric.buildActivity(TicketRegistrationActivity.class).setup().get();
		View screen = form.getWindow().getDecorView();
		// A customer picks one of their machines from this spinner instead of typing a number; it
		// offers three entries once loaded.
		Spinner machines = form.findViewById(R.id.machine_spinner);
		waitFor(() -> machines.getAdapter() != null && machines.getAdapter().getCount() == 3
				&& position(form.findViewById(R.id.state_spinner), "Maharashtra") > 0);
		// Sending with no machine chosen is refused by a toast and no dialog opens.
		form.findViewById(R.id.send_btn).performClick();
		assertTrue(ShadowToast.showedToast("Please Select Machine Name."));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

		// Choosing the machine selects model LB-90 and tehsil Baramati, as a typed number does on
		// the dealer's form.
		choose(screen, R.id.machine_spinner, "HM2024-1001");
		waitFor(() -> shows(screen, R.id.model_code_spiner, "LB-90") && shows(screen, R.id.tehsil_spinner, "Baramati"));
		type(screen, R.id.caller_name, "Sunil Jadhav");
		type(screen, R.id.hour, "410");
		type(screen, R.id.query_complaint, "First service due");
		choose(screen, R.id.call_type_spinner, "Service");
		choose(screen, R.id.active_type_spinner, "Periodic Service");
		// No assignee is picked by hand; the form itself offers the district's dealer 1101.
		waitFor(() -> shows(screen, R.id.assign_person, "1101 - Patil Machinery"));
		form.findViewById(R.id.send_btn).performClick();
		press(DialogInterface.BUTTON_POSITIVE);

		waitFor(form::isFinishing);
		JSONObject stored = server.store.first("complaints", "TractorNo", "HM2024-1001");
		// CustomerName holds the caller typed, CreatedBy the customer's code 2201, and the ticket
		// goes to dealer 1101.
		assertEquals("Sunil Jadhav 2201 1101", stored.getString("CustomerName") + " " + stored.getString("CreatedBy") + " "
				+ stored.getString("AssignToCode"));
		assertEquals("1 1 1", stored.getString("Type") + " " + stored.getString("ComplaintType") + " " + stored.getString("Status"));
	}

	@Test
	public void withoutNetworkSendOffersTheOfflineForm() throws Exception {
		signIn("dealer01");
		TicketRegistrationActivity form = Robolectric.buildActivity(TicketRegistrationActivity.class).setup().get();
		// The network is dropped after setup, so only the send sees no connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		form.findViewById(R.id.send_btn).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// The offline form may start after the dialog closes, so the test waits until something
		// has been started.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(OffTicketRegistrationActivity.class.getName(), started(form));
	}

	/** Opens the update screen of a ticket and waits for its details and the engineer check. */
	ActivityController<OpenTicketUpdateActivity> openUpdate(String ticketNo) throws Exception {
		signIn("dealer01");
		// The ticket number travels as the TICKETNO extra, as the list screen sends it; the
		// controller is returned so a test can see the activity replaced by a recreate.
		ActivityController<OpenTicketUpdateActivity> screen = Robolectric.buildActivity(OpenTicketUpdateActivity.class,
				new Intent(app, OpenTicketUpdateActivity.class).putExtra("TICKETNO", ticketNo)).setup();
		waitForDetails(screen.get());
		return screen;
	}

	/** The engineer check runs before the details load, on the same serial executor. */
	static void waitForDetails(OpenTicketUpdateActivity screen) throws Exception {
		ListView list = screen.findViewById(R.id.my_list_open);
		// The adapter stays null until the details arrive, and stays null for good when loading
		// fails.
		waitFor(() -> list.getAdapter() != null);
	}

	/** The input fields below the ticket's details, scrolled into view. */
	static View footer(OpenTicketUpdateActivity screen) {
		ListView list = screen.findViewById(R.id.my_list_open);
		// Selecting the last position scrolls the footer into view; idle lets the list lay it out.
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		// With a footer added the list wraps its adapter in a HeaderViewListAdapter, whose last
		// position returns the footer view itself, so text typed into it reaches the screen's own
		// fields.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void aTicketWhoseDetailsFailToLoadLeavesTheScreenEmpty() throws Exception {
		// Set before the screen is built, so its very first load fails.
		server.failing.add("GetCallDetails");
		signIn("dealer01");
		OpenTicketUpdateActivity screen = Robolectric.buildActivity(OpenTicketUpdateActivity.class,
				new Intent(app, OpenTicketUpdateActivity.class).putExtra("TICKETNO", "1001")).setup().get();
		waitFor(() -> ShadowToast.showedToast("Fetching data problem! Please try later."));
		// No adapter is ever set and the screen stays open.
		assertNull(((ListView) screen.findViewById(R.id.my_list_open)).getAdapter());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void respondRecordsTheTwoChosenServiceEngineersAndTheReachTime() throws Exception {
		OpenTicketUpdateActivity screen = openUpdate("1001").get();
		View respond = screen.findViewById(R.id.bt_respond);
		// Update stays disabled until the ticket has a response.
		assertFalse(screen.findViewById(R.id.update_bt).isEnabled());
		// The first respond only reveals the engineer spinner in the footer; nothing is sent yet.
		respond.performClick();
		Spinner engineers = footer(screen).findViewById(R.id.getserviceengg_spinner);
		assertEquals(View.VISIBLE, engineers.getVisibility());
		waitFor(() -> engineers.getAdapter() != null);
		// The spinner opens a multi-choice AlertDialog; clicking item 0 ticks the first engineer
		// and OK confirms.
		engineers.performClick();
		android.app.AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// an engineer chosen and taken back again leaves none: respond asks once more
		engineers.performClick();
		choice = ShadowAlertDialog.getLatestAlertDialog();
		// the rows show their ticks once laid out
		shadowOf(choice.getListView()).populateItems();
		// A second click on item 0 unticks it, leaving no engineer chosen.
		shadowOf(choice).clickOnItem(0);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Kept to notice the new adapter the refused respond sets.
		SpinnerAdapter offered = engineers.getAdapter();
		respond.performClick();
		assertEquals("Please select Service Engineer than Respond", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The refused respond sets a new adapter in the background; the next choice has to be made
		// on it.
		waitFor(() -> engineers.getAdapter() != offered);
		engineers.performClick();
		choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0);
		// Ticks the first two engineers, 501 and 502.
		shadowOf(choice).clickOnItem(1);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		respond.performClick();
		// Respond writes one ticketEngineers row per chosen engineer and stamps REACHTIME1 on the
		// ticket.
		waitFor(() -> server.store.rows("ticketEngineers", "TicketId", "1001").size() == 2
				&& !ticket("1001").optString("REACHTIME1").isEmpty());
		List<JSONObject> recorded = server.store.rows("ticketEngineers", "TicketId", "1001");
		assertEquals("501 502", recorded.get(0).getString("ServiceEnggId") + " " + recorded.get(1).getString("ServiceEnggId"));
		waitFor(screen::isFinishing);
		// After responding the screen goes back to the open ticket list.
		assertEquals(OpenTicketActivity.class.getName(), started(screen));
	}

	@Test
	public void aTicketWithoutMachineNumberAsksForItThenRespondsForItsEngineer() throws Exception {
		// An empty machine number makes respond ask for it first.
		ticket("1002").put("TractorNo", "");
		// One engineer is already linked to 1002, so the later respond needs no choice and
		// GetServiceEngg is never called.
		server.store.add("ticketEngineers", new JSONObject().put("RECNO", 1).put("TicketId", "1002")
				.put("ServiceEnggId", "502").put("CREATEDON", "2026-12-03 12:00:00"));
		ActivityController<OpenTicketUpdateActivity> screen = openUpdate("1002");
		OpenTicketUpdateActivity first = screen.get();
		first.findViewById(R.id.bt_respond).performClick();
		Dialog machine = ShadowDialog.getLatestDialog();
		((EditText) machine.findViewById(R.id.etMachineNumber)).setText("HM2022-0812");
		machine.findViewById(R.id.btnOk).performClick();
		// Saving the machine number recreates the activity, so the controller hands back a new
		// instance whose details load again.
		waitFor(() -> screen.get() != first);
		assertEquals("HM2022-0812", ticket("1002").getString("TractorNo"));

		waitForDetails(screen.get());
		screen.get().findViewById(R.id.bt_respond).performClick();
		waitFor(() -> !ticket("1002").optString("REACHTIME1").isEmpty());
		assertFalse(called("GetServiceEngg"));
		assertEquals(1, server.store.rows("ticketEngineers", "TicketId", "1002").size());
	}

	@Test
	public void updateWithAPartFromTheWarehouseSendsTheOrderNumber() throws Exception {
		// A stored reach time marks the ticket as responded, which makes update available.
		ticket("1001").put("REACHTIME1", "2026-12-01 11:00:00");
		OpenTicketUpdateActivity screen = openUpdate("1001").get();
		View footer = footer(screen);
		// The hour field starts with the ticket's stored hour 1250.
		assertEquals("1250", text(footer, R.id.et_hour));
		type(footer, R.id.et_hour, "1262");
		type(footer, R.id.et_action_taken, "Injector removed for testing");
		choose(footer, R.id.sp_action_taken, "Waiting For Parts");
		// Part required Yes reveals the warehouse question, and idle lets it show.
		choose(footer, R.id.part_required, "Yes");
		idle();
		choose(footer, R.id.part_required_cnh, "Yes");
		idle();
		// Warehouse Yes opens a dialog asking for the order number.
		Dialog order = ShadowDialog.getLatestDialog();
		((EditText) order.findViewById(R.id.etOrderNumber)).setText("ORD-5521");
		order.findViewById(R.id.btnOk).performClick();
		// an update the service fails to take is said so, and the screen keeps what was entered
		server.failing.add("CallTicketUpdateNew1");
		screen.findViewById(R.id.update_bt).performClick();
		waitFor(() -> ShadowToast.showedToast("Something wrong. Please try later."));
		assertFalse(screen.isFinishing());
		// With failures cleared, the second update sends the same entries again.
		server.failing.clear();
		screen.findViewById(R.id.update_bt).performClick();

		waitFor(() -> called("CallTicketUpdateNew1"));
		JSONObject stored = ticket("1001");
		assertEquals("Injector removed for testing", stored.getString("ActionTaken"));
		// Status stays 1 while waiting for parts; PARTREQ and Hour take the values typed.
		assertEquals("1 Yes 1262", stored.getString("Status") + " " + stored.getString("PARTREQ") + " " + stored.getString("Hour"));
		// Fields of the footer form go to a separate ticketUpdates row, keyed by ticket number.
		JSONObject form = server.store.first("ticketUpdates", "TicketNo", "1001");
		assertEquals("ORD-5521 Yes", form.getString("OrderNumber") + " " + form.getString("PartsWarehouse"));
		waitFor(screen::isFinishing);
		assertEquals(OpenTicketActivity.class.getName(), started(screen));
	}

	@Test
	public void respondAndCloseWantsATenDigitOperatorNumberThenClosesTheTicket() throws Exception {
		ticket("1002").put("REACHTIME1", "2026-12-03 13:00:00");
		OpenTicketUpdateActivity screen = openUpdate("1002").get();
		View footer = footer(screen);
		View close = screen.findViewById(R.id.bt_respond_close);
		// Choosing Close as the action enables the respond-and-close button.
		choose(footer, R.id.sp_action_taken, "Close");
		idle();
		assertTrue(close.isEnabled());
		type(footer, R.id.et_action_taken, "Commissioned, operator trained");
		choose(footer, R.id.part_required, "No");
		// This feedback choice is stored as FEEDBACK 5.
		footer.findViewById(R.id.yellow_2).performClick();
		type(footer, R.id.et_remarks, "Good service");
		type(footer, R.id.et_operatorName, "Vijay Shinde");
		type(footer, R.id.et_operatorNumber, "98230");
		type(footer, R.id.et_engineNumber, "EN-44120");
		close.performClick();
		// Five digits are refused before any request is made; the toast text has a double space.
		assertEquals("Please enter 10 Digit  Operator Number.", ShadowToast.getTextOfLatestToast());
		assertFalse(called("CallTicketUpdateNew1"));

		type(footer, R.id.et_operatorNumber, "9823012345");
		// without network the screen keeps what was entered
		ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
		// Kept so the network can be brought back after the offline attempt.
		android.net.NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		close.performClick();
		assertEquals("Network failed. Please try later.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		shadowOf(network).setActiveNetworkInfo(online);
		close.performClick();
		// Status 2 marks the ticket closed, and a resolver time is stamped.
		waitFor(() -> ticket("1002").getString("Status").equals("2"));
		JSONObject stored = ticket("1002");
		assertEquals("5", stored.getString("FEEDBACK"));
		assertNotEquals("", stored.getString("RESOLVERTIME1"));
		JSONObject form = server.store.first("ticketUpdates", "TicketNo", "1002");
		assertEquals("9823012345 EN-44120", form.getString("OperatorNumber") + " " + form.getString("EngineNo"));
		waitFor(screen::isFinishing);
		assertEquals(OpenTicketActivity.class.getName(), started(screen));
		// A fresh open list shows 1002 gone and only 1001 left.
		ListView open = Robolectric.buildActivity(OpenTicketActivity.class).setup().get().findViewById(R.id.my_list);
		waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
		assertEquals("1001", text(row(open, 0), R.id.TicketNo));
	}
}
