/*
 * start reads the JSON once and binds a single handler for every path; that handler answers 404
 * with plain text unless the path is /guessing or /channels. Category and area match when the
 * entry's integer, printed in decimal, equals the query text, and end is compared to endBefore by
 * plain string order; an omitted parameter filters nothing.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which is not available here: an HTTP server on 127.0.0.1 (the
 * port of RequestUrl.HOST) that answers from stubs/backend.json. GET /guessing gives every guessing
 * item; GET /channels gives the channels that match the query's category, area and endBefore (the
 * programme ends by that time).
 */
public class BackendServer {
	public static final int PORT = 18090;
	private static HttpServer sServer;

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException, JSONException {
		if (sServer != null) {
			return;
		}
		final JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend.json")), "UTF-8"));
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		sServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				JSONArray reply = null;
				try {
					if (path.equals("/guessing")) {
						reply = data.getJSONArray("guessing");
					} else if (path.equals("/channels")) {
						reply = channels(data.getJSONArray("channels"), query(exchange.getRequestURI().getRawQuery()));
					}
				} catch (JSONException e) {
					throw new IOException(e);
				}
				byte[] body = (reply == null ? "not found" : reply.toString()).getBytes("UTF-8");
				exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		sServer.start();
	}

	private static JSONArray channels(JSONArray channels, Map<String, String> query) throws JSONException {
		JSONArray reply = new JSONArray();
		for (int i = 0; i < channels.length(); i++) {
			JSONObject channel = channels.getJSONObject(i);
			if (matches(channel, "category", query) && matches(channel, "area", query)
					&& (!query.containsKey("endBefore") || channel.getString("end").compareTo(query.get("endBefore")) <= 0)) {
				reply.put(channel);
			}
		}
		return reply;
	}

	private static boolean matches(JSONObject channel, String key, Map<String, String> query) throws JSONException {
		return !query.containsKey(key) || String.valueOf(channel.getInt(key)).equals(query.get(key));
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
			}
		}
		return query;
	}
}
