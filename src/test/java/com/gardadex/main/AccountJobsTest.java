/*
 * Drives the account screens end to end under Robolectric: sign-up, sign-in, forgotten and changed
 * passwords, the drawer shown to each role, and sign-out. Each test builds real activities, types
 * into their fields and clicks their buttons. It then checks what the screen showed, such as
 * toasts and the next started activity, and what the base class's server recorded in its store
 * tables (users, calls, mails). A server call is made to fail by adding its name to server.failing
 * before the click. The helpers chain: login() starts the login screen, open() follows a click to
 * the screen it starts, and signInThroughLogin() uses login() for a full credential sign-in.
 */
package com.gardadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.StandInTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * app, server, signIn and waitFor come from the base class; signIn sets up a signed-in user
 * without going through the login screen.
 */
public class AccountJobsTest extends StandInTest {

	/**
	 * Replaces the field's whole text; the view must be an EditText or the cast throws.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the latest toast has exactly this text; calling equals on the expected text
	 * keeps a null latest toast (none shown yet) from throwing.
	 */
	private static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The login screen, and the screen its link (or button) opens. */
	private LoginActivity login() {
		// Granted before the activity is built, so the permission is already in place when its
		// setup runs.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Clicks the view, asserts that the started intent targets the expected class, then builds
	 * that screen from the same intent so its extras reach it. getNextStartedActivity removes the
	 * intent, so a second call would not find it.
	 */
	private <T extends Activity> T open(Activity from, int clicked, Class<T> screen) {
		from.findViewById(clicked).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private void signInThroughLogin(String userId, String password) throws Exception {
		LoginActivity login = login();
		type(login, R.id.email, userId);
		type(login, R.id.password, password);
		login.findViewById(R.id.login_button).performClick();
		// The sign-in reply arrives asynchronously, so this waits; peek leaves the intent queued
		// so the assertion below can still take it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HollandMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills every field, with the same value in password and confirmation, so callers only
	 * override the one field a test is about.
	 */
	private RegistrationActivity registrationForm(String userName, String password) {
		RegistrationActivity form = open(login(), R.id.link_signup, RegistrationActivity.class);
		type(form, R.id.user_name_et, "Sunil Pawar");
		type(form, R.id.et_user_name, userName);
		type(form, R.id.email_id_et, "sunil.pawar@example.com");
		type(form, R.id.mobile_no_et, "9822000099");
		type(form, R.id.pass_et, password);
		type(form, R.id.c_pass_et, password);
		type(form, R.id.city_name_et, "Pune");
		type(form, R.id.address_et, "12 Mill Road & Sons, Hadapsar");
		return form;
	}

	@Test
	public void aCustomerSignsUpWithTwoMachinesAndThenSignsIn() throws Exception {
		// '#' and '%' and '&' must reach the server whole
		RegistrationActivity form = registrationForm("sunilpawar", "Tractor#9%x");
		type(form, R.id.email_id_et, "sunil.pawar@Mail-2.example.co.in");
		for (String machine : Arrays.asList("TR-101", "TR-102", "TR-103")) {
			type(form, R.id.machine_et, machine);
			form.findViewById(R.id.add_btn).performClick();
		}
		// Three machines were added; removing the row at index 1 drops TR-102, which is why the
		// stored Machines array below holds only TR-101 and TR-103.
		ViewGroup rows = form.findViewById(R.id.container);
		rows.getChildAt(1).findViewById(R.id.remove_btn).performClick();
		form.findViewById(R.id.register_btn).performClick();

		// A successful registration finishes the form; the toast is matched by prefix only.
		waitFor(form::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registered Successfully."));
		// The stored row must hold the exact characters typed, including '#', '%', '&' and the
		// mixed-case email.
		JSONObject user = server.store.first("users", "UserId", "sunilpawar");
		assertEquals(220, user.getInt("CType"));
		assertEquals("Tractor#9%x", user.getString("Password"));
		assertEquals("Sunil Pawar", user.getString("Name"));
		assertEquals("12 Mill Road & Sons, Hadapsar", user.getString("Address"));
		assertEquals("sunil.pawar@Mail-2.example.co.in", user.getString("Email"));
		assertEquals("[\"TR-101\",\"TR-103\"]", user.getJSONArray("Machines").toString());

		// The new account then signs in, and its CType reaches the preferences as the string "220"
		// along with its name.
		signInThroughLogin("sunilpawar", "Tractor#9%x");
		assertEquals("220", MyHollandApplication.prefs.getString("CType", ""));
		assertEquals("Sunil Pawar", MyHollandApplication.prefs.getString("Name", ""));
	}

	@Test
	public void signUpRefusesPasswordsThatDoNotMatchAndATakenUserName() throws Exception {
		RegistrationActivity form = registrationForm("dealer01", "Tractor#9%x");
		type(form, R.id.machine_et, "TR-201");
		// The confirmation differs by one character, so the form refuses locally and no AddNEWCUST
		// call is recorded.
		type(form, R.id.c_pass_et, "Tractor#9%y");
		form.findViewById(R.id.register_btn).performClick();
		assertEquals("Password does not match.", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.first("calls", "name", "AddNEWCUST"));

		// With matching passwords the request goes out; dealer01 already exists, so the form stays
		// open and the existing row keeps its CType of 161.
		type(form, R.id.c_pass_et, "Tractor#9%x");
		form.findViewById(R.id.register_btn).performClick();
		waitForToast("User Already Exist");
		assertFalse(form.isFinishing());
		assertEquals(161, server.store.first("users", "UserId", "dealer01").getInt("CType"));
	}

	@Test
	public void forgotPasswordMailsAKnownUserAndRefusesAnUnknownOne() throws Exception {
		// The stored address is all lower case, while the address typed below differs in case; the
		// request still succeeds.
		server.store.first("users", "UserId", "customer01").put("Email", "sunil.jadhav@mail-2.example.co.in");
		ForgotPasswordActivity forgot = open(login(), R.id.link_forgot_password, ForgotPasswordActivity.class);
		type(forgot, R.id.et_user_id, "customer01");
		type(forgot, R.id.et_email, "sunil.jadhav@Mail-2.example.co.in");
		forgot.findViewById(R.id.bt_submit).performClick();
		waitForToast("Your password has been sent to your registered Email Id.");
		// Success clears the user id field, and the mail row is filed under the stored lower-case
		// address.
		assertEquals("", text(forgot, R.id.et_user_id));
		assertEquals("customer01", server.store.first("mails", "To", "sunil.jadhav@mail-2.example.co.in").getString("UserId"));

		type(forgot, R.id.et_user_id, "nobody01");
		type(forgot, R.id.et_email, "sunil.jadhav@mail-2.example.co.in");
		forgot.findViewById(R.id.bt_submit).performClick();
		waitForToast("Invalid User.");
		// An unknown user keeps the typed id and sends no mail, so the mails table still holds the
		// single earlier row.
		assertEquals("nobody01", text(forgot, R.id.et_user_id));
		assertEquals(1, server.store.table("mails").size());

		// no reply from the service
		server.failing.add("Forgot_password_App");
		// The same form is sent again, and the failure toast differs from the "Invalid User."
		// refusal.
		forgot.findViewById(R.id.bt_submit).performClick();
		waitForToast("Something wrong! Please try later.");
	}

	/**
	 * Any NavigationDrawerActivity hosts the drawer. A fresh one is built on each call so its menu
	 * and header reflect the current preferences.
	 */
	private NavigationDrawerActivity drawerScreen() {
		return Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	}

	/** Picks a drawer item and returns the screen it starts. */
	private static Intent pick(NavigationDrawerActivity screen, int item) {
		NavigationView drawer = screen.findViewById(R.id.nav_view);
		// Runs the item's handler as if tapped; an item that starts no screen makes the returned
		// intent null.
		drawer.getMenu().performIdentifierAction(item, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Reaches change-password through the drawer and types the new password twice, so only its
	 * strength and the old password are tested. Returns the screen so a caller can retype and
	 * submit again.
	 */
	private ChangePasswordActivity changePassword(String oldPassword, String newPassword) {
		Intent next = pick(drawerScreen(), R.id.change_password);
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
		type(screen, R.id.et_old_password, oldPassword);
		type(screen, R.id.et_new_password, newPassword);
		type(screen, R.id.et_confirm_new_password, newPassword);
		// the toast that follows is this change's own
		ShadowToast.reset();
		screen.findViewById(R.id.bt_submit).performClick();
		return screen;
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextSignInTakes() throws Exception {
		signIn("dealer01");
		changePassword("Field@123", "Harvest@2024");
		waitForToast("Password Changed Successfully.");
		// Success also stores the new password in the preferences.
		assertEquals("Harvest@2024", MyHollandApplication.prefs.getString("Password", ""));

		// The next full sign-in must accept only the new password.
		signInThroughLogin("dealer01", "Harvest@2024");
		assertEquals("Ravi Patil", MyHollandApplication.prefs.getString("Name", ""));

		// '&' is one of the special characters the rule asks for
		changePassword("Harvest@2024", "Tractor&2025");
		waitForToast("Password Changed Successfully.");
		// The server row holds the '&' intact.
		assertEquals("Tractor&2025", server.store.first("users", "UserId", "dealer01").getString("Password"));
		signInThroughLogin("dealer01", "Tractor&2025");
		changePassword("Tractor&2025", "Loader@2026");
		waitForToast("Password Changed Successfully.");
	}

	/**
	 * All three refusals below happen before any request, so no ChangePassword_App call is
	 * recorded.
	 */
	@Test
	public void changePasswordRefusesAWeakOrMistypedPasswordAndSaysWhenTheCallFails() throws Exception {
		signIn("dealer01");
		String weak = "Password must contain minimum 8 characters at least 1 Alphabet, 1 Number and 1 Special Character";
		// "harvestmoon2024" has letters and digits but no special character, so the strength rule
		// refuses it.
		ChangePasswordActivity screen = changePassword("Field@123", "harvestmoon2024");
		assertEquals(weak, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// "Ha@1" has all three kinds but only 4 characters, under the minimum of 8; this opens a
		// second screen while the first is kept.
		changePassword("Field@123", "Ha@1");
		assertEquals(weak, ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_new_password, "Harvest@2024");
		// The confirmation differs only in the case of its first letter, and that alone gives the
		// mismatch toast, so the comparison is case sensitive.
		type(screen, R.id.et_confirm_new_password, "harvest@2024");
		screen.findViewById(R.id.bt_submit).performClick();
		assertEquals("Password does not Match.", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.first("calls", "name", "ChangePassword_App"));

		server.failing.add("ChangePassword_App");
		changePassword("Field@123", "Harvest@2024");
		waitForToast("Something wrong! Please try later.");
		// A failed call leaves the old password in the preferences.
		assertEquals("Field@123", MyHollandApplication.prefs.getString("Password", ""));
	}

	@Test
	public void theServerRefusesOneOfTheLastThreePasswords() throws Exception {
		signIn("dealer01");
		changePassword("Field@123", "Harvest@2024");
		waitForToast("Password Changed Successfully.");
		// Returning to the first password is refused by the server; both the server row and the
		// preferences keep the second.
		changePassword("Harvest@2024", "Field@123");
		waitForToast("New password should not match last 3 passwords");
		assertEquals("Harvest@2024", server.store.first("users", "UserId", "dealer01").getString("Password"));
		assertEquals("Harvest@2024", MyHollandApplication.prefs.getString("Password", ""));
	}

	/**
	 * Collects the titles of visible top-level menu items in menu order; submenu items are not
	 * walked.
	 */
	private List<String> visibleItems(NavigationDrawerActivity screen) {
		Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				titles.add(menu.getItem(i).getTitle().toString());
			}
		}
		return titles;
	}

	@Test
	public void theDrawerShowsTheNameAndTheItemsOfEachRole() throws Exception {
		List<String> staff = Arrays.asList("Home", "Enquiry Creation", "Brochures/Videos/News",
				"Promotion Activities", "Brand Ambassador", "Offline Sync", "Change Password", "Sign Out");
		// Both roles see the same full list.
		for (String userId : Arrays.asList("dealer01", "office01")) {
			signIn(userId);
			assertEquals(staff, visibleItems(drawerScreen()));
		}
		// This role has no Offline Sync and no Change Password.
		signIn("sales01");
		assertEquals(Arrays.asList("Home", "Enquiry Creation", "Brochures/Videos/News", "Promotion Activities",
				"Brand Ambassador", "Sign Out"), visibleItems(drawerScreen()));
		signIn("customer01");
		NavigationDrawerActivity screen = drawerScreen();
		assertEquals(Arrays.asList("Home", "Change Password", "About Us", "Sign Out"), visibleItems(screen));
		assertEquals("Sunil Jadhav", text(screen, R.id.user_name));

		// type 15, under a user id shorter than three characters
		MyHollandApplication.prefs.putInt("CType", 15);
		// Preferences are changed directly without signing in; the next drawer screen reads them
		// when it is built.
		MyHollandApplication.prefs.putString("mEmail", "sk");
		assertEquals(Arrays.asList("Home", "Brochures/Videos/News", "Promotion Activities", "Brand Ambassador",
				"Offline Sync", "Change Password", "Sign Out"), visibleItems(drawerScreen()));
	}

	@Test
	public void eachDrawerItemOpensItsScreenAndAboutShowsTheVersion() throws Exception {
		signIn("dealer01");
		NavigationDrawerActivity screen = drawerScreen();
		// Each row holds the item id, the expected screen and the expected Type extra, or null
		// when the extra isn't checked. Two items open BrandAmbassadorActivity and differ only by
		// Type 2 and 1.
		Object[][] items = {{R.id.nav_home, HollandMainActivity.class, null},
				{R.id.nav_menu_1, EnquiryCreationActivity.class, null}, {R.id.nav_menu_2, BrandAmbassadorActivity.class, 2},
				{R.id.nav_menu_3, PromotionActivity.class, null}, {R.id.nav_menu_4, BrandAmbassadorActivity.class, 1},
				{R.id.setting, SyncActivity.class, null}, {R.id.change_password, ChangePasswordActivity.class, null}};
		for (Object[] item : items) {
			// One drawer screen is reused; each pick removes its own intent from the queue.
			Intent next = pick(screen, (Integer) item[0]);
			assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
			if (item[2] != null) {
				assertEquals(item[2], next.getIntExtra("Type", 0));
			}
		}

		// About Us is shown only to the customer role (see the previous test), so this part signs
		// in as customer01.
		signIn("customer01");
		Intent next = pick(drawerScreen(), R.id.about_us);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
		// Read from the package manager, so the test needn't know the version.
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertEquals("Version : " + version, text(about, R.id.version));
	}

	@Test
	public void signOutClearsTheSignInAndTheNextStartOpensLogin() throws Exception {
		signIn("dealer01");
		NavigationDrawerActivity screen = drawerScreen();
		// Sign-out starts nothing at once; it first shows a confirmation dialog.
		assertNull(pick(screen, R.id.nav_logout));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The flags must be exactly these two, so the old task is cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
		assertTrue(screen.isFinishing());
		assertEquals("", MyHollandApplication.prefs.getString("Name", ""));
		assertFalse(MyHollandApplication.prefs.getBoolean("IsLogin", false));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper clock three seconds so the splash's delayed step runs; with
		// IsLogin cleared, it opens login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
