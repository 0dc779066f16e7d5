package com.calvolin.gamesdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.httpcore.http.response.HttpError;

import de.greenrobot.event.EventBus;
import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HttpControllerTest extends SdkTestSupport {
	private final List<LoginCommonEvent> events = new ArrayList<>();

	@Before
	public void subscribe() {
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(LoginCommonEvent event) {
		events.add(event);
	}

	private LoginCommonEvent eventOf(final int taskId) {
		waitFor(() -> events.stream().anyMatch(e -> e.id == taskId));
		return events.stream().filter(e -> e.id == taskId).findFirst().get();
	}

	@Test
	public void requestReachesServerAndPostsParsedBean() {
		server.registerPhone("13800000001", "secret1");
		LoginCommonEvent event = eventOf(HttpController.smsLoginGetCode("13800000001", "guid-1"));
		assertEquals(1, event.state);
		assertEquals(GameServer.SMS_NUMBER, event.data.getData().getSmsNumber());
		assertNotNull(event.data.getData().getSeqNumber());
		assertNotNull(server.smsCodeFor("13800000001"));
	}

	@Test
	public void retTwoAnswerIsStateThreeWithItsCode() {
		LoginCommonEvent event = eventOf(HttpController.smsLoginGetCode("13800000002", "guid-2"));
		assertEquals(3, event.state);
		assertEquals(3, event.error);
		assertEquals("手机号未注册", event.msg);
	}

	@Test
	public void networkFailureIsStateThree() {
		GameServer closed = GameServer.start(0);
		HttpController.URL_ROOT = closed.url();
		closed.stop();
		LoginCommonEvent event = eventOf(HttpController.smsLoginGetCode("13800000001", "guid-3"));
		assertEquals(3, event.state);
		assertEquals(HttpError.Error.NO_CONNECTION_ERROR.getCode(), event.error);
	}
}
