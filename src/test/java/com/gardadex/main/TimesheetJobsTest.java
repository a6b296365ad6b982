/*
 * Exercises the service timesheet screen, which in offline mode reads its lists from the local
 * TicketDatabaseHelper, saves a new timesheet as OPEN, and on a later visit lets it be closed,
 * after which it is sent to the server. prepare signs in, copies the server's master tables into
 * the local database, grants location and sets a fixed GPS fix, so the stored GPSLOCATION is
 * predictable. The Screens helpers choose spinner entries by position, type text and answer photo
 * requests.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.db.TicketDatabaseHelper;

import com.gardadex.R;
import com.gardadex.StandInTest;
import com.gardadex.model.STSAModel;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TimesheetJobsTest extends StandInTest {

	/**
	 * The same local database the screen uses; the tests read it to see what was saved.
	 */
	private TicketDatabaseHelper db;

	@Before
	public void prepare() throws Exception {
		signIn("dealer01");
		// the offline lookups, as the sync screen stores them from the server's master lists
		db = new TicketDatabaseHelper(app);
		// Each master table is copied row by row with fixed values for the remaining columns, so
		// the offline spinners offer the same entries as the server.
		for (JSONObject d : server.store.table("dealers")) {
			db.insertDealerMaster(d.getString("DEALERCODE"), d.getString("DEALERNAME"), d.getString("REGIONCODE"), d.getString("USERTYPE"));
		}
		for (JSONObject p : server.store.table("products")) {
			db.insertProduct(p.getString("PRODCODE"), p.getString("PRODNAME"), p.getString("MODELCODE"), "1", "", "");
		}
		for (JSONObject c : server.store.table("categories")) {
			db.insertCategory(c.getString("RECNO"), c.getString("CATEGORYNAME"), "1", "", "");
		}
		for (JSONObject c : server.store.table("subCategories")) {
			db.insertSubCategory(c.getString("RECNO"), c.getString("CATEGORYID"), c.getString("SUBCATEGORY"), "1", "");
		}
		for (JSONObject c : server.store.table("subSubCategories")) {
			db.insertSubSubCategory(c.getString("RECNO"), c.getString("SUBCATID"), c.getString("SSUBCATNAME"), "1", "");
		}
		for (JSONObject a : server.store.table("accompanied")) {
			db.insertAccompanied(a.getString("RECNO"), a.getString("ACCOMPANIEDBY"), "", "", "1");
		}
		// Both location permissions are granted so the screen may read the last known GPS fix;
		// 18.52 and 73.85 come back as 18.52,73.85.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(18.52);
		fix.setLongitude(73.85);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private ServiceTimeSheetActivity open() {
		// The Offline extra selects the local-database path; without it the screen loads its lists
		// from the server, as the last test shows.
		Intent intent = new Intent(app, ServiceTimeSheetActivity.class).putExtra("Offline", "Offline");
		return Robolectric.buildActivity(ServiceTimeSheetActivity.class, intent).setup().get();
	}

	/** Fills the form: dealer 1101, Loader Backhoe, category 1, sub category 11, sub-sub 112, accompanied 2. */
	private static void fillForm(ServiceTimeSheetActivity screen, String taskSummary) {
		choose(screen, R.id.dealer_spinner, 2);
		choose(screen, R.id.product_spinner, 2);
		choose(screen, R.id.timesheet_category_spinner, 1);
		choose(screen, R.id.timesheet_subcategory_spinner, 1);
		choose(screen, R.id.sub_subcategory_spinner, 2);
		choose(screen, R.id.accompanied_spinner, 2);
		type(screen, R.id.task_summary_et, taskSummary);
		type(screen, R.id.location_et, "Patil Machinery yard");
	}

	@Test
	public void aTimesheetIsOpenedWithPhotosThenClosedAndSent() throws Exception {
		ServiceTimeSheetActivity screen = open();
		fillForm(screen, "Engine inspection of LB-90");
		// Two camera photos and a gallery answer without a picture, so only two of three slots get
		// an image.
		takePhoto(screen, R.id.ivImage);
		takePhoto(screen, R.id.ivImage1);
		pickFromGallery(screen, R.id.ivImage2, null);
		// Offline, send saves locally with no dialog, so the screen finishes at once.
		screen.findViewById(R.id.send_btn).performClick();

		assertTrue(screen.isFinishing());
		assertEquals("Timesheet Opened Successfully", ShadowToast.getTextOfLatestToast());
		List<STSAModel> open = db.getTimesheetDetailsByStatus("OPEN");
		assertEquals(1, open.size());
		STSAModel sheet = open.get(0);
		assertEquals("1101", sheet.getDEALERCODE());
		assertEquals("Loader Backhoe", sheet.getPRODUCT());
		assertEquals("1", sheet.getCATEGORYID());
		assertEquals("11", sheet.getSUBCATEGORYID());
		assertEquals("112", sheet.getSSUBCATID());
		assertEquals("2", sheet.getACCOMPANIEDBY());
		assertEquals("18.52,73.85", sheet.getGPSLOCATION());
		// The camera photos land in Image1 and Image2; the empty gallery answer leaves Image3
		// null.
		assertNotNull(sheet.getImage1());
		assertNotNull(sheet.getImage2());
		assertNull(sheet.getImage3());
		// The unique number starts with the dealer code.
		assertTrue(sheet.getUniqueNo().startsWith("1101"));

		// the next visit shows the open timesheet for closing
		ServiceTimeSheetActivity next = open();
		// The open sheet is restored in the background; the accompanied spinner back at position 2
		// marks it done.
		waitFor(() -> ((Spinner) next.findViewById(R.id.accompanied_spinner)).getSelectedItemPosition() == 2);
		assertEquals(View.VISIBLE, next.findViewById(R.id.close_btn).getVisibility());
		assertEquals(View.GONE, next.findViewById(R.id.send_btn).getVisibility());
		assertEquals("Engine inspection of LB-90", ((EditText) next.findViewById(R.id.task_summary_et)).getText().toString());
		// Fields of an opened sheet are locked, the sub category among them.
		assertFalse(next.findViewById(R.id.timesheet_subcategory_spinner).isEnabled());
		type(next, R.id.outcome_et, "Injector replaced");
		next.findViewById(R.id.close_btn).performClick();
		// Yes closes the sheet, starts a fresh form with the same Offline extra and sends the
		// sheet to the server.
		press(DialogInterface.BUTTON_POSITIVE);

		// Yes closes it and opens a fresh form
		assertTrue(next.isFinishing());
		Intent again = shadowOf(next).getNextStartedActivity();
		assertEquals(ServiceTimeSheetActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("Offline", again.getStringExtra("Offline"));
		// The CLOSE row leaves the local database once sent, so an empty CLOSE list means the
		// upload is done.
		waitFor(() -> db.getTimesheetDetailsByStatus("CLOSE").isEmpty());
		JSONObject sent = server.store.first("timesheets", "UNIQUENO", sheet.getUniqueNo());
		assertEquals("CLOSE", sent.getString("STATUS"));
		assertEquals("Injector replaced", sent.getString("OUTCOME"));
		assertEquals("Engine inspection of LB-90", sent.getString("TASKSUMMARY"));
		// The server's IMAGE1 holds the sheet's local Image2.
		assertEquals(sheet.getImage2(), sent.getString("IMAGE1"));
		assertEquals("1101", sent.getString("LOGINID"));
		assertTrue(db.getTimesheetDetailsByStatus("OPEN").isEmpty());
	}

	@Test
	public void anEmptyTaskSummaryIsRefused() {
		ServiceTimeSheetActivity screen = open();
		fillForm(screen, "");
		// The empty summary is refused before anything is stored.
		screen.findViewById(R.id.send_btn).performClick();

		assertEquals("Please enter Task Summary", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(db.getTimesheetDetailsByStatus("OPEN").isEmpty());
	}

	@Test
	public void onlineTheFormStartsWithTheDealerList() throws Exception {
		ServiceTimeSheetActivity screen = Robolectric.buildActivity(ServiceTimeSheetActivity.class).setup().get();
		// Without the Offline extra the dealer list comes from the server, two entries.
		waitFor(() -> count(screen, R.id.dealer_spinner) == 2);
		choose(screen, R.id.dealer_spinner, 1);
		// the product list has not come
		screen.findViewById(R.id.send_btn).performClick();

		assertEquals("Please select Product", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
