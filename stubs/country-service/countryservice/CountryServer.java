/*
 * Stand-in for the country look-up service that the app asks for the user's country.
 * It answers every GET with the country code it was started with, as plain text, on this machine
 * only. See README.md. Run alone: java CountryServer.java <country code> <port>
 */
package countryservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CountryServer {
	private CountryServer() {
	}

	public static HttpServer start(int port, final String countryCode) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				final byte[] body = countryCode.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[1]), args[0]);
		System.out.println("Country stand-in answering " + args[0] + " on port " + args[1]);
	}
}
