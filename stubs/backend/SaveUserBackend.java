package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the service backend's /API/saveuser, which cannot be reached from here. It takes the
 * form POST that the app sends, keeps each request under the next request number, prints one line
 * per request and answers with a body that carries the number. Run on its own with
 * {@code java stubs/backend/SaveUserBackend.java <port>}; the tests start it in their own process.
 */
public class SaveUserBackend {

	final HttpServer server;
	final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

	SaveUserBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/API/saveuser", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> fields = new LinkedHashMap<>();
			for (String pair : body.split("&")) {
				if (!pair.isEmpty()) {
					String[] kv = pair.split("=", 2);
					fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
			}
			int number;
			synchronized (requests) {
				requests.add(fields);
				number = requests.size();
			}
			System.out.println("request " + number + ": " + fields);
			byte[] answer = ("{\"status\":\"success\",\"request_no\":" + number + "}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public static SaveUserBackend start(int port) throws IOException {
		return new SaveUserBackend(port);
	}

	/** The address that the app's "url" setting takes. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/API/saveuser";
	}

	/** The fields of each request received, in order: request number N is at index N - 1. */
	public List<Map<String, String>> requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SaveUserBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("backend stand-in listening at " + backend.url());
	}
}
