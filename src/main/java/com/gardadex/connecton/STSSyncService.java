/*
 * Uploads locally stored closed timesheets one at a time. onHandleIntent opens the database and,
 * if the network is up, calls syncPendingTimesheets, which reloads the CLOSE rows, copies the
 * first row's fields into instance fields and passes them to submitTimesheet. That request is
 * enqueued through Retrofit; when the first message in the reply reports success, the row is
 * deleted by its unique number and the cycle repeats. The chain ends when the query returns no
 * rows or a reply is not a success.
 */
package com.gardadex.connecton;

import android.app.IntentService;
import android.content.Intent;

import app.db.TicketDatabaseHelper;
import app.util.AppUtils;

import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.STSAModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class STSSyncService extends IntentService {
	
	private String categoryId,subCategoryId,taskSummary,location,outcome,gpsLocation;
	private String loginId,dateTime,gpsLocationName,dealerCode,product,accompaniedBy,subSubCategoryId;
	private String closeTime,status,image1,image2,image3,uniqueNo;
	/**
	 * Refilled from the database at the start of each cycle; the callback only tests its size, so
	 * it reflects the rows present before the latest delete.
	 */
	ArrayList<STSAModel> pendingItems=null;
	TicketDatabaseHelper database; 
	public STSSyncService() {
		super("STSSyncService");
	}

	
	private void submitTimesheet(String categoryId,String subCategoryId,String taskSummary,String location,
			String outcome,String gpsLocation,String loginId,String dateTime,String gpsLocationName,
			String dealerCode,String product,String accompaniedBy,String subSubCategoryId,String closeTime,
			String status,String image1,String image2,String image3,String uniqueNo) {

	ApiClient.getRetrofit()
			.create(HollandWebServiceApi.class)
			.syncTimesheet(MyHollandApplication.prefs.getString("CustomerId",""), MyHollandApplication.prefs.getString("Security_token",""), "NWpjYk81N1BMeA==", categoryId, subCategoryId, taskSummary, location, outcome, gpsLocation, loginId, dateTime, gpsLocationName, dealerCode, product, accompaniedBy, subSubCategoryId, closeTime, status, image1, image2, image3, uniqueNo)
			.enqueue(new Callback<List<ApiResult>>() {

				@Override
				public void onResponse(Call<List<ApiResult>> call, Response<List<ApiResult>> response) {

					List<ApiResult> list = response.body();
					if (list != null && !list.isEmpty() && list.get(0).getMessage() != null) {
						String result = list.get(0).getMessage();
						// Both messages count as success, so a row the server already holds is
						// still deleted locally and the chain moves on instead of sending it
						// again.
						if (result.equalsIgnoreCase("Timesheet Sync Successfully") || result.equalsIgnoreCase("Timesheet Already Sync Successfully")) {
							try {
								// This deletes the row just sent, by its UNIQUENO.
								database.deleteTimesheetByUniqueNo(uniqueNo);
								// This list was read before the delete, so with one row left it
								// still has size 1; the next syncPendingTimesheets then
								// re-queries, finds zero rows and stops.
								if(pendingItems.size()!=0){
									syncPendingTimesheets();
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					}
				}

				// A transport failure does nothing: the row stays stored and the chain stops until
				// the service runs again.
				@Override
				public void onFailure(Call<List<ApiResult>> call, Throwable t) {
				}
			});
	}
	
	public void syncPendingTimesheets()
	{
		try {
			 pendingItems = database.getTimesheetDetailsByStatus("CLOSE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(pendingItems.size()!=0)
		{
			categoryId=pendingItems.get(0).getCATEGORYID();
			subCategoryId=pendingItems.get(0).getSUBCATEGORYID();
			taskSummary=pendingItems.get(0).getTASKSUMMARY();
			location=pendingItems.get(0).getLOCATION();
			outcome=pendingItems.get(0).getOUTCOME();
			gpsLocation=pendingItems.get(0).getGPSLOCATION();
			loginId=pendingItems.get(0).getLoginId();
			dateTime=pendingItems.get(0).getDATETIMEV();
			gpsLocationName=pendingItems.get(0).getGPSLOCATIONNAME();
			dealerCode=pendingItems.get(0).getDEALERCODE();
			product=pendingItems.get(0).getPRODUCT();
			accompaniedBy=pendingItems.get(0).getACCOMPANIEDBY();
			subSubCategoryId=pendingItems.get(0).getSSUBCATID();
			closeTime=pendingItems.get(0).getClosetime();
			status=pendingItems.get(0).getSTATUS();
			image1=pendingItems.get(0).getImage1();
			image2=pendingItems.get(0).getImage2();
			image3=pendingItems.get(0).getImage3();
			// Missing images are sent as empty strings instead of null.
			image1=image1==null?"":image1;
			image2=image2==null?"":image2;
			image3=image3==null?"":image3;
			uniqueNo=pendingItems.get(0).getUniqueNo();
			submitTimesheet(categoryId, subCategoryId, taskSummary, location, outcome, gpsLocation, loginId, dateTime, gpsLocationName, dealerCode, product, accompaniedBy, subSubCategoryId, closeTime, status, image1, image2, image3, uniqueNo);
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		database = new TicketDatabaseHelper(this);
		try {
			 pendingItems = database.getTimesheetDetailsByStatus("CLOSE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(AppUtils.isNetworkAvailable(STSSyncService.this)){
			syncPendingTimesheets();
		}
	}
}
