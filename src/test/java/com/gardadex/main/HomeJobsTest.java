/*
 * Drives the home screen and the jobs it starts: the start-up master download, the promotion
 * pop-up, the update prompt, the daily reminders, push notifications and uploads after a
 * connectivity change. Most tests first change tables in server.store, then sign a user in and
 * build the activity, because the screen reads the server while it is being set up. dialogSaying
 * and promotionDialog search the dialogs Robolectric recorded as shown. started() takes launched
 * activities off a queue in order, so every click that launches a screen must be matched by one
 * started() call, in the same order. Every home start opens a sync dialog, and the @After hook
 * waits for it to close so that a download still running cannot spill into the next test.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.TicketDatabaseHelper;

import com.gardadex.R;
import com.gardadex.StandInTest;
import com.gardadex.connecton.STSSyncService;
import com.gardadex.connecton.SyncService;
import com.gardadex.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class HomeJobsTest extends StandInTest {

	/**
	 * Matched against the whole message text, so it must equal the app's wording character for
	 * character.
	 */
	private static final String SYNCING = "Please wait synchronizing data...";
	/**
	 * Matched whole in both places that use it: the update test waits for it, and the promotions
	 * test asserts it is absent.
	 */
	private static final String UPDATE = "New Update Available! Please update you app";

	/**
	 * Signs in before the activity is built, so the session is already stored when onCreate runs.
	 * The storage permissions are granted before setup() for the same reason. The activity
	 * returned has already been created, started and resumed.
	 */
	private HollandMainActivity openHome(String userId) throws Exception {
		signIn(userId);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(HollandMainActivity.class).setup().get();
	}

	/** The latest shown dialog with this message, or null. */
	private static Dialog dialogSaying(String text) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans from newest to oldest, so when the same message has been shown several times the
		// latest dialog is returned; for example, after two home starts it returns the second
		// start's sync dialog.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			TextView view = dialog.findViewById(android.R.id.message);
			// A platform AlertDialog keeps its message in its shadow, so it is read there. Any
			// other dialog falls back to its android.R.id.message view, and a dialog without that
			// view gives null and is skipped.
			CharSequence message = dialog instanceof android.app.AlertDialog
					? shadowOf((android.app.AlertDialog) dialog).getMessage() : view == null ? null : view.getText();
			if (message != null && text.equals(message.toString())) {
				return dialog;
			}
		}
		return null;
	}

	/**
	 * Recognises the promotion pop-up by its viewPage pager. It returns the first matching dialog
	 * in the order shown, or null until the pop-up has appeared.
	 */
	private static Dialog promotionDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.viewPage) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** A home start downloads the master data: waits until its sync dialog closes. */
	@After
	public void waitForTheDownloads() throws Exception {
		// Tests that never open the home screen, such as the all-promotions ones, find no sync
		// dialog and skip the wait.
		Dialog syncing = dialogSaying(SYNCING);
		if (syncing != null) {
			waitFor(() -> !syncing.isShowing());
		}
	}

	/**
	 * Removes and returns the oldest launch that has not yet been checked. If the click started
	 * nothing, getNextStartedActivity gives null and getComponent throws.
	 */
	private String started() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void employeeHomeOpensServicesAndPromotionsAndSalesIsComingSoon() throws Exception {
		// dealer01 gets the employee layout: the employee buttons are visible and the customer row
		// is gone.
		HollandMainActivity home = openHome("dealer01");
		assertEquals(View.VISIBLE, home.findViewById(R.id.lay_emp).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.lay_cust).getVisibility());

		// Each launch is checked before the next click, because started() reads launches in queue
		// order.
		home.findViewById(R.id.service_btn).performClick();
		assertEquals(ServicesActivity.class.getName(), started());
		home.findViewById(R.id.retail_btn).performClick();
		assertEquals(AllPromotionActivity.class.getName(), started());
		// Sales launches nothing; it only shows a dialog with this message, so started() is not
		// called here.
		home.findViewById(R.id.sales_btn).performClick();
		assertTrue(dialogSaying("Coming soon...").isShowing());
	}

	@Test
	public void customerHomeShowsTheCustomerButtons() throws Exception {
		// customer01 gets the opposite layout, and its own service and announcement buttons open
		// the same two screens as the employee ones.
		HollandMainActivity home = openHome("customer01");
		assertEquals(View.GONE, home.findViewById(R.id.lay_emp).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.lay_cust).getVisibility());

		home.findViewById(R.id.cust_service_btn).performClick();
		assertEquals(ServicesActivity.class.getName(), started());
		home.findViewById(R.id.cust_announcement_btn).performClick();
		assertEquals(AllPromotionActivity.class.getName(), started());
	}

	@Test
	public void startsDownloadTheMasterTablesOnceEachAndCloseTheDialog() throws Exception {
		// a user with no complaints yet: every start downloads the master data again
		List<JSONObject> complaints = new ArrayList<>(server.store.table("complaints"));
		// The rows are copied before clearing so the second start can put them back.
		server.store.table("complaints").clear();
		signIn("dealer01");
		// The same user starts the home screen twice: the first time with no complaints on the
		// server, the second with them restored. The table counts below then show that the second
		// download replaced the rows; appending would double every master table and fail the
		// counts.
		for (int start = 0; start < 2; start++) {
			if (start == 1) {
				server.store.table("complaints").addAll(complaints);
			}
			Robolectric.buildActivity(HollandMainActivity.class).setup();
			// Each start shows a new sync dialog. dialogSaying returns the newest one, so the
			// second pass waits for the second start's dialog rather than the first, which has
			// already closed.
			Dialog syncing = dialogSaying(SYNCING);
			waitFor(() -> !syncing.isShowing());
		}

		SQLiteDatabase db = new TicketDatabaseHelper(app).getReadableDatabase();
		// Each pair is a local SQLite table and the server store table it is filled from. The
		// local name also labels a failing assertion.
		String[][] tables = {{"Product", "products"}, {"CE_REGIONMASTER", "states"}, {"CE_DISTRICT", "districts"},
				{"TM_TEHSIL", "tehsils"}, {"CC_CALLTYPE", "callTypes"}, {"CC_COMPLAINTTYPE", "complaintTypes"},
				{"CC_COMPLAINT_ASSIGNLEVEL", "assignLevels"}, {"CE_DEALERMASTER", "dealers"},
				{"CE_DEALER_MEMBER", "engineers"}, {"OFFLINE_ACCESS", "offlineAccess"}, {"Category", "categories"},
				{"Sub_Category", "subCategories"}, {"Sub_Sub_Category", "subSubCategories"},
				{"ACCOMPANIED", "accompanied"}, {"ComplaintDetails", "complaints"}};
		for (String[] table : tables) {
			// queryNumEntries counts the rows of the local table, and this must equal the size of
			// the server list exactly.
			assertEquals(table[0], server.store.table(table[1]).size(), DatabaseUtils.queryNumEntries(db, table[0]));
		}
		// Checks the content as well as the count: a product from the server list must be readable
		// through the helper.
		assertTrue(new TicketDatabaseHelper(app).getProductNameList().contains("Loader Backhoe"));
		// 0 is the default, so reading 1 proves that the download stored OffAAccess.
		assertEquals(1, MyHollandApplication.prefs.getInt("OffAAccess", 0));
	}

	@Test
	public void theSyncDialogClosesWhenTheLastListIsEmpty() throws Exception {
		// Empties the list fetched by the SyncronizeACCOMPANIED call, so its reply carries no
		// rows.
		server.store.table("accompanied").clear();
		openHome("dealer01");
		Dialog syncing = dialogSaying(SYNCING);

		// Waits until the server has logged that call, so the dialog check below runs after the
		// empty reply has arrived rather than before the request was made.
		waitFor(() -> server.store.first("calls", "name", "SyncronizeACCOMPANIED") != null);
		waitFor(() -> !syncing.isShowing());
	}

	@Test
	public void promotionsPopUpPagesAndOpensTheImageAndTheVideo() throws Exception {
		openHome("dealer01");
		// The pop-up appears only after the promotions have been fetched, so it can still be
		// missing right after setup.
		waitFor(() -> promotionDialog() != null);
		Dialog dialog = promotionDialog();
		ViewPager pager = dialog.findViewById(R.id.viewPage);
		View next = dialog.findViewById(R.id.btn_next);
		View previous = dialog.findViewById(R.id.btn_previous);
		View details = dialog.findViewById(R.id.btn_view_details);
		// Two active promotions: page 0 holds the image and page 1 the video. On the first page,
		// previous is hidden.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, previous.getVisibility());
		// the store has the app's own version: no update prompt
		assertNull(dialogSaying(UPDATE));

		// On the image page, view details opens the large-image screen and passes the file URL
		// under the server root as URL.
		details.performClick();
		Intent image = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageLargeActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(server.root + "/files/promo-loader.png", image.getStringExtra("URL"));
		// Moving to the last page hides next and shows previous.
		next.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertEquals(View.VISIBLE, previous.getVisibility());
		details.performClick();
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		// Going back to page 0 hides previous again.
		previous.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, previous.getVisibility());
		// tv_close dismisses the pop-up.
		dialog.findViewById(R.id.tv_close).performClick();
		assertFalse(dialog.isShowing());

		// The captured intents are replayed into real activities, to check what each screen shows
		// from the extras it was given.
		ImageLargeActivity large = Robolectric.buildActivity(ImageLargeActivity.class, image).setup().get();
		// The image loads asynchronously, so the test waits for the drawable to appear.
		waitFor(() -> ((ImageView) large.findViewById(R.id.view_large_image)).getDrawable() != null);
		assertEquals("Free check-up of hydraulics and engine at your dealer until 31 December.",
				((TextView) large.findViewById(R.id.description)).getText().toString());
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
		// The first child of the youtube_view container shows the video id passed in the intent.
		assertEquals("mg140tour", ((TextView) ((ViewGroup) player.findViewById(R.id.youtube_view)).getChildAt(0)).getText());
		assertEquals("A short video tour of the new MG-140.", ((TextView) player.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void allPromotionsListsTheActiveOnesAndARowOpensIt() throws Exception {
		signIn("dealer01");
		// Opened directly rather than from the home screen, so no sync dialog is involved.
		AllPromotionActivity all = Robolectric.buildActivity(AllPromotionActivity.class).setup().get();
		RecyclerView list = all.findViewById(R.id.recycler_view);
		// The adapter is set only after the promotions have been fetched.
		waitFor(() -> list.getAdapter() != null);
		// A RecyclerView creates its child rows only after measure and layout. A fixed 480 by 800
		// frame lays out both rows, so getChildAt(0) and getChildAt(1) exist.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// Only the two active promotions are listed.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("Motor grader walkaround",
				((TextView) list.getChildAt(1).findViewById(R.id.promotion_row_title)).getText().toString());
		// Row 1 is the video promotion, and clicking it passes the video id as VideoId.
		list.getChildAt(1).performClick();
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("mg140tour", video.getStringExtra("VideoId"));
		// Row 0 is the image promotion, and clicking it passes the image file URL as URL.
		list.getChildAt(0).performClick();
		Intent image = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageLargeActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(server.root + "/files/promo-loader.png", image.getStringExtra("URL"));
	}

	@Test
	public void allPromotionsSaysNoRecordWhenNoneIsActive() throws Exception {
		// Every promotion is marked inactive before the screen loads, so the filtered list ends up
		// empty.
		for (JSONObject promotion : server.store.table("promotions")) {
			promotion.put("IsActive", false);
		}
		signIn("dealer01");
		AllPromotionActivity all = Robolectric.buildActivity(AllPromotionActivity.class).setup().get();

		// The empty state shows tv_no_record_found and removes the list completely rather than
		// leaving it empty.
		waitFor(() -> all.findViewById(R.id.tv_no_record_found).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, all.findViewById(R.id.recycler_view).getVisibility());
	}

	@Test
	public void aNewerStoreVersionPromptsAndUpdateOpensTheStorePage() throws Exception {
		// Sets the store entry for the app's package to version 1.1, so the version check finds a
		// newer release.
		server.store.first("storeApps", "id", "com.gardadex").put("Version", "1.1");
		openHome("dealer01");

		// In this dialog the negative button is the one that opens the store page.
		waitFor(() -> dialogSaying(UPDATE) != null);
		((android.app.AlertDialog) dialogSaying(UPDATE)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The launch happens after the click is handled, so it is peeked until it appears and only
		// then taken.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The STORE_URL string is a prefix, and the package name is appended to it.
		assertEquals(app.getString(R.string.STORE_URL) + "com.gardadex", store.getDataString());
	}

	@Test
	public void theDailyRemindersPostTheirMessagesAtSevenAndTen() throws Exception {
		openHome("dealer01");
		// Opening the home screen schedules exactly two repeating alarms.
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		NotificationManager notifications = app.getSystemService(NotificationManager.class);

		assertEquals(2, alarms.getScheduledAlarms().size());
		Set<Integer> hours = new HashSet<>();
		// For each alarm: its trigger hour is recorded, its repeat interval must be one day, and
		// firing it must post the message that matches that hour.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			hours.add(at.get(Calendar.HOUR_OF_DAY));
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			alarms.fireAlarm(alarm);
			waitFor(() -> true);
			Notification posted = shadowOf(notifications).getAllNotifications().get(0);
			// Hour 7 expects error_morning; any other hour, here 22, expects error_evening.
			assertEquals(app.getString(at.get(Calendar.HOUR_OF_DAY) == 7 ? R.string.error_morning : R.string.error_evening),
					posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		// The set must be exactly {7, 22}, so two alarms at the same hour fail here even if each
		// posts a message.
		assertEquals(Set.of(7, 22), hours);
	}

	@Test
	public void aPushMessagePostsANotificationThatOpensAllPromotions() {
		// The service is built on its own, and onMessageReceived is called on it directly.
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		java.util.Map<String, String> data = new java.util.HashMap<>();
		data.put("body", "Monsoon service camp");

		// With null as the third argument, no notification is posted.
		service.onMessageReceived(new RemoteMessage("sender", data, null));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		// With a text present, one notification is posted carrying that text.
		service.onMessageReceived(new RemoteMessage("sender", data, "Free check-up at your dealer"));
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Free check-up at your dealer", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens AllPromotionActivity.
		assertEquals(AllPromotionActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// a notification with a title and no body text
		service.onMessageReceived(new RemoteMessage("sender", data, null) {
			@Override
			public RemoteMessage.Notification getNotification() {
				return new RemoteMessage.Notification(null);
			}
		});
		// get(0) now reads the notification posted for the message with no body.
		posted = shadowOf(notifications).getAllNotifications().get(0);
		// The missing body gives no EXTRA_TEXT at all, rather than an empty string.
		assertNull(posted.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void afterAPauseTheHomeScreenStillStartsTheUploadsWhenTheNetworkReturns() throws Exception {
		signIn("dealer01");
		// The controller is kept so the activity can be paused and stopped afterwards.
		ActivityController<HollandMainActivity> home = Robolectric.buildActivity(HollandMainActivity.class).setup();
		// another screen comes in front, and work is queued there
		home.pause().stop();
		// Queues one timesheet and one complaint locally while the home screen is stopped. These
		// are the pieces of work the two services started below upload.
		TicketDatabaseHelper tickets = new TicketDatabaseHelper(app);
		tickets.insertTimesheet("3", "7", "Checked the loader", "Pune yard", "Done", "18.52,73.85", "1101",
				"2026-12-14 09:00:00", "Pune", "1101", "Loader Backhoe", "2", "12", "CLOSE", null, null, null, "1101A1");
		tickets.insertComplaintDetails("HM2023-0101", "Mahesh Kulkarni", "9823011111", "300", "Haveli", "Pune", "MH",
				"1", "2", "Hydraulic leak", "1", "", 1, "1101", "Mahesh Kulkarni", "2026-14-12 10:00:00", "CX-120", "",
				null, null, null);

		// The connectivity broadcast reaches the receiver even though the home screen is stopped.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> true);
		// Two services are started, STSSyncService before SyncService, and the checks read them in
		// that order.
		assertEquals(STSSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
