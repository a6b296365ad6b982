/*
 * Base fragment that keeps a typed reference to its host EnquiryCreationActivity for subclasses,
 * and has an empty click handler.
 */
package app.enquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gardadex.main.EnquiryCreationActivity;

public class EnquiryFragment extends Fragment implements View.OnClickListener
{

    /**
     * Assigned in onCreate only when the host is an EnquiryCreationActivity; otherwise it stays
     * null.
     */
    public EnquiryCreationActivity enquiryActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	if (getActivity() instanceof EnquiryCreationActivity)
	{
	    enquiryActivity = (EnquiryCreationActivity) getActivity();
	}
    }

    @Override
    public void onClick(View v)
    {
    }
}
