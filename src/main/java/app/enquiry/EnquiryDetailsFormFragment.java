/*
 * Builds and submits the enquiry form: most spinners are filled from web-service replies that
 * arrive through one shared callback, and each choice triggers the next request in a chain.
 * Choosing a dealer requests salesmen, states and districts; a salesman requests sources; a source
 * requests sub-sources; a district requests statuses and products; and the products reply selects
 * the initial product, which requests its models. Every load method checks the network, shows the
 * shared progress dialog and sends a RequestTask whose tag routes the reply in onResult. Submit
 * validates the fields in form order, builds an EnquiryCreation query from the selected rows and
 * text, and hands it to the hosting activity.
 */
package app.enquiry;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.SpinnerDataAdapter;
import app.callback.ServiceCallback;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.RequestTask;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.SpinnerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment for the enquiry form
 */
public class EnquiryDetailsFormFragment extends EnquiryFragment
{
	/**
	 * Static so the static DatePickerFragment can reach them. All instances of this fragment share
	 * them, and the last onCreateView to run decides which views a picked date is written to.
	 */
	private static int dateTarget;
	/**
	 * Which field a picked date goes into is chosen by dateTarget: 1 writes enquiryDateView and 3
	 * writes nextFollowUpDateView.
	 */
	private static TextView enquiryDateView, otherDateView, nextFollowUpDateView;

	/**
	 * validateForm rejects each of these only when its text is empty; at submit, name, contact
	 * number and remarks pass through AppUtils.encode before going into the query.
	 */
	private EditText prospectNameInput, contactNoInput, addressInput, remarksInput;

	/**
	 * Row 0 of every spinner means "nothing chosen". validateForm rejects it, and most selection
	 * listeners skip it.
	 */
	private Spinner enquiryTypeSpinner, dealerSpinner, salesmanSpinner, sourceSpinner, subSourceSpinner, stateSpinner, districtSpinner, percentageSpinner, statusSpinner, productSpinner, modelSpinner;
	/**
	 * Each list backs the adapter of its spinner, and spinner positions index straight into it.
	 * Replace a list and its adapter together, or lookups in the listeners and in submit will read
	 * the wrong row.
	 */
	private ArrayList<SpinnerData> enquiryTypes, dealers, salesmen, sources, subSources, states, districts, statuses, products, models;
	/**
	 * Created in onCreateView before the first request is sent; both the reply handler and
	 * populateEmptyAdapters use it, the latter passing "" to get each list's empty form.
	 */
	private JsonParser dataParser;
	/**
	 * One dialog serves every request, and showProgress and dismissProgress both allow for it
	 * being null before onCreateView creates it.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Read from the CType preference in onCreateView; the value 30 makes the dealer list local
	 * instead of fetched.
	 */
	private int loginType;

	/**
	 * Prefill values read from the arguments in onCreate; each stays null when its key is absent,
	 * and onCreateView then leaves its field empty.
	 */
	private String initialName, initialMobile, initialCity, initialDescription;
	/**
	 * A row position in the product spinner, not a product id, applied only once the product list
	 * has arrived.
	 */
	private int initialProduct;

