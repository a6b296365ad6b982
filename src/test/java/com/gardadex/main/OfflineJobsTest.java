/*
 * Covers the offline side of the call-centre flow. This includes: falling back to the offline
 * screens when the network is gone, registering complaints from locally stored master lists,
 * listing, responding to and closing downloaded tickets, and the sync screen that uploads that
 * work and refreshes the local tables. Each test fills the two local databases directly (masters
 * with loadMasters, tickets with ticket, queued complaints with queueComplaint), signs a seeded
 * user in, and opens the screen with open. Being offline means the active network is cleared. idle
 * and waitForQueuedTasks run the main looper so that clicks, toasts and background tasks have
 * finished before the assertions.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.db.ComplaintDatabase;
import app.db.TicketDatabaseHelper;

import com.gardadex.R;
import com.gardadex.StandInTest;
import com.gardadex.model.OffEnggNameModel;
import com.gardadex.model.OffRCModel;
import com.gardadex.model.StateModel;
import com.gardadex.model.SyncModel;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OfflineJobsTest extends StandInTest {

	/**
	 * db is used for the master lists and for complaints queued for upload; complaints holds
	 * downloaded tickets and their offline progress.
	 */
	private TicketDatabaseHelper db;
	private ComplaintDatabase complaints;

	@Before
	public void openDatabase() {
		db = new TicketDatabaseHelper(app);
		complaints = new ComplaintDatabase(app);
	}

	private void offline() {
		// With no active network info, the screens under test behave as offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	private static void idle() {
		// Runs every task already posted to the main looper. It does not wait for background
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T open(Class<T> screen, String ticketNo) {
		Intent intent = new Intent(app, screen);
		// TICKETNO is added only for screens that open a single ticket.
		if (ticketNo != null) {
			intent.putExtra("TICKETNO", ticketNo);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks a view and answers the screen it started, if any. */
	private static String click(Activity screen, View view) {
		// The looper is idled after the click, so a launch posted from a listener or a dialog is
		// recorded before it is read.
		view.performClick();
		idle();
		// null means the click started nothing, as when it only shows a toast or a dialog.
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String text(View row) {
		// A spinner row is either a bare TextView or a layout containing spinner_txt_title; both
		// give the visible label.
		TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.spinner_txt_title);
		return title.getText().toString();
	}

	private static void select(Spinner spinner, String shown) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are matched by their visible label rather than by position, by building each
			// row through the adapter.
			if (shown.equals(text(spinner.getAdapter().getView(i, null, spinner)))) {
				// Idling lets the selection listener refill the spinners that depend on this one
				// before the next select.
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		// A label that is not offered fails the test, for example a district not loaded for the
		// chosen state.
		fail("no " + shown);
	}

	private static View row(ListView list, int position) {
		// Builds a new row view from the adapter at that position, so listeners the adapter
		// attaches are live on it.
		return list.getAdapter().getView(position, null, list);
	}

	/** Runs the main looper until the tasks queued so far on the serial executor have finished. */
	private static void waitForQueuedTasks() throws Exception {
		// AsyncTask.execute uses the serial executor, so this empty task runs after every task
		// queued before it. When it has finished, all of those have finished too.
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** The master lists as the offline download stores them. */
	private void loadMasters() throws Exception {
		// Copies each server master list into the local tables using the insert helpers the
		// offline screens read from. The remaining columns are filled with constants.
		for (JSONObject r : server.store.table("products"))
			db.insertProduct(r.getString("PRODCODE"), r.getString("PRODNAME"), r.getString("MODELCODE"), "1", "", "");
		for (JSONObject r : server.store.table("states"))
			db.insertRegionMaster(r.getString("REGIONCODE"), r.getString("REGIONDESC"), "", "", "", "", "1", "", "");
		for (JSONObject r : server.store.table("districts"))
			db.insertDistrict(r.getString("RECNO"), r.getString("DISTRICTNAME"), r.getString("DEALERCODE"),
					r.getString("REGIONCODE"), "1", r.getString("DISTRICTID"), "", "");
		for (JSONObject r : server.store.table("tehsils"))
			db.insertTehsil(r.getString("TEHSILID"), r.getString("FK_DISTRICTID"), r.getString("TEHSILNAME"), "1");
		for (JSONObject r : server.store.table("callTypes"))
			db.insertCallType(r.getString("RECNO"), r.getString("CALLTYPE"), "1");
		for (JSONObject r : server.store.table("complaintTypes"))
			db.insertComplaintType(r.getString("RECNO"), r.getString("FK_CALLID"), r.getString("COMPDESC"), "1");
		for (JSONObject r : server.store.table("assignLevels"))
			db.insertComplaintAssignLevel(r.getString("RECNO"), r.getString("FK_CALLID"), r.getString("ASSIGNTO"), "1",
					r.getString("DURATION"), r.getString("ROLEID"));
		for (JSONObject r : server.store.table("dealers"))
			db.insertDealerMaster(r.getString("DEALERCODE"), r.getString("DEALERNAME"), r.getString("REGIONCODE"), "161");
		for (JSONObject r : server.store.table("engineers"))
			db.insertDealerMember(r.getString("RECNO"), r.getString("DEALERCODE"), r.getString("EMPNAME"));
	}

	/** A downloaded ticket, not yet responded (the service sends a null reach time). */
	private void ticket(String ticketNo, String assignedTo, String level, String status, String callType, String activity) {
		// Inserts straight into ComplaintDetails. TractorNo and CustomerName are built from the
		// number; for example, 2003 gives HM-2003, which the report detail check looks for.
		ContentValues row = new ContentValues();
		row.put("TicketNo", ticketNo);
		row.put("TractorNo", "HM-" + ticketNo);
		row.put("CustomerName", "Customer " + ticketNo);
		row.put("Hour", "1250");
		row.put("AssignToCode", assignedTo);
		row.put("AssignToLevel", level);
		row.put("Status", status);
		row.put("Type", callType);
		row.put("ComplaintType", activity);
		row.put("CreatedOn", "2026-12-01 09:30:00");
		// Stored as the four-letter text null, not SQL NULL.
		row.put("REACHTIME", "null");
		row.put("UpdateFlag", "0");
		complaints.getWritableDatabase().insert("ComplaintDetails", null, row);
	}

	/**
	 * Queues a complaint for upload. Only the machine number and hour vary between calls, because
	 * the server refuses a pair it already holds.
	 */
	private void queueComplaint(String machineNo, String hour) {
		db.insertComplaintDetails(machineNo, "Sunil Patil", "9823033333", hour, "Haveli", "Pune", "MH", "2", "4",
				"Brake noise", "1", "", 161, "1101", "Ravi Patil", "2026-12-14 10:00:00", "LB-80", "", null, null, null);
	}

	@Test
	public void callCentreOpensTheOnlineScreensOrWithAccessTheOfflineOnes() throws Exception {
		signIn("dealer01");
		// Offline access is switched on, so going offline moves the menu to the offline screens.
		db.insertOfflineAccess("1");
		CallCenterActivity menu = open(CallCenterActivity.class, null);

		// While online, each button opens the online screen.
		assertEquals(TicketReportActivity.class.getName(), click(menu, menu.findViewById(R.id.report_btn)));
		assertEquals(OpenTicketActivity.class.getName(), click(menu, menu.findViewById(R.id.open_tickets_btn)));
		assertEquals(TicketRegistrationActivity.class.getName(), click(menu, menu.findViewById(R.id.ticket_registration_btn)));

		offline();
		assertEquals(OffReportActivity.class.getName(), click(menu, menu.findViewById(R.id.report_btn)));
		assertEquals(OffOpenTicketActivity.class.getName(), click(menu, menu.findViewById(R.id.open_tickets_btn)));
		// Offline, registration starts nothing at first. It asks in a dialog, and only that
		// dialog's positive button opens the offline form.
		assertNull(click(menu, menu.findViewById(R.id.ticket_registration_btn)));
		android.support.v7.app.AlertDialog goOffline = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(OffTicketRegistrationActivity.class.getName(),
				click(menu, goOffline.getButton(DialogInterface.BUTTON_POSITIVE)));
	}

	@Test
	public void callCentreWithoutOfflineAccessSaysSoAndHidesOpenTicketsFromCustomers() throws Exception {
		// A customer with offline access switched off.
		signIn("customer01");
		db.insertOfflineAccess("0");
		CallCenterActivity menu = open(CallCenterActivity.class, null);
		// Customers do not get the open tickets button at all.
		assertEquals(View.GONE, menu.findViewById(R.id.open_tickets_btn).getVisibility());

		// Offline, both report and registration only show a toast.
		offline();
		assertNull(click(menu, menu.findViewById(R.id.report_btn)));
		assertEquals("Offline Mode is Inactive", ShadowToast.getTextOfLatestToast());
		// Reset so that the second toast is proven to come from the registration click.
		ShadowToast.reset();
		assertNull(click(menu, menu.findViewById(R.id.ticket_registration_btn)));
		assertEquals("Offline Mode is Inactive", ShadowToast.getTextOfLatestToast());
		// No dialog asking to go offline is shown without offline access.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Clicks an image slot and picks the camera in the chooser dialog. It then answers the camera
	 * request with a 40 by 30 bitmap in the data extra, which the form stores for that slot.
	 */
	private void takePhoto(OffTicketRegistrationActivity form, int imageView) {
		form.findViewById(imageView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void offlineRegistrationStoresTheComplaintFromTheCascadingLocalLookups() throws Exception {
		signIn("dealer01");
		// Masters are loaded and the network cleared before the form opens, so its spinners are
		// filled from the local tables.
		loadMasters();
		offline();
		OffTicketRegistrationActivity form = open(OffTicketRegistrationActivity.class, null);
		((TextView) form.findViewById(R.id.machine_no)).setText("HM2024-0999");
		((TextView) form.findViewById(R.id.mobile_no)).setText("9823044444");
		((TextView) form.findViewById(R.id.customer_name)).setText("Sunil Patil");
		((TextView) form.findViewById(R.id.caller_name)).setText("Ravi Patil");
		((TextView) form.findViewById(R.id.hour)).setText("15");
		((TextView) form.findViewById(R.id.query_complaint)).setText("Hydraulic hose leaking");
		// Order matters, because each choice refills the spinners after it: model follows product,
		// district follows state, activity follows call type, and the assigned person follows
		// assign-to.
		select(form.findViewById(R.id.product_spinner), "Motor Graders");
		select(form.findViewById(R.id.model_code_spiner), "MG-140");
		select(form.findViewById(R.id.state_spinner), "Maharashtra");
		select(form.findViewById(R.id.district_spinner), "Pune");
		select(form.findViewById(R.id.call_type_spinner), "Breakdown");
		select(form.findViewById(R.id.active_type_spinner), "Hydraulic Problem");
		select(form.findViewById(R.id.assignto_spinner), "Dealer");
		// The person label is the dealer code and name joined by two dashes.
		select(form.findViewById(R.id.assign_person), "1101--Patil Machinery");
		// the person follows a district chosen afterwards
		Spinner person = form.findViewById(R.id.assign_person);
		// Choosing another district re-points the selected person: Nashik gives dealer 1102, and
		// Pune gives 1101 again.
		select(form.findViewById(R.id.district_spinner), "Nashik");
		assertEquals("1102", ((OffEnggNameModel) person.getSelectedItem()).getDEALERCODE());
		select(form.findViewById(R.id.district_spinner), "Pune");
		assertEquals("1101", ((OffEnggNameModel) person.getSelectedItem()).getDEALERCODE());
		select(form.findViewById(R.id.status_spinner), "Close");
		takePhoto(form, R.id.ivImage);
		takePhoto(form, R.id.ivImage2);
		// a gallery that answers without a picture leaves the slot empty
		form.findViewById(R.id.ivImage1).performClick();
		// The gallery request is answered with RESULT_OK but no intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

		// the tehsil of the chosen district is still missing
		form.findViewById(R.id.send_btn).performClick();
		// Validation stops at the first missing field with a toast, and no confirmation dialog is
		// opened.
		assertEquals("Please select Tehsil Name.", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
		Spinner tehsils = form.findViewById(R.id.tehsil_spinner);
		// For Pune, the tehsil spinner holds three entries.
		assertEquals(3, tehsils.getCount());
		select(tehsils, "Baramati");

		// A complete form asks for confirmation, and its positive button saves the complaint and
		// finishes the form.
		form.findViewById(R.id.send_btn).performClick();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
		assertTrue(form.isFinishing());
		assertEquals("Ticket Created Successfully", ShadowToast.getTextOfLatestToast());
		// Exactly one complaint is now queued locally for upload.
		List<SyncModel> queued = db.getComplaintDetailsForSync();
		assertEquals(1, queued.size());
		SyncModel complaint = queued.get(0);
		assertEquals("HM2024-0999", complaint.getMachineNo());
		assertEquals("Sunil Patil", complaint.getCustomerName());
		assertEquals("Ravi Patil", complaint.getCALLERNAME());
		assertEquals("Baramati", complaint.getTeshilName());
		assertEquals("Pune", complaint.getDistrictName());
		assertEquals("MH", complaint.getStateName());
		// The stored values are codes rather than labels: call type 2, activity 4, assign-to 161,
		// and status 2 for the Close choice.
		assertEquals("2", complaint.getCallType());
		assertEquals("4", complaint.getActivityType());
		assertEquals("161", complaint.getAssignTo());
		assertEquals("1101", complaint.getAssignPerson());
		assertEquals("MG-140", complaint.getMODELCODE());
		assertEquals("2", complaint.getStatus());
		// The raise time is stamped when the complaint is saved and starts with today's date.
		assertTrue(complaint.getRAISETIME().startsWith(LocalDate.now().toString()));
		// ivImage is stored as image1, ivImage1 as image2 and ivImage2 as image3, so only the slot
		// answered without data is null.
		assertNotNull(complaint.getImage1());
		assertNull(complaint.getImage2());
		assertNotNull(complaint.getImage3());
	}

	private static List<String> ticketNumbers(ListView list) {
		List<String> numbers = new ArrayList<String>();
		// The adapter can be null when nothing matched, and the list then counts as empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			numbers.add(((TextView) row(list, i).findViewById(R.id.TicketNo)).getText().toString());
		}
		return numbers;
	}

	@Test
	public void offlineOpenTicketsAreThoseAssignedToTheUserOrAllForTheHeadOffice() throws Exception {
		loadMasters();
		// Arguments are: number, assigned code, level, status, call type, activity type.
		ticket("2001", "1101", "1", "1", "2", "3");
		ticket("2002", "1101", "2", "1", "1", "1");
		// 2003 is assigned to dealer 1102, and 2004 has status 2, so dealer01 sees only 2001 and
		// 2002.
		ticket("2003", "1102", "1", "1", "1", "2");
		ticket("2004", "1101", "1", "2", "2", "4");

		signIn("dealer01");
		OffOpenTicketActivity list = open(OffOpenTicketActivity.class, null);
		ListView tickets = list.findViewById(R.id.my_list);
		assertEquals(Arrays.asList("2001", "2002"), ticketNumbers(tickets));
		// Call type 2 with activity 3 is shown as Engine Problem, taken from the local complaint
		// types.
		assertEquals("Engine Problem", ((TextView) row(tickets, 0).findViewById(R.id.COMPDESC)).getText().toString());
		// Clicking a ticket number opens the update screen and finishes the list.
		assertEquals(OffOpenTicketUpdateActivity.class.getName(), click(list, row(tickets, 1).findViewById(R.id.TicketNo)));
		assertTrue(list.isFinishing());

		signIn("office01");
		list = open(OffOpenTicketActivity.class, null);
		// office01 sees every assignee's tickets but still not 2004, which has status 2.
		assertEquals(Arrays.asList("2001", "2002", "2003"), ticketNumbers(list.findViewById(R.id.my_list)));
	}

	@Test
	public void offlineUpdateRespondsWithEngineersThenClosesTheTicket() throws Exception {
		signIn("dealer01");
		loadMasters();
		ticket("2001", "1101", "1", "1", "2", "3");
		OffOpenTicketUpdateActivity update = open(OffOpenTicketUpdateActivity.class, "2001");
		// Update stays disabled until the ticket has been responded to.
		assertFalse(update.findViewById(R.id.update_bt).isEnabled());

		// respond asks for the engineers first
		update.findViewById(R.id.bt_respond).performClick();
		assertEquals("Please select Service Engineer than Respond", ShadowToast.getTextOfLatestToast());
		ListView details = update.findViewById(R.id.my_list_open);
		// Row 1 of the details list is the footer, holding the engineer chooser and the closing
		// fields.
		View footer = row(details, 1);
		View engineers = footer.findViewById(R.id.getserviceengg_spinner);
		assertEquals(View.VISIBLE, engineers.getVisibility());
		engineers.performClick();
		android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The chooser lists two engineers for dealer 1101.
		assertEquals(2, choice.getListView().getCount());
		shadowOf(choice).clickOnItem(0);
		// One engineer is ticked and confirmed.
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// an engineer chosen and taken back again leaves none: respond asks once more
		engineers.performClick();
		choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// the rows show their ticks once laid out
		shadowOf(choice.getListView()).populateItems();
		shadowOf(choice).clickOnItem(0);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Responding with no engineer selected shows the same toast and keeps the screen open.
		update.findViewById(R.id.bt_respond).performClick();
		assertEquals("Please select Service Engineer than Respond", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());
		engineers.performClick();
		choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// Both engineers are ticked, so the response goes through.
		shadowOf(choice).clickOnItem(0);
		shadowOf(choice).clickOnItem(1);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		update.findViewById(R.id.bt_respond).performClick();
		idle();
		assertTrue(update.isFinishing());
		assertEquals("Ticket responded successfully", ShadowToast.getTextOfLatestToast());
		// Both engineer rows are saved, and the second has id 502.
		assertEquals(2, complaints.getCheckEnggList().size());
		assertEquals("502", complaints.getCheckEnggList().get(1).getSERVICEENGGID());
		OffRCModel responded = complaints.getOffRcTickets().get(0);
		// The reach time is stamped today, and the login id is taken from the session's customer
		// id.
		assertTrue(responded.getReachtime().startsWith(LocalDate.now().toString()));
		assertEquals("1101", responded.getLoginId());

		update = open(OffOpenTicketUpdateActivity.class, "2001");
		// When the ticket is reopened, respond is disabled because a reach time is already stored.
		assertFalse(update.findViewById(R.id.bt_respond).isEnabled());
		details = update.findViewById(R.id.my_list_open);
		assertTrue(((TextView) row(details, 0).findViewById(R.id.option_title)).getText().toString()
				.contains("Call Type : Breakdown"));
		// the footer's views work once it is scrolled into the list
		details.setSelection(1);
		idle();
		footer = row(details, 1);
		((TextView) footer.findViewById(R.id.et_hour)).setText("1262");
		((TextView) footer.findViewById(R.id.et_action_taken)).setText("Replaced the seal");
		// Close becomes possible only after hour, action, part required and status have been
		// filled in.
		select(footer.findViewById(R.id.part_required), "No");
		select(footer.findViewById(R.id.sp_action_taken), "Close");
		assertTrue(update.findViewById(R.id.bt_respond_close).isEnabled());
		// the customer's rating is missing
		update.findViewById(R.id.update_bt).performClick();
		assertEquals("Please Select Satisfied or Not Satisfied.", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());
		// yellow_2 is the rating that is saved as feedback 5.
		footer.findViewById(R.id.yellow_2).performClick();
		update.findViewById(R.id.bt_respond_close).performClick();
		idle();
		assertTrue(update.isFinishing());
		assertEquals("Ticket have been successfully closed.", ShadowToast.getTextOfLatestToast());
		OffRCModel closed = complaints.getOffRcTickets().get(0);
		assertEquals("2", closed.getStatus());
		assertEquals("Replaced the seal", closed.getAction());
		assertEquals("No", closed.getPartReq());
		assertEquals("5", closed.getCFeedback());
		assertEquals("1262", closed.getHour());
		// Closing keeps the reach time stored when the ticket was responded to.
		assertEquals(responded.getReachtime(), closed.getReachtime());
	}

	@Test
	public void offlineReportColoursTicketsByLevelAndOpensTheirDetail() throws Exception {
		loadMasters();
		// Levels 1 to 4 in row order; 2003 has status 2, and 2004 belongs to dealer 1102.
		ticket("2001", "1101", "1", "1", "2", "3");
		ticket("2002", "1101", "2", "1", "1", "1");
		ticket("2003", "1101", "3", "2", "2", "4");
		ticket("2004", "1102", "4", "1", "1", "2");

		// office01 sees all four tickets, including the other dealer's ticket and the one with
		// status 2.
		signIn("office01");
		OffReportActivity report = open(OffReportActivity.class, null);
		ListView rows = report.findViewById(R.id.my_ticket_report_listview);
		assertEquals(Arrays.asList("2001", "2002", "2003", "2004"), ticketNumbers(rows));
		// The expected status colour for each assign level, 1 to 4, in row order.
		int[] colours = {Color.parseColor("#006400"), Color.BLUE, Color.RED, Color.parseColor("#ffff00")};
		for (int i = 0; i < 4; i++) {
			assertEquals(colours[i], ((TextView) row(rows, i).findViewById(R.id.Status_tv)).getCurrentTextColor());
		}
		// Status 2 is shown as Close, and the assignee code is shown as the dealer name from the
		// local dealer master.
		assertEquals("Close", ((TextView) row(rows, 2).findViewById(R.id.Status_tv)).getText().toString());
		assertEquals("Patil Machinery", ((TextView) row(rows, 2).findViewById(R.id.AssignToCode)).getText().toString());

		// Unlike the open tickets list, opening a detail here does not finish the report.
		View ticketNo = row(rows, 2).findViewById(R.id.TicketNo);
		ticketNo.performClick();
		Intent detail = shadowOf(report).getNextStartedActivity();
		assertEquals(OffTicketReportDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertFalse(report.isFinishing());
		OffTicketReportDetailsActivity details = Robolectric.buildActivity(OffTicketReportDetailsActivity.class, detail)
				.setup().get();
		String shown = ((TextView) row(details.findViewById(R.id.my_list_open), 0).findViewById(R.id.option_title))
				.getText().toString();
		assertTrue(shown, shown.contains("Ticket No : 2003") && shown.contains("Machine No : HM-2003")
				&& shown.contains("Activity Type :  Hydraulic Problem"));
		// cancel_update_bt closes the detail screen.
		details.findViewById(R.id.cancel_update_bt).performClick();
		assertTrue(details.isFinishing());

		// dealer01 gets only its own tickets, the status 2 one included.
		signIn("dealer01");
		report = open(OffReportActivity.class, null);
		assertEquals(Arrays.asList("2001", "2002", "2003"),
				ticketNumbers(report.findViewById(R.id.my_ticket_report_listview)));
	}

	/** The ticket 1001 downloaded earlier and then closed offline. */
	private void closeTicketOffline() {
		ticket("1001", "1101", "1", "1", "2", "3");
		// Records ticket 1001 as closed offline with status 2. The ampersand in the action text is
		// later checked to arrive on the server unchanged.
		complaints.updateTicketProgress("2026-12-15 12:00:00", "1101", "1001", "Seal & O-ring replaced", "2", "No", "5", "Good",
				"1250", "1");
	}

	@Test
	public void syncRefreshesTheMastersUploadsTheOfflineWorkAndDownloadsTheTickets() throws Exception {
		signIn("dealer01");
		// The local state before syncing: access on, a region and an accompanied row to be
		// replaced, three queued complaints and one ticket closed offline.
		db.insertOfflineAccess("1");
		db.insertRegionMaster("GJ", "Gujarat", "", "", "", "", "1", "", "");
		db.insertAccompanied("9", "Old Entry", "", "", "1");
		queueComplaint("HM2024-0101", "300");
		queueComplaint("HM2024-0202", "75");
		// the same machine and hour as a ticket the server holds: refused
		queueComplaint("HM2021-0457", "1250");
		closeTicketOffline();
		SyncActivity sync = open(SyncActivity.class, null);

		// Runs twice: a second sync with nothing new must leave the same counts, so uploads are
		// not repeated and rows are not appended.
		for (int run = 1; run <= 2; run++) {
			sync.findViewById(R.id.off_sub).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			// Once the queued tasks have finished, the progress dialog must be closed.
			waitForQueuedTasks();
			assertFalse(progress.isShowing());

			// The server and the local database hold the same four tickets after the download.
			assertEquals(4, server.store.table("complaints").size());
			assertEquals(4, complaints.getAllTickets().size());
			// Offline progress is cleared once it has been uploaded.
			assertTrue(complaints.getOffRcTickets().isEmpty());
			List<SyncModel> kept = db.getComplaintDetailsForSync();
			// Only the complaint the server refused stays queued.
			assertEquals(1, kept.size());
			assertEquals("HM2021-0457", kept.get(0).getMachineNo());
			// These counts match the server lists after the refresh, without the rows inserted
			// locally above.
			assertEquals(2, db.getRegions().size());
			assertEquals(3, db.getAccompaniedList().size());
			assertEquals(2, db.getDealerMembers("1101").size());
			assertEquals(3, db.getProductNameList().size());
		}
		// The uploaded complaint keeps the customer, caller and hour it was queued with.
		JSONObject uploaded = server.store.first("complaints", "TractorNo", "HM2024-0202");
		assertEquals("Sunil Patil", uploaded.getString("CustomerName"));
		assertEquals("Ravi Patil", uploaded.getString("CALLERNAME"));
		assertEquals("75", uploaded.getString("Hour"));
		JSONObject closed = server.store.first("complaints", "TicketNo", "1001");
		assertEquals("2", closed.getString("Status"));
		// Closing fields and the session's customer id as MODIFIEDBY reach the server.
		assertEquals("Seal & O-ring replaced", closed.getString("ActionTaken"));
		assertEquals("1101", closed.getString("MODIFIEDBY"));
	}

	@Test
	public void syncKeepsTheMastersThatFailToArriveAndTheTicketsTheServerRefuses() throws Exception {
		signIn("dealer01");
		db.insertOfflineAccess("1");
		db.insertRegionMaster("GJ", "Gujarat", "", "", "", "", "1", "", "");
		// The state list fails on the server, so the local regions must remain as they were.
		server.failing.add("SyncronizeState");
		// responded offline, never closed, and no longer held by the server
		ticket("1009", "1101", "1", "1", "2", "3");
		// A reach time is recorded offline, but the ticket is never closed.
		complaints.updateReachDetails("1101", "1009", "2026-12-15 11:00:00", "1");
		closeTicketOffline();
		SyncActivity sync = open(SyncActivity.class, null);
		sync.findViewById(R.id.off_sub).performClick();
		waitForQueuedTasks();

		// Only the region inserted before the sync is left: a failed list does not empty its
		// table.
		assertEquals(Arrays.asList("Gujarat"), regionNames());
		// The closed ticket still uploads even though one master list failed.
		assertEquals("2", server.store.first("complaints", "TicketNo", "1001").getString("Status"));
		List<OffRCModel> left = complaints.getOffRcTickets();
		// The responded ticket that the server no longer holds stays queued locally.
		assertEquals(1, left.size());
		assertEquals("1009", left.get(0).getTicketNo());
	}

	/**
	 * Collects region descriptions in the order db.getRegions returns them.
	 */
	private List<String> regionNames() {
		List<String> names = new ArrayList<String>();
		for (StateModel region : db.getRegions()) {
			names.add(region.getRegiondesc());
		}
		return names;
	}

	@Test
	public void syncWithoutAccessSaysSoAndWithoutNetworkKeepsTheOfflineWork() throws Exception {
		signIn("dealer01");
		queueComplaint("HM2024-0101", "300");
		closeTicketOffline();
		// Access 0 is inserted after the work is queued, so sync only shows a toast.
		db.insertOfflineAccess("0");
		SyncActivity sync = open(SyncActivity.class, null);
		sync.findViewById(R.id.off_sub).performClick();
		// Without access, the toast is the only result.
		assertEquals("Offline Mode is Inactive. Please Contact your Administrator ", ShadowToast.getTextOfLatestToast());

		// The access row is cleared before setting 1, so only one value is stored.
		db.clearOfflineAccess();
		db.insertOfflineAccess("1");
		offline();
		sync = open(SyncActivity.class, null);
		sync.findViewById(R.id.off_sub).performClick();
		// Gives any background work started by the click time to run before the looper is idled.
		Thread.sleep(300);
		idle();
		// No call reaches the server while offline.
		assertTrue(server.store.table("calls").isEmpty());
		// Both the queued complaint and the offline-closed ticket remain for a later sync.
		assertEquals(1, db.getComplaintDetailsForSync().size());
		assertEquals(1, complaints.getOffRcTickets().size());
	}
}
