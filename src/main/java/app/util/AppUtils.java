/*
 * Static helpers: customer-type names from ids, substring replacement, URL query encoding, long
 * toasts and two network checks.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class AppUtils
{
    /**
     * Ids 190 and 178 both give "CBU"; any id not listed, such as 0, gives "Customer".
     */
    public static String getCustomerType(int typeId)
    {
	// customer Type - [{"typeName":"Dealer","typeId":161},{"typeName":"HO","typeId":160},{"typeName":"CBU","typeId":190},{"typeName":"CBU","typeId":178}]
	if (typeId == 190)
	{
	    return "CBU";
	}
	else if (typeId == 160)
	{
	    return "HO";
	}
	else if (typeId == 161)
	{
	    return "Dealer";
	}
	else if (typeId == 178)
	{
	    return "CBU";
	}
	else
	{
	    return "Customer";
	}
    }

    /**
     * Scans from s, copying the text up to each match and then the replacement, and resumes after
     * the match. For example, ("a b c", " ", "%20") gives "a%20b%20c". Matches don't overlap, and
     * inserted text is never rescanned.
     */
    public static String replaceAll(String str, String pattern, String replace)
    {
	int s = 0;
	int e = 0;
	StringBuffer result = new StringBuffer();

	while ((e = str.indexOf(pattern, s)) >= 0)
	{
	    result.append(str.substring(s, e));
	    result.append(replace);
	    s = e + pattern.length();
	}
	result.append(str.substring(s, str.length()));
	return result.toString();
    }

    /**
     * A value for a request's query: reserved characters such as &, = and # are escaped.
     */
    public static String encode(String value)
    {
	try
	{
	    // URLEncoder turns spaces into "+", so "New Delhi" becomes "New+Delhi".
	    return java.net.URLEncoder.encode(value, "UTF-8");
	}
	catch (java.io.UnsupportedEncodingException e)
	{
	    // Every Java platform must support UTF-8, so this branch is not expected to run.
	    throw new IllegalStateException(e);
	}
    }

    public static void showToast(Context context, String text)
    {
	Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Check availability of active internet connection.
     */
    public static boolean isNetworkAvailable(Context context)
    {
	// Get connectivity manager
	ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	// get active network info
	NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

	// No active network gives false, and a network that is still connecting counts as available.
	return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isNetworkConnected(Context cntx)
    {
	boolean result = false;
	try
	{
	    ConnectivityManager cm = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    // With no active network, info is null and the resulting exception is caught below,
	    // leaving result false.
	    result = info.isConnectedOrConnecting();
	}
	catch (Exception e)
	{
	}

	return result;
    }

}
