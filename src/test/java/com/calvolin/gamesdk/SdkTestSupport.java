/*
 * Gives each Robolectric SDK test the same starting state: one GameServer for the whole JVM,
 * cleared SDK static fields and a new EventBus default instance, a fresh host activity, a server
 * list file naming that server, and a finished QMYXSDK.init. Tests call the SDK's public methods
 * and build the QMYXActivity that each call started with screen(). They then pump the main looper
 * with waitFor until a Heard listener or the screen shows the result. The static screens list is
 * shared between these steps: screen() adds to it, and waitFor destroys and removes the entries
 * that are finishing.
 */
package com.calvolin.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import gameserver.GameServer;

/**
 * Shared test setup: the server stand-in (once per JVM), the SDK's static state reset, a game
 * activity hosting the SDK, and QMYXSDK.init done (its cached server list points at the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

	/**
	 * Created lazily by startServer and never stopped, so every test class in the JVM talks to
	 * this one object, and any state it holds carries over from test to test.
	 */
	protected static GameServer server;

	/** SDK screens started and not yet destroyed. */
	private static final List<ActivityController<QMYXActivity>> screens = new ArrayList<>();

	/** The game's activity. */
	protected Activity game;

	/** Records what a listener heard. */
	public static class Heard<T> implements QMYXCallbackListener<T> {
		/**
		 * Stays null until the listener fires, which lets waitFor conditions tell "no answer yet"
		 * apart from any status the SDK reports.
		 */
		public Integer code;
		public T data;

		@Override
		public void callback(int status, T data) {
			this.code = status;
			this.data = data;
		}
	}

	/** Starts the server stand-in once per JVM on -Dgameserver.port (default 8089). */
	public static synchronized GameServer startServer() {
		// Together with synchronized, this null check means the server is started at most once,
		// even if several callers race.
		if (server == null) {
			// Integer.getInteger falls back to 8089 when the property is absent or not a number.
			server = GameServer.start(Integer.getInteger("gameserver.port", 8089));
		}
		return server;
	}

	@Before
	public void setUpSdk() throws Exception {
		startServer();
		// EventBus keeps its singleton in a private static field. Setting it to null by reflection
		// makes the next getDefault() build a new bus, so subscribers registered by an earlier
		// test get none of this test's events.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		// These statics outlive a test in the same JVM. They are cleared before init so that one
		// test's context, session, API root and listeners cannot leak into the next.
		QMYXSDK.context = null;
		QMYXSDK.getDefault().mContext = null;
		Account.sessionId = "";
		// Emptied so that the URL_ROOT assertion in init shows the root was set from the server
		// list written by cacheServerList.
		HttpController.URL_ROOT = "";
		QMYXActivity.mQMYXCallbackListener = null;
		QMYXActivity.mOrderInfoQMYXCallbackListener = null;
		BaseFragment.noOnbackPressed = false;
		// Screens tracked by an earlier test are dropped without being destroyed, so waitFor only
		// handles this test's screens.
		screens.clear();
		// setup() takes the activity through create, start and resume, so it can start SDK screens
		// whose intents screen() then picks up.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Must run before init, because the splash that init starts reads this file.
		cacheServerList(server.url());
		init();
	}

	/** QMYXSDK.init as the game does it; the account manager then reads this test's storage. */
	protected void init() throws Exception {
		Heard<String> heard = new Heard<>();
		QMYXSDK.getDefault().init(game, 17168, heard);
		// Robolectric only records the intent init sent, so the splash must be built here before
		// it can run and finish.
		QMYXActivity splash = screen();
		// Waits for both the callback and the splash's destruction, so the test continues with no
		// SDK screen still open.
		waitFor(() -> heard.code != null && splash.isDestroyed());
		// Status 1 is the success value that every login and init path in these tests expects.
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals(server.url(), HttpController.URL_ROOT);
		// AccountManager's constructor is private. A new instance is built and stored in its
		// InstanceHolder's instance field, so a manager left over from an earlier test is not
		// reused.
		Constructor<AccountManager> c = AccountManager.class.getDeclaredConstructor();
		c.setAccessible(true);
		Field holder = Class.forName(AccountManager.class.getName() + "$InstanceHolder").getDeclaredField("instance");
		holder.setAccessible(true);
		holder.set(null, c.newInstance());
	}

	/** Writes the server list the splash falls back to when the list host can't be reached. */
	protected void cacheServerList(String host) throws Exception {
		// The same host is listed under both onlineConfig and debugConfig, so whichever config the
		// splash picks resolves to the test server.
		String json = "{\"onlineConfig\":{\"apiHost\":[\"" + host + "\"]},\"debugConfig\":{\"apiHost\":[\"" + host + "\"]}}";
		FileOutputStream out = new FileOutputStream(new File(game.getFilesDir(), "server_list.json"));
		out.write(json.getBytes("UTF-8"));
		out.close();
	}

	/** Starts the SDK screen the game's last call opened (the intent it sent to QMYXActivity). */
	public static QMYXActivity screen(Activity game) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once; if the last call started nothing, the test fails.
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent == null) {
			fail("no SDK screen was started");
		}
		// The controller is kept in screens so that waitFor can finish the screen's lifecycle once
		// the screen calls finish().
		ActivityController<QMYXActivity> controller = Robolectric.buildActivity(QMYXActivity.class, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	protected QMYXActivity screen() {
		return screen(game);
	}

	/** Logs a registered phone in through QMYXSDK.login (auto login with its stored token). */
	protected void login(String phone) throws Exception {
		server.registerPhone(phone, "123456");
		AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, server.tokenFor(phone));
		Heard<String> heard = new Heard<>();
		QMYXSDK.getDefault().login(game, heard);
		QMYXActivity screen = screen();
		waitFor(() -> heard.code != null && screen.isDestroyed());
		assertEquals(Integer.valueOf(1), heard.code);
	}

	/**
	 * Runs the main looper (its clock 100 ms a step), destroying finished SDK screens as the system
	 * would, until the condition holds; fails after 20 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline uses the real wall clock, not the looper's clock, which moves faster.
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Each pass moves the main looper's clock forward by 100 ms and runs the messages that
			// come due, so SDK delays and countdowns pass quickly in real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Loops over a copy because entries are removed inside the loop. Robolectric does not
			// destroy a finishing activity on its own, so pause, stop and destroy are called here,
			// and that is what isDestroyed() conditions wait for.
			for (ActivityController<QMYXActivity> c : new ArrayList<>(screens)) {
				if (c.get().isFinishing()) {
					c.pause().stop().destroy();
					screens.remove(c);
				}
			}
			// Checked after the cleanup, so a screen destroyed in this pass already counts.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			try {
				// The short real sleep gives other threads, such as HTTP answers, time to make
				// progress. Each pass therefore costs at least 10 ms of real time while moving the
				// looper 100 ms.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the looper for a second of real time, so requests already sent are answered. */
	public static void settle() {
		// The condition ignores all test state. The loop runs for one real second, which is at
		// most about 100 passes, so the looper moves forward by up to roughly 10 s and delayed
		// work already posted also runs.
		long until = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > until);
	}

	/** The float menu's windows and timer belong to this test only. */
	@org.junit.After
	public void destroyFloatMenu() {
		// Runs after every test; the idle() that follows runs whatever the teardown posted to the
		// main thread.
		QMYXSDK.getDefault().destroyFloatMenu();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
