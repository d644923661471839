/*
 * Sends DBModels through DBModelHeaderRequest to an in-process JDK HttpServer and checks what
 * arrives there. Each request is recorded as one line of method, URI, User-Agent, X-K header and
 * body, which the test takes from a blocking queue. Each test starts and stops its own server.
 */
package com.snail.statistics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.snail.statistics.model.DBModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DBModelHeaderRequestTest {
	private HttpServer server;
	private BlockingQueue<String> hits = new LinkedBlockingQueue<String>();
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read fully before the answer goes out, and the line it builds is what
			// the assertions compare.
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " ua="
					+ exchange.getRequestHeaders().getFirst("User-Agent") + " x="
					+ exchange.getRequestHeaders().getFirst("X-K") + " body=" + body);
			// A length of -1 sends 200 with no body, so Volley gets an answer as soon as the
			// request lands.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String send(DBModel model) throws Exception {
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		queue.add(new DBModelHeaderRequest(model));
		// Blocks up to 10 seconds for the server thread's line and gives null if nothing arrives.
		String hit = hits.poll(10, TimeUnit.SECONDS);
		queue.stop();
		return hit;
	}

	@Test
	public void postSendsItsParamsAndNoPostMarkAsAgent() throws Exception {
		String hit = send(new DBModel(base + "/post?a=1", true));
		// The query leaves the path and becomes the form body "a=1&", with Volley's encoding
		// ending each pair with '&'. The agent is whatever Volley sends by default.
		assertTrue(hit, hit.startsWith("POST /post ua=") && hit.endsWith(" x=null body=a=1&"));
		assertFalse(hit, hit.contains("ua=- "));
	}

	@Test
	public void getSendsItsQueryAndUserAgent() throws Exception {
		// A GET keeps its query in the path, carries the model's agent, and sends an empty body.
		assertEquals("GET /get?a=1 ua=UA/1 x=null body=",
				send(new DBModel(base + "/get?a=1", "UA/1")));
	}

	@Test
	public void postSendsItsHeaders() throws Exception {
		String hit = send(new DBModel(base + "/head?@@Headers:X-K=v", true));
		// The '@@Headers:' query turns into a real X-K header, and the path arrives without it.
		assertTrue(hit, hit.startsWith("POST /head ua=") && hit.contains(" x=v "));
	}
}
