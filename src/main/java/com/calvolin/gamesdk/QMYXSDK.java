/*
 * Serves as the single entry point the game calls for setup, login, payment, logout, exit and the
 * floating menu. init stores the application context, game id and listener in static fields, and a
 * non-null context is the only sign that setup has run. status() combines that sign with the login
 * state from AccountManager. Each call checks its listener first and then its status, and hands
 * off to a fragment or dialog started in the given activity. The listener is left in a static
 * field of QMYXActivity, so results arrive later and are not the method's return value.
 */
package com.calvolin.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.bean.OrderInfo;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;
import com.calvolin.gamesdk.view.dialog.QMYXSdkExitGameDialog;
import com.calvolin.gamesdk.view.fragment.QMYXSDKSplashFragment;
import com.calvolin.gamesdk.view.fragment.QMYXSdkAutoLoginFragment;
import com.calvolin.gamesdk.view.fragment.QMYXSdkOneClickLoginFragment;
import com.calvolin.gamesdk.view.fragment.QMYXSdkPayFragment;
import com.calvolin.gamesdk.view.widget.FloatMenuController;

/**
 * SDK入口：游戏通过 QMYXSDK.getDefault() 调用初始化、登录、支付、浮动菜单、注销和退出。
 */
public class QMYXSDK {

	/** SDK上下文（应用上下文），init 时设置 */
	public static Context context;
	/** 游戏id，init 时设置 */
	public static int GAME_ID;
	/** 调试环境；HttpController 加载时读取，须在 init 前设置 */
	public static boolean DEV_MODE = false;

	/**
	 * Eager singleton, so getDefault never returns null. The static fields are shared by every
	 * caller, while mContext and mFloatMenu belong to this one instance.
	 */
	private static final QMYXSDK INSTANCE = new QMYXSDK();

	/** 同 context */
	public Context mContext;

	/**
	 * Holds at most one menu; createFloatMenu destroys the previous one before assigning a new
	 * one.
	 */
	private FloatMenuController mFloatMenu;

	public static QMYXSDK getDefault() {
		return INSTANCE;
	}

	/**
	 * Reads Account.sessionId with no init or login check; logout calls status() before using it.
	 */
	public String getSessionId() {
		return Account.sessionId;
	}

	/**
	 * 初始化：闪屏获取服务器列表，回调 (1, "初始化成功")
	 */
	public void init(Activity activity, int gameId, QMYXCallbackListener<String> listener) throws QMYXCallbackListenerNullException {
		// The listener is checked before any state is touched, so a null listener throws and
		// leaves the SDK unchanged.
		checkListener(listener);
		// Only the application context is kept. Its being non-null is what status(), login and
		// exit treat as initialized.
		context = activity.getApplicationContext();
		mContext = context;
		GAME_ID = gameId;
		// Runs after context is set because it receives that context; DEV_MODE must already be set
		// by now.
		HttpController.init(context);
		// The listener is handed over through a static field that login and exit also write, so
		// only the most recent listener receives a result.
		QMYXActivity.mQMYXCallbackListener = listener;
		ActivityUtils.startFragment(activity, QMYXSDKSplashFragment.class.getName(), null, false);
	}

	/**
	 * 登录：有本地token时自动登录，否则一键登录
	 */
	public void login(Activity activity, QMYXCallbackListener<String> listener) throws QMYXCallbackListenerNullException {
		checkListener(listener);
		if (context == null) {
			listener.callback(QMYXGameSDKStatusCode.NO_INIT, "没有初始化");
			return;
		}
		QMYXActivity.mQMYXCallbackListener = listener;
		// TextUtils.isEmpty is true for both null and "", so a missing or empty token opens
		// one-click login, and any stored token opens auto login.
		String clazz = TextUtils.isEmpty(AccountManager.getToken()) ? QMYXSdkOneClickLoginFragment.class.getName()
				: QMYXSdkAutoLoginFragment.class.getName();
		ActivityUtils.startFragment(activity, clazz, null, false);
	}

