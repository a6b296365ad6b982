/*
 * Pushes three kinds of locally stored work to the server when the network is up, then refreshes
 * the local complaint list. onHandleIntent loads pending complaints, OffRC ticket updates and
 * engineer checks, deletes the rows stored with update flag "0", and starts up to three
 * independent chains. Complaints and ticket updates each post one item per AsyncTask and advance
 * an index only on a confirmed reply; the last success of either chain runs SyncComplaintsTask,
 * which downloads the complaint list and inserts it with flag "0". Engineer checks go through
 * Retrofit, one per call, re-reading the list after each delete. A failed item stops its chain and
 * leaves the remaining items stored.
 */
package com.gardadex.connecton;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

import app.db.ComplaintDatabase;
import app.db.TicketDatabaseHelper;
import app.util.AppUtils;

import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.CheckEnggModel;
import com.gardadex.model.OffRCModel;
import com.gardadex.model.SyncModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SyncService extends IntentService {
	TicketDatabaseHelper syncDatabase;
	ComplaintDatabase complaintDatabase;
	/**
	 * Set when a download starts and cleared in that task's own onPostExecute.
	 */
	private SyncComplaintsTask syncTask = null;
	String ticketId;
	String serviceEngineerId;
	private String sourceLead;
	/**
	 * Position in complaints of the next complaint to post; it moves forward only after the server
	 * returns "1" for the current one.
	 */
	int complaintIndex=0;
	ArrayList<SyncModel> complaints = null;
	/**
	 * Position in offRcTickets of the next update to post; it moves forward only after a reply of
	 * "Updated".
	 */
	int offRcIndex=0;
	ArrayList<OffRCModel> offRcTickets=null;
	/**
	 * Reloaded by loadEngineerCheck before each send, so it holds the checks still stored at that
	 * moment.
	 */
	ArrayList<CheckEnggModel> checkEnggList=null;

	public SyncService() 
	{
		super("SyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		syncDatabase = new TicketDatabaseHelper(SyncService.this);
		complaintDatabase = new ComplaintDatabase(SyncService.this);
		complaints = syncDatabase.getComplaintDetailsForSync();//get all the complaints for sync
		offRcTickets=complaintDatabase.getOffRcTickets(); //get all the tickets for off rc call
		checkEnggList=complaintDatabase.getCheckEnggList(); //get all the pending engineer checks

		if (AppUtils.isNetworkAvailable(SyncService.this)) {
			// Runs before the size checks, so the flag-"0" rows are deleted even when no chain
			// starts and no download follows.
			complaintDatabase.deleteComplaintsByUpdateFlag("0");
			if(complaints.size()!=0){
				uploadComplaint();
			}
			if(offRcTickets.size()!=0){
				uploadOffRc();
			}
			if(checkEnggList.size()!=0){
				loadEngineerCheck();
			}
		}
	}

	/**
	 * Downloads the full complaint list through SoapAuthClient and stores each entry with update
	 * flag "0"; the reply is kept in the response field for onPostExecute.
	 */
	public class SyncComplaintsTask extends AsyncTask<Void, Void, Boolean> {

		private String response;

		@Override
		protected Boolean doInBackground(Void... params) {

			String content = "SyncronizeComplaints?";
			response = new SoapAuthClient().fetchData(content);

			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			syncTask = null;
			// A null reply or one of five characters or fewer is ignored, so an empty array "[]"
			// leaves the stored rows as they are.
			if (response != null && response.length() > 5) {

				try {

					JSONArray jarray=new JSONArray(response);
					// Each upload chain ends with a download, so the earlier copy is replaced.
					complaintDatabase.deleteComplaintsByUpdateFlag("0");

					int len=jarray.length();
					for(int i=0;i<len;i++){
						// Each element is re-parsed from its string form; getString and getInt
						// throw on any missing key, which ends the loop in the catch below with
						// the old rows already deleted and only the earlier entries inserted.
						JSONObject jsonObject = new JSONObject(jarray.getString(i));
						String RECNO=jsonObject.getString("RECNO");
						String TractorNo=jsonObject.getString("TractorNo");
						String CustomerName=jsonObject.getString("CustomerName");
						String MobileNo=jsonObject.getString("MobileNo");
						String Hour=jsonObject.getString("Hour");
						String Village=jsonObject.getString("Village");
						String District=jsonObject.getString("District");
						String State=jsonObject.getString("State");
						String Type=jsonObject.getString("Type");
						String ComplaintType=jsonObject.getString("ComplaintType");
						String Query=jsonObject.getString("Query");
						String Status=jsonObject.getString("Status");
						String ActionTaken=jsonObject.getString("ActionTaken");
						// getInt also accepts a numeric string such as "2".
						int AssignToLevel=jsonObject.getInt("AssignToLevel");
						String AssignToCode=jsonObject.getString("AssignToCode");
						String TicketNo=jsonObject.getString("TicketNo");
						String CreatedBy=jsonObject.getString("CreatedBy");
						String ActionTakenFlag=jsonObject.getString("ActionTakenFlag");
						String SourceOfTollFree=jsonObject.getString("SourceOfTollFree");
						String DealerCode=jsonObject.getString("DealerCode");
						String FILEPATH=jsonObject.getString("FILEPATH");
						String FILEPATH1=jsonObject.getString("FILEPATH1");
						String COMPLAINTMODE=jsonObject.getString("COMPLAINTMODE");
						String AREAOFCOMPLAINT=jsonObject.getString("AREAOFCOMPLAINT");
						String PRIORITY=jsonObject.getString("PRIORITY");
						String SUBAREAID=jsonObject.getString("SUBAREAID");
						String PREFERREDVISITTIME=jsonObject.getString("PREFERREDVISITTIME");
						String SUBAREAFILELINK=jsonObject.getString("SUBAREAFILELINK");
						String CALLMEBACK=jsonObject.getString("CALLMEBACK");
						String MOBSTATUS=jsonObject.getString("MOBSTATUS");
						String CALLERNAME=jsonObject.getString("CALLERNAME");
						String WARRANTY=jsonObject.getString("WARRANTY");
						String MODELCODE=jsonObject.getString("MODELCODE");
						String REACHMOBILE=jsonObject.getString("REACHMOBILE");
						String RESOLVEMOBILE=jsonObject.getString("RESOLVEMOBILE");
						String MODIFIEDBY=jsonObject.getString("MODIFIEDBY");
						String SOURCELEAD=jsonObject.getString("SOURCELEAD");
						String PARTREQ=jsonObject.getString("PARTREQ");
						String ADDINFO=jsonObject.getString("ADDINFO");
						String FEEDBACK=jsonObject.getString("FEEDBACK");
						String FEEDBACKREMARKS=jsonObject.getString("FEEDBACKREMARKS");
						String SERVICEENG=jsonObject.getString("SERVICEENG");
						String IMAGE1=jsonObject.getString("IMAGE1");
						String IMAGE2=jsonObject.getString("IMAGE2");
						String IMAGE3=jsonObject.getString("IMAGE3");
						String FINSTATUS=jsonObject.getString("FINSTATUS");
						String CLOSEDBY=jsonObject.getString("CLOSEDBY");
						String CLOSEDON=jsonObject.getString("CLOSEDON");
						String FINREMARKS=jsonObject.getString("FINREMARKS");
						String CREATEDON1=jsonObject.getString("CREATEDON1");
						String RAISETIME1=jsonObject.getString("RAISETIME1"); 
						String REACHTIME1=jsonObject.getString("REACHTIME1"); 
						String RESOLVERTIME1=jsonObject.getString("RESOLVERTIME1"); 
						String STARTTIME1=jsonObject.getString("STARTTIME1");
						String MODIFIEDON1=jsonObject.getString("MODIFIEDON1");

						// The time fields with the 1 suffix go in at their own positions in the
						// insert rather than in the order they were read; the final "0" is the
						// flag that deleteComplaintsByUpdateFlag("0") matches.
						complaintDatabase.insertComplaint(RECNO, TractorNo, CustomerName, MobileNo, Hour, Village, District, State, Type, ComplaintType, Query, Status, ActionTaken, AssignToLevel, AssignToCode, TicketNo, CreatedBy, CREATEDON1, ActionTakenFlag, SourceOfTollFree, DealerCode, FILEPATH, FILEPATH1, 
								COMPLAINTMODE, AREAOFCOMPLAINT, PRIORITY, SUBAREAID, PREFERREDVISITTIME, SUBAREAFILELINK, CALLMEBACK, MOBSTATUS, CALLERNAME, RAISETIME1, WARRANTY, MODELCODE, REACHTIME1, RESOLVERTIME1, STARTTIME1, REACHMOBILE, RESOLVEMOBILE,
								MODIFIEDON1, MODIFIEDBY, SOURCELEAD, PARTREQ, ADDINFO, FEEDBACK, FEEDBACKREMARKS, SERVICEENG, IMAGE1, IMAGE2, IMAGE3, FINSTATUS, CLOSEDBY, CLOSEDON, FINREMARKS, "0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the "retrun_val" of the last array element read; for [{"retrun_val":"1"}] it gives
	 * "1". Errors are swallowed: non-array text, a null reply or an empty array returns null, and
	 * a failure part way keeps the value from the last good element.
	 */
	private String parseReturnVal(String jsondata)
	{
		String result = null;
		try{
			JSONArray jarray=new JSONArray(String.valueOf(jsondata));
			for(int i=0;i<jarray.length();i++){

				JSONObject jsonObject = jarray.getJSONObject(i);
				result = jsonObject.getString("retrun_val");			

			}
		}catch(Exception ex)
		{

		}
		return result;
	}

	/**
	 * Posts one stored complaint as a form to InsertComplaint1 with the saved user id and token as
	 * headers; on a reply of "1" it deletes a stored row and either posts the next complaint or
	 * starts the download.
	 */
	public class InsertComplaintTask extends AsyncTask<SyncModel, Void, String> {
		private String result = "";
		protected String doInBackground(SyncModel... params) {
			// Stays empty when the post throws, so the reply parses to null and the chain stops in
			// onPostExecute.
			String jsondata="";
			SyncModel complaint = params[0];
			try {
				ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
				AbstractHttpClient httpClient  = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost((MyHollandApplication.baseUrl+"InsertComplaint1"));

				httpPost.setHeader("UserId", MyHollandApplication.prefs.getString("CustomerId",""));
				httpPost.setHeader("Token", MyHollandApplication.prefs.getString("Security_token",""));
				String key = "NWpjYk81N1BMeA==";
				
				nameValuePair.add(new BasicNameValuePair("key", key));
				nameValuePair.add(new BasicNameValuePair("TractorNo", complaint.getMachineNo()));
				nameValuePair.add(new BasicNameValuePair("Customer", complaint.getCustomerName()));
				nameValuePair.add(new BasicNameValuePair("Mobile", complaint.getMobile_no()));
				nameValuePair.add(new BasicNameValuePair("Hour", complaint.getHour()));
				nameValuePair.add(new BasicNameValuePair("Village", complaint.getTeshilName()));
				nameValuePair.add(new BasicNameValuePair("District", complaint.getDistrictName()));
				nameValuePair.add(new BasicNameValuePair("State", complaint.getStateName()));
				nameValuePair.add(new BasicNameValuePair("Typee", complaint.getCallType()));
				nameValuePair.add(new BasicNameValuePair("ComplaintType", complaint.getActivityType()));
				nameValuePair.add(new BasicNameValuePair("Query", complaint.getQueryComplaint()));
				nameValuePair.add(new BasicNameValuePair("Status", complaint.getStatus()));
				nameValuePair.add(new BasicNameValuePair("ActionTaken", complaint.getActionTaken()));
				nameValuePair.add(new BasicNameValuePair("AssignToLevel", complaint.getAssignTo()));
				nameValuePair.add(new BasicNameValuePair("AssignToCode", complaint.getAssignPerson()));
				// CreatedBy falls back to the literal "CustomerId" when no id is saved, while the
				// UserId header falls back to an empty string.
				nameValuePair.add(new BasicNameValuePair("CreatedBy", MyHollandApplication.prefs.getString("CustomerId","CustomerId")));
				nameValuePair.add(new BasicNameValuePair("TicketNo", ""));
				nameValuePair.add(new BasicNameValuePair("SourceOfTollFree", ""));
				nameValuePair.add(new BasicNameValuePair("CALLERNAME", complaint.getCALLERNAME()));
				nameValuePair.add(new BasicNameValuePair("Warranty", ""));
				nameValuePair.add(new BasicNameValuePair("ProdName", complaint.getMODELCODE()));
				nameValuePair.add(new BasicNameValuePair("SourceLead", sourceLead));
				nameValuePair.add(new BasicNameValuePair("ServiceEngineer", complaint.getSERVICEENG()));

				nameValuePair.add(new BasicNameValuePair("image1", complaint.getImage1()));
				nameValuePair.add(new BasicNameValuePair("image2", complaint.getImage2()));
				nameValuePair.add(new BasicNameValuePair("image3", complaint.getImage3()));
				nameValuePair.add(new BasicNameValuePair("RaiseTime", complaint.getRAISETIME()));



				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				// The request blocks this background thread, and the whole response body is read
				// as text.
				jsondata = EntityUtils.toString(httpClient.execute(httpPost).getEntity());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return jsondata;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				this.result = parseReturnVal(result);
				// A null parse result throws here and the catch below swallows it, so any reply
				// other than "1" stops the chain with the complaint still stored.
				if(this.result.equalsIgnoreCase("1"))
				{
					// Looks up the first pending complaint afresh and deletes by its machine
					// number; complaints itself is not changed, so the index below still counts
					// against the list read in onHandleIntent.
					syncDatabase.deleteComplaintDetails(syncDatabase.getComplaintDetailsForSync().get(0).getMachineNo());

					// With 3 complaints, successes at indexes 0 and 1 post the next one; after
					// index 2 succeeds, 2 < 2 is false and the download starts.
					if(complaintIndex<(complaints.size()-1)){
						System.out.println("##if Refresh Report");
						++complaintIndex;
						uploadComplaint();
					}
					else
					{
						System.out.println("##Else Refresh Report");
						syncTask = new SyncComplaintsTask();	
						syncTask.execute();
					}
				}

			} catch (Exception e) {

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * onHandleIntent calls this only for a non-empty list, and the index is advanced only while
	 * below the last position, so it stays in range.
	 */
	public void uploadComplaint(){
		new InsertComplaintTask().execute(complaints.get(complaintIndex));
	}

	/**
	 * Posts one OffRC ticket update to SynUpdateTicket; the reply's "Result" must equal "Updated",
	 * in any case, for the ticket to be deleted and the chain to move on.
	 */
	public class UpdateTicketTask extends AsyncTask<OffRCModel, Void, String> {
		private String result = "";
		protected String doInBackground(OffRCModel... params) {
			String jsondata="";
			OffRCModel syncModel = params[0];
			try {
				ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
				AbstractHttpClient httpClient  = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost((MyHollandApplication.baseUrl+"SynUpdateTicket"));

				httpPost.setHeader("UserId", MyHollandApplication.prefs.getString("CustomerId",""));
				httpPost.setHeader("Token", MyHollandApplication.prefs.getString("Security_token",""));
				String key = "NWpjYk81N1BMeA==";
				nameValuePair.add(new BasicNameValuePair("key", key));

				nameValuePair.add(new BasicNameValuePair("Hour", syncModel.getHour()));
				nameValuePair.add(new BasicNameValuePair("Status", syncModel.getStatus()));
				nameValuePair.add(new BasicNameValuePair("ActionTaken", syncModel.getAction()));
				nameValuePair.add(new BasicNameValuePair("TicketNo", syncModel.getTicketNo()));
				nameValuePair.add(new BasicNameValuePair("ResolveTime", syncModel.getResolveTime()));
				nameValuePair.add(new BasicNameValuePair("ReachTime", syncModel.getReachtime()));
				nameValuePair.add(new BasicNameValuePair("PartReq", syncModel.getPartReq()));
				nameValuePair.add(new BasicNameValuePair("Feedback", syncModel.getCFeedback()));
				nameValuePair.add(new BasicNameValuePair("FeedbackRemarks", syncModel.getFeedbackRemarks()));
				nameValuePair.add(new BasicNameValuePair("LoginId", syncModel.getLoginId()));


				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				jsondata = EntityUtils.toString(httpClient.execute(httpPost).getEntity());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return jsondata;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				this.result = parseResult(result);
				if(this.result.equalsIgnoreCase("Updated"))
				{
					try{
						// Deletes by this ticket's own TicketNo; a failed delete is ignored so the
						// chain still advances.
						complaintDatabase.deleteComplaintByTicketNo(offRcTickets.get(offRcIndex).getTicketNo());
					}catch(Exception ex)
					{

					}

					// The last confirmed update starts a download as well; when the complaint
					// chain also finishes, each download clears and rewrites the flag-"0" rows.
					if(offRcIndex<(offRcTickets.size()-1)){
						++offRcIndex;
						uploadOffRc();
					}
					else
					{
						syncTask = new SyncComplaintsTask();	
						syncTask.execute();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Same parsing as parseReturnVal but reads the "Result" key; for [{"Result":"Updated"}] it
	 * returns "Updated".
	 */
	private String parseResult(String jsondata)
	{
		String result = null;
		try{
			JSONArray jarray=new JSONArray(String.valueOf(jsondata));
			for(int i=0;i<jarray.length();i++){

				JSONObject jsonObject = jarray.getJSONObject(i);
				result = jsonObject.getString("Result");			

			}
		}catch(Exception ex)
		{

		}
		return result;
	}

	/**
	 * Like uploadComplaint, called only for a non-empty list and with an index kept below the list
	 * size.
	 */
	public void uploadOffRc(){
		new UpdateTicketTask().execute(offRcTickets.get(offRcIndex));
	}

	/**
	 * Re-reads the pending checks each time and sends only the first, so the chain moves on only
	 * when sendEngineerCheck deletes it; an empty list ends the chain.
	 */
	public void loadEngineerCheck()
	{

		checkEnggList = complaintDatabase.getCheckEnggList();
		if(checkEnggList.size()!=0)
		{
			ticketId=checkEnggList.get(0).getTICKETID().toString();
			serviceEngineerId=checkEnggList.get(0).getSERVICEENGGID();
			sendEngineerCheck(ticketId, serviceEngineerId);
		}
	}

	private void sendEngineerCheck(String ticketid,String serviceEngggId) {

		ApiClient.getRetrofit()
				.create(HollandWebServiceApi.class)
				.insertServiceEngineer(MyHollandApplication.prefs.getString("CustomerId",""), MyHollandApplication.prefs.getString("Security_token",""), "NWpjYk81N1BMeA==", ticketid, serviceEngggId)
				.enqueue(new Callback<List<String>>() {

					@Override
					public void onResponse(Call<List<String>> call, Response<List<String>> response) {
						// Any reply the server accepts deletes the check just sent and continues. An
						// error reply leaves the check for a later run.
						if(response.isSuccessful()) {
							try {
								complaintDatabase.deleteEngineersByServiceId(serviceEngggId);
								// checkEnggList still holds the list read before this delete, so
								// it is non-empty here; loadEngineerCheck re-reads it and ends the
								// chain once nothing is left.
								if(checkEnggList.size()!=0)
								{
									loadEngineerCheck();
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					}

					// A transport failure leaves the check stored and ends the chain for this run.
					@Override
					public void onFailure(Call<List<String>> call, Throwable t) {

					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
