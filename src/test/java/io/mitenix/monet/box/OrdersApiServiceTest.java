/*
 * Exercises the orders REST API under /api/v1/orders against one box, started on a temp home, for
 * the whole class. The tests share that box and its stored orders, so counts are compared with a
 * count taken at the start rather than with fixed numbers. The send helper checks the expected
 * HTTP status and returns the body for JSON parsing.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.Json;
import io.mitenix.monet.box.schemas.Order;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.http.HttpResponse;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class OrdersApiServiceTest {
	private static File home;
	private static MonetBox box;

	@BeforeAll
	static void start() throws Exception {
		home = TestBox.home();
		box = TestBox.start(home);
	}

	@AfterAll
	static void stop() {
		box.stop();
	}

	@Test
	void ordersAreCreatedListedReadUpdatedAndDeleted() throws Exception {
		int before = orders().length;
		// The input is itself a JSON string escaped inside the request body; the second order
		// sends no id and gets one from the server.
		Order first = order(send("POST", "", "{\"id\":\"o1\",\"code\":\"inspection\",\"input\":\"{\\\"site\\\":\\\"North\\\"}\"}", 200));
		Order second = order(send("POST", "", "{\"code\":\"repair\"}", 200));
		assertEquals("inspection", first.code());
		assertNotNull(first.createDate());
		assertNotNull(second.id());
		assertEquals(before + 2, orders().length);
		assertEquals("{\"site\":\"North\"}", order(send("GET", "/o1", null, 200)).input());

		// Only input and dueDate are sent, so code and createDate must come through unchanged.
		Order updated = order(send("PUT", "/o1", "{\"input\":\"{\\\"site\\\":\\\"South\\\"}\",\"dueDate\":\"2030-01-01T00:00:00Z\"}", 200));
		assertEquals("{\"site\":\"South\"}", updated.input());
		assertEquals("inspection", updated.code());
		assertEquals(first.createDate(), updated.createDate());
		assertEquals("2030-01-01T00:00:00Z", box.orderApi().order("o1").dueDate().toString());

		send("DELETE", "/" + second.id(), null, 200);
		send("GET", "/" + second.id(), null, 404);
		assertEquals(before + 1, orders().length);
	}

	@Test
	void missingOrdersAnswer404AndMalformedJson400() throws Exception {
		send("PUT", "/none", "{}", 404);
		send("DELETE", "/none", null, 404);
		send("POST", "", "{\"code\":", 400);
		send("POST", "", "", 400);
		// A dueDate that is not an instant is also a bad request.
		send("POST", "", "{\"code\":\"repair\",\"dueDate\":\"tomorrow\"}", 400);
	}

	@Test
	void ordersOutliveARestart() throws Exception {
		send("POST", "", "{\"id\":\"kept\",\"code\":\"repair\"}", 200);
		// The restarted box replaces the static one, so stop() in AfterAll shuts down the new one.
		box.stop();
		box = TestBox.start(home);
		assertEquals("repair", order(send("GET", "/kept", null, 200)).code());
		assertTrue(Arrays.stream(orders()).anyMatch(o -> o.id().equals("kept")));
	}

	private static Order[] orders() throws Exception {
		return Json.fromString(send("GET", "", null, 200), Order[].class);
	}

	private static Order order(String json) {
		return Json.fromString(json, Order.class);
	}

	private static String send(String method, String path, String body, int status) throws Exception {
		HttpResponse<String> response = TestBox.request(box, method, "/api/v1/orders" + path, body);
		// The response body is the failure message, so the server's error text shows when the
		// status differs.
		assertEquals(status, response.statusCode(), response.body());
		return response.body();
	}
}
