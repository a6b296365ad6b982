/*
 * Robolectric tests of the service screens against the base class's local server: the services
 * menu and what each user type sees, the tools list, and the Eureka report form. The form is
 * filled by fillEureka through the Screens helpers, then each test varies one thing: a normal
 * submit with photos, a server failure, or a short mobile number. Results are checked through the
 * server's stored tables, toasts, dialogs, and whether the screen finishes.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class ServiceJobsTest extends StandInTest {

	/**
	 * Returns the simple class name of the started screen, then a space, then its Offline extra.
	 * An absent extra is joined as the text "null", as in "CallCenterActivity null".
	 */
	private String opens(ServicesActivity menu, int button) {
		menu.findViewById(button).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		String screen = next.getComponent().getClassName();
		return screen.substring(screen.lastIndexOf('.') + 1) + " " + next.getStringExtra("Offline");
	}

	@Test
	public void theMenuOpensEachServiceScreenAndAsksForTheLocation() throws Exception {
		signIn("dealer01");
		ServicesActivity menu = Robolectric.buildActivity(ServicesActivity.class).setup().get();

		// The menu asks for coarse location as the first permission, using request code 200.
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(200, shadowOf(menu).getLastRequestedPermission().requestCode);
		// Discards the intent started while the menu was set up, so each opens call pops its own
		// button's intent.
		shadowOf(menu).getNextStartedActivity();
		assertEquals("CallCenterActivity null", opens(menu, R.id.callcenter_btn));
		assertEquals("CommissioningActivity null", opens(menu, R.id.commission_btn));
		assertEquals("ToolsValueActivity null", opens(menu, R.id.resource_btn));
		assertEquals("EurekaActivity null", opens(menu, R.id.training_btn));
		assertEquals("TrainingActivity null", opens(menu, R.id.training_feedback_btn));
		assertEquals("ServiceTimeSheetActivity Offline", opens(menu, R.id.timesheet_btn));
		// The material button only shows a dialog, so no screen is started.
		menu.findViewById(R.id.material_btn).performClick();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Coming soon...", message.getText().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());

		TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class).setup().get();
		assertEquals("Training Feedback", training.getSupportActionBar().getTitle());
	}

	@Test
	public void aCustomerWithoutServiceTypeSeesOnlyTheCallCenter() throws Exception {
		signIn("customer01");
		ServicesActivity menu = Robolectric.buildActivity(ServicesActivity.class).setup().get();

		assertEquals(View.VISIBLE, menu.findViewById(R.id.callcenter_btn).getVisibility());
		// For this user every service button except the call center is hidden.
		for (int button : new int[] {R.id.commission_btn, R.id.resource_btn, R.id.material_btn, R.id.training_btn,
				R.id.training_feedback_btn, R.id.timesheet_btn}) {
			assertEquals(View.GONE, menu.findViewById(button).getVisibility());
		}
	}

	@Test
	public void toolsAreListedAndARowOpensItsLink() throws Exception {
		signIn("dealer01");
		ToolsValueActivity tools = Robolectric.buildActivity(ToolsValueActivity.class).setup().get();
		ListView list = (ListView) tools.findViewById(R.id.my_list);

		// The wait ends once the adapter is set, since the tool rows arrive with it.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tools_description);
		assertEquals("Torque Values Chart", row.getText().toString());
		list.performItemClick(null, 1, 1);
		Intent link = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The expected link is read from row 1 of the server's tools table, so it matches whatever
		// that row holds.
		assertEquals(Uri.parse(server.store.table("tools").get(1).getString("NAVIGATION")), link.getData());
	}

	private EurekaActivity fillEureka() throws Exception {
		EurekaActivity eureka = Robolectric.buildActivity(EurekaActivity.class).setup().get();
		// products and the dealer's engineers, each after a placeholder
		waitFor(() -> count(eureka, R.id.product_spinner) == 4 && count(eureka, R.id.getserviceengg_spinner) == 3);
		// Selections are made in order because the model spinner only fills after a product is
		// chosen; the wait for 3 models depends on product 1. The later asserts show region 4 as
		// West, product 1 as Loader Backhoe, model 2 as LB-90 and engineer 2 as 502.
		choose(eureka, R.id.region_spinner, 4);
		choose(eureka, R.id.product_spinner, 1);
		waitFor(() -> count(eureka, R.id.model_code_spiner) == 3);
		choose(eureka, R.id.model_code_spiner, 2);
		choose(eureka, R.id.getserviceengg_spinner, 2);
		// The mobile field is left as the screen filled it, so the caller decides whether to
		// change it.
		type(eureka, R.id.machine_no_et, "HM2023-0101");
		type(eureka, R.id.problem_et, "Boom cylinder drifts down under load");
		type(eureka, R.id.suggestion_et, "Fit a load holding valve");
		return eureka;
	}

	@Test
	public void aEurekaReportIsSubmittedWithPhotos() throws Exception {
		signIn("dealer01");
		EurekaActivity eureka = fillEureka();
		// The mobile number is filled in from the signed-in dealer's data.
		assertEquals("9876543210", ((EditText) eureka.findViewById(R.id.mobile_et)).getText().toString());
		takePhoto(eureka, R.id.ivImage);
		takePhoto(eureka, R.id.ivImage1);
		// a gallery pick that brings back no picture leaves its slot empty
		pickFromGallery(eureka, R.id.ivImage2, null);
		eureka.findViewById(R.id.send_btn).performClick();
		// Send first opens a confirm dialog. The report is posted only after its positive button
		// is pressed.
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(eureka::isFinishing);
		assertEquals("Submit  Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store.table("eurekaReports").size());
		JSONObject report = server.store.table("eurekaReports").get(0);
		assertEquals("Loader Backhoe", report.getString("ProductName"));
		assertEquals("LB-90", report.getString("ModelCode"));
		assertEquals("502", report.getString("EngineerNo"));
		assertEquals("West", report.getString("RegionCode"));
		assertEquals("HM2023-0101", report.getString("MachineSerialNo"));
		assertEquals("9876543210", report.getString("CustMobileNo"));
		assertEquals("1101", report.getString("CustomerId"));
		assertEquals("1101", report.getString("UserId"));
		// The two camera slots send image data, while the gallery slot that got no picture sends
		// Image3 with no image.
		assertTrue(report.getString("Image1").length() > 0 && report.getString("Image2").length() > 0);
		assertEquals("", report.getString("Image3"));
	}

	@Test
	public void aFailedEurekaSubmitIsShownAndTheFormStays() throws Exception {
		signIn("dealer01");
		// The failure is set before the form is built, so the submit posts to a failing endpoint.
		server.failing.add("SubmitEureka");
		EurekaActivity eureka = fillEureka();
		eureka.findViewById(R.id.send_btn).performClick();
		press(DialogInterface.BUTTON_POSITIVE);

		waitFor(() -> "Something went wrong. Please try latter.".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the confirm dialog is closed and the form stays open with its entries.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(eureka.isFinishing());
	}

	@Test
	public void aEurekaReportWithAShortMobileNumberIsNotSent() throws Exception {
		signIn("dealer01");
		EurekaActivity eureka = fillEureka();
		type(eureka, R.id.mobile_et, "987654321");
		eureka.findViewById(R.id.send_btn).performClick();

		// Nine digits fail the 10-digit check before any dialog opens, so nothing reaches the
		// server.
		assertEquals("Please enter 10 Digit Mobile No.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(server.store.table("eurekaReports").isEmpty());
	}
}
