/*
 * Stand-in for Heepay's com.heepay.plugin.api.HeepayPlugin (WeChat pay through Heepay). The real
 * plugin opens its own pay screen and hands the outcome back to the calling activity's
 * onActivityResult with result code 4128 and the extras respCode/respMessage ("01" paid). This one
 * reads the order from the param string "tokenId,agentId,billNo,payType" and answers unpaid ("-1")
 * unless a test has called setPaid(true).
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class HeepayPlugin {
	private static boolean paid;

	/** Test switch: only a test's own call makes the user pay. */
	public static void setPaid(boolean paid) {
		HeepayPlugin.paid = paid;
	}

	public static void pay(final Activity activity, String paramStr) {
		String[] params = paramStr.split(",");
		final Intent data = new Intent();
		data.putExtra("respCode", paid ? "01" : "-1");
		data.putExtra("respMessage", (paid ? "已支付 " : "未支付 ") + params[2]);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, 0, 4128, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
