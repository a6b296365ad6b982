/*
 * Sends a user id and email to a password-reset SOAP service and shows the text it returns.
 * onClick handles the back area and the submit button; submit runs validateInput, shows the
 * progress dialog and starts PasswordResetTask. The task runs the SOAP call in the background,
 * walks the reply as nested JSON and keeps the result text in message. onPostExecute hides the
 * progress dialog and turns that text into a toast, clearing both fields unless the text is the
 * inactive-account reply.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;

import app.util.AppUtils;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    EditText userIdEditText,emailEditText;
    private ProgressDialog progressDialog=null;
    private PasswordResetTask resetTask=null;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().hide();
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        ((RelativeLayout)findViewById(R.id.lay_back)).setOnClickListener(this);
        ((Button)findViewById(R.id.bt_submit)).setOnClickListener(this);

        userIdEditText=((EditText)findViewById(R.id.et_user_id));
        emailEditText=((EditText)findViewById(R.id.et_email));
    }
    /**
     * Checks stop at the first failure and show one toast for it: an empty user id, then an empty
     * email, then an email that fails emailPattern.
     */
    public boolean validateInput(){
        if(TextUtils.isEmpty(userIdEditText.getText().toString())) {
            AppUtils.showToast(getApplicationContext(),"Please Enter User Id.");
            return false;
        }else if(TextUtils.isEmpty(emailEditText.getText().toString())) {
            AppUtils.showToast(getApplicationContext(),"Please Enter Email Address");
            return false;
        } else if(!(emailEditText.getText().toString().matches(emailPattern))) {
            AppUtils.showToast(getApplicationContext(),"Please Enter Valid Email Address.");
            return false;
        }else
            return true;
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.bt_submit:
                if(validateInput()){
                    // The dialog is shown before the task starts; onPostExecute hides it whatever
                    // the outcome.
                    setProgressVisible(true);
                    resetTask=new PasswordResetTask(userIdEditText.getText().toString(),emailEditText.getText().toString());
                    resetTask.execute();

                }
                break;
        }
    }
    private void setProgressVisible(boolean visible){
        try{
            if(visible)
                progressDialog.show();
            else
                progressDialog.dismiss();
        }catch(Exception e){e.printStackTrace();}
    }
    public class PasswordResetTask extends AsyncTask<Void, Void, Boolean> {

        private final String userId;
        private final String email;
        private String response;
        private String message;
        PasswordResetTask(String _user_id,String _email) {
            this.userId=_user_id;
            this.email=_email;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                SoapAuthClient soap=new SoapAuthClient();


                // forgotPassword runs on the background thread. A null reply needs runOnUiThread
                // for its toast, because Toast cannot be shown from this thread.
                response=soap.forgotPassword(userId,email);
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ForgotPasswordActivity.this,"Something wrong! Please try later.",Toast.LENGTH_SHORT).show();
                        }
                    });
                    return Boolean.valueOf(false);
                }
                // Each level is read as a string and parsed again, so every nested value must
                // itself be a JSON object or a JSON string of one. A missing key at any level
                // falls through to false, and any parse or call exception also returns false.
                JSONObject reply = new JSONObject(response);
                if(reply.has("soap:Envelope")) {
                    JSONObject envelope=new JSONObject(reply.getString("soap:Envelope"));
                    if(envelope.has("soap:Body")) {
                        JSONObject body=new JSONObject(envelope.getString("soap:Body"));
                        if(body.has("Forgot_password_AppResponse")) {
                            JSONObject resetResponse=new JSONObject(body.getString("Forgot_password_AppResponse"));
                            if(resetResponse.has("Forgot_password_AppResult")) {
                                // message is set only when the whole path is present, so it stays
                                // null on every failure path.
                                message=resetResponse.getString("Forgot_password_AppResult");
                                return Boolean.valueOf(true);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(false);
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Boolean result) {
            resetTask = null;
            setProgressVisible(false);
            // The Boolean result is not used; the outcome depends only on message. For example,
            // "Sorry,Your account is not Active." in any letter case shows "Invalid User." and
            // keeps the fields, while any other non-null text is shown as it is and clears them. A
            // null message shows nothing more.
            if("Sorry,Your account is not Active.".equalsIgnoreCase(message)){
                Toast.makeText(ForgotPasswordActivity.this,"Invalid User.",Toast.LENGTH_SHORT).show();
            }else if(message!=null){
                Toast.makeText(ForgotPasswordActivity.this,message, Toast.LENGTH_SHORT).show();
                userIdEditText.setText("");
                emailEditText.setText("");
            }
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
