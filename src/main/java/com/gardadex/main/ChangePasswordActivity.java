/*
 * Lets a signed-in user change their password. onCreate wires the back and submit buttons and
 * reads the saved password from MyHollandApplication.prefs. A submit click runs validateInputs,
 * then starts a PasswordChangeTask that sends the change through SoapAuthClient off the main
 * thread. The task unwraps the JSON form of the SOAP reply into the activity field
 * changePasswordResult. onPostExecute reads that field to choose a toast, and on success saves the
 * new password back to prefs.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * One dialog is built in onCreate and reused; every task start shows it and every task finish
	 * dismisses it.
	 */
	private ProgressDialog progressDialog = null;
    private PasswordChangeTask passwordTask = null;
    
    String storedPassword;
    /**
     * Written by the background task and read in onPostExecute, so it carries the server's answer
     * across threads.
     */
    String changePasswordResult;

    EditText oldPasswordField,newPasswordField,confirmPasswordField;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		getSupportActionBar().hide();
		
		progressDialog = new ProgressDialog(ChangePasswordActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
		
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.lay_back);
        backButton.setOnClickListener(this);
        
        Button submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
        
        // The value was saved with "&" already turned into "&amp;", so validateInputs escapes what
        // the user types the same way before comparing.
        storedPassword  = MyHollandApplication.prefs.getString("Password","Password");
        
        oldPasswordField = (EditText) findViewById(R.id.et_old_password);
        newPasswordField = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordField = (EditText) findViewById(R.id.et_confirm_new_password);
	}
	
	/**
	 * Any exception from showing or dismissing the dialog is printed and swallowed, so a dialog
	 * failure never breaks the submit or result flow.
	 */
	private void showProgress(final boolean show) {
        try {
            if(show){
            	progressDialog.show();
            }else{
            	progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static boolean isValidPassword(String password)
    {
		Pattern pattern;
		Matcher matcher;
		// Needs at least one digit, one uppercase letter, one of @#$%^&+=!, no whitespace, and 8
		// or more characters. For example "Abcdef1!" matches, while "abcdef1!" fails for lack of
		// an uppercase letter.
		final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{8,}$";
		
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
 
        return matcher.matches();
 
    }
	
	/**
	 * Checks run in order and stop at the first failure, which shows a toast and may clear the
	 * offending field.
	 */
	public boolean validateInputs(){
		if(TextUtils.isEmpty(oldPasswordField.getText().toString())){
			AppUtils.showToast(getApplicationContext(), "Please Enter Old Password.");
			return false;
		}else if(!storedPassword.equals(oldPasswordField.getText().toString().replace("&", "&amp;"))){
			AppUtils.showToast(getApplicationContext(), "Please Enter Correct Old Password.");
			oldPasswordField.setText("");
			return false;
		}else if(TextUtils.isEmpty(newPasswordField.getText().toString())){
			AppUtils.showToast(getApplicationContext(), "Please Enter New Password");
			return false;
		}else if(TextUtils.isEmpty(confirmPasswordField.getText().toString())){
			AppUtils.showToast(getApplicationContext(), "Please Enter Confirm Password");
			return false;
		}else if(!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){
			AppUtils.showToast(getApplicationContext(), "Password does not Match.");
			confirmPasswordField.setText("");
			return false;
		}else{
			
			// This runs only after both new-password fields are non-empty and equal, so only the
			// new field is tested against the pattern.
			if (!isValidPassword(newPasswordField.getText().toString())) {
				AppUtils.showToast(getApplicationContext(), 
						"Password must contain minimum 8 characters at least 1 Alphabet, 1 Number and 1 Special Character");
				newPasswordField.setText("");
				confirmPasswordField.setText("");
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		case R.id.lay_back:
			finish();
			break;
			
		case R.id.bt_submit:
			if(validateInputs()){
				showProgress(true);
				// The email falls back to the literal "mEmail" when prefs has no entry for it.
				passwordTask = new PasswordChangeTask(MyHollandApplication.prefs.getString("mEmail","mEmail"),oldPasswordField.getText().toString(),
						newPasswordField.getText().toString());
				passwordTask.execute();
			}
			break;
		}
	}
	
	public class PasswordChangeTask extends AsyncTask<Void, Void, Boolean> {

        private final String email,oldPassword,newPassword;
        private String response;
        private String errorMessage;

        PasswordChangeTask(String email,String oldPassword,String newPassword) {
            this.email = email;
            // Escaping here keeps the passwords sent to the server in the same escaped form that
            // is later saved to prefs.
            this.oldPassword = oldPassword.replace("&", "&amp;");
            this.newPassword = newPassword.replace("&", "&amp;");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
            	SoapAuthClient connector = new SoapAuthClient();
            	response = connector.changePassword(this.email, this.oldPassword,this.newPassword);

            	// A null reply is reported as failure, so onPostExecute shows the generic error.
            	if(response==null){
            		errorMessage="Something wrong! Please try later.";
            		return false;
            	}

            	// The SOAP reply is nested: Envelope -> Body -> Response -> Result
            	JSONObject jsonObject = new JSONObject(response);
            	if(jsonObject.has("soap:Envelope")){
            		jsonObject=new JSONObject(jsonObject.getString("soap:Envelope"));
            		if(jsonObject.has("soap:Body")){
            			jsonObject=new JSONObject(jsonObject.getString("soap:Body"));
            			if(jsonObject.has("ChangePassword_AppResponse")){
            				jsonObject=new JSONObject(jsonObject.getString("ChangePassword_AppResponse"));
            				// Returning true means only that a result string arrived; whether the
            				// change worked depends on that string, which onPostExecute checks.
            				if(jsonObject.has("ChangePassword_AppResult")){
            					changePasswordResult = jsonObject.getString("ChangePassword_AppResult");
            					Log.d("####",changePasswordResult);
            					errorMessage="Something wrong! Please try later.";
            					return true;
            				}
            			}
            		}
            	}
            }
            catch (Exception ex) {
            	// Parse or network exceptions return false, and changePasswordResult keeps
            	// whatever value it had before.
            	return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
        	passwordTask = null;
            showProgress(false);
            // Only a result of "true" (any case) counts as a changed password. Whenever that
            // result is set, errorMessage is also set, so the inner branch runs.
            if("true".equalsIgnoreCase(changePasswordResult)){
	            if (this.errorMessage != null) {
	            	errorMessage="Password Changed Successfully.";
	                Toast.makeText(ChangePasswordActivity.this,errorMessage, Toast.LENGTH_SHORT).show();
	                // Saves the escaped new password, so the next validateInputs compares against
	                // it.
	                MyHollandApplication.prefs.putString("Password", newPassword);
	                MyHollandApplication.prefs.commit();
					
	                oldPasswordField.setText("");
					newPasswordField.setText("");
					confirmPasswordField.setText("");
	                
	            }
            }else{
            	// success true with a result other than "true" means the server answered but
            	// refused, for example a result of "false". success false means no usable reply.
            	Toast.makeText(ChangePasswordActivity.this,success ? "New password should not match last 3 passwords"
            			: "Something wrong! Please try later.", Toast.LENGTH_SHORT).show();
            }
        }

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
    }
}
