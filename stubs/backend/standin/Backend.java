/*
 * Stand-in for the app's HTTP JSON backend (the code's fixed host, which can't be had here). A small
 * server on this machine, written from the managers' calls: an in-memory store, reference data from
 * data.json beside this file, and every answer computed from what was stored before. Each area's
 * calls live in their own class (AccountApi, PalletApi, ShipApi, ...), registered in start().
 * Envelope: {"success":…,"code":…,"message":…,"message_detail":…,"data":…}; code 101 means the
 * caller is not logged in. Uploaded images are kept and served at /files/… on this server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

	/** One backend call: answers the request with the envelope's data. */
	public interface Call {
		Object answer(Request request);
	}

	/** A refused call: the envelope says success false with this message and code. */
	public static class Refusal extends RuntimeException {
		final int code;

		public Refusal(String message) {
			this(0, message);
		}

		public Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A request's parameters (query and form body) and its caller. */
	public class Request {
		final Map<String, String> params;
		String message = "";

		Request(Map<String, String> params) {
			this.params = params;
		}

		public String param(String name) {
			String value = params.get(name);
			return value != null ? value : "";
		}

		public int intParam(String name) {
			return (int) doubleParam(name);
		}

		public double doubleParam(String name) {
			try {
				return Double.parseDouble(param(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The message a successful answer carries, which some screens show. */
		public void say(String message) {
			this.message = message;
		}

		/** The logged-in caller, named by the UserId every manager sends; refused with 101 without one. */
		public JSONObject caller() {
			JSONObject user = store.find("users", "UserIdInt", intParam("UserId"));
			if (user == null) {
				throw new Refusal(101, "请先登录");
			}
			return user;
		}
	}

	public final Store store;
	public final String address;
	private final HttpServer server;
	private final Map<String, Call> calls = new HashMap<String, Call>();
	/** Every call's URL (path and query), as a server's access log keeps it; read it holding the store. */
	public final List<String> urls = new ArrayList<String>();

	private Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		address = "http://127.0.0.1:" + server.getAddress().getPort();
		store = new Store(address);
		server.createContext("/", this::handle);
	}

	/** Starts a backend on a free port of this machine, with every area's calls. */
	public static Backend start() throws IOException {
		Backend backend = new Backend();
		AccountApi.register(backend);
		UserApi.register(backend);
		PalletApi.register(backend);
		ShipApi.register(backend);
		InquiryApi.register(backend);
		ContractApi.register(backend);
		ChatApi.register(backend);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	public void on(String path, Call call) {
		calls.put(path, call);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		synchronized (store) {
			byte[] file = store.files.get(path);
			if (file != null) {
				body = file;
				type = "image/png";
			} else if (calls.containsKey(path)) {
				urls.add(exchange.getRequestURI().toString());
				Map<String, String> params = new HashMap<String, String>();
				parse(exchange.getRequestURI().getRawQuery(), params);
				parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
				body = answer(calls.get(path), new Request(params)).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(Call call, Request request) {
		JSONObject envelope = new JSONObject();
		try {
			Object data = call.answer(request);
			envelope.put("success", true).put("code", 0).put("message", request.message).put("message_detail", "")
					.put("data", data != null ? data : JSONObject.NULL);
		} catch (Refusal refusal) {
			try {
				envelope.put("success", false).put("code", refusal.code).put("message", refusal.getMessage())
						.put("message_detail", refusal.getMessage()).put("data", JSONObject.NULL);
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		return envelope.toString();
	}

	private static void parse(String encoded, Map<String, String> into) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
