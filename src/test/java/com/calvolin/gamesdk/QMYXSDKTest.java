/*
 * Robolectric tests drive the SDK's public entry points against the local GameServer from
 * SdkTestSupport. They cover init with its server-list fallback and splash animation, logout with
 * and without a reachable server, the exit dialog, back-press on the login and pay screens, and
 * calls made before login or init. Each Heard records the code and data of a callback, and waitFor
 * blocks until its condition holds.
 */
package com.calvolin.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.bean.OrderInfo;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import gameserver.GameServer;

public class QMYXSDKTest extends SdkTestSupport {

	private static int id(String name) {
		return ViewUtils.getResourceId(name, "id");
	}

	/**
	 * Returns the drawable resource the dot's ImageView was created from, which shows which image
	 * it displays.
	 */
	private static int whiteDot(QMYXActivity splash, String view) {
		ImageView dot = (ImageView) splash.findViewById(id(view));
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void initFallsBackToBundledServerList() throws Exception {
		// Deleting the cached list and blanking URL_ROOT forces init to fall back to the bundled
		// server list.
		File cache = new File(game.getFilesDir(), "server_list.json");
		cache.delete();
		HttpController.URL_ROOT = "";
		Heard<String> heard = new Heard<>();
		QMYXSDK.getDefault().init(game, 17168, heard);
		QMYXActivity splash = screen();
		int white = ViewUtils.getResourceId("qmyx_17168_bg_bot_white", "drawable");
		// Advances the main looper 300 ms at a time: the first dot turns white after one step and
		// the second after the next, which checks the splash animation's pacing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(white, whiteDot(splash, "iv_first"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(white, whiteDot(splash, "iv_second"));
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals("初始化成功", heard.data);
		// URL_ROOT must now come from the bundled list, and that list must be cached to the file.
		assertEquals("http://127.0.0.1:8089", HttpController.URL_ROOT);
		assertTrue(cache.exists());
		waitFor(splash::isDestroyed);
	}

	@Test
	public void logoutTellsServerAndClearsAccount() throws Exception {
		login("13900000001");
		String session = Account.sessionId;
		GameServer.User user = server.userBySession(session);
		settle();
		// Count of first-time-in reports after the login settles, kept to compare after the second
		// login below.
		int firstTimeReports = user.gameIns;
		Heard<String> heard = new Heard<>();
		QMYXSDK.getDefault().logout(heard);
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals(game.getString(ViewUtils.getResourceId("qmyx_17168_logout_success", "string")), heard.data);
		assertFalse(AccountManager.isLoggedIn());
		assertEquals("", AccountManager.getToken());
		// userBySession throwing Fail shows the server has dropped the session.
		try {
			server.userBySession(session);
			fail("server still knows the session");
		} catch (GameServer.Fail expected) {
		}
		// the first-time-in report is not sent again after logout
		login("13900000001");
		settle();
		assertEquals(firstTimeReports, user.gameIns);
	}

	@Test
	public void logoutWithoutServerStillClearsAccount() throws Exception {
		login("13900000002");
		// Points URL_ROOT at a port with nothing listening, so the logout request fails.
		HttpController.URL_ROOT = "http://127.0.0.1:1";
		Heard<String> heard = new Heard<>();
		QMYXSDK.getDefault().logout(heard);
		waitFor(() -> heard.code != null);
		// The code is still 1 and the local account is cleared; only the message switches to the
		// failure string.
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals(game.getString(ViewUtils.getResourceId("qmyx_17168_logout_fail", "string")), heard.data);
		assertFalse(AccountManager.isLoggedIn());
	}

	@Test
	public void exitReportsOnlyOnExit() throws Exception {
		Heard<String> heard = new Heard<>();
		QMYXSDK.getDefault().exit(game, heard);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Keeping the game only dismisses the dialog; no callback may fire.
		dialog.findViewById(id("btn_keep_game")).performClick();
		assertFalse(dialog.isShowing());
		assertNull(heard.code);

		QMYXSDK.getDefault().exit(game, heard);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id("btn_exit_game")).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals("", heard.data);
	}

	@Test
	public void backAtRootReportsExit() throws Exception {
		Heard<String> login = new Heard<>();
		QMYXSDK.getDefault().login(game, login);
		QMYXActivity loginScreen = screen();
		// Back on the root login screen answers LOGIN_EXIT and closes it; the pay screen does the
		// same with PAY_USER_EXIT.
		loginScreen.onBackPressed();
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.LOGIN_EXIT), login.code);
		waitFor(loginScreen::isDestroyed);

		login("13900000003");
		Heard<OrderInfo> pay = new Heard<>();
		QMYXPaymentInfo info = new QMYXPaymentInfo();
		info.setAmount(6);
		info.setPayDesc("60钻石");
		QMYXSDK.getDefault().pay(game, info, pay);
		QMYXActivity payScreen = screen();
		payScreen.onBackPressed();
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.PAY_USER_EXIT), pay.code);
		waitFor(payScreen::isDestroyed);
	}

	@Test
	public void callsBeforeLoginOrInitAndNullListener() throws Exception {
		Heard<OrderInfo> pay = new Heard<>();
		QMYXSDK.getDefault().pay(game, new QMYXPaymentInfo(), pay);
		// Without login, pay and logout answer NO_LOGIN through their listeners, and
		// createFloatMenu returns it directly.
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.NO_LOGIN), pay.code);
		Heard<String> logout = new Heard<>();
		QMYXSDK.getDefault().logout(logout);
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.NO_LOGIN), logout.code);
		assertEquals(QMYXGameSDKStatusCode.NO_LOGIN, QMYXSDK.getDefault().createFloatMenu(game, shown -> { }));

		// A null static context makes the SDK look uninitialized, so login and pay answer NO_INIT
		// and start no activity.
		QMYXSDK.context = null;
		Heard<String> login = new Heard<>();
		QMYXSDK.getDefault().login(game, login);
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.NO_INIT), login.code);
		QMYXSDK.getDefault().pay(game, new QMYXPaymentInfo(), pay);
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.NO_INIT), pay.code);
		assertNull(shadowOf(game).getNextStartedActivity());
		try {
			// A null listener throws QMYXCallbackListenerNullException instead of producing a
			// status code.
			QMYXSDK.getDefault().login(game, null);
			fail("null listener accepted");
		} catch (QMYXCallbackListenerNullException expected) {
		}
	}
}
