/*
 * Pins how DBModel's constructors parse a URL. With one or two arguments the model is a GET
 * (method 0) that keeps its full URL and the agent given, or null. The boolean constructor makes a
 * POST (method 1) with '-' as its agent and the query split off into params. A query starting
 * '@@Headers:' becomes headers instead of params.
 */
package com.snail.statistics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DBModelTest {
	@Test
	public void getCarriesItsUrlAndUserAgent() {
		DBModel plain = new DBModel("http://h/p?a=1");
		assertEquals(0, plain.getHttpMethod());
		assertEquals("http://h/p?a=1", plain.getReqUrl());
		assertNull(plain.getUseragent());
		assertNull(plain.getParams());
		assertNull(plain.getHeaders());

		DBModel agent = new DBModel("http://h/p", "UA/1");
		assertEquals("UA/1", agent.getUseragent());
		assertEquals("http://h/p", agent.getReqUrl());

		DBModel secure = new DBModel("https://h/p?r=http://x", "UA/1");
		assertEquals("UA/1", secure.getUseragent());
		assertEquals("https://h/p?r=http://x", secure.getReqUrl());
		assertNull(new DBModel("https://h/p").getUseragent());
		assertEquals("https://h/p", new DBModel("https://h/p").getReqUrl());
	}

	@Test
	public void postSplitsParamsAndHeaders() {
		DBModel post = new DBModel("http://h/p?a=1&b", true);
		assertEquals(1, post.getHttpMethod());
		assertEquals("-", post.getUseragent());
		assertEquals("http://h/p", post.getReqUrl());
		assertEquals("1", post.getParams().get("a"));
		// A key with no '=' maps to an empty string, not to null.
		assertEquals("", post.getParams().get("b"));
		assertNull(post.getHeaders());

		DBModel headers = new DBModel("http://h/p?@@Headers:X-K=v&Y=w", true);
		assertEquals("v", headers.getHeaders().get("X-K"));
		assertEquals("w", headers.getHeaders().get("Y"));
		// The same header marker on a GET model gives no headers.
		assertNull(new DBModel("http://h/p?@@Headers:X-K=v").getHeaders());
	}
}
