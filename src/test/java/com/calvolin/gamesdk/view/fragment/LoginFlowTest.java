/*
 * Drives each login screen in QMYXActivity against GameServer. It covers automatic login by token,
 * one-click login by SMS, SMS code login, password login, registration, password recovery and the
 * user protocol page. It also covers AutoLoginFragment, OneClickLoginFragment, the web fragment's
 * JavaScript bridge and the QQ contact dialog. Screens start through QMYXSDK.login or by class
 * name, and either way heard receives the final callback. The device is simulated: Inbox serves
 * SMS rows, ShadowSmsManager captures one-click's outgoing text, and TelephonyManager reports the
 * device's number.
 */
package com.calvolin.gamesdk.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.javascript.JSHandleEvent;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;
import com.calvolin.gamesdk.view.dialog.AccountCloseDialog;
import com.calvolin.gamesdk.view.dialog.ConnectQQDialog;
import com.calvolin.gamesdk.view.dialog.ConnectQQServiceDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import gameserver.GameServer;

/** The login screens, started from QMYXSDK.login (or by class name) against the server stand-in. */
public class LoginFlowTest extends SdkTestSupport {

	/** The device's SMS inbox: the texts the server sent arrive here. */
	public static class Inbox extends ContentProvider {
		/**
		 * Returned for every query whatever the uri or selection. It is static so that receiveCode
		 * can swap rows in while the provider instance Robolectric built reads them, and it is
		 * null until first set.
		 */
		static MatrixCursor rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The projection, selection and sort order are ignored; the whole cursor is returned.
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Heard<String> heard;
	private ShadowSmsManager sms;

	@Before
	public void setUpDevice() {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		sms = shadowOf(SmsManager.getDefault());
		// Clears the shadow's last sent text so that the assertNull in oneClick only sees texts
		// sent by this test.
		sms.clearLastSentTextMessageParams();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
		// The server is shared across tests, so its code limits are reset here; smsCodeLoginErrors
		// changes codesPerDay during its run.
		server.codeIntervalMs = 60 * 1000;
		server.codesPerDay = 10;
	}

	private static int id(String name) {
		return ViewUtils.getResourceId(name, "id");
	}

	private static String string(String name) {
		// Reads QMYXSDK.context, which init sets, so this works only after setUpSdk.
		return QMYXSDK.context.getString(ViewUtils.getResourceId(name, "string"));
	}

	private void devicePhone(String phone) {
		// The line number the SDK screens read from TelephonyManager; oneClickUnregisteredOrUnsent
		// passes null.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
	}

	/** The game calls QMYXSDK.login; returns the SDK screen it opened. */
	private QMYXActivity login() throws Exception {
		// A new listener per call, so heard.code stays null until this login answers.
		heard = new Heard<>();
		QMYXSDK.getDefault().login(game, heard);
		QMYXActivity sdk = screen();
		// idleFor(0) runs only the tasks due now, letting the first fragment commit without moving
		// the clock.
		idle(0);
		return sdk;
	}

	/** Opens a screen by class name through QMYXActivity, as the code does. */
	private QMYXActivity open(Class<?> clazz, Bundle args) {
		ActivityUtils.startFragment(game, clazz.getName(), args);
		QMYXActivity sdk = screen();
		heard = new Heard<>();
		// Screens opened by class name do not go through QMYXSDK.login, so the listener is set
		// directly on the static field; this happens before idle(0) lets the screen run.
		QMYXActivity.mQMYXCallbackListener = heard;
		idle(0);
		return sdk;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Fragment top(QMYXActivity sdk) {
		// The fragment in the container view is the screen currently shown.
		return sdk.getSupportFragmentManager().findFragmentById(id("container"));
	}

	private static <T extends Fragment> T waitTop(QMYXActivity sdk, Class<T> clazz) {
		waitFor(() -> clazz.isInstance(top(sdk)));
		return clazz.cast(top(sdk));
	}

	/** A page of the other-login pager (0 SMS, 1 password), once the pager has shown it. */
	private static Fragment page(QMYXActivity sdk, int index) {
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) view(top(sdk), "vp_other_login")).getAdapter();
		waitFor(() -> pages.getItem(index).getView() != null);
		return pages.getItem(index);
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V view(Fragment fragment, String name) {
		// Unchecked cast to whatever view type the caller expects; a wrong type fails with
		// ClassCastException at the caller.
		return (V) fragment.getView().findViewById(id(name));
	}

