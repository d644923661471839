// A stand-in for the statistics server that the hits go to, which can't be had here.
// Run: java stubs/StatsServer.java PORT. On 127.0.0.1 it answers each hit 200 and prints one line:
// method, path and query, User-Agent, the other headers the hit set, and the body.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

public class StatsServer {
	// Set by the HTTP client itself, not by the hit.
	private static final List<String> CLIENT_HEADERS = List.of("Host", "Connection", "Accept",
			"Pragma", "Cache-control", "Content-length", "Content-type", "User-agent");

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			StringBuilder line = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI()
					+ " User-Agent: " + exchange.getRequestHeaders().getFirst("User-Agent"));
			exchange.getRequestHeaders().forEach((name, values) -> {
				if (!CLIENT_HEADERS.contains(name))
					line.append(" " + name + ": " + String.join(",", values));
			});
			line.append(" body: " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			System.out.println(line);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("StatsServer listening on http://127.0.0.1:" + args[0]);
	}
}
