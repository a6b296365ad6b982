/*
 * Shows an enquiry form with name, mobile, city and description fields and a product spinner, and
 * fetches the product list over the network when the view is built. onCreateView wires the fields
 * and first fills the spinner from an empty parse. It then starts a "GetEMSProducts" RequestTask
 * whose reply reaches responseListener, which refills the spinner and hides the progress dialog.
 * The send button validates the form and builds an AddEnquiryForAll query from encoded field
 * values, the device id and the stored customer id, then hands it to the host activity's
 * submitWithConfirmation; cancel finishes that activity. The products list is shared by the
 * spinner adapter and the send handler, which reads the title at the selected position.
 */
package app.enquiry;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public class EnquiryFormFragment extends EnquiryFragment
{

    /**
     * Looked up from the inflated layout in onCreateView, so they are null before the view exists.
     */
    private EditText nameField, mobileField, cityField, descriptionField;
    private Spinner productSpinner;
    private JsonParser dataParser;
    /**
     * Created in onCreateView; showProgress and hideProgress do nothing while it is still null.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Backs the spinner adapter; the send handler indexes it by the spinner's selected position,
     * so it must be the same list the current adapter was built from.
     */
    private ArrayList<SpinnerData> products;

    /**
     * Receives RequestTask replies; only the tag "GetEMSProducts" is acted on, matched without
     * regard to case.
     */
    private ServiceCallback responseListener = new ServiceCallback()
    {

	@Override
	public void onResult(String response, String tag)
	{
	    // A reply that arrives after the fragment has left its activity is dropped.
	    if (getActivity() == null)
	    {
		return;
	    }
	    // A null response shows an error toast, while a non-null response with another tag is
	    // ignored; both still reach hideProgress.
	    if (response != null)
	    {

		if (tag.equalsIgnoreCase("GetEMSProducts"))
		{
		    // Replaces the placeholder list, so later sends look up titles in the freshly parsed
		    // products.
		    products = dataParser.parseProducts(response);

		    // fill product spinner
		    SpinnerDataAdapter adapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), products);
		    productSpinner.setAdapter(adapter);
		}

	    }
	    else
	    {
		AppUtils.showToast(getActivity().getApplicationContext(), "Something wrong. Please try later.");
	    }

	    // Closes the dialog opened by loadProducts on every path past the activity check.
	    hideProgress();
	}

	@Override
	public void onFailure(String errorMessage)
	{
	    if (getActivity() == null)
	    {
		return;
	    }
	    AppUtils.showToast(getActivity().getApplicationContext(), "Something wrong. Please try later.");
	    hideProgress();
	}
    };

    /**
     * The argument is never read, and the query after the endpoint name is empty. Offline, only a
     * toast is shown and the spinner keeps the list from fillProductSpinner.
     */
    private void loadProducts(SpinnerData selectedSansaar)
    {
	if (AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
	{
	    showProgress();
	    RequestTask request = new RequestTask(responseListener, "GetEMSProducts", "GetEMSProducts?");
	    request.execute();

	}
	else
	{
	    AppUtils.showToast(getActivity().getApplicationContext(), "Network failed. Please check your connection.");
	}

    }

    /**
     * Any exception thrown by dismiss is printed instead of propagating out of the response
     * callback.
     */
    private void hideProgress()
    {
	try
	{
	    if (this.progressDialog != null)
	    {
		progressDialog.dismiss();
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    private void fillProductSpinner()
    {
	// Gives products and the spinner an initial list from parsing an empty string, before any
	// network reply arrives.
	products = dataParser.parseProducts("");

	// fill product spinner
	SpinnerDataAdapter adapter = new SpinnerDataAdapter(getActivity().getApplicationContext(), products);
	productSpinner.setAdapter(adapter);
    }

    private void showProgress()
    {
	try
	{
	    if (this.progressDialog != null)
	    {
		progressDialog.show();
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}

    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. For example, mobile
     * "98765" passes the empty check but fails the rule of exactly 10 characters. Spinner position
     * 0 counts as no product chosen.
     */
    public boolean validateForm()
    {
	if (nameField.getText().toString().equalsIgnoreCase(""))
	{
	    AppUtils.showToast(getActivity().getApplicationContext(), "Please enter name");
	    return false;
	}
	else if (mobileField.getText().toString().equalsIgnoreCase(""))
	{
	    AppUtils.showToast(getActivity().getApplicationContext(), "Please enter mobile number.");
	    return false;
	}
	else if (mobileField.getText().toString().length() != 10)
	{
	    AppUtils.showToast(getActivity().getApplicationContext(), "Mobile number should be 10 digits only.");
	    return false;
	}
	else if (cityField.getText().toString().equalsIgnoreCase(""))
	{
	    AppUtils.showToast(getActivity().getApplicationContext(), "Please enter city.");
	    return false;
	}
	else if (descriptionField.getText().toString().equalsIgnoreCase(""))
	{
	    AppUtils.showToast(getActivity().getApplicationContext(), "Please enter description.");
	    return false;
	}
	else if (productSpinner.getSelectedItemPosition() == 0)
	{
	    AppUtils.showToast(getActivity().getApplicationContext(), "Please select Product.");
	    return false;
	}

	return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

	View view = inflater.inflate(R.layout.content_enquiry_form1, container, false);

	// //////////////////////////////////////////////
	// Initialize Fragment Controls
	// //////////////////////////////////////////////

	this.progressDialog = new ProgressDialog(getActivity());
	progressDialog.setMessage("Please wait...");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setIndeterminate(true);
	dataParser = new JsonParser();

	nameField = (EditText) view.findViewById(R.id.form_name);
	nameField.setTypeface(MyHollandApplication.regularTypeface);

	mobileField = (EditText) view.findViewById(R.id.form_mobile);
	mobileField.setTypeface(MyHollandApplication.regularTypeface);

	cityField = (EditText) view.findViewById(R.id.form_city);
	cityField.setTypeface(MyHollandApplication.regularTypeface);

	descriptionField = (EditText) view.findViewById(R.id.form_description);
	descriptionField.setTypeface(MyHollandApplication.regularTypeface);

	productSpinner = (Spinner) view.findViewById(R.id.enquiry_spinner);
	// Filling first means the spinner has an adapter even when the network check in loadProducts
	// fails.
	fillProductSpinner();
	loadProducts(null);

	TextView sendButton = (TextView) view.findViewById(R.id.send_btn);
	sendButton.setTypeface(MyHollandApplication.regularTypeface);
	sendButton.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		if (validateForm())
		{

		    TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		    // Falls back to "00" when the telephony service is unavailable, or when the phone state
		    // permission is denied or the system keeps the device id from apps.
		    String uid = "00";
		    try
		    {
			uid = tManager != null ? tManager.getDeviceId() : "00";
		    }
		    catch (SecurityException e)
		    {
		    }

		    // Each typed value is URL-encoded, and EnquiryFor is the title at the selected spinner
		    // position. CreatedBy falls back to the literal "CustomerId" when no customer id is
		    // stored.
		    String enquiryTemplate = "AddEnquiryForAll?Name=" + AppUtils.encode(nameField.getText().toString()) + "&Mobile=" + AppUtils.encode(mobileField.getText().toString()) + "&City=" + AppUtils.encode(cityField.getText().toString())
			    + "&Description=" + AppUtils.encode(descriptionField.getText().toString()) + "&EnquiryFor=" + AppUtils.encode(products.get(productSpinner.getSelectedItemPosition()).getTitle()) + "&IMEINumber=" + uid + "&CreatedBy="
			    + MyHollandApplication.prefs.getString("CustomerId", "CustomerId");

		    // The values are encoded above; a space left elsewhere becomes %20.
		    enquiryTemplate = AppUtils.replaceAll(enquiryTemplate, " ", "%20");

		    // Besides the query, passes the unencoded field values and the selected position.
		    enquiryActivity.submitWithConfirmation(enquiryTemplate, nameField.getText().toString(), mobileField.getText().toString(), cityField.getText().toString(),
			    descriptionField.getText().toString(), productSpinner.getSelectedItemPosition());
		}
	    }
	});

	TextView cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
	cancelButton.setTypeface(MyHollandApplication.boldTypeface);
	cancelButton.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		// enquiryActivity is set only when the host is an EnquiryCreationActivity.
		enquiryActivity.finish();
	    }
	});

	return view;
    }
}