	private static void click(Fragment fragment, String name) {
		view(fragment, name).performClick();
		// idle(0) after the click runs work the click posted, such as fragment transactions.
		idle(0);
	}

	private static void type(Fragment fragment, String name, String text) {
		((EditText) view(fragment, name)).setText(text);
	}

	private static void toast(String text) {
		// Waits rather than asserts, because most toasts follow a network answer.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The server's text reaches the inbox; the screen reads the code from it. */
	private void receiveCode(String phone) {
		// Type "1" is Android's inbox message type. The sender is GameServer.SMS_NUMBER and the
		// body carries the code the server issued for this phone.
		Inbox.rows = new MatrixCursor(new String[] {"_id", "address", "body", "type"});
		Inbox.rows.addRow(new Object[] {1, GameServer.SMS_NUMBER, "【全民游戏】" + server.smsCodeFor(phone) + " [验证码]", "1"});
		game.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
	}

	/** Ticks the box, asks for a code, reads it from the inbox. */
	private void getCode(Fragment fragment, String phone) {
		CheckBox agree = view(fragment, "cb_user_protocol");
		// view() returns null when the screen's layout has no protocol box; such screens are used
		// as they are.
		if (agree != null) {
			agree.setChecked(true);
		}
		click(fragment, "btn_getVerify");
		// Waits until the server has issued a code and the button shows its countdown, which
		// contains "秒".
		waitFor(() -> server.smsCodeFor(phone) != null && ((TextView) view(fragment, "btn_getVerify")).getText().toString().contains("秒"));
		receiveCode(phone);
		// Passes once the screen has put the inbox code into the code field.
		waitFor(() -> server.smsCodeFor(phone).equals(((EditText) view(fragment, "et_verification_code")).getText().toString()));
	}

	/** One-click login up to the SMS; the carrier then reports the send with resultCode. */
	private QMYXActivity oneClick(Class<? extends Fragment> screen, String phone, int resultCode) throws Exception {
		devicePhone(phone);
		// The SDK's own one-click screen is reached through login(); the older screen classes are
		// opened by name.
		QMYXActivity sdk = screen == QMYXSdkOneClickLoginFragment.class ? login() : open(screen, null);
		Fragment oneClick = waitTop(sdk, screen);
		click(oneClick, "rl_oneclick_login");
		// The first click, made without ticking the box, must only show a toast and send no SMS.
		toast(string("qmyx_17168_please_read_and_agree_user_protocol"));
		assertNull(sms.getLastSentTextMessageParams());
		((CheckBox) view(oneClick, "cb_user_protocol")).setChecked(true);
		click(oneClick, "rl_oneclick_login");
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals(GameServer.SMS_NUMBER, sent.getDestinationAddress());
		// Only on RESULT_OK is the server told the text arrived from this phone; on a carrier
		// failure the server hears nothing.
		if (resultCode == Activity.RESULT_OK) {
			server.smsFrom(phone, sent.getText());
		}
		// Fires the sent PendingIntent with the carrier's result code, as the system would after
		// sending.
		sent.getSentIntent().send(resultCode);
		return sdk;
	}

	@Test
	public void autoLoginWithStoredToken() throws Exception {
		server.registerPhone("13700000001", "123456");
		AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, server.tokenFor("13700000001"));
		AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME, "上次的昵称");
		QMYXActivity sdk = login();
		// The stored nickname is shown while the automatic login is running, before the server
		// answers.
		assertEquals("上次的昵称", ((TextView) view(waitTop(sdk, QMYXSdkAutoLoginFragment.class), "tv_user_name")).getText().toString());
		Fragment success = waitTop(sdk, LoginSuccessFragment.class);
		assertEquals("玩家0001", ((TextView) view(success, "tv_user_name")).getText().toString());
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertTrue(AccountManager.isLoggedIn());
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void autoLoginFallsBackToOneClick() throws Exception {
		// 切换账号 before the delay: no login goes out
		server.registerPhone("13700000002", "123456");
		AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, server.tokenFor("13700000002"));
		QMYXActivity sdk = login();
		click(waitTop(sdk, QMYXSdkAutoLoginFragment.class), "btn_change_account");
		waitTop(sdk, QMYXSdkOneClickLoginFragment.class);
		// Moves the looper 3 s past the account switch; no login may have happened in that time.
		idle(3000);
		assertFalse(AccountManager.isLoggedIn());
		// a token the server no longer knows
		AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, "expired");
		sdk = login();
		waitTop(sdk, QMYXSdkAutoLoginFragment.class);
		waitTop(sdk, QMYXSdkOneClickLoginFragment.class);
		// no token
		AccountManager.getInstance().logout();
		// With no token stored, login opens one-click directly.
		assertTrue(top(login()) instanceof QMYXSdkOneClickLoginFragment);
	}

	@Test
	public void oneClickLogin() throws Exception {
		server.registerPhone("13700000003", "123456");
		oneClick(QMYXSdkOneClickLoginFragment.class, "13700000003", Activity.RESULT_OK);
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertTrue(AccountManager.isLoggedIn());
		assertEquals(server.tokenFor("13700000003"), AccountManager.getToken());
		assertEquals("玩家0003", AccountManager.getNickName());
		// The userKey saved in default preferences must match the server's user for the current
		// session id.
		assertEquals(server.userBySession(Account.sessionId).userKey, PreferenceManager.getDefaultSharedPreferences(game).getString("userKey", ""));
	}

	@Test
	public void oneClickUnregisteredOrUnsent() throws Exception {
		QMYXActivity sdk = oneClick(QMYXSdkOneClickLoginFragment.class, "13700000004", Activity.RESULT_OK);
		// A phone the server does not know leads from one-click to the register screen.
		waitTop(sdk, QMYXSdkRegisterFragment.class);
		carrierFails(QMYXSdkOneClickLoginFragment.class, "13700000005", "QMYXSdkOneClickLoginFragment$CountDown");
		// 2: the text reaches the server from no known sender; other-login opens and no login is sent again
		GameServer.Cmd login = GameServer.CMDS.get("80001");
		AtomicInteger logins = new AtomicInteger();
		// Wraps the login cmd to count requests, and the finally block puts the original back,
		// since CMDS is shared.
		GameServer.CMDS.put("80001", (s, p, d) -> {
			logins.incrementAndGet();
			return login.answer(s, p, d);
		});
		try {
			sms.clearLastSentTextMessageParams();
			// A null phone makes one-click run with no device number and gives the server no
			// sender, so the screen falls back to other-login.
			waitTop(oneClick(QMYXSdkOneClickLoginFragment.class, null, Activity.RESULT_OK), QMYXSdkOtherLoginFragment.class);
			settle();
			// settle() lets any late request arrive before the count is checked; exactly one login
			// request is allowed.
			assertEquals(1, logins.get());
		} finally {
			GameServer.CMDS.put("80001", login);
		}
	}

	/** The carrier fails one-click's SMS: other-login opens, and the 60 s wait (thread class wait) ends too. */
	private void carrierFails(Class<? extends Fragment> screen, String phone, String wait) throws Exception {
		sms.clearLastSentTextMessageParams();
		QMYXActivity sdk = oneClick(screen, phone, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		waitTop(sdk, QMYXSdkOtherLoginFragment.class);
		toast(string("qmyx_17168_login_failure_for_no_authority"));
		// Scans live threads for a class name ending in the given suffix, and passes once none is
		// left running after the failed send.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().endsWith(wait)));
	}

	/** Pager page 0 opened from one-click's 其他方式登录. */
	private Fragment smsPage(String devicePhone) throws Exception {
		devicePhone(devicePhone);
		QMYXActivity sdk = login();
		click(waitTop(sdk, QMYXSdkOneClickLoginFragment.class), "btn_login_by_other_way");
		waitTop(sdk, QMYXSdkOtherLoginFragment.class);
		return page(sdk, 0);
	}

	@Test
	public void smsCodeLogin() throws Exception {
		server.registerPhone("13700000006", "123456");
		Fragment sms = smsPage("13700000006");
		// The phone field is prefilled from the device's line number.
		assertEquals("13700000006", ((EditText) view(sms, "et_phone")).getText().toString());
		// A 7-digit number is rejected with a format toast before any code is asked for.
		type(sms, "et_phone", "1370000");
		((CheckBox) view(sms, "cb_user_protocol")).setChecked(true);
		click(sms, "btn_getVerify");
		toast(string("qmyx_17168_phone_number_format_error"));
		type(sms, "et_phone", "13700000006");
		getCode(sms, "13700000006");
		click(sms, "btn_login");
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals(server.tokenFor("13700000006"), AccountManager.getToken());
	}

	@Test
	public void smsCodeLoginErrors() throws Exception {
		server.registerPhone("13700000007", "123456");
		Fragment sms = smsPage("13700000007");
		((CheckBox) view(sms, "cb_user_protocol")).setChecked(true);
		// 8 and 16: the QQ service dialog
		server.codesPerDay = 0;
		click(sms, "btn_getVerify");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConnectQQServiceDialog);
		assertEquals(string("qmyx_17168_too_much_times"), ((TextView) ShadowDialog.getLatestDialog().findViewById(id("tv_title"))).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		server.codesPerDay = 10;
		getCode(sms, "13700000007");
		// A second request within codeIntervalMs (60 s) of the last code is refused with the
		// too_much_frequent title.
		click(sms, "btn_getVerify");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConnectQQServiceDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(string("qmyx_17168_too_much_frequent"), ((TextView) ShadowDialog.getLatestDialog().findViewById(id("tv_title"))).getText().toString());
		// 4/5: wrong code
		type(sms, "et_verification_code", "000000");
		click(sms, "btn_login");
		toast("验证码错误或已过期");
		// 3: unregistered phone opens register
		type(sms, "et_phone", "13700000008");
		// Asking a code for an unregistered phone opens the register screen.
		click(sms, "btn_getVerify");
		waitTop((QMYXActivity) sms.getActivity(), QMYXSdkRegisterFragment.class);
	}

	@Test
	public void passwordLoginOnPagerPageOne() throws Exception {
		server.registerPhone("13700000009", "secret9");
		QMYXActivity sdk = (QMYXActivity) smsPage("13700000009").getActivity();
		// The account login button switches the other-login pager to page 1, the password page.
		click(top(sdk), "btn_accountlogin");
		assertEquals(1, ((ViewPager) view(top(sdk), "vp_other_login")).getCurrentItem());
		Fragment psw = page(sdk, 1);
		// Clicked with empty fields: the missing account, then the missing password, are reported
		// locally one at a time.
		click(psw, "btn_login");
		toast(string("qmyx_17168_input_account"));
		type(psw, "et_phone", "13700000009");
		click(psw, "btn_login");
		toast(string("qmyx_17168_input_password"));
		type(psw, "et_password", "wrong");
		// The show button switches the password field to plain text, and a second click hides it
		// again.
		click(psw, "btn_psw_show");
		assertTrue(((EditText) view(psw, "et_password")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(psw, "btn_psw_show");
		assertFalse(((EditText) view(psw, "et_password")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(psw, "btn_login");
		toast(string("qmyx_17168_account_or_password_error"));
		click(psw, "btn_register");
		waitTop(sdk, QMYXSdkRegisterFragment.class);
		sdk.onBackPressed();
		waitTop(sdk, QMYXSdkOtherLoginFragment.class);
		click(page(sdk, 1), "tv_forget_psw");
		waitTop(sdk, QMYXSdkFindBackPswFragment.class);
		sdk.onBackPressed();
		// The pager page is fetched again after going back, so the test uses the fragment that is
		// shown now.
		psw = page(sdk, 1);
		type(psw, "et_password", "secret9");
		click(psw, "btn_login");
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertTrue(AccountManager.isLoggedIn());
	}

	@Test
	public void loginWithPswScreen() throws Exception {
		server.registerPhone("13700000010", "secret10");
		QMYXActivity sdk = open(QMYXSdkLoginWithPswFragment.class, null);
		Fragment psw = waitTop(sdk, QMYXSdkLoginWithPswFragment.class);
		click(psw, "tv_forget_psw");
		waitTop(sdk, QMYXSdkFindBackPswFragment.class);
		sdk.onBackPressed();
		psw = waitTop(sdk, QMYXSdkLoginWithPswFragment.class);
		type(psw, "et_phone", "13700000010");
		type(psw, "et_password", "secret10");
		click(psw, "btn_login");
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
	}

	/** The register screen opened from one-click, filled with phone, invite code and the box ticked. */
	private Fragment registerScreen(String phone, String invite) throws Exception {
		QMYXActivity sdk = login();
		click(waitTop(sdk, QMYXSdkOneClickLoginFragment.class), "btn_register");
		Fragment register = waitTop(sdk, QMYXSdkRegisterFragment.class);
		type(register, "et_phone", phone);
		type(register, "et_invitation_code", invite);
		((CheckBox) view(register, "cb_user_protocol")).setChecked(true);
		return register;
	}

	@Test
	public void register() throws Exception {
		// registerPhone returns this phone's invite code, which the new phone registers with.
		String invite = server.registerPhone("13700000011", "123456");
		Fragment register = registerScreen("13700000012", invite);
		Activity sdk = register.getActivity();
		getCode(register, "13700000012");
		click(register, "btn_register");
		// A successful registration finishes the SDK screen.
		waitFor(() -> sdk.isFinishing());
		assertEquals(string("qmyx_17168_register_success"), ShadowToast.getTextOfLatestToast());
		assertTrue(AccountManager.isLoggedIn());
		assertEquals(server.tokenFor("13700000012"), AccountManager.getToken());
		assertEquals(Integer.valueOf(1), heard.code);
	}

	@Test
	public void registerErrors() throws Exception {
		String invite = server.registerPhone("13700000013", "123456");
		Fragment register = registerScreen("13700000013", invite);
		// A phone that is already registered is rejected when it asks for a code.
		click(register, "btn_getVerify");
		toast(string("qmyx_17168_have_registered"));
		type(register, "et_phone", "13700000014");
		type(register, "et_invitation_code", "nobody");
		click(register, "btn_getVerify");
		toast(string("qmyx_17168_invite_code_error"));
		type(register, "et_invitation_code", invite);
		getCode(register, "13700000014");
		type(register, "et_verification_code", "000000");
		click(register, "btn_register");
		toast("验证码错误或已过期");
		assertFalse(AccountManager.isLoggedIn());
	}

	@Test
	public void findAndResetPassword() throws Exception {
		server.registerPhone("13700000015", "old123");
		QMYXActivity sdk = open(QMYXSdkLoginWithPswFragment.class, null);
		click(waitTop(sdk, QMYXSdkLoginWithPswFragment.class), "tv_forget_psw");
		Fragment find = waitTop(sdk, QMYXSdkFindBackPswFragment.class);
		type(find, "et_phone", "13700000015");
		getCode(find, "13700000015");
		click(find, "btn_find_psw_back");
		Fragment reset = waitTop(sdk, QMYXSdkResetPswFragment.class);
		// A 5-character password is rejected with a format toast; the 8-character one below is
		// accepted.
		type(reset, "et_password", "12345");
		click(reset, "btn_save");
		toast(string("qmyx_17168_password_format_error"));
		type(reset, "et_password", "new12345");
		click(reset, "btn_save");
		toast(string("qmyx_17168_change_pwd_success"));
		// A successful reset returns to other-login on the password page without logging in.
		waitTop(sdk, QMYXSdkOtherLoginFragment.class);
		assertEquals(1, ((ViewPager) view(top(sdk), "vp_other_login")).getCurrentItem());
		assertFalse(AccountManager.isLoggedIn());
		Fragment psw = page(sdk, 1);
		type(psw, "et_phone", "13700000015");
		type(psw, "et_password", "new12345");
		click(psw, "btn_login");
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
	}

	@Test
	public void findAndResetPasswordErrors() throws Exception {
		server.registerPhone("13700000016", "old123");
		QMYXActivity sdk = open(QMYXSdkFindBackPswFragment.class, null);
		Fragment find = waitTop(sdk, QMYXSdkFindBackPswFragment.class);
		type(find, "et_phone", "13700000017");
		click(find, "btn_getVerify");
		toast(string("qmyx_17168_phone_number_not_registered"));
		type(find, "et_phone", "13700000016");
		getCode(find, "13700000016");
		type(find, "et_verification_code", "000000");
		click(find, "btn_find_psw_back");
		toast("验证码错误或已过期");
		// a code that is no longer good when the reset goes out
		Bundle args = new Bundle();
		args.putString("phone_number", "13700000016");
		args.putString("verify_code", "000000");
		// Opens the reset screen with arguments that carry a code the server will not accept; the
		// reset fails and the screen goes back to find-password.
		sdk = open(QMYXSdkResetPswFragment.class, args);
		Fragment reset = waitTop(sdk, QMYXSdkResetPswFragment.class);
		type(reset, "et_password", "new12345");
		click(reset, "btn_save");
		toast("验证码错误或已过期");
		waitTop(sdk, QMYXSdkFindBackPswFragment.class);
	}

	private void opensProtocol(QMYXActivity sdk, Fragment screen) {
		click(screen, "tv_user_protocol");
		Fragment web = waitTop(sdk, QMYXSdkWebViewFragment.class);
		WebView webView = view(web, "web_view");
		// Waits for the WebView shadow to record the URL the fragment loaded.
		waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
		assertEquals(server.url() + "/web/userProtocol", shadowOf(webView).getLastLoadedUrl());
		// btn_left closes the web page and returns to the screen that opened it.
		click(web, "btn_left");
	}

	@Test
	public void userProtocolLink() throws Exception {
		QMYXActivity sdk = login();
		opensProtocol(sdk, waitTop(sdk, QMYXSdkOneClickLoginFragment.class));
		click(waitTop(sdk, QMYXSdkOneClickLoginFragment.class), "btn_register");
		opensProtocol(sdk, waitTop(sdk, QMYXSdkRegisterFragment.class));
		// Back from register returns to one-click for the last check.
		sdk.onBackPressed();
		click(waitTop(sdk, QMYXSdkOneClickLoginFragment.class), "btn_login_by_other_way");
		waitTop(sdk, QMYXSdkOtherLoginFragment.class);
		opensProtocol(sdk, page(sdk, 0));
	}

	@Test
	public void autoLoginFragmentLogsIn() throws Exception {
		server.registerPhone("13700000018", "123456");
		AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, server.tokenFor("13700000018"));
		QMYXActivity sdk = open(AutoLoginFragment.class, null);
		waitTop(sdk, LoginSuccessFragment.class);
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertTrue(AccountManager.isLoggedIn());
	}

	@Test
	public void oneClickLoginFragmentLogsIn() throws Exception {
		server.registerPhone("13700000019", "123456");
		oneClick(OneClickLoginFragment.class, "13700000019", Activity.RESULT_OK);
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals(server.tokenFor("13700000019"), AccountManager.getToken());
	}

	@Test
	public void oneClickLoginFragmentErrors() throws Exception {
		// no permission to send SMS: it is asked for, and a refusal opens the other-login pager
		shadowOf(game.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
		QMYXActivity sdk = open(OneClickLoginFragment.class, null);
		Fragment oneClick = waitTop(sdk, OneClickLoginFragment.class);
		click(oneClick, "rl_oneclick_login");
		// The shadow records the permission request the click made, so the test can answer it by
		// hand.
		ShadowActivity.PermissionsRequest asked = shadowOf(sdk).getLastRequestedPermission();
		assertEquals(Manifest.permission.SEND_SMS, asked.requestedPermissions[0]);
		// Answers the request with a denial, which must open the other-login pager.
		sdk.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		waitTop(sdk, QMYXSdkOtherLoginFragment.class);
		// 21: the account-closed notice
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		server.registerPhone("13700000020", "123456");
		server.closeAccount("13700000020");
		sdk = oneClick(OneClickLoginFragment.class, "13700000020", Activity.RESULT_OK);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AccountCloseDialog);
		// The QQ entry starts a chat intent and dismisses the account-closed dialog, with no login
		// made.
		ShadowDialog.getLatestDialog().findViewById(id("tv_qq_1")).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000001", shadowOf(sdk).getNextStartedActivity().getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(AccountManager.isLoggedIn());
		// The same carrier failure check for the older fragment, whose wait thread class is
		// SmsTimeoutThread.
		carrierFails(OneClickLoginFragment.class, "13700000021", "OneClickLoginFragment$SmsTimeoutThread");
	}

	@Test
	public void webFragmentWithJavascriptBridge() throws Exception {
		Bundle args = new Bundle();
		args.putString("url", server.url() + "/web/reward");
		args.putString("title", "活动");
		args.putBoolean("is_open_in_app", true);
		QMYXActivity sdk = open(WebFragment.class, args);
		WebView webView = view(waitTop(sdk, WebFragment.class), "web_view");
		waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
		// The loaded URL is the given one plus a query, which includes src=sdk.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.url() + "/web/reward?"));
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("src=sdk"));
		// The fragment registers its bridge under the name clientInterface, which page scripts
		// call.
		JSHandleEvent js = (JSHandleEvent) shadowOf(webView).getJavascriptInterface("clientInterface");
		js.connectQQ("10000009");
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000009", shadowOf(sdk).getNextStartedActivity().getDataString());
		// open in app: the page's own links stay in the view with the bridge, other sites go to the browser
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "/web/rules");
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/");
		assertEquals(server.url() + "/web/rules", shadowOf(webView).getLastLoadedUrl());
		assertEquals("https://example.com/", shadowOf(sdk).getNextStartedActivity().getDataString());
		// A back call from the page's script finishes the SDK screen.
		js.onBackPressed();
		idle(0);
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void connectQQDialog() {
		// Stores the number under "service_qq"; the assertion below shows the dialog's tv_qq_1
		// entry uses it.
		SharePreferencesHelper.write(game, "20000002", "service_qq");
		ConnectQQDialog dialog = new ConnectQQDialog(game);
		dialog.show();
		dialog.setTitleText("联系客服");
		assertEquals("联系客服", ((TextView) dialog.findViewById(id("tv_title"))).getText().toString());
		dialog.findViewById(id("tv_qq_1")).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=20000002", shadowOf(game).getNextStartedActivity().getDataString());
		dialog.findViewById(id("tv_cancel")).performClick();
		assertFalse(dialog.isShowing());
	}
}
