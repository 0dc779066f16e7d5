/*
 * A Runnable that runs an Alipay PayTask for the given order string on the fragment's activity. It
 * hands the call's result string to payHandler as a message with what 1.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayFragment$4 implements Runnable {
    final String val$orderInfo;
    final PayFragment this$0;

    PayFragment$4(PayFragment payFragment, String s) {
        this$0 = payFragment;
        val$orderInfo = s;
    }
    public final void run() {
        PayTask alipay = new PayTask(this$0.getBaseActivity());
        String result = alipay.pay(val$orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this$0.payHandler.sendMessage(msg);
    }
}
