/*
 * Stand-in for the app's web service (the ASMX service at BASE_URL and the SOAP login service at
 * LOGIN_URL), for tests and the start command on this machine. It keeps its own state: the seed
 * tables of stubs/server/seed/*.json, and what the app sends. Each area of calls registers its
 * methods in a class of this package (Accounts, Masters, Promotions, Tickets, Services, Sales).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StandInServer {

	/** Answers one call with text or, for a file, bytes; a null answer is sent as 204 No Content. */
	public interface Call {
		Object answer(Request request) throws Exception;
	}

	public static class Request {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, String> headers = new HashMap<>();
		public byte[] body;

		Request(String path) {
			this.path = path;
		}

		/** A query, form or SOAP parameter, or "" when it was not sent. */
		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}
	}

	private static StandInServer running;

	private final HttpServer http;
	private final String servicePath, loginPath;
	private final Map<String, Call> calls = new HashMap<>();
	/** Calls that answer 500, as a failing service would, until the next start. */
	public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
	public final Store store = new Store();
	/** The address this server answers at, e.g. "http://127.0.0.1:18089". */
	public final String root;

	private StandInServer(String baseUrl, String loginUrl) throws Exception {
		URI base = URI.create(baseUrl);
		root = base.getScheme() + "://" + base.getHost() + ":" + base.getPort();
		servicePath = base.getPath();
		loginPath = URI.create(loginUrl).getPath();
		http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
		Accounts.register(this);
		Masters.register(this);
		Promotions.register(this);
		Tickets.register(this);
		Services.register(this);
		Sales.register(this);
	}

	/**
	 * Starts the server for the app's BASE_URL and LOGIN_URL, once per process, with its seed state.
	 */
	public static synchronized StandInServer start(String baseUrl, String loginUrl) throws Exception {
		if (running == null) {
			running = new StandInServer(baseUrl, loginUrl);
			running.http.start();
		}
		running.store.reset();
		running.failing.clear();
		return running;
	}

	public static StandInServer get() {
		return running;
	}

	/**
	 * name is a method of the web service ("GetOpenTickets"), a SOAP operation ("GetLoginSec"), or
	 * an absolute path of this server ("/files/").
	 */
	public void on(String name, Call call) {
		calls.put(name, call);
	}

	private void handle(HttpExchange exchange) {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getRawPath();
			Request request = new Request(path);
			exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
			request.body = readAll(exchange.getRequestBody());
			parse(uri.getRawQuery(), request.params);
			String type = String.valueOf(request.header("Content-Type"));
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(request.body, "UTF-8"), request.params);
			}
			String name;
			if (path.equals(loginPath)) {
				name = soap(request);
			} else if (path.startsWith(servicePath)) {
				name = path.substring(servicePath.length());
			} else {
				name = calls.containsKey(path) ? path : path.substring(0, path.lastIndexOf('/') + 1);
			}
			Call call = calls.get(name);
			if (failing.contains(name)) {
				send(exchange, 500, "Failing: " + name);
				return;
			}
			if (call == null) {
				send(exchange, 404, "No such method: " + name);
				return;
			}
			Object answer;
			synchronized (store) {
				answer = call.answer(request);
				// what was called, for the tests to wait on
				store.add("calls", new org.json.JSONObject().put("name", name)
						.put("answer", answer instanceof String ? answer : null));
			}
			if (answer instanceof byte[]) {
				send(exchange, 200, (byte[]) answer, java.net.URLConnection.guessContentTypeFromName(path));
			} else {
				send(exchange, answer == null ? 204 : 200, (String) answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e));
		}
	}

	/** Puts the children of the SOAP operation element into params and returns its name. */
	private static String soap(Request request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream(request.body)).getDocumentElement();
		Element operation = firstElement(firstElement(envelope).getChildNodes());
		NodeList parameters = operation.getChildNodes();
		for (int i = 0; i < parameters.getLength(); i++) {
			Node node = parameters.item(i);
			if (node instanceof Element) {
				request.params.put(node.getLocalName(), node.getTextContent());
			}
		}
		return operation.getLocalName();
	}

	private static Element firstElement(Object nodes) {
		NodeList list = nodes instanceof Element ? ((Element) nodes).getChildNodes() : (NodeList) nodes;
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof Element) {
				return (Element) list.item(i);
			}
		}
		throw new IllegalArgumentException("no element");
	}

	/** A SOAP 1.1 reply holding one operation's result. */
	public static String soapReply(String operation, String result) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>"
				+ escape(result) + "</" + operation + "Result></" + operation + "Response>"
				+ "</soap:Body></soap:Envelope>";
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			into.put(decode(name), decode(value));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String text) {
		byte[] bytes = text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		send(exchange, status, bytes, (text != null && text.startsWith("<") ? "text/xml" : "application/json")
				+ "; charset=utf-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] bytes, String type) {
		try {
			exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}
}
