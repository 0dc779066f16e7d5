/*
 * Checks HttpController's request path from end to end. A static request method returns a task id,
 * the answer comes back as a LoginCommonEvent on the EventBus, and the test matches events to
 * calls by that id. The cases cover a good answer, a server error answer, a refused connection and
 * an unreadable body. A last case checks that FormRequest keeps its GET URL after release().
 */
package com.calvolin.gamesdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.httpcore.http.request.FormRequest;
import com.calvolin.httpcore.http.response.HttpError;
import com.calvolin.httpcore.http.response.HttpMethod;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;
import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class HttpControllerTest extends SdkTestSupport {
	/**
	 * Filled on the main thread by onEventMainThread while waitFor pumps the looper.
	 */
	private final List<LoginCommonEvent> events = new ArrayList<>();

	@Before
	public void subscribe() {
		// JUnit runs the superclass @Before first, so this registers on the fresh bus that
		// setUpSdk created.
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus 2 finds this handler by its onEventMainThread name and calls it on the main thread.
	 */
	public void onEventMainThread(LoginCommonEvent event) {
		events.add(event);
	}

	private LoginCommonEvent eventOf(final int taskId) {
		// Events for other task ids can be in the list too, so the first event carrying this id is
		// returned.
		waitFor(() -> events.stream().anyMatch(e -> e.id == taskId));
		return events.stream().filter(e -> e.id == taskId).findFirst().get();
	}

	@Test
	public void requestReachesServerAndPostsParsedBean() {
		server.registerPhone("13800000001", "secret1");
		LoginCommonEvent event = eventOf(HttpController.smsLoginGetCode("13800000001", "guid-1"));
		assertEquals(DataEvent.SUCC, event.state);
		assertEquals(GameServer.SMS_NUMBER, event.data.getData().getSmsNumber());
		assertNotNull(event.data.getData().getSeqNumber());
		assertNotNull(server.smsCodeFor("13800000001"));
	}

	@Test
	public void retTwoAnswerIsStateThreeWithItsCode() {
		// The phone was never registered, so the server's failure answer is reported as state
		// FAIL, with its code in error and its text in msg.
		LoginCommonEvent event = eventOf(HttpController.smsLoginGetCode("13800000002", "guid-2"));
		assertEquals(DataEvent.FAIL, event.state);
		assertEquals(3, event.error);
		assertEquals("手机号未注册", event.msg);
	}

	@Test
	public void networkFailureIsStateThree() {
		// Starting a server and stopping it leaves a URL that nothing listens on, so the request
		// fails to connect.
		GameServer closed = GameServer.start(0);
		HttpController.URL_ROOT = closed.url();
		closed.stop();
		LoginCommonEvent event = eventOf(HttpController.smsLoginGetCode("13800000001", "guid-3"));
		assertEquals(DataEvent.FAIL, event.state);
		assertEquals(HttpError.Error.NO_CONNECTION_ERROR.getCode(), event.error);
	}

	@Test
	public void answerThatIsNeitherBeanNorErrorIsStateThree() throws Exception {
		// A JDK HttpServer on a free port answers every path with JSON the controller cannot turn
		// into the expected bean; in that case the controller reports error -1.
		HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		odd.createContext("/", exchange -> {
			byte[] body = "{\"ret\":1,\"serverTime\":\"today\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		odd.start();
		try {
			HttpController.URL_ROOT = "http://127.0.0.1:" + odd.getAddress().getPort();
			LoginCommonEvent event = eventOf(HttpController.smsLoginGetCode("13800000001", "guid-4"));
			assertEquals(DataEvent.FAIL, event.state);
			assertEquals(-1, event.error);
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			odd.stop(0);
		}
	}

	@Test
	public void getRequestRebuiltAfterReleaseKeepsItsUrl() {
		// The URL already has a query, so the added parameter is joined with "&": the result is
		// ".../?versioncode=1.0.3&cmd=1".
		FormRequest request = new FormRequest(server.url() + "/?versioncode=1.0.3", HttpMethod.GET, null, null);
		request.addParam("cmd", "1");
		String url = request.getRequest().getUrl();
		// After release(), getRequest() builds the request again; the URL must match the first
		// one, so cmd is not added twice.
		request.release();
		assertEquals(server.url() + "/?versioncode=1.0.3&cmd=1", url);
		assertEquals(url, request.getRequest().getUrl());
	}
}
