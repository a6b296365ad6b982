/*
 * Login screen with a banner pager, email and password fields, and links to the sign-up and
 * forgot-password screens. The sign-in button first secures READ_PHONE_STATE on API 23 and above,
 * reads the device id and checks the network, then attemptLogin validates the fields and starts
 * LoginTask. The task calls SoapAuthClient.login, walks the nested JSON envelope and splits the
 * comma-separated result into customer fields. On success onPostExecute stores them in
 * MyHollandApplication.prefs, registers the push token and opens HollandMainActivity. The
 * loginTask field allows only one request at a time.
 */
package com.gardadex.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ImagePagerAdapter;
import app.util.AppUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.gardadex.R;
import com.gardadex.connecton.ApiClient;
import com.gardadex.connecton.HollandWebServiceApi;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.view.CirclePageIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Drawable ids handed to ImagePagerAdapter and shown in this order in the banner pager.
     */
    private final Integer[] bannerImages = {
            R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3
    };

    private EditText emailField;
    private EditText passwordField;

    /**
     * Non-null while a login request is running; attemptLogin refuses to start another until
     * onPostExecute or onCancelled clears it.
     */
    private LoginTask loginTask = null;
    /**
     * Raw email text captured at the time of the attempt; it is saved as "EmailForCheck" after a
     * successful login.
     */
    private String email;
    private ViewPager pager;
    private ProgressDialog progressDialog = null;
    private CheckBox termsCheckBox;
    private TextView signupLink;
    private TextView forgotLink;
    String deviceId, pushToken;

    /**
     * OK runs the given listener and Cancel only closes the dialog.
     */
    private void showDialog(String msg, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(msg);
        builder1.setPositiveButton("OK", listener);
        builder1.setNegativeButton("Cancel", null);

        AlertDialog alertDialog = builder1.create();

        alertDialog.show();
    }

    /**
     * Any exception thrown by show or dismiss is printed and swallowed.
     */
    private void setProgressVisible(boolean flag) {
        try {

            if (flag) progressDialog.show();
            else progressDialog.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A password needs at least five characters: "abcd" fails and "abcde" passes.
     */
    private boolean isValidPassword(String password) {
        return password.length() > 4;
    }

    private void attemptLogin() {

        // Ignores repeated submits while a task is running, so a double tap cannot send two
        // logins.
        if (loginTask != null) return;

        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        email = emailField.getText().toString();
        // Store values at the time of the login attempt.
        String userEmail = emailField.getText().toString();
        String userPassword = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(userPassword) && !isValidPassword(userPassword)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check that an email address was entered.
        if (TextUtils.isEmpty(userEmail)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            setProgressVisible(true);
            // The task receives the values captured here; later edits to the fields do not change
            // the request.
            loginTask = new LoginTask(userEmail, userPassword);
            loginTask.execute();
        }
    }

    private boolean hasPhonePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends the stored CustomerId (default "0") and the push token read in onCreate through the
     * Retrofit API. enqueue runs the call asynchronously, and both callbacks are empty, so the
     * outcome never affects the screen. It is called only after onPostExecute has committed the
     * new CustomerId.
     */
    private void registerPushToken() {


        String key = "NWpjYk81N1BMeA==";
        HollandWebServiceApi webServiceApi = ApiClient.getRetrofit().create(HollandWebServiceApi.class);
        Call<String[]> userCall = webServiceApi.addPromotionDeviceDetail(key,
                MyHollandApplication.prefs.getString("CustomerId", "0"), pushToken);
        userCall.enqueue(new Callback<String[]>() {
            @Override
            public void onResponse(Call<String[]> userCall, Response<String[]> response) {

            }

            @Override
            public void onFailure(Call<String[]> userCall, Throwable t) {

            }
        });
    }

    /**
     * Request code 200 must match the case in onRequestPermissionsResult for the answer to be
     * handled.
     */
    private void requestPhonePermission() {
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]
                {Manifest.permission.READ_PHONE_STATE}, 200);
    }

    /**
     * Title and message are parsed as HTML; unlike the permission dialog, OK only dismisses and
     * the screen stays open.
     */
    public void showMessage(String tittle, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (tittle != null) {
            Spanned html_title = Html.fromHtml(tittle);
            builder.setTitle(html_title);
        }

        Spanned html_message = Html.fromHtml(message);
        builder.setMessage(html_message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Walks the enabled input methods to find the one whose id equals the system's
     * default-input-method setting, then reports true when that method's app lacks FLAG_SYSTEM. If
     * no enabled method matches the default id, the result is false.
     */
    public boolean isThirdPartyKeyboard() {
        boolean thirdPartyKeyboard = false;
        InputMethodManager mInputMethodManager = (InputMethodManager) getApplication().
                getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getEnabledInputMethodList();
        int n = mInputMethodProperties.size();
        for (int i = 0; i < n; i++) {
            InputMethodInfo inputMethodInfo = mInputMethodProperties.get(i);
            if (inputMethodInfo.getId().equals(Settings.Secure.getString(getApplication().getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD))) {
                int isSystem = inputMethodInfo.getServiceInfo().applicationInfo.flags &
                        ApplicationInfo.FLAG_SYSTEM;
                // isSystem is already masked with FLAG_SYSTEM, so this second mask leaves it
                // unchanged; zero means the default keyboard is not part of the system image.
                if ((isSystem & getApplicationInfo().FLAG_SYSTEM) == 0) {
                    thirdPartyKeyboard = true;
                    break;
                }
            }
        }
        return thirdPartyKeyboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.hide();

        // The push token is read once, here; registerPushToken later sends whatever value was
        // obtained at this point.
        pushToken = FirebaseInstanceId.getInstance().getToken();

        // The dialog must exist before any setProgressVisible call, because that method does not
        // check for null.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        termsCheckBox = (CheckBox) findViewById(R.id.cb_terms);
        signupLink = (TextView) findViewById(R.id.link_signup);
        forgotLink = (TextView) findViewById(R.id.link_forgot_password);

        // Set up the login form.
        emailField = (EditText) findViewById(R.id.email);
        emailField.setTypeface(MyHollandApplication.regularTypeface);
        // Tapping the email field warns with a long toast whenever the default keyboard is
        // third-party.
        emailField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isThirdPartyKeyboard()) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.keyboard_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setTypeface(MyHollandApplication.regularTypeface);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Submitting from the keyboard calls attemptLogin directly, without the permission
                // and network checks that the sign-in button makes.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button signInButton = (Button) findViewById(R.id.login_button);
        signInButton.setTypeface(MyHollandApplication.regularTypeface);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On API 23 and above without the permission, this asks for it and stops; granting
                // it does not resume the login, so the user has to tap again.
                if (!hasPhonePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    requestPhonePermission();
                    return;
                }

                TelephonyManager telephonyManager;
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = "00";
                // The "00" placeholder is overwritten straight away by the TelephonyManager value.
                deviceId = telephonyManager.getDeviceId();

                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    attemptLogin();
                } else
                    AppUtils.showToast(getApplicationContext(), "Network failed! Please try later.");

            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, bannerImages));

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator)
                findViewById(R.id.indicator);

        circlePageIndicator.setViewPager(pager);
        final float density = getResources().getDisplayMetrics().density;
        // Converts 8 dp to pixels; on a screen with density 2.0 the radius is 16 px.
        circlePageIndicator.setRadius(8 * density);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });

        forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(i);
            }
        });

        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 200:
                // An empty result array, which happens when the request is interrupted, is
                // ignored.
                if (grantResults.length > 0) {

                    boolean readPhone = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (readPhone) {
                        Toast.makeText(LoginActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Android returns true here only when the user denied the permission
                            // before without choosing not to be asked again; otherwise only the
                            // denial toast appears. The dialog's OK asks again with the same code
                            // 200.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                showDialog("You need to allow access  the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                                            200);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the SOAP login off the UI thread and leaves its findings in fields that onPostExecute
     * reads: errorMessage for the text shown on failure, customerId as the success marker, and the
     * profile values to store.
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String loginEmail;
        private final String loginPassword;
        private String response;
        private String errorMessage;
        private int customerType = 0;
        private String customerId;
        private String userName;
        private String userEmail;
        private String userMobile;
        private String serviceType;
        private String securityToken;

        LoginTask(String email, String password) {

            // Escapes ampersands before sending: "a&b" becomes "a&amp;b". The escaped form is also
            // what onPostExecute stores as "Password".
            password = (password.contains("&")) ? password.replace("&", "&amp;") : password;
            loginEmail = email;
            loginPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String errorReport = "You have entered incorrect UserID/Password.";
            try {

                SoapAuthClient authClient = new SoapAuthClient();
                response = authClient.login(loginEmail, loginPassword);

                if (response == null) {
                    errorMessage = "Something wrong! Please try later.";
                    return false;
                }

                JSONObject object = new JSONObject(response);

                // Without an envelope the reply's "error" value, if any, becomes the message;
                // otherwise errorMessage stays null and onPostExecute shows the generic text.
                if (!object.has("soap:Envelope")) {

                    if (object.has("error")) {
                        errorMessage = object.getString("error");
                    }

                    return false;
                }

                // Each level holds nested JSON that is read as a string and parsed again:
                // soap:Envelope, then soap:Body, then GetLoginSecResponse, then GetLoginSecResult.
                JSONObject envelope = new JSONObject(object.getString("soap:Envelope"));

                if (envelope.has("soap:Body")) {

                    JSONObject body = new JSONObject(envelope.getString("soap:Body"));

                    if (body.has("GetLoginSecResponse")) {

                        JSONObject loginResponse = new JSONObject
                                (body.getString("GetLoginSecResponse"));

                        if (loginResponse.has("GetLoginSecResult")) {

                            String result = loginResponse.getString("GetLoginSecResult");

                            // The two known server texts are mapped to messages; the task still
                            // returns true at the end of this branch, but customerId stays null,
                            // so onPostExecute shows the message.
                            if (result != null &&
                                    result.equalsIgnoreCase
                                            ("You have entered incorrect UserID/Password.")) {

                                errorMessage = errorReport;

                            } else if (result != null &&
                                    result.equalsIgnoreCase
                                            ("False, Your password have expired.")) {

                                errorMessage = "Your password have expired. Please contact to administrator.";

                            } else {

                                String[] components = result.split(",");

                                // The result is read as comma-separated fields: 0 is the status, 1
                                // the customer id, 3 a numeric type, and 9, 10, 11, 13 and 17 the
                                // mobile, email, name, service type and token. A "true" result
                                // with fewer than 18 fields throws in the reads below and ends in
                                // the catch. A result with 5 or fewer fields falls through and
                                // returns true without a customerId.
                                if (components != null && components.length > 5) {

                                    if (components[0].equalsIgnoreCase("true")) {

                                        customerId = components[1];
                                        // A non-numeric field 3 throws NumberFormatException,
                                        // which the catch turns into false.
                                        customerType = Integer.valueOf(components[3]);

                                        userName = components[11];
                                        userEmail = components[10];
                                        userMobile = components[9];
                                        serviceType = components[13];
                                        securityToken = components[17];


                                        SoapAuthClient soapAuthClient = new SoapAuthClient();

                                        // The counter request runs on this background thread, and
                                        // its reply is ignored.
                                        soapAuthClient.fetchData("Insert_CBCounter?userCode=" + customerId + "&module=" + customerType);


                                        // "Success" has seven characters, so it passes the length
                                        // test in onPostExecute.
                                        errorMessage = "Success";

                                    }

                                    // Returns true even when field 0 is not "true"; errorMessage
                                    // and customerId then stay null, and onPostExecute reports the
                                    // generic failure.
                                    return true;
                                }
                            }

                            return true;
                        }
                    }
                }


            } catch (Exception ex) {
                // Any parsing or indexing error ends here; a message set earlier in the run is
                // kept and shown.
                return false;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            loginTask = null;
            setProgressVisible(false);

            // A missing message, or one of four characters or fewer, is replaced: an "error" value
            // of "fail" turns into the generic text and forces failure.
            if (errorMessage == null || (errorMessage != null && errorMessage.length() <= 4)) {
                errorMessage = "Something wrong! Please try later.";
                success = false;
            }

            // Success needs both the flag and a parsed customer id; a true flag alone only means a
            // result string came back.
            if (success && customerId != null) {

                Intent intent = new Intent(getApplicationContext(), HollandMainActivity.class);

                MyHollandApplication.prefs.putString("CustomerId", customerId);
                MyHollandApplication.prefs.putString("Security_token", securityToken);
                MyHollandApplication.prefs.putInt("CType", customerType);
                MyHollandApplication.prefs.putString("Name", userName);
                MyHollandApplication.prefs.putString("Email", userEmail);
                MyHollandApplication.prefs.putString("Mobile", userMobile);
                MyHollandApplication.prefs.putString("ServiceType", serviceType);
                MyHollandApplication.prefs.putBoolean("IsLogin", true);
                MyHollandApplication.prefs.putString("mEmail", loginEmail);
                MyHollandApplication.prefs.putString("Password", loginPassword);
                MyHollandApplication.prefs.putString("EmailForCheck", email);

                // IsLogin is first written as true and then overwritten with false when the terms
                // box is unchecked, so the stored flag follows the checkbox; both writes come
                // before the commit.
                if (!termsCheckBox.isChecked()) {
                    MyHollandApplication.prefs.putBoolean("IsLogin", false);
                }

                MyHollandApplication.prefs.commit();

                // Runs after the commit so the request carries the newly stored CustomerId.
                registerPushToken();

                startActivity(intent);
                // Finishing removes the login screen, so Back from the main screen does not return
                // here.
                finish();

            } else showMessage("Login Failed!", errorMessage);
        }

        @Override
        protected void onCancelled() {
            // On cancellation the guard and spinner are cleared exactly as on completion, so a new
            // attempt can start.
            loginTask = null;
            setProgressVisible(false);
        }
    }
}
