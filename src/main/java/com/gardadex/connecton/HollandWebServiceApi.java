/*
 * Retrofit interface for the form posts and the one GET of the web service. Each method builds a
 * Call that must still be run with execute or enqueue. The UserId and Token headers come from the
 * caller, and "key" is a form or query field on every call. Replies are parsed into ApiResult
 * rows, plain string lists or promotion responses, depending on the method.
 */
package com.gardadex.connecton;

import com.gardadex.model.GetCurrentPromotionResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The web service's calls made through Retrofit. Every call but getAllPromotions sends the user id
 * and token as headers, like the form posts made with HttpClient.
 */
public interface HollandWebServiceApi {

	@FormUrlEncoded
	@POST("InsertServiceEngg")
	Call<List<String>> insertServiceEngineer(@Header("UserId") String userId, @Header("Token") String token,
			@Field("key") String key, @Field("TicketId") String ticketId, @Field("ServiceEnggId") String serviceEnggId);

	/**
	 * The images go out as IMAGE, IMAGE1 and IMAGE2, so each field number is one lower than its
	 * parameter's. UNIQUENO carries the local row's unique number. The date-time goes in DATETIME1
	 * and the close time in CLOSETIME.
	 */
	@FormUrlEncoded
	@POST("SyncTimesheet")
	Call<List<ApiResult>> syncTimesheet(@Header("UserId") String userId, @Header("Token") String token,
			@Field("key") String key, @Field("CATEGORYID") String categoryId, @Field("SUBCATEGORYID") String subCategoryId,
			@Field("TASKSUMMARY") String taskSummary, @Field("LOCATION") String location, @Field("OUTCOME") String outcome,
			@Field("GPSLOCATION") String gpsLocation, @Field("LOGINID") String loginId, @Field("DATETIME1") String dateTime,
			@Field("GPSLOCATIONNAME") String gpsLocationName, @Field("DEALERCODE") String dealerCode,
			@Field("PRODUCT") String product, @Field("ACCOMPANIEDBY") String accompaniedBy,
			@Field("SSUBCATID") String subSubCategoryId, @Field("CLOSETIME") String closeTime, @Field("STATUS") String status,
			@Field("IMAGE") String image1, @Field("IMAGE1") String image2, @Field("IMAGE2") String image3,
			@Field("UNIQUENO") String uniqueNo);

	/**
	 * Registers a complaint; the fields are those of the InsertComplaint1 form post.
	 */
	@FormUrlEncoded
	@POST("InsertComplaint")
	Call<List<ApiResult>> insertComplaint(@Header("UserId") String userId, @Header("Token") String token,
			@Field("key") String key, @Field("TractorNo") String machineNo, @Field("Customer") String customerName,
			@Field("Mobile") String mobileNo, @Field("Hour") String hour, @Field("Village") String tehsil,
			@Field("District") String district, @Field("State") String stateCode, @Field("Typee") String callTypeId,
			@Field("ComplaintType") String activityTypeId, @Field("Query") String query, @Field("Status") String status,
			@Field("ActionTaken") String statusUpdate, @Field("AssignToLevel") String roleId,
			@Field("AssignToCode") String dealerCode, @Field("CreatedBy") String customerId,
			@Field("TicketNo") String ticketNo, @Field("SourceOfTollFree") String sourceOfTollFree,
			@Field("CALLERNAME") String callerName, @Field("Warranty") String warranty, @Field("ProdName") String modelCode,
			@Field("SourceLead") String leadSourceId, @Field("ServiceEngineer") String serviceEngineerId,
			@Field("image1") String image1, @Field("image2") String image2, @Field("image3") String image3);

	/**
	 * Carries no UserId or Token header. The reply is read as a plain String array.
	 */
	@FormUrlEncoded
	@POST("addPromotionDeviceDetail")
	Call<String[]> addPromotionDeviceDetail(@Field("key") String key, @Field("CustomerId") String customerId,
			@Field("DeviceToken") String deviceToken);

	/**
	 * Unlike syncTimesheet, the images map one to one here: Image1 to Image3 carry image1 to
	 * image3.
	 */
	@FormUrlEncoded
	@POST("SubmitEureka")
	Call<List<ApiResult>> submitEureka(@Header("UserId") String userId, @Header("Token") String token,
			@Field("key") String key, @Field("ProductName") String productName, @Field("ModelCode") String modelCode,
			@Field("MachineSerialNo") String machineSerialNo, @Field("ProblemObserved") String problemObserved,
			@Field("Suggestion") String suggestion, @Field("EngineerNo") String engineerNo, @Field("Image1") String image1,
			@Field("Image2") String image2, @Field("Image3") String image3, @Field("CustomerId") String customerId,
			@Field("RegionCode") String regionCode, @Field("CustMobileNo") String custMobileNo);

	/**
	 * The only GET. The key goes into the query string as ?key=..., no headers are sent, and the
	 * reply is a JSON array of promotion responses.
	 */
	@GET("getAllPromotions")
	Call<List<GetCurrentPromotionResponse>> getAllPromotions(@Query("key") String key);

	/**
	 * Same headers and key as insertServiceEngineer. The serial number and ticket id go as form
	 * fields, and the reply is a list of strings.
	 */
	@FormUrlEncoded
	@POST("UpdateMachineNo")
	Call<List<String>> updateMachineNo(@Header("UserId") String userId, @Header("Token") String token,
			@Field("key") String key, @Field("MachineSerialNumber") String machineSerialNumber,
			@Field("TicketId") String ticketId);

}
