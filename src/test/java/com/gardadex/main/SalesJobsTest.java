/*
 * Robolectric tests that drive the sales-side screens against the base class's local server:
 * dashboard routing by user type, promotion event uploads, brochure and testimonial lists,
 * month-to-date dispatch and collection, lead reports, and two simple screens. Each test signs in
 * as a user, builds an activity, then polls with waitFor until the background loads have filled a
 * list, because the data arrives asynchronously. Failures are injected by adding a path fragment
 * to server.failing and removing it afterwards. What the app sent is checked by reading
 * server.store, and each started screen is checked by popping it from the activity shadow.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.StandInTest;
import com.gardadex.model.BrandItem;
import com.gardadex.model.HotModel;
import com.gardadex.model.MTDCollection;
import com.gardadex.model.MTDDispatch;
import com.gardadex.model.ReportModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SalesJobsTest extends StandInTest {

	/**
	 * Every list screen here shows its rows in the ListView with id my_list, so this one lookup
	 * serves them all.
	 */
	private static ListAdapter list(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.my_list);
		return list.getAdapter();
	}

	/**
	 * Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before loading ends.
	 * Footer views are subtracted because the adapter's count includes them: a count of 3 with one
	 * footer gives 2 rows.
	 */
	private static int rows(Activity screen) {
		ListAdapter adapter = list(screen);
		return adapter == null ? -1 : adapter.getCount() - ((ListView) screen.findViewById(R.id.my_list)).getFooterViewsCount();
	}

	/**
	 * Pops the started intent, so each call uses up one intent, and a second call sees the next
	 * one. If nothing was started, getComponent throws.
	 */
	private static Intent next(Activity screen, Class<?> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void dashboardButtonsOpenTheirScreensByUserType() throws Exception {
		signIn("office01");
		MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The three arrays are read in step: button i must open screens[i] with Type types[i].
		// getIntExtra defaults to 0, so an expected 0 also passes when the extra is absent. The
		// brand and brochure buttons open the same screen and differ only by Type 1 or 2.
		int[] buttons = {R.id.enquiry_btn, R.id.promotional_btn, R.id.brand_btn, R.id.brochure_btn, R.id.invoice_btn,
				R.id.payment_btn, R.id.report_btn};
		Class<?>[] screens = {EnquiryCreationActivity.class, PromotionActivity.class, BrandAmbassadorActivity.class,
				BrandAmbassadorActivity.class, MTDDispatchActivity.class, MTDCollectionActivity.class, ReportMenuActivity.class};
		int[] types = {0, 0, 1, 2, 2, 1, 0};
		for (int i = 0; i < buttons.length; i++) {
			dashboard.findViewById(buttons[i]).performClick();
			assertEquals(types[i], next(dashboard, screens[i]).getIntExtra("Type", 0));
		}

		// The same payment button sends Type 2 for this user, against Type 1 for the office user
		// above.
		signIn("sales01");
		dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		dashboard.findViewById(R.id.payment_btn).performClick();
		assertEquals(2, next(dashboard, MTDCollectionActivity.class).getIntExtra("Type", 0));
	}

	@Test
	public void promotionEventsOfADealerOpenTheUploadWhosePhotosAndMessageArePosted() throws Exception {
		signIn("office01");
		PromotionActivity events = Robolectric.buildActivity(PromotionActivity.class).setup().get();
		Spinner dealers = (Spinner) events.findViewById(R.id.dealer_spinner_permotion);
		// The waits cover both the dealer spinner and the list, which load separately. Choosing
		// dealer 1 narrows the list from 4 events to 2.
		waitFor(() -> dealers.getCount() == 4 && rows(events) == 4);
		dealers.setSelection(1);
		waitFor(() -> rows(events) == 2);
		ListView list = (ListView) events.findViewById(R.id.my_list);
		list.performItemClick(null, 1, 1);
		Intent open = next(events, PromotionUploadActivity.class);

		// The permissions are granted before the upload screen is built, so they are already held
		// when it starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		// a system that keeps the device id from apps: "00" is sent
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// The fixed position is asserted later as the GeoLocation text "18.52,73.85", latitude
		// then longitude.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.52);
		here.setLongitude(73.85);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The provider is registered under the media authority before the screen starts, so the
		// camera file's address is resolved through it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		PromotionUploadActivity upload = Robolectric.buildActivity(PromotionUploadActivity.class, open).setup().get();
		assertEquals("Customer Meet", ((TextView) upload.findViewById(R.id.event_title)).getText().toString());
		// a request the user cancels answers with no results
		upload.onRequestPermissionsResult(500, new String[0], new int[0]);

		// Two byte arrays of different lengths, so a mix-up between slots fails the byte
		// comparison at the end.
		byte[][] photos = {{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}, {(byte) 0xFF, (byte) 0xD8, 4, 5, 6, 7}};
		int[] capture = {R.id.capture_image_1, R.id.capture_image_2};
		// a failed upload leaves no image to send
		server.failing.add("/webapp/EventImages");
		// The capture click starts a camera intent that names an output file in EXTRA_OUTPUT. The
		// test writes the bytes to that file itself and then returns RESULT_OK, acting as the
		// camera.
		upload.findViewById(capture[0]).performClick();
		Intent failed = shadowOf(upload).getNextStartedActivity();
		Files.write(new File(((Uri) failed.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photos[0]);
		shadowOf(upload).receiveResult(failed, Activity.RESULT_OK, null);
		waitFor(() -> "Image upload failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		upload.findViewById(R.id.send_btn).performClick();
		assertEquals("Please upload a image.", ShadowToast.getTextOfLatestToast());
		// Once the failure is removed, both slots are filled, and each wait ends only when its
		// button shows that its upload finished.
		server.failing.remove("/webapp/EventImages");
		for (int i = 0; i < photos.length; i++) {
			Button button = (Button) upload.findViewById(capture[i]);
			button.performClick();
			Intent camera = shadowOf(upload).getNextStartedActivity();
			Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.write(new File(output.getPath()).toPath(), photos[i]);
			shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
			waitFor(() -> button.getText().toString().equals("Image uploaded"));
		}
		((EditText) upload.findViewById(R.id.form_message)).setText("Good turnout & 12 leads, rate=fixed");
		// a post the server fails keeps the screen and what was entered
		server.failing.add("AddEventDetails");
		// The message holds & and =, so the Description check below shows these characters reach
		// the server unchanged.
		upload.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "Something wrong. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(upload.isFinishing());
		server.failing.remove("AddEventDetails");
		upload.findViewById(R.id.send_btn).performClick();

		// The record is looked up by EventId 2, the event opened from list row 1.
		waitFor(() -> server.store.first("eventDetails", "EventId", "2") != null);
		JSONObject sent = server.store.first("eventDetails", "EventId", "2");
		assertEquals("Good turnout & 12 leads, rate=fixed", sent.getString("Description"));
		assertEquals("18.52,73.85", sent.getString("GeoLocation"));
		assertEquals("1001", sent.getString("LoginId"));
		assertEquals("00", sent.getString("IMEINumber"));
		for (int i = 0; i < photos.length; i++) {
			String address = sent.getString("image" + (i + 1));
			// The expected address is built as root, then /webapp/EventImages/, then event id 2,
			// login 1001, and the slot number: slot 1 gives 2_1001_image1.jpg. Downloading it back
			// proves the stored bytes match what the camera file held.
			assertEquals(server.root + "/webapp/EventImages/2_1001_image" + (i + 1) + ".jpg", address);
			try (InputStream in = new URL(address).openStream()) {
				assertTrue(Arrays.equals(photos[i], readAll(in)));
			}
		}
		waitFor(() -> upload.isFinishing());
	}

	/**
	 * Android hands a camera's file address to the media scanner, which Robolectric lacks; this one
	 * answers with the file's own address.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * The method name is ignored. Whatever path arrives as the argument comes back wrapped as
		 * a file Uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle found = new Bundle();
			found.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return found;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded. The other methods are inert.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1 at end of stream.
		for (int b; (b = in.read()) != -1; ) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@Test
	public void brochuresFilterByTypeAndTextAndOpenTheDownloadedPdf() throws Exception {
		signIn("dealer01");
		BrandAmbassadorActivity brochures = Robolectric.buildActivity(BrandAmbassadorActivity.class,
				new Intent(app, BrandAmbassadorActivity.class).putExtra("Type", 2)).setup().get();
		// Type 2 lists brochures, 3 in all. Sort row 1 keeps 2 of them, and the text "grader"
		// keeps 1.
		waitFor(() -> rows(brochures) == 3);
		((Spinner) brochures.findViewById(R.id.sort_spinner)).setSelection(1);
		waitFor(() -> rows(brochures) == 2);
		((EditText) brochures.findViewById(R.id.inputSearch)).setText("grader");
		waitFor(() -> rows(brochures) == 1);
		assertEquals("Motor Grader MG-140", ((BrandItem) list(brochures).getItem(0)).getShortDesc());

		ListView list = (ListView) brochures.findViewById(R.id.my_list);
		// a download that fails hands the address on and keeps no part of the file
		server.failing.add("/files/");
		// A fresh row view is built and clicked directly, because the row's own click handler
		// starts the download, not the list's item click.
		list(brochures).getView(0, null, list).performClick();
		waitFor(() -> shadowOf(brochures).peekNextStartedActivity() != null);
		// With /files/ failing, the screen opens the remote http address instead of a local file.
		assertEquals("http", shadowOf(brochures).getNextStartedActivity().getData().getScheme());
		server.failing.remove("/files/");
		for (int tap = 0; tap < 2; tap++) {
			list(brochures).getView(0, null, list).performClick();
			waitFor(() -> shadowOf(brochures).peekNextStartedActivity() != null);
			Intent view = shadowOf(brochures).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("application/pdf", view.getType());
			File pdf = new File(view.getData().getPath());
			assertEquals("motor-grader-brochure.pdf", pdf.getName());
			// ISO-8859-1 maps each byte to one character, so the start of the file can be compared
			// as text.
			assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-1.4"));
		}
		// the second tap opens the stored file
		assertEquals(1, server.store.rows("calls", "name", "/files/").size());
	}

	@Test
	public void testimonialsListWithoutTheTypeSort() throws Exception {
		signIn("dealer01");
		BrandAmbassadorActivity testimonials = Robolectric.buildActivity(BrandAmbassadorActivity.class,
				new Intent(app, BrandAmbassadorActivity.class).putExtra("Type", 1)).setup().get();
		waitFor(() -> rows(testimonials) == 2);
		// Type 1 lists testimonials: two rows, with the type spinner hidden and its own title.
		assertEquals("Karnataka Earthmovers on the MG-140", ((BrandItem) list(testimonials).getItem(1)).getShortDesc());
		assertEquals(View.GONE, testimonials.findViewById(R.id.sort_spinner).getVisibility());
		assertEquals("Testimonial", testimonials.getSupportActionBar().getTitle());
	}

	/** Chooses November 2026 and then October, which has no figures. */
	private static void chooseMonths(Activity screen, Runnable checkNovember) throws Exception {
		// Waiting for the adapter first means rows() no longer returns -1 here, so the later wait
		// for 0 tests a loaded, empty month.
		waitFor(() -> list(screen) != null);
		Spinner year = (Spinner) screen.findViewById(R.id.sort_spinner_year);
		// The year's position is looked up in the resource array, so the test does not depend on
		// where 2026 falls in it.
		year.setSelection(Arrays.asList(screen.getResources().getStringArray(R.array.year_array)).indexOf("2026"));
		((Spinner) screen.findViewById(R.id.sort_spinner_month)).setSelection(10);
		// Month positions start at 0 for January, so 10 is November and 9 is October. The check
		// runs while November's two rows are shown.
		waitFor(() -> rows(screen) == 2);
		checkNovember.run();
		((Spinner) screen.findViewById(R.id.sort_spinner_month)).setSelection(9);
		waitFor(() -> rows(screen) == 0);
	}

	@Test
	public void mtdDispatchAndCollectionShowTheChosenMonth() throws Exception {
		signIn("dealer01");
		MTDDispatchActivity dispatch = Robolectric.buildActivity(MTDDispatchActivity.class,
				new Intent(app, MTDDispatchActivity.class).putExtra("Type", 2)).setup().get();
		// Dispatch opens with Type 2. Its second November row belongs to code 1102.
		chooseMonths(dispatch, () -> {
			MTDDispatch second = (MTDDispatch) list(dispatch).getItem(1);
			assertEquals("1102", second.getCode());
			assertEquals("830000", second.getAmt());
		});

		MTDCollectionActivity collection = Robolectric.buildActivity(MTDCollectionActivity.class,
				new Intent(app, MTDCollectionActivity.class).putExtra("Type", 1)).setup().get();
		assertEquals("Collection Status", collection.getSupportActionBar().getTitle());
		// Collection opens with Type 1 and gets the same month filters.
		chooseMonths(collection, () -> {
			MTDCollection first = (MTDCollection) list(collection).getItem(0);
			assertEquals("1101", first.getcode());
			assertEquals("4", first.getNo_Disp());
		});
	}

	@Test
	public void leadReportFiltersByPeriodAndStatusCallsALeadAndOpensTheHotList() throws Exception {
		signIn("office01");
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		ReportMenuActivity menu = Robolectric.buildActivity(ReportMenuActivity.class).setup().get();
		menu.findViewById(R.id.lead_report_btn).performClick();
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next(menu, ReportActivity.class)).setup().get();
		Spinner period = (Spinner) report.findViewById(R.id.sort_spinner_ddt);
		Spinner status = (Spinner) report.findViewById(R.id.spinner_status);

		// The two filters combine. One row first; period 2 gives 3; adding status 2 gives none;
		// period 3, with the same status, gives 1.
		waitFor(() -> rows(report) == 1);
		period.setSelection(2);
		waitFor(() -> rows(report) == 3);
		status.setSelection(2);
		waitFor(() -> rows(report) == 0);
		period.setSelection(3);
		waitFor(() -> rows(report) == 1);
		assertEquals("Prakash Hegde", ((ReportModel) list(report).getItem(0)).getNAME());

		// CALL_PHONE was granted earlier, so tapping the lead starts an ACTION_CALL at once,
		// carrying the lead's number.
		ListView list = (ListView) report.findViewById(R.id.my_list);
		list.performItemClick(null, 0, 0);
		Intent call = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9845044444", call.getDataString());

		// The hot text opens HotActivity, whose list loads two rows on its own.
		report.findViewById(R.id.hot_report_text).performClick();
		Intent open = next(report, HotActivity.class);
		HotActivity hot = Robolectric.buildActivity(HotActivity.class, open).setup().get();
		assertEquals("Hot", hot.getSupportActionBar().getTitle());
		waitFor(() -> rows(hot) == 2);
		assertEquals("9823022222", ((HotModel) list(hot).getItem(1)).getPhone());
	}

	@Test
	public void notificationAndLocationScreensOpen() throws Exception {
		signIn("dealer01");
		NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		assertEquals("Notifications", notifications.getSupportActionBar().getTitle());
		// The notification list has an adapter but no entries, while the location list has no
		// adapter at all.
		assertEquals(0, ((ListView) notifications.findViewById(R.id.notification_list)).getAdapter().getCount());

		LocationSelectActivity location = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
		assertEquals(View.VISIBLE, location.findViewById(R.id.search_location).getVisibility());
		assertNull(((ListView) location.findViewById(R.id.my_booking_list)).getAdapter());
	}
}
