/*
 * Plays one whole session of ExampleGameActivity: init, automatic login with a stored token, the
 * float menu, a cancelled payment, logout and exit. After each call it builds the started SDK
 * screen with SdkTestSupport.screen. It then waits until the game has logged that call's callback
 * and the screen is destroyed. The class does not extend SdkTestSupport, so it starts the server
 * and writes the server list itself and skips the static resets.
 */
package com.calvolin.gamesdk.example;

import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import gameserver.GameServer;

/**
 * Runs ExampleGameActivity under Robolectric against the server stand-in and plays the user's part
 * (the SDK screens it opens). README: mvn -q test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

	private ExampleGameActivity game;

	@Test
	public void run() throws Exception {
		GameServer server = SdkTestSupport.startServer();
		String phone = "13700000001";
		server.registerPhone(phone, "123456");
		// Built without setup() only to reach the files dir; onCreate, which runs init, must not
		// run before the server list exists.
		game = Robolectric.buildActivity(ExampleGameActivity.class).get();
		// the server list the splash falls back to (the real list host can't be reached here)
		String list = "{\"onlineConfig\":{\"apiHost\":[\"" + server.url() + "\"]}}";
		FileOutputStream out = new FileOutputStream(new File(game.getFilesDir(), "server_list.json"));
		out.write(list.getBytes("UTF-8"));
		out.close();

		// A second instance, whose onCreate runs init against the list written above.
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		await(SdkTestSupport.screen(game), "init");

		// a token kept from an earlier session, so login is the automatic one
		AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, server.tokenFor(phone));
		// The token stored just before this call is what makes the SDK choose automatic login.
		game.login();
		await(SdkTestSupport.screen(game), "login");

		game.showFloatMenu();
		game.hideFloatMenu();

		game.pay(6, "60钻石");
		QMYXActivity payScreen = SdkTestSupport.screen(game);
		// Backing out of the pay screen cancels it; the pay callback still arrives.
		payScreen.onBackPressed();
		await(payScreen, "pay");

		game.logout();
		// Logout opens no screen, so only the callback is awaited.
		await(null, "logout");

		game.exit();
		// exit shows a dialog. Clicking its btn_exit_game button leads to the exit callback, which
		// finishes the game.
		ShadowDialog.getLatestDialog().findViewById(ViewUtils.getResourceId("btn_exit_game", "id")).performClick();
		await(null, "exit");
	}

	/** Waits for the game to hear the call's callback and the SDK screen (if any) to close. */
	private void await(QMYXActivity screen, String call) {
		// The call name in the prefix keeps an earlier callback from meeting the condition.
		SdkTestSupport.waitFor(() -> game.lastHeard != null && game.lastHeard.startsWith("[game] " + call)
				&& (screen == null || screen.isDestroyed()));
	}
}
