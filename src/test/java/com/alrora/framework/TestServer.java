/*
 * Gives the framework tests a real HTTP endpoint. A test builds addresses with url(), makes its
 * requests, and then reads received. Each test must call server.stop(0) itself.
 */
package com.alrora.framework;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A server on 127.0.0.1 that answers every request with one status and body, and keeps each request. */
class TestServer {

	final HttpServer server;
	/**
	 * The list is synchronized because the handler adds to it on server threads while the test
	 * thread reads it.
	 */
	final List<String> received = Collections.synchronizedList(new ArrayList<>());

	TestServer(int status, byte[] body) throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back from the bound address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The whole request body is read before the reply is sent. Each entry is "METHOD
			// URI\n" followed by the body, for example "GET /find?a=b&\n".
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
