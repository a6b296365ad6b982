/*
 * Sends plain HTTP requests and turns each reply into JSON text. fetchData makes a GET on the base
 * URL. login, forgotPassword and changePassword each build a SOAP envelope around their parameters
 * and POST it to the login URL. request is the single network path, and any non-200 status or
 * exception becomes null. toJson passes that null on, so every public method returns either JSON
 * text or null.
 */
package com.gardadex.connecton;

import com.gardadex.main.MyHollandApplication;

import org.json.XML;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the web service and hands back its reply as JSON text, or null when the call fails.
 * fetchData reads a method of BASE_URL that answers JSON; the SOAP calls go to LOGIN_URL and their
 * XML envelope is turned into JSON of the same nesting.
 */
public class SoapAuthClient {

	/**
	 * Used twice per SOAP call: as the xmlns of the method element, and with the method name
	 * appended as the SOAPAction header.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * methodAndQuery is "Method?name=value&..." relative to BASE_URL. Spaces are sent as %20.
	 */
	public String fetchData(String methodAndQuery) {
		// Only spaces are replaced. The rest of methodAndQuery goes into the URL unchanged.
		return request(MyHollandApplication.baseUrl + methodAndQuery.replace(" ", "%20"), null, null);
	}

	/**
	 * Like fetchData for a method that answers XML: the reply comes back as JSON.
	 */
	public String fetchJsonFromXml(String methodAndQuery) {
		// A failed request gives null, and toJson returns null for it without parsing.
		return toJson(fetchData(methodAndQuery));
	}

	public String login(String userId, String password) {
		// The two parameters become the body of a GetLoginSec element in the envelope built by
		// soap().
		return soap("GetLoginSec", "<UserId>" + userId + "</UserId><Password>" + password + "</Password>");
	}

	public String forgotPassword(String userId, String email) {
		return soap("Forgot_password_App", "<UserId>" + userId + "</UserId><EmailId>" + email + "</EmailId>");
	}

	public String changePassword(String loginId, String oldPassword, String newPassword) {
		return soap("ChangePassword_App", "<LoginId>" + loginId + "</LoginId><OldPassword>" + oldPassword
				+ "</OldPassword><NewPassword>" + newPassword + "</NewPassword>");
	}

	private String soap(String method, String parameters) {
		// For method "GetLoginSec" the body holds one GetLoginSec element in NAMESPACE, wrapping
		// the parameter elements in the order given.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + " xmlns=\"" + NAMESPACE + "\">" + parameters + "</" + method + ">"
				+ "</soap:Body></soap:Envelope>";
		// SOAPAction is NAMESPACE followed by the method name, matching the element's namespace in
		// the envelope.
		return toJson(request(MyHollandApplication.loginUrl, NAMESPACE + method, envelope));
	}

	private String toJson(String xml) {
		try {
			// XML.toJSONObject keeps the element nesting, so the envelope's Body sits inside an
			// Envelope object in the JSON. Unparseable text gives null instead of an exception.
			return xml == null ? null : XML.toJSONObject(xml).toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * With a null body the connection keeps HttpURLConnection's default GET. With a body it
	 * becomes a POST carrying the SOAP headers.
	 */
	private String request(String url, String soapAction, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 30 seconds, one for connecting and one for every read. Hitting
			// either throws, and the catch returns null.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				connection.setRequestProperty("SOAPAction", soapAction);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 returns null before the stream is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads in chunks of up to 8192 bytes until read returns -1. The whole reply is then
			// decoded as UTF-8 at once, so a multi-byte character split across two chunks stays
			// intact.
			for (int n; (n = in.read(buffer)) != -1; ) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return and the exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
