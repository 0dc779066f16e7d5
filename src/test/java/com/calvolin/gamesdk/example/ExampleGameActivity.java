/*
 * Sample host activity that calls each QMYXSDK entry point and records every callback in
 * lastHeard, which ExampleGameRun polls. init runs in onCreate. The driver makes the other calls,
 * and onDestroy tears down the float menu.
 */
package com.calvolin.gamesdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.calvolin.gamesdk.QMYXCallbackListenerNullException;
import com.calvolin.gamesdk.QMYXPaymentInfo;
import com.calvolin.gamesdk.QMYXSDK;

/**
 * 示例游戏：只做宿主的部分——调用 QMYXSDK 的各个接口，并打印每个回调。
 */
public class ExampleGameActivity extends Activity {

	/** 最近一次打印的回调 */
	public String lastHeard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			QMYXSDK.getDefault().init(this, 17168, (code, msg) -> heard("init", code, msg));
		} catch (QMYXCallbackListenerNullException e) {
			// init declares a checked exception for a null listener. The lambda passed here is
			// never null, so the exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public void login() throws QMYXCallbackListenerNullException {
		QMYXSDK.getDefault().login(this, (code, msg) -> heard("login", code, msg));
	}

	public void pay(float amount, String desc) throws QMYXCallbackListenerNullException {
		QMYXPaymentInfo info = new QMYXPaymentInfo();
		info.setAmount(amount);
		info.setPayDesc(desc);
		// When the order is null the data is null, so the printed text shows "null".
		QMYXSDK.getDefault().pay(this, info, (code, order) -> heard("pay", code,
				order == null ? null : order.getOrderCode() + " " + order.getAmount() + "元"));
	}

	public void showFloatMenu() throws QMYXCallbackListenerNullException {
		// The boolean is reported as code 1 for shown and 0 for hidden.
		int status = QMYXSDK.getDefault().createFloatMenu(this, shown -> heard("float menu", shown ? 1 : 0, shown ? "展开" : "收起"));
		System.out.println("[game] createFloatMenu -> " + status);
		QMYXSDK.getDefault().showFloatMenu();
	}

	public void hideFloatMenu() {
		QMYXSDK.getDefault().hideFloatMenu();
	}

	public void logout() throws QMYXCallbackListenerNullException {
		QMYXSDK.getDefault().logout((code, msg) -> heard("logout", code, msg));
	}

	public void exit() throws QMYXCallbackListenerNullException {
		QMYXSDK.getDefault().exit(this, (code, msg) -> {
			heard("exit", code, msg);
			// The game finishes only inside the exit callback, after the SDK has answered.
			finish();
		});
	}

	@Override
	protected void onDestroy() {
		QMYXSDK.getDefault().destroyFloatMenu();
		super.onDestroy();
	}

	private void heard(String call, int code, Object data) {
		// ExampleGameRun matches on the "[game] <call>" prefix of this line, so its format must
		// stay as it is.
		lastHeard = "[game] " + call + " -> (" + code + ", \"" + data + "\")";
		System.out.println(lastHeard);
	}
}
