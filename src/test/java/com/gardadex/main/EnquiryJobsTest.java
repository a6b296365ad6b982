/*
 * Drives the enquiry screen: the quick form, the detailed form whose lists load one another from
 * the server, and what happens on failed or late replies. settle() repeats two steps until a round
 * records no new server call. It flushes AsyncTask's serial executor by queuing a marker task, and
 * it idles the main looper. That lets a chain of list loads finish before assertions. Tests sign
 * in as a role, build the screen through fillQuickForm or directly, and check the rows in the
 * server store.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.StandInTest;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EnquiryJobsTest extends StandInTest {

	/**
	 * Set by fillQuickForm or directly by a test.
	 */
	private EnquiryCreationActivity screen;

	/**
	 * Granted before any screen is built, so the enquiry screen can read phone state during its
	 * setup.
	 */
	@Before
	public void grantPhoneState() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private Spinner spinner(int id) {
		return (Spinner) screen.findViewById(id);
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Opens the enquiry screen and fills the quick form, choosing the first product. */
	private void fillQuickForm(String mobile) throws Exception {
		screen = Robolectric.buildActivity(EnquiryCreationActivity.class).setup().get();
		// Four entries in the enquiry list mean the product reply has arrived.
		waitFor(() -> spinner(R.id.enquiry_spinner).getCount() == 4);
		type(R.id.form_name, "Mahesh Kulkarni");
		type(R.id.form_mobile, mobile);
		type(R.id.form_city, "Hadapsar Pune");
		type(R.id.form_description, "Needs a backhoe for site work");
		// Position 1 is the product later stored as "Loader Backhoe".
		spinner(R.id.enquiry_spinner).setSelection(1);
		screen.findViewById(R.id.send_btn).performClick();
	}

	private void answerMoreDetails(int button) {
		// The message is checked so a different dialog is never answered by mistake.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to submit more details?",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(button).performClick();
	}

	/** Chooses a row of a list that must hold count rows, and waits for the lists it loads. */
	private void select(int id, int position, int count) throws Exception {
		// Checking the count first shows the list has finished loading before a row is chosen.
		assertEquals(count, spinner(id).getCount());
		spinner(id).setSelection(position);
		settle();
	}

	/** Runs the main looper until every request the screen queued has been answered and handled. */
	private void settle() throws Exception {
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Counts the calls before this round; if the round adds none, the chain of loads is
			// done, otherwise a reply may have started another load.
			int calls = server.store.table("calls").size();
			CountDownLatch done = new CountDownLatch(1);
			// The serial executor runs tasks in order, so once this marker has run, every task
			// queued before it has finished.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			waitFor(() -> done.getCount() == 0);
			shadowOf(Looper.getMainLooper()).idle();
			if (server.store.table("calls").size() == calls) {
				return;
			}
		}
	}

	@Test
	public void quickEnquiryChecksTheMobileThenIsStored() throws Exception {
		signIn("dealer01");
		// Nine digits fail the local check, so no "more details" dialog is shown.
		fillQuickForm("982301111");

		assertEquals("Mobile number should be 10 digits only.", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

		type(R.id.form_mobile, "9823011111");
		type(R.id.form_description, "Backhoe & loader, rate=fixed");
		// a system that keeps the device id from apps: "00" is sent
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		screen.findViewById(R.id.send_btn).performClick();
		// Declining more details saves the quick enquiry alone.
		answerMoreDetails(DialogInterface.BUTTON_NEGATIVE);

		waitFor(() -> screen.isFinishing());
		JSONObject enquiry = server.store.first("quickEnquiries", "Mobile", "9823011111");
		assertEquals("Mahesh Kulkarni", enquiry.getString("Name"));
		assertEquals("Hadapsar Pune", enquiry.getString("City"));
		assertEquals("Loader Backhoe", enquiry.getString("EnquiryFor"));
		assertEquals("Backhoe & loader, rate=fixed", enquiry.getString("Description"));
		// With the permission refused, the device id sent is "00".
		assertEquals("00", enquiry.getString("IMEINumber"));
		assertEquals("1101", enquiry.getString("CreatedBy"));
		assertEquals("Thank you for submit your details. We will contact you soon.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailedEnquiryCascadesItsListsAndIsStoredAsALead() throws Exception {
		signIn("office01");
		fillQuickForm("9823011111");
		// Accepting opens the detailed form, prefilled from the quick form.
		answerMoreDetails(DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals("Mahesh Kulkarni", ((EditText) screen.findViewById(R.id.form_prospect_name)).getText().toString());
		assertEquals("9823011111", ((EditText) screen.findViewById(R.id.form_contact_no)).getText().toString());
		assertEquals("Hadapsar Pune", ((EditText) screen.findViewById(R.id.form_address)).getText().toString());
		assertEquals(4, spinner(R.id.enqtype_spinner).getCount());

		spinner(R.id.enqtype_spinner).setSelection(1);
		// Sai Equipments: its salesman, its region's state and its district
		select(R.id.dealer_spinner, 2, 4);
		// The dealer choice loads both the salesman and tehsil lists, two entries each.
		assertEquals(2, spinner(R.id.sales_spinner).getCount());
		assertEquals(2, spinner(R.id.tehsil_spinner).getCount());
		select(R.id.sales_spinner, 1, 2);
		select(R.id.source_spinner, 2, 4);
		select(R.id.sub_source_spinner, 2, 3);
		select(R.id.tehsil_spinner, 1, 2);
		// a district reloads the products, which keep the quick form's choice and load its models
		select(R.id.village_spinner, 1, 2);
		assertEquals(1, spinner(R.id.product_spinner).getSelectedItemPosition());
		select(R.id.model_spinner, 2, 3);
		// Position 2 is stored as "50%" in Conf.
		spinner(R.id.percentage_spinner).setSelection(2);

		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 5);
		screen.findViewById(R.id.form_next_follow_date).performClick();
		settle();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getSupportFragmentManager()
				.findFragmentByTag("datePicker")).getDialog();
		picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Calendar.MONTH counts from zero, hence the +1; the text is month/day/year with no zero
		// padding.
		String followUp = (next.get(Calendar.MONTH) + 1) + "/" + next.get(Calendar.DAY_OF_MONTH) + "/" + next.get(Calendar.YEAR);
		assertEquals(followUp, ((TextView) screen.findViewById(R.id.form_next_follow_date)).getText().toString());

		type(R.id.form_remarks, "Call after 5 & ask for Ravi=manager");
		screen.findViewById(R.id.submt_btn).performClick();
		waitFor(() -> screen.isFinishing());
		JSONObject enquiry = server.store.first("enquiries", "ContactNo", "9823011111");
		assertEquals("1", enquiry.getString("EnqType"));
		assertEquals("1102", enquiry.getString("DealerCode"));
		assertEquals("603", enquiry.getString("SalesmanId"));
		assertEquals("22", enquiry.getString("SourceId"));
		assertEquals("27", enquiry.getString("TehsilId"));
		assertEquals("12", enquiry.getString("VillageId"));
		assertEquals("P1", enquiry.getString("product"));
		assertEquals("LB-90", enquiry.getString("subproduct"));
		assertEquals("50%", enquiry.getString("Conf"));
		assertEquals("Mahesh Kulkarni", enquiry.getString("ProspectName"));
		assertEquals("Call after 5 & ask for Ravi=manager", enquiry.getString("Remarks"));
		assertEquals(followUp, enquiry.getString("NextFollowUpdate"));
		assertEquals("1001", enquiry.getString("Loginuser"));
		// The second lead row for this mobile number names the dealer chosen above.
		assertEquals("Sai Equipments", server.store.rows("leads", "MOBILENO", "9823011111").get(1).getString("Dealer"));
		// The detailed path writes only the enquiries table.
		assertTrue(server.store.table("quickEnquiries").isEmpty());
	}

	@Test
	public void failedOrLateRepliesLeaveNoSpinnerNoCrashAndNoFalseSuccess() throws Exception {
		signIn("dealer01");
		// the products reply comes after the screen has closed
		CountDownLatch closed = new CountDownLatch(1);
		// Blocks the serial executor, so the product load queued during setup cannot run until the
		// latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				closed.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		Robolectric.buildActivity(EnquiryCreationActivity.class).setup().pause().stop().destroy();
		// The screen is destroyed before the reply is released; settle then lets the reply arrive
		// at a closed screen.
		closed.countDown();
		settle();

		server.failing.add("GetEMSProducts");
		screen = Robolectric.buildActivity(EnquiryCreationActivity.class).setup().get();
		waitFor(() -> "Something wrong. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure, the progress dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		server.failing.remove("GetEMSProducts");
		server.failing.add("AddEnquiryForAll");
		ShadowToast.reset();
		fillQuickForm("9823011111");
		answerMoreDetails(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> "Something wrong. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
		// A failed save keeps the screen open and stores no quick enquiry.
		assertFalse(screen.isFinishing());
		assertTrue(server.store.table("quickEnquiries").isEmpty());
	}
}
