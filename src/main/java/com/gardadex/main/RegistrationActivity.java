/*
 * Collects a new customer's details and machine numbers and registers them with the server. Extra
 * machine numbers become rows in container, each a disabled copy of the machine field's text.
 * collectMachineNumbers rebuilds machineList from those rows after every add or remove. The
 * register button snapshots every field and runs validateInputs; if the network is up, it then
 * runs RegisterUserTask. That task sends an AddNEWCUST query and closes the screen unless the
 * returned user id is -1.
 */
package com.gardadex.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

public class RegistrationActivity extends AppCompatActivity {

	private EditText fullNameEditText, emailEditText, mobileEditText, passwordEditText, userNameEditText,
			confirmPasswordEditText, cityEditText, addressEditText, machineEditText, machineOutEditText;

	private String fullName, email, mobileNo, city, password, address, machineNo, loginName, machineList,
			machineNumbers;
	private Button registerButton, addMachineButton;
	private RegisterUserTask registerTask = null;

	// Email Regex
	String emailRegex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
	// Password Regex
	String passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{8,20})";
	// Linear Layout
	LinearLayout container;

	private StringBuilder machineBuilder;

	/**
	 * Rebuilds machineList from scratch by reading each row's machine_out field and adding a comma
	 * after every value. Rows 111 and 222 give "111,222,"; with no rows the list stays empty.
	 */
	private void collectMachineNumbers() {

		machineList = "";
		machineBuilder = null;
		machineBuilder = new StringBuilder();
		int count = container.getChildCount();

		for (int i = 0; i < count; i++) {
			View v = container.getChildAt(i);
			String no = ((EditText) v.findViewById(R.id.machine_out)).getText().toString();
			machineBuilder.append(no + ",");

			machineList = machineBuilder.toString();
		}
	}

	/**
	 * Checks the fields in a fixed order and shows a toast only for the first failure, then
	 * returns false. The machine check passes when either the machine field has text or
	 * machineOutEditText, the newest row, has text.
	 */
	public boolean validateInputs() {

		if (fullNameEditText.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showToast(getApplicationContext(), "Please enter User Name");

		} else if (!emailEditText.getText().toString().matches(emailRegex)) {

			AppUtils.showToast(getApplicationContext(), "Please enter Valid Email Address.");

		} else if (mobileEditText.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showToast(getApplicationContext(), "Please enter Mobile No.");

		} else if (userNameEditText.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showToast(getApplicationContext(), "Please enter User Name.");

		} else if (userNameEditText.getText().length() < 8) {

			AppUtils.showToast(getApplicationContext(), "Please enter minimum 8 characters in your User Name.");

		} else if (passwordEditText.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showToast(getApplicationContext(), "Please enter Password.");

		} else if (confirmPasswordEditText.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showToast(getApplicationContext(), "Please enter Confirm Password.");

		} else if (!passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {

			AppUtils.showToast(getApplicationContext(), "Password does not match.");

		} else if (!confirmPasswordEditText.getText().toString().matches(passwordRegex)) {

			AppUtils.showToast(getApplicationContext(),
					"Password Must Contain 1 Uppercase,1 Lowercase "
							+ "Betwwen 8 to 30 Character And One Special Character " + "Hash(#), Exclamation(!),Asterix(*),Dollars($) "
							+ "And At The Rate(@).");

		} else if (cityEditText.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showToast(getApplicationContext(), "Please enter City");

		} else if (addressEditText.getText().toString().equalsIgnoreCase("")) {

			AppUtils.showToast(getApplicationContext(), "Please enter Address");

		} else if (machineEditText.getText().toString().equalsIgnoreCase("")) {

			// This view starts as whatever findViewById returns for machine_out in the main
			// layout. After each add it is the newest row, and it becomes null once the last row
			// is removed.
			if (machineOutEditText != null) {
				if (machineOutEditText.getText().toString().length() == 0) {
					AppUtils.showToast(getApplicationContext(), "Please enter Machine No.");

					return false;
				} else {
					return true;
				}

			} else {
				AppUtils.showToast(getApplicationContext(), "Please enter Machine No.");

				return false;
			}

		} else {

			return true;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);

		getSupportActionBar().hide();

		fullNameEditText = (EditText) findViewById(R.id.user_name_et);
		userNameEditText = (EditText) findViewById(R.id.et_user_name);
		emailEditText = (EditText) findViewById(R.id.email_id_et);
		mobileEditText = (EditText) findViewById(R.id.mobile_no_et);
		passwordEditText = (EditText) findViewById(R.id.pass_et);
		confirmPasswordEditText = (EditText) findViewById(R.id.c_pass_et);
		cityEditText = (EditText) findViewById(R.id.city_name_et);
		addressEditText = (EditText) findViewById(R.id.address_et);
		machineEditText = (EditText) findViewById(R.id.machine_et);
		machineOutEditText = (EditText) findViewById(R.id.machine_out);
		registerButton = (Button) findViewById(R.id.register_btn);
		addMachineButton = (Button) findViewById(R.id.add_btn);

		container = (LinearLayout) findViewById(R.id.container);

		addMachineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LayoutInflater myinflater = (LayoutInflater) getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				final View myView = myinflater.inflate(R.layout.auto_row, null);

				// The typed number moves into a new disabled row and the input is cleared, so
				// machineNo does not send it a second time.
				machineOutEditText = (EditText) myView.findViewById(R.id.machine_out);
				machineOutEditText.setEnabled(false);
				machineOutEditText.setText(machineEditText.getText().toString());
				machineEditText.setText("");
				Button button = (Button) myView.findViewById(R.id.remove_btn);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						((LinearLayout) myView.getParent()).removeView(myView);
						// After a removal this points at the last remaining row, or null when none
						// remain, which keeps the fallback check in validateInputs current.
						machineOutEditText = container.getChildCount() == 0 ? null : (EditText) container
								.getChildAt(container.getChildCount() - 1).findViewById(R.id.machine_out);
						collectMachineNumbers();

					}
				});
				container.addView(myView);
				collectMachineNumbers();

			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loginName = userNameEditText.getText().toString();
				fullName = fullNameEditText.getText().toString();
				email = emailEditText.getText().toString();
				mobileNo = mobileEditText.getText().toString();
				city = cityEditText.getText().toString();
				address = addressEditText.getText().toString();
				machineNo = machineEditText.getText().toString();
				password = passwordEditText.getText().toString();
				// The row list is followed by the typed number. For example, "111,222," plus 333
				// gives 111,222,333, and with no rows the result is just the typed number.
				machineList = machineList != null ? machineList : "";
				machineNumbers = machineList + machineNo;

				if (validateInputs()) {

					if (AppUtils.isNetworkConnected(getApplicationContext())) {

						registerTask = new RegisterUserTask();
						registerTask.execute();

					} else {
						AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
					}

				}
			}
		});
	}

	/**
	 * Builds the query from the snapshots taken on the register click and passes each value
	 * through AppUtils.encode. It keeps the raw reply text for onPostExecute, which decides the
	 * outcome without using the Boolean result.
	 */
	public class RegisterUserTask extends AsyncTask<Void, Void, Boolean> {

		private String responseText;

		@Override
		protected Boolean doInBackground(Void... params) {

			String action = "AddNEWCUST?CUSTNAME=" + AppUtils.encode(fullName) + "&MOBILENO=" + AppUtils.encode(mobileNo)
					+ "&EMAILID=" + AppUtils.encode(email) + "&ADDRESS=" + AppUtils.encode(address) + "&CITY="
					+ AppUtils.encode(city) + "&Password=" + AppUtils.encode(password) + "&MACHINENO="
					+ AppUtils.encode(machineNumbers) + "&UserName=" + AppUtils.encode(loginName);
			action = action.replace(" ", "%20");

			SoapAuthClient authClient = new SoapAuthClient();
			responseText = authClient.fetchData(action);

			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			// A reply of five characters or fewer counts as failure. Otherwise the first array
			// element is parsed as an object, and its Column1 value is the user id, where -1 means
			// the user already exists. A parse error only prints the trace and shows no message.
			if (responseText != null && responseText.length() > 5) {

				try {
					JSONArray array = new JSONArray(responseText);
					JSONObject row = new JSONObject(array.getString(0));
					String userId = row.getString("Column1");
					if (userId.equalsIgnoreCase("-1")) {
						AppUtils.showToast(getApplicationContext(), "User Already Exist");
					} else {
						AppUtils.showToast(getApplicationContext(),
								"Registered Successfully. Awaiting admin confirmation. You will get confirmation on registered Mail Id.");
						finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				AppUtils.showToast(getApplicationContext(), "Some Problem Occurred. Please try after Sometime .");
				finish();
			}
		}
	}
}