	/**
	 * 支付：结果以 SuccessEvent 的状态码和订单信息回调
	 */
	public void pay(Activity activity, QMYXPaymentInfo paymentInfo, QMYXCallbackListener<OrderInfo> listener) throws QMYXCallbackListenerNullException {
		checkListener(listener);
		// Payment needs both init and login. Any other status is passed straight through as the
		// code, with a null order.
		int status = status();
		if (status != QMYXGameSDKStatusCode.SUCCESS) {
			listener.callback(status, null);
			return;
		}
		// Uses a separate listener field typed for OrderInfo, so a pending login or exit listener
		// is not overwritten.
		QMYXActivity.mOrderInfoQMYXCallbackListener = listener;
		Bundle args = new Bundle();
		// putSerializable requires QMYXPaymentInfo to be Serializable.
		args.putSerializable("paymentinfo", paymentInfo);
		ActivityUtils.startFragment(activity, QMYXSdkPayFragment.class.getName(), args, false);
	}

	/**
	 * 注销：通知服务器并清除本地账号，回调注销成功或失败的提示
	 */
	public void logout(QMYXCallbackListener<String> listener) throws QMYXCallbackListenerNullException {
		checkListener(listener);
		int status = status();
		if (status != QMYXGameSDKStatusCode.SUCCESS) {
			// Example: NO_INIT gives "没有初始化", and the only other non-success status, NO_LOGIN,
			// gives "没有登录".
			listener.callback(status, status == QMYXGameSDKStatusCode.NO_INIT ? "没有初始化" : "没有登录");
			return;
		}
		// The result reaches the listener later through HttpController. A fresh UUID is sent as
		// the request guid on every call.
		HttpController.logout(getSessionId(), AccountManager.getToken(), StringUtils.getUUID(), listener);
	}

	/**
	 * 退出：弹出退出对话框，选择退出时回调 (1, "")
	 */
	public void exit(Activity activity, QMYXCallbackListener<String> listener) throws QMYXCallbackListenerNullException {
		checkListener(listener);
		if (context == null) {
			listener.callback(QMYXGameSDKStatusCode.NO_INIT, "没有初始化");
			return;
		}
		QMYXActivity.mQMYXCallbackListener = listener;
		// The listener was stored first, so it is in place before the dialog can report the user's
		// choice.
		new QMYXSdkExitGameDialog(activity).show();
	}

	/**
	 * 创建浮动菜单，返回状态码（SUCCESS、NO_INIT 或 NO_LOGIN）
	 */
	public int createFloatMenu(Activity activity, QMYXFloatMenuCallbackListener listener) throws QMYXCallbackListenerNullException {
		checkListener(listener);
		int status = status();
		// The menu is only built when logged in; otherwise the status is returned and any existing
		// menu is left as it is.
		if (status == QMYXGameSDKStatusCode.SUCCESS) {
			// Destroying first keeps repeated calls from leaving two menus on screen.
			destroyFloatMenu();
			mFloatMenu = new FloatMenuController(activity, listener);
		}
		return status;
	}

	/**
	 * Does nothing before createFloatMenu succeeds or after destroyFloatMenu.
	 */
	public void showFloatMenu() {
		if (mFloatMenu != null) {
			mFloatMenu.show();
		}
	}

	public void hideFloatMenu() {
		if (mFloatMenu != null) {
			mFloatMenu.hide();
		}
	}

	public void destroyFloatMenu() {
		if (mFloatMenu != null) {
			mFloatMenu.destroy();
			// Cleared after destroy, so a second call, or a later show or hide, does nothing.
			mFloatMenu = null;
		}
	}

	/**
	 * Init is checked before login, so the result is NO_INIT until init runs, whatever
	 * AccountManager reports.
	 */
	private static int status() {
		if (context == null) {
			return QMYXGameSDKStatusCode.NO_INIT;
		}
		return AccountManager.isLoggedIn() ? QMYXGameSDKStatusCode.SUCCESS : QMYXGameSDKStatusCode.NO_LOGIN;
	}

	/**
	 * Takes Object so that one check covers both listener interfaces.
	 */
	private static void checkListener(Object listener) throws QMYXCallbackListenerNullException {
		if (listener == null) {
			throw new QMYXCallbackListenerNullException("callback listener is null");
		}
	}
}
