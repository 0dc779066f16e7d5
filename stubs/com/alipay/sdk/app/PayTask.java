/*
 * Stand-in for Alipay's client SDK class com.alipay.sdk.app.PayTask (the Alipay app that takes the
 * payment on the device). It checks the order string's RSA signature (SHA1WithRSA) with the public
 * key the merchant registered for its partner id, then answers unpaid (6001) unless a test has
 * called setPaid(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static final Map<String, PublicKey> MERCHANTS = new HashMap<>();
	private static boolean paid;

	/** Test switch: only a test's own call makes the user pay. */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	/** The merchant (the game's server) registers the public half of the key it signs with. */
	public static void registerMerchant(String partner, PublicKey publicKey) {
		MERCHANTS.put(partner, publicKey);
	}

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		int at = payInfo.indexOf("&sign=\"");
		String order = payInfo.substring(0, at);
		String partner = value(order, "partner");
		try {
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(MERCHANTS.get(partner));
			verifier.update(order.getBytes("UTF-8"));
			if (!verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(value(payInfo, "sign"), "UTF-8")))) {
				return result("4000", "订单支付失败");
			}
		} catch (Exception e) {
			return result("4000", "订单支付失败");
		}
		return paid ? result("9000", "支付成功") : result("6001", "用户中途取消");
	}

	private static String value(String info, String key) {
		int start = info.indexOf(key + "=\"") + key.length() + 2;
		return info.substring(start, info.indexOf('"', start));
	}

	private static String result(String status, String memo) {
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
