package com.calbenor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stand-in for the game's server, which is not rebuilt here: an in-memory HTTP server on the loopback
 * address for the start and the tests (never part of the app). Every call is a POST to a
 * /rest/v1/... path; each area of the game registers its endpoints with {@link #on}. It speaks the two
 * envelopes the app reads: requests with json_force_array=1 (RoboSpice) get JSON arrays and an HTTP 400
 * on error; the others (WSFunctions and the job queue) get lists as objects keyed "0".."n-1" and always
 * HTTP 200.
 */
public class StandInServer {

	/** One endpoint: returns the response's data, or throws {@link Failure}. */
	public interface Endpoint {
		JsonElement handle(Request request) throws Failure;
	}

	/** A refused call: its error code and the text the user reads. */
	public static class Failure extends Exception {
		final String code;
		/** Data sent with the refusal (e.g. the id of an account still to activate). */
		public final JsonObject data = new JsonObject();

		public Failure(String code, String text) {
			super(text);
			this.code = code;
		}
	}

	/** A call's form fields. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;

		Request(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null || value.isEmpty() || value.equals("null") ? null : value;
		}

		/** The field, or a MISSING_PARAMETERS failure when it is absent. */
		public String need(String name) throws Failure {
			String value = get(name);
			if (value == null) {
				throw new Failure("MISSING_PARAMETERS", "Missing parameter: " + name);
			}
			return value;
		}

		boolean forceArray() {
			return "1".equals(params.get("json_force_array"));
		}
	}

	/** Paths of RoboSpice requests that send no json_force_array and still read arrays and HTTP errors (the WSFunctions client calls some of them too). */
	private static final String[] SPICE_WITHOUT_FLAG = {"/rest/v1/app/prize/list/redeemed", "/rest/v1/app/billing/plans/calbenor"};

	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private HttpServer http;

	public final Accounts accounts = new Accounts();
	/** The chat area, whose socket.io server the login answer points at. */
	public ChatApi chat;

	/** Steps run on the data of each successful WSFunctions answer before it is sent (e.g. SpecialApi adds a mission star just earned). */
	public final java.util.List<java.util.function.BiConsumer<Request, JsonObject>> after = new java.util.ArrayList<>();

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Starts on a free loopback port and returns the base URL to give the app's host setting. */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
		return address();
	}

	/**
	 * Once started, answers GETs under the path prefix with the bytes the handler gives for the path,
	 * as they are (pages, files, outside services; text in UTF-8, as declared); none → 404 "Not found".
	 */
	public void files(String prefix, java.util.function.Function<String, byte[]> handler) {
		http.createContext(prefix, exchange -> {
			byte[] bytes;
			synchronized (this) {
				bytes = handler.apply(exchange.getRequestURI().getPath());
			}
			String type = java.net.URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
			if (type != null && bytes != null) {
				exchange.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("/json") ? type + "; charset=UTF-8" : type);
			}
			exchange.sendResponseHeaders(bytes == null ? 404 : 200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes == null ? "Not found".getBytes(StandardCharsets.UTF_8) : bytes);
			}
		});
	}

	/** The base URL the started server answers on. */
	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		if (chat != null) {
			chat.stop();
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Request request = new Request(path, readParams(exchange));
		// RoboSpice's RestTemplate asks for JSON in its Accept header; the WSFunctions client sends none.
		boolean arrays = request.forceArray() || java.util.Arrays.asList(SPICE_WITHOUT_FLAG).contains(path)
				&& String.valueOf(exchange.getRequestHeaders().getFirst("Accept")).contains("json");
		Endpoint endpoint = endpoints.get(path);
		JsonObject body = new JsonObject();
		int status = 200;
		try {
			if (endpoint == null) {
				throw new Failure("NOT_FOUND", "Unknown call " + path);
			}
			JsonElement data;
			synchronized (this) {
				data = endpoint.handle(request);
				JsonObject object = data == null ? new JsonObject() : data.isJsonObject() ? data.getAsJsonObject() : null;
				if (!arrays && object != null) {
					after.forEach(step -> step.accept(request, object));
					data = object;
				}
			}
			body.addProperty("error", false);
			body.add("messages", list("SUCCESS"));
			body.add("localized_messages", list("SUCCESS"));
			body.add("data", data == null ? new JsonObject() : data);
		} catch (Failure failure) {
			body.addProperty("error", true);
			body.add("messages", list(failure.code));
			body.add("localized_messages", list(failure.getMessage()));
			body.add("data", failure.data);
			status = arrays ? 400 : 200;
		}
		byte[] bytes = (arrays ? body : keyed(body)).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static JsonArray list(String value) {
		JsonArray array = new JsonArray();
		array.add(value);
		return array;
	}

	/** Every array becomes an object keyed "0".."n-1", as the WSFunctions and job-queue readers expect. */
	static JsonElement keyed(JsonElement element) {
		if (element.isJsonArray()) {
			JsonObject object = new JsonObject();
			int i = 0;
			for (JsonElement item : element.getAsJsonArray()) {
				object.add(String.valueOf(i++), keyed(item));
			}
			return object;
		}
		if (element.isJsonObject()) {
			JsonObject object = new JsonObject();
			for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				object.add(entry.getKey(), keyed(entry.getValue()));
			}
			return object;
		}
		return element;
	}

	/** Form fields of a url-encoded, multipart (file parts as raw bytes, one char each) or JSON body; a repeated field keeps its first non-empty value. */
	private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
		if (type.startsWith("multipart/")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
				int name = part.indexOf("name=\"");
				int start = part.indexOf("\r\n\r\n");
				if (name >= 0 && start >= 0) {
					String key = part.substring(name + 6, part.indexOf('"', name + 6));
					String value = part.substring(start + 4).replaceAll("\r\n$", "");
					// A file part keeps its raw bytes (one char per byte); text parts are UTF-8.
					params.putIfAbsent(key, part.substring(0, start).contains("filename=") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else if (body.trim().startsWith("{")) {
			for (Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				params.putIfAbsent(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
			}
		} else if (!body.isEmpty()) {
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (first, next) -> first.isEmpty() ? next : first);
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
