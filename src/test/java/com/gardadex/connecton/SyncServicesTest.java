/*
 * Tests the two sync services and the connectivity receiver against StandInServer while signed in
 * as dealer01. Local rows are queued through the databases and the services' onHandleIntent is
 * called directly. waitFor then lets the web service callbacks run before the local queues and the
 * server's tables are checked. The tests show that uploaded rows leave the queue, while refused or
 * failed rows, and rows not yet sent, stay. The receiver starts only the services that have queued
 * work.
 */
package com.gardadex.connecton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import app.db.ComplaintDatabase;
import app.db.TicketDatabaseHelper;

import com.gardadex.StandInTest;

import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SyncServicesTest extends StandInTest {

	private TicketDatabaseHelper tickets;
	private ComplaintDatabase complaints;

	/**
	 * JUnit runs the superclass's startServer first, so the server and the cleared preferences are
	 * ready before signIn.
	 */
	@Before
	public void openDatabase() throws Exception {
		signIn("dealer01");
		tickets = new TicketDatabaseHelper(app);
		complaints = new ComplaintDatabase(app);
	}

	private void queueComplaint(String machineNo, String hour) {
		// Only the machine number and hours vary between queued complaints. The "1101" passed here
		// is what the server later stores as CreatedBy.
		tickets.insertComplaintDetails(machineNo, "Mahesh Kulkarni", "9823011111", hour, "Haveli", "Pune", "MH", "1", "2",
				"Hydraulic leak", "1", "", 1, "1101", "Mahesh Kulkarni", "2026-14-12 10:00:00", "CX-120", "", null, null, null);
	}

	/** A downloaded ticket that was then updated offline, as the offline update screen does. */
	private void updateTicketOffline(String ticketNo) {
		// Writes the ticket's row as a download would leave it, with UpdateFlag "0", so that
		// updateTicketProgress records its offline change on an existing row.
		ContentValues row = new ContentValues();
		row.put("TicketNo", ticketNo);
		row.put("UpdateFlag", "0");
		complaints.getWritableDatabase().insert("ComplaintDetails", null, row);
		complaints.updateTicketProgress("2026-12-14 12:00:00", "1101", ticketNo, "Seal replaced", "2", "No", "5",
				"Good", "1260", "1");
	}

	@Test
	public void syncServiceUploadsQueuedComplaintsAndUpdatesThenDownloadsTickets() throws Exception {
		queueComplaint("HM2023-0101", "300");
		queueComplaint("HM2023-0202", "75");
		updateTicketOffline("1001");

		// onHandleIntent is called directly on this thread. The uploads' callbacks then run only
		// when waitFor idles the main looper.
		Robolectric.buildService(SyncService.class).create().get().onHandleIntent(new Intent());

		waitFor(() -> tickets.getComplaintDetailsForSync().isEmpty()
				&& complaints.getOffRcTickets().isEmpty() && complaints.getAllTickets().size() == 4);
		// both upload chains end with a download; the tickets are stored once
		Thread.sleep(300);
		waitFor(() -> true);
		// Four tickets come down: the server's two starting complaints plus the two uploaded ones.
		// The update to 1001 changes an existing ticket and adds none.
		assertEquals(4, complaints.getAllTickets().size());
		JSONObject uploaded = server.store.first("complaints", "TractorNo", "HM2023-0202");
		// The second complaint kept its own hours of 75, so the queued rows were not mixed up.
		assertEquals("75", uploaded.getString("Hour"));
		assertEquals("1101", uploaded.getString("CreatedBy"));
		JSONObject updated = server.store.first("complaints", "TicketNo", "1001");
		assertEquals("2", updated.getString("Status"));
		assertEquals("Seal replaced", updated.getString("ActionTaken"));
		assertEquals("1101", updated.getString("MODIFIEDBY"));
		assertEquals(4, server.store.table("complaints").size());
	}

	@Test
	public void syncServiceKeepsWhatTheServerRefuses() throws Exception {
		queueComplaint("HM2021-0457", "1250");
		updateTicketOffline("1001");
		updateTicketOffline("1009");

		Robolectric.buildService(SyncService.class).create().get().onHandleIntent(new Intent());

		// Waits on the server's call log, not on local state, because a refused row leaves the
		// local tables unchanged.
		waitFor(() -> server.store.first("calls", "name", "InsertComplaint1") != null
				&& server.store.rows("calls", "name", "SynUpdateTicket").size() == 2);
		waitFor(() -> true);
		// The complaint stays queued, and the server's table keeps its two starting rows.
		assertEquals(1, tickets.getComplaintDetailsForSync().size());
		assertEquals(2, server.store.table("complaints").size());
		// the update of 1001 was taken; that of 1009, a ticket the server does not hold, stays
		assertEquals(1, complaints.getOffRcTickets().size());
		assertEquals("1009", complaints.getOffRcTickets().get(0).getTicketNo());
	}

	/** Waits until the app's web service calls have been answered and their callbacks run. */
	private void waitForServiceCalls() throws Exception {
		// Retrofit's default call factory is an OkHttpClient, and its dispatcher counts calls
		// still in flight. Idling once afterwards runs their callbacks on the main looper.
		Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
		waitFor(() -> calls.runningCallsCount() == 0);
		waitFor(() -> true);
	}

	@Test
	public void syncServiceSendsQueuedEngineers() throws Exception {
		// Two engineers for the same ticket, queued in order.
		complaints.insertServiceEngineer("1002", "501");
		complaints.insertServiceEngineer("1002", "502");
		// while the service fails, they stay queued
		server.failing.add("InsertServiceEngg");
		Robolectric.buildService(SyncService.class).create().get().onHandleIntent(new Intent());
		waitForServiceCalls();
		// Both rows remain after the failed run.
		assertEquals(2, complaints.getCheckEnggList().size());
		server.failing.clear();

		Robolectric.buildService(SyncService.class).create().get().onHandleIntent(new Intent());

		waitFor(() -> complaints.getCheckEnggList().isEmpty());
		List<JSONObject> sent = server.store.table("ticketEngineers");
		assertEquals(2, sent.size());
		// The rows arrive in queue order, so 502 comes second.
		assertEquals("502", sent.get(1).getString("ServiceEnggId"));
	}

	private void closeTimesheet(String uniqueNo) {
		// Every field but the unique number is fixed, and the status "CLOSE" is what
		// getTimesheetDetailsByStatus selects on.
		tickets.insertTimesheet("3", "7", "Checked the loader", "Pune yard", "Done", "18.52,73.85", "1101",
				"2026-12-14 09:00:00", "Pune", "1101", "Loader Backhoe", "2", "12", "CLOSE", null, null, null, uniqueNo);
	}

	@Test
	public void stsSyncServiceUploadsClosedTimesheets() throws Exception {
		closeTimesheet("1101A1");
		closeTimesheet("1101A2");

		Robolectric.buildService(STSSyncService.class).create().get().onHandleIntent(new Intent());

		waitFor(() -> tickets.getTimesheetDetailsByStatus("CLOSE").isEmpty());
		// The second timesheet was sent with its own task summary.
		assertEquals("Checked the loader", server.store.first("timesheets", "UNIQUENO", "1101A2").getString("TASKSUMMARY"));
		assertEquals(2, server.store.table("timesheets").size());
	}

	@Test
	public void overlappingRunsLetGoOnlyWhatTheyHaveSent() throws Exception {
		closeTimesheet("1101A1");
		closeTimesheet("1101A2");
		complaints.insertServiceEngineer("1002", "501");
		complaints.insertServiceEngineer("1002", "502");

		// two connectivity broadcasts: each run sends the first timesheet and the first engineer
		for (int run = 0; run < 2; run++) {
			Robolectric.buildService(STSSyncService.class).create().get().onHandleIntent(new Intent());
			Robolectric.buildService(SyncService.class).create().get().onHandleIntent(new Intent());
		}
		Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
		// This loop only sleeps and never idles the main looper. The replies therefore arrive
		// while their callbacks stay queued until waitForServiceCalls, and the failures set just
		// below apply to every upload those callbacks start.
		while (calls.runningCallsCount() > 0) {
			Thread.sleep(20);
		}
		// the connection fails for the uploads that follow
		server.failing.add("SyncTimesheet");
		server.failing.add("InsertServiceEngg");
		waitForServiceCalls();

		// Of the two timesheets, only 1101A1 was sent, by both runs, and only it is removed.
		// 1101A2 stays because its upload failed.
		assertEquals(1, tickets.getTimesheetDetailsByStatus("CLOSE").size());
		assertEquals("1101A2", tickets.getTimesheetDetailsByStatus("CLOSE").get(0).getUniqueNo());
		// Likewise, engineer 501 is removed and 502 stays.
		assertEquals(1, complaints.getCheckEnggList().size());
		assertEquals("502", complaints.getCheckEnggList().get(0).getSERVICEENGGID());
	}

	@Test
	public void connectivityReceiverStartsTheServicesOnlyForPendingWork() {
		new ConnectivityReceiver().onReceive(app, new Intent());
		// With nothing queued, the receiver starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		closeTimesheet("1101A3");
		queueComplaint("HM2023-0303", "10");
		new ConnectivityReceiver().onReceive(app, new Intent());
		// One closed timesheet and one queued complaint start both services, STSSyncService first.
		// getNextStartedService hands them back in the order they were started.
		assertEquals(STSSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