	// Response handler
	private ServiceCallback responseHandler = new ServiceCallback()
	{
		// Failure path of the callback shared by every request; it shows the same toast as a null
		// response and closes the shared dialog.
		@Override
		public void onFailure(String message)
		{
			// A failure after the fragment has left its activity is dropped, dialog included,
			// since getActivity() would be null in the toast call.
			if(getActivity() == null)
			{
				return;
			}
			AppUtils.showToast(getActivity().getApplicationContext(), "Something wrong. Please try later.");
			dismissProgress();
		}

		// tag is the string each load method gave its RequestTask before the path, compared
		// ignoring case; a tag with no branch is parsed by nobody but still closes the dialog.
		@Override
		public void onResult(String response, String tag)
		{
			// A reply that arrives after the fragment has left its activity is dropped.
			if(getActivity() == null)
			{
				return;
			}
			// A null response means the request failed. Either way, dismissProgress runs at the
			// end.
			if(response != null)
			{
				// If got response from remote service
				SpinnerDataAdapter spinnerDataAdapter;

				// Fill the spinner matching the request tag
				if(tag.equalsIgnoreCase("GetEnquiryType"))
				{
					enquiryTypes = dataParser.getEnquiryTypes(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), enquiryTypes);
					// enquiryTypeSpinner is assigned in onCreateView after the enquiry types
					// request has been sent. This branch relies on it being set by the time the
					// reply arrives.
					enquiryTypeSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetDealerCode"))
				{
					// Only fetched dealers arrive here; for login type 30 no GetDealerCode request
					// is sent, so the local list built in onCreateView stays.
					dealers = dataParser.parseDealers(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), dealers);
					dealerSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetSalesman"))
				{
					// A new adapter drops the salesman chosen before, and because the listener
					// ignores row 0, any sources and sub-sources already loaded stay until a
					// salesman is picked again.
					salesmen = dataParser.getSalesmen(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), salesmen);
					salesmanSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetSource"))
				{
					// The request behind this tag carries no parameter, so the salesman chosen
					// does not shape it.
					sources = dataParser.getSources(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), sources);
					sourceSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetSubSource"))
				{
					// The list reflects the SourceId of the latest request, and the selected row's
					// id, not the source's, is what submit sends as SourceId.
					subSources = dataParser.getSubSources(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), subSources);
					subSourceSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetState"))
				{
					// This tag comes from loadStates, whose path is GetEMSState; the tag, not the
					// path, chooses the branch, so renaming one without the other would leave the
					// reply unhandled.
					states = dataParser.getStates(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), states);
					stateSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetDistrict"))
				{
					// Districts come from the dealer's id sent as DealerCode, and the chosen
					// district's id is later sent as VillageId.
					districts = dataParser.getDistricts(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), districts);
					// By the row 0 report noted in onCreateView, this new adapter makes the
					// district listener fire for row 0, so each districts reply also starts a
					// products request.
					districtSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetEMSProducts"))
				{
					// loadProducts ignores its argument and sends no filter, so the same products
					// request is made for every district chosen.
					products = dataParser.parseProducts(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), products);
					productSpinner.setAdapter(spinnerDataAdapter);
					// The position comes from the "Product" argument and is 0 when none was given.
					// Selecting it fires the product listener, which requests models when the
					// position is not 0.
					productSpinner.setSelection(initialProduct, true);
				}
				else if(tag.equalsIgnoreCase("GetEMSModel"))
				{
					// modelSpinner has no listener, so a models reply ends the chain; the selected
					// model's id is sent as subproduct.
					models = dataParser.getModels(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), models);
					modelSpinner.setAdapter(spinnerDataAdapter);
				}
				else if(tag.equalsIgnoreCase("GetStatus"))
				{
					statuses = dataParser.getStatuses(response);
					spinnerDataAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), statuses);
					statusSpinner.setAdapter(spinnerDataAdapter);
				}
			}
			else
			{
				// No response from service. Something went wrong
				AppUtils.showToast(getActivity().getApplicationContext(), "Something wrong. Please try later.");
			}

			// Dismiss progress dialog if any
			dismissProgress();
		}
	};

	/**
	 * To create a new instance of EnquiryDetailsFormFragment
	 * @param pName Prospect Name
	 * @param mobile Mobile
	 * @param city City
	 * @param description Description
	 * @param product Initially selected product position
	 * @return the new fragment
	 */
	public Fragment newInstance(String pName, String mobile, String city, String description, int product)
	{
		Fragment fragment = new EnquiryDetailsFormFragment();
		Bundle bundle = new Bundle();
		// These keys must match the ones onCreate reads back.
		bundle.putString("PName", pName);
		bundle.putString("Mobile", mobile);
		bundle.putString("City", city);
		bundle.putString("Description", description);
		// Stored as a spinner position: 2 selects the third product row once the product reply
		// arrives, and 0 leaves the placeholder selected.
		bundle.putInt("Product", product);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * To load list of models for selected product
	 * @param selectedProduct Product spinner data
	 */
	private void loadModels(SpinnerData selectedProduct)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetEMSModel", "GetEMSModel?product=" + selectedProduct.getId());

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load list of products
	 * @param selectedDistrict District spinner data
	 */
	private void loadProducts(SpinnerData selectedDistrict)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetEMSProducts", "GetEMSProducts?");

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load salesmen for selected dealer
	 * @param selectedDealer Dealer spinner data
	 */
	private void loadSalesmen(SpinnerData selectedDealer)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetSalesman", "GetSalesman?DealerCode=" + selectedDealer.getId());

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load list of sources
	 * @param selectedSalesman Salesman spinner data
	 */
	private void loadSources(SpinnerData selectedSalesman)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetSource", "GetSource");

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load statuses for selected district
	 * @param selectedDistrict District spinner data
	 */
	private void loadStatuses(SpinnerData selectedDistrict)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetStatus", "GetStatus");

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To dismiss progress dialog
	 */
	private void dismissProgress()
	{
		// Dismissing can throw once the dialog's window is gone. The error is only printed.
		try
		{
			if(progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * To load sub-sources for selected source
	 * @param selectedSource Source spinner data
	 */
	private void loadSubSources(SpinnerData selectedSource)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetSubSource", "GetSubSource?SourceId=" + selectedSource.getId());

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load dealers for the logged in user
	 */
	private void loadDealers()
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetDealerCode", "GetDealerCode?LoginType=" + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)) + "&LoginId=" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId"));

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load states by selected dealer
	 * @param selectedDealer Dealer spinner data
	 */
	private void loadStates(SpinnerData selectedDealer)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetState", "GetEMSState?LoginId=" + selectedDealer.getId() + "&LoginType=" + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)));

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load enquiry types
	 */
	private void loadEnquiryTypes()
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetEnquiryType", "GetEnquiryType?");

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To load districts by selected dealer
	 * @param selectedDealer Dealer spinner data
	 */
	private void loadDistricts(SpinnerData selectedDealer)
	{
		// Check for internet connection
		if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
		{
			// Show progress
			showProgress();

			// New request
			RequestTask requestTask = new RequestTask(responseHandler, "GetDistrict", "GetDistrict?DealerCode=" + selectedDealer.getId());

			// Request for task execute
			requestTask.execute();
		}
		else
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * To populate the empty spinners
	 */
	private void populateEmptyAdapters()
	{
		// Enquiry Type
		enquiryTypes = dataParser.getEnquiryTypes("");
		// Every spinner gets an adapter built from the parser's result for an empty response. This
		// leaves the list fields non-null before any listener, validateForm or submit indexes
		// them.
		SpinnerDataAdapter eTypeAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), enquiryTypes);
		enquiryTypeSpinner.setAdapter(eTypeAdapter);

		// Dealers
		dealers = dataParser.parseDealers("");
		// For login type 30 this adapter is swapped for the local dealer list at the end of
		// onCreateView, which runs after this call.
		SpinnerDataAdapter dealerAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), dealers);
		dealerSpinner.setAdapter(dealerAdapter);

		// Salesmen
		salesmen = dataParser.getSalesmen("");
		SpinnerDataAdapter salesmanAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), salesmen);
		salesmanSpinner.setAdapter(salesmanAdapter);

		// Sources
		sources = dataParser.getSources("");
		SpinnerDataAdapter sourceAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), sources);
		sourceSpinner.setAdapter(sourceAdapter);

		// Sub Sources
		subSources = dataParser.getSubSources("");
		SpinnerDataAdapter subsourceAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), subSources);
		subSourceSpinner.setAdapter(subsourceAdapter);

		// States
		states = dataParser.getStates("");
		SpinnerDataAdapter teshilAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), states);
		stateSpinner.setAdapter(teshilAdapter);

		// Districts
		districts = dataParser.getDistricts("");
		SpinnerDataAdapter villageAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), districts);
		districtSpinner.setAdapter(villageAdapter);

		// Products
		products = dataParser.parseProducts("");
		SpinnerDataAdapter productAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), products);
		productSpinner.setAdapter(productAdapter);

		// Models
		models = dataParser.getModels("");
		SpinnerDataAdapter modelAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), models);
		modelSpinner.setAdapter(modelAdapter);

		// Statuses
		statuses = dataParser.getStatuses("");
		SpinnerDataAdapter statusAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), statuses);
		statusSpinner.setAdapter(statusAdapter);
	}

	/**
	 * To show progress dialog
	 */
	private void showProgress()
	{
		// progressDialog stays null until onCreateView creates it. Before then, showing does
		// nothing.
		try
		{
			if(progressDialog != null)
			{
				progressDialog.show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method to validate the form fields
	 * @return true if all fields valid else false
	 */
	public boolean validateForm()
	{
		// Type of Enquiry
		if(enquiryTypeSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Type of Enquiry.");
			// Checks run in form order and stop at the first failure, so only one toast is shown
			// per submit.
			return false;
		}

		// Dealer Code
		if(dealerSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Dealer Code.");
			return false;
		}

		// Enquiry Date
		if(enquiryDateView.getText().toString().equalsIgnoreCase(""))
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select enquiry date.");
			// Reached only when the field is empty. onCreateView pre-fills it with today's date.
			return false;
		}

		// Salesman Name
		if(salesmanSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Salesman Name.");
			// Salesmen are only requested for a real dealer, so this check fails for as long as
			// the dealer is the placeholder.
			return false;
		}

		// Source
		if(sourceSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Source.");
			return false;
		}

		// SubSource
		if(subSourceSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select SubSource.");
			// Sub-sources only load after a source is chosen, which is why source is checked
			// before sub-source.
			return false;
		}

		// Prospect Name
		if(prospectNameInput.getText().toString().equalsIgnoreCase(""))
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please enter Prospect Name.");
			return false;
		}

		// Contact Number
		if(contactNoInput.getText().toString().equalsIgnoreCase(""))
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please enter contact number.");
			return false;
		}

		// Contact Number validation
		if(contactNoInput.getText().toString().length() != 10)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Contact number should be 10 digits only.");
			// Reached when the text is not exactly 10 characters long, e.g. 9 or 11.
			return false;
		}

		// State
		if(stateSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select State.");
			return false;
		}

		// District
		if(districtSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select District.");
			return false;
		}

		// Product
		if(productSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Product.");
			// This passes without a touch when a non-zero initialProduct was given and the
			// products reply has applied it.
			return false;
		}

		// Model
		if(modelSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Model.");
			// Models only fill after a GetEMSModel reply, so this check keeps failing until a
			// product other than row 0 has been chosen and its models have arrived.
			return false;
		}

		// Next Follow Up Date
		if(nextFollowUpDateView.getText().toString().equalsIgnoreCase(""))
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Next Follow-Up Date.");
			// The follow-up field starts empty and only the date picker writes it, so this check
			// passes only after a date has been picked.
			return false;
		}

		// Address
		if(addressInput.getText().toString().equalsIgnoreCase(""))
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please enter Address.");
			// Address may already hold the City argument, and remarks the Description argument, so
			// these two checks can pass without typing.
			return false;
		}

		// Remarks
		if(remarksInput.getText().toString().equalsIgnoreCase(""))
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please enter Remarks.");
			return false;
		}

		// Percentage of Confidence
		if(percentageSpinner.getSelectedItemPosition() == 0)
		{
			// Show toast
			AppUtils.showToast(getActivity().getApplicationContext(), "Please select Percentage of Confidence.");
			// Percentage comes last; the selected item's text is what submit sends as Conf.
			return false;
		}

		// Validation success
		return true;
	}

	/**
	 * Runs before onCreateView, so the prefill values are in place when the fields are built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A fragment made without newInstance has no arguments; every prefill then stays null and
		// initialProduct 0.
		if(getArguments() != null)
		{
			initialName = getArguments().getString("PName");
			initialMobile = getArguments().getString("Mobile");
			initialCity = getArguments().getString("City");
			initialDescription = getArguments().getString("Description");
			// A missing "Product" key yields 0, the "nothing chosen" row.
			initialProduct = getArguments().getInt("Product");
		}
	}

	/**
	 * The steps run in an order the callbacks rely on: the dialog and parser exist before the
	 * first request, listeners are attached before populateEmptyAdapters sets adapters, and the
	 * dealer list is settled last so the empty adapters do not overwrite it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflating layout
		View rootView = inflater.inflate(R.layout.content_enquiry_form2, container, false);

		// Progress dialog
		progressDialog = new ProgressDialog(getActivity());
		// One dialog is shared by every request. The first reply to arrive dismisses it, even
		// while other requests are still pending.
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);

		// Parser
		this.dataParser = new JsonParser();

		// First load enquiry types
		loadEnquiryTypes();

		// Spinners
		enquiryTypeSpinner = (Spinner)rootView.findViewById(R.id.enqtype_spinner);
		// Spinners also report their initial row 0 after an adapter is set, so this prompt can
		// appear without the user touching the spinner.
		enquiryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// The enquiry type starts no request; this listener only prompts while the placeholder
			// is selected.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if(enquiryTypeSpinner.getSelectedItemPosition() == 0)
				{
					AppUtils.showToast(getActivity().getApplicationContext(), "Please select Type of Enquiry.");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// A dealer choice sends up to three requests at once, all showing the same dialog, which
		// the first reply to arrive closes.
		dealerSpinner = (Spinner)rootView.findViewById(R.id.dealer_spinner);
		dealerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Salesmen are requested only for a real dealer. States and districts are
				// requested for every position, including row 0.
				if(position != 0)
				{
					// salesmen is replaced only when the reply arrives, so until then the salesman
					// spinner still holds the previous list.
					loadSalesmen(dealers.get(position));
				}
				loadStates(dealers.get(position));
				loadDistricts(dealers.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		salesmanSpinner = (Spinner)rootView.findViewById(R.id.sales_spinner);
		salesmanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The salesman is passed but not used in the request. Sources are fetched for any
				// real salesman.
				if(position != 0)
				{
					loadSources(salesmen.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// A source choice sends its id as SourceId in the sub-source request, and the reply
		// replaces the sub-source list.
		sourceSpinner = (Spinner)rootView.findViewById(R.id.source_spinner);
		sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if(position != 0)
				{
					// getSelectedItemPosition() equals position here, so this reads the same row.
					loadSubSources(sources.get(sourceSpinner.getSelectedItemPosition()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		subSourceSpinner = (Spinner)rootView.findViewById(R.id.sub_source_spinner);
		subSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// Choosing a sub-source starts nothing; its id is read only at submit.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// States
		stateSpinner = (Spinner)rootView.findViewById(R.id.tehsil_spinner);
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// Choosing a state loads nothing; districts are requested from the dealer, not the
			// state.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Districts
		districtSpinner = (Spinner)rootView.findViewById(R.id.village_spinner);
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Statuses are requested only for a real district. Products are requested on every
				// district selection, row 0 included.
				if(position != 0)
				{
					// loadStatuses ignores its argument, so null is passed.
					loadStatuses(null);
				}
				loadProducts(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Products
		productSpinner = (Spinner)rootView.findViewById(R.id.product_spinner);
		productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Models depend on the chosen product. Row 0 sends no request, so the previous
				// model list stays.
				if(position != 0)
				{
					// The product's id becomes the product= value, e.g. id "4" requests
					// GetEMSModel?product=4.
					loadModels(products.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Models
		modelSpinner = (Spinner)rootView.findViewById(R.id.model_spinner);

		// Percentages
		percentageSpinner = (Spinner)rootView.findViewById(R.id.percentage_spinner);

		// Statuses
		statusSpinner = (Spinner)rootView.findViewById(R.id.status_spinner);

		// Populating the spinners with empty data
		populateEmptyAdapters();

		// Edit Texts
		prospectNameInput = (EditText)rootView.findViewById(R.id.form_prospect_name);
		// The shared regular typeface is applied to each input before any prefill is written.
		prospectNameInput.setTypeface(MyHollandApplication.regularTypeface);
		if(initialName != null)
		{
			prospectNameInput.setText(initialName);
		}

		contactNoInput = (EditText)rootView.findViewById(R.id.form_contact_no);
		contactNoInput.setTypeface(MyHollandApplication.regularTypeface);
		// A prefilled mobile number still has to be exactly 10 characters to pass validateForm at
		// submit.
		if(initialMobile != null)
		{
			contactNoInput.setText(initialMobile);
		}

		addressInput = (EditText)rootView.findViewById(R.id.form_address);
		addressInput.setTypeface(MyHollandApplication.regularTypeface);
		if(initialCity != null)
		{
			addressInput.setText(initialCity);
		}

		remarksInput = (EditText)rootView.findViewById(R.id.form_remarks);
		remarksInput.setTypeface(MyHollandApplication.regularTypeface);
		if(initialDescription != null)
		{
			remarksInput.setText(initialDescription);
		}

		addressInput = (EditText)rootView.findViewById(R.id.form_address);
		addressInput.setTypeface(MyHollandApplication.regularTypeface);

		remarksInput = (EditText)rootView.findViewById(R.id.form_remarks);
		remarksInput.setTypeface(MyHollandApplication.regularTypeface);

		// Customer type of the user account logged in
		loginType = MyHollandApplication.prefs.getInt("CType", 0);

		// Enquiry Date field
		enquiryDateView = (TextView)rootView.findViewById(R.id.enq_date_name);

		// Get current date as default
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		// This uses the device's default time zone and gives zero-padded MM/dd/yyyy. Dates picked
		// later are written without padding.
		String todayDate = sdf.format(new Date());
		enquiryDateView.setText(todayDate);
		enquiryDateView.setTypeface(MyHollandApplication.regularTypeface);

		// Tapping the field records that the next picked date belongs to the enquiry date, then
		// opens the picker.
		enquiryDateView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Set target date
				dateTarget = 1;

				// Create a new instance of DatePickerDialog and show it
				DialogFragment newFragment = new DatePickerFragment();
				// The picker reads dateTarget only when a date is set, so the most recent tap on a
				// date field decides which field is written.
				newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
			}
		});

		// Next follow-up date field
		nextFollowUpDateView = (TextView)rootView.findViewById(R.id.form_next_follow_date);
		nextFollowUpDateView.setTypeface(MyHollandApplication.regularTypeface);

		// Unlike the enquiry date, this field gets no default, and tapping it routes the picked
		// date here with target 3.
		nextFollowUpDateView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Set target date
				dateTarget = 3;

				// Create a new instance of DatePickerDialog and show it
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
			}
		});

		// Submit button
		TextView submitBtn = (TextView)rootView.findViewById(R.id.submt_btn);
		submitBtn.setTypeface(MyHollandApplication.regularTypeface);
		// Validation runs before the URL is built, and since it rejects row 0 on every spinner
		// whose list is read, each lookup in the URL reads a real row rather than a placeholder.
		submitBtn.setOnClickListener(new View.OnClickListener()
		{
			// On submit, every id comes from its list at the spinner's current position, which
			// only holds while lists and adapters stay in step. SourceId is filled from the
			// sub-source list, TehsilId from states and VillageId from districts. In the
			// confidence value only "%" is escaped, e.g. "50%" becomes "50%25". That happens
			// before spaces are replaced with %20, so the %20 added afterwards is not escaped
			// again.
			@Override
			public void onClick(View v)
			{
				// Check for network connection
				if(AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
				{
					// Validate the form
					if(validateForm())
					{
						// Create URL
						String requestURL = "EnquiryCreation?" + "EnqType=" + enquiryTypes.get(enquiryTypeSpinner.getSelectedItemPosition()).getId() + "&DealerCode=" + dealers.get(dealerSpinner.getSelectedItemPosition()).getId() + "&SalesmanId=" + salesmen.get(salesmanSpinner.getSelectedItemPosition()).getId()
								+ "&SourceId=" + subSources.get(subSourceSpinner.getSelectedItemPosition()).getId() + "&ProspectName=" + AppUtils.encode(prospectNameInput.getText().toString()) + "&TehsilId=" + states.get(stateSpinner.getSelectedItemPosition()).getId() + "&VillageId=" + districts.get(districtSpinner.getSelectedItemPosition()).getId()
								+ "&ContactNo=" + AppUtils.encode(contactNoInput.getText().toString()) + "&NextFollowUpdate=" + nextFollowUpDateView.getText().toString() + "&Remarks=" + AppUtils.encode(remarksInput.getText().toString()) + "&Loginuser=" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId") + "&EnquiryDate=" + enquiryDateView.getText().toString()
								+ "&product=" + products.get(productSpinner.getSelectedItemPosition()).getId() + "&subproduct=" + models.get(modelSpinner.getSelectedItemPosition()).getId() + "&Conf=" + percentageSpinner.getSelectedItem().toString().replace("%", "%25");

						// Replace spaces with %20
						requestURL = AppUtils.replaceAll(requestURL, " ", "%20");

						// Submit the request
						enquiryActivity.submitEnquiry(requestURL);
					}
				}
				else
				{
					// Neither validation nor the request runs without a connection.
					AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please try later.");
				}
			}
		});

		// Cancel button
		TextView cancelBtn = (TextView)rootView.findViewById(R.id.cancel_btn);
		cancelBtn.setTypeface(MyHollandApplication.regularTypeface);
		// Cancel sends nothing and discards the form by finishing the hosting activity.
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Close current activity
				enquiryActivity.finish();
			}
		});

		// For this login type the dealer list is built locally instead of being fetched. Its row 0
		// placeholder keeps validateForm's position check working.
		if(loginType == 30)
		{
			// Offer only the logged in user as dealer
			dealers = new ArrayList<SpinnerData>();

			SpinnerData defaultItem = new SpinnerData();
			// The placeholder's id is never sent, because validateForm rejects position 0 before
			// submit.
			defaultItem.setId("1");
			defaultItem.setTitle("Select Dealer");
			dealers.add(defaultItem);

			// The logged-in user is added second, at position 1, and is the only dealer choice
			// that passes validation.
			SpinnerData currentDealer = new SpinnerData();
			// The concatenation turns the numeric customer id into the String id SpinnerData
			// holds.
			currentDealer.setId("" + MyHollandApplication.prefs.getInt("CustomerId", 0));
			// For a stored customer id of 57 the title reads "57 - " followed by the stored Name,
			// and just "57 - " when no name is stored.
			currentDealer.setTitle(MyHollandApplication.prefs.getInt("CustomerId", 0) + " - " + MyHollandApplication.prefs.getString("Name", ""));

			dealers.add(currentDealer);

			SpinnerDataAdapter dealerAdapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), dealers);
			// This replaces the empty dealer adapter that populateEmptyAdapters set, because it
			// runs after that call.
			dealerSpinner.setAdapter(dealerAdapter);
		}
		else
		{
			// Load dealers from the service
			loadDealers();
		}

		// Return the root view
		return rootView;
	}

	// Fragment that creates the date picker dialog
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		/**
		 * The picker always opens on today's date, whatever the target field already shows.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar months are zero-based, as DatePickerDialog expects, so no adjustment is
			// needed here.
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
			// Days before today cannot be picked. The one second margin keeps the minimum just
			// before the current instant, so today stays selectable.
			dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			dialog.setTitle("");
			return dialog;
		}

		/**
		 * Called when the user confirms a date; cancelling the dialog calls nothing and leaves
		 * every field as it was.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// Write the chosen date into the target field
			if(dateTarget == 1)
			{
				// The month arrives zero-based. Month 2, day 5 is written as "3/5/" followed by
				// the year, without the leading zeros of the default date. A dateTarget outside
				// the handled values leaves every field unchanged.
				enquiryDateView.setText((month + 1) + "/" + day + "/" + year);
			}
			else if(dateTarget == 2)
			{
				otherDateView.setText((month + 1) + "/" + day + "/" + year);
			}
			else if(dateTarget == 3)
			{
				// Because of the minimum set when the dialog was built, this field never receives
				// a day before the one shown as today.
				nextFollowUpDateView.setText((month + 1) + "/" + day + "/" + year);
			}
		}
	}
}
