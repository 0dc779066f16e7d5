/*
 * Device helpers: sends an SMS, posts a failure message to a Handler, and opens a chat app
 * conversation by URI. sendMessage and connectQQ catch their own exceptions.
 */
package com.calvolin.gamesdk.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import java.util.List;

public class ToolsUtils {

    public static String SMS_SEND_ACTION = "SMS_SEND_ACTION";

    public static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    public static void sendMessage(Context context, String smsNumber, String smsText) {
        try {

            Intent sendIntent = new Intent(SMS_SEND_ACTION);
            // Broadcasts SMS_SEND_ACTION when sent; no delivery intent is passed, so this method
            // never triggers SMS_DELIVERED_ACTION.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sendIntent, 0);

            SmsManager smsManager = SmsManager.getDefault();
            // Text longer than 70 characters is split by divideMessage and each part sent
            // separately with the same sent intent.
            if (smsText.length() > 70) {
                List<String> divideContents = smsManager.divideMessage(smsText);
                for (String text : divideContents) {
                    smsManager.sendTextMessage(smsNumber, null, text, sentPI, null);
                }
            } else {
                smsManager.sendTextMessage(smsNumber, null, smsText, sentPI, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendFailureMessage(Handler handler, String toastData) {
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("message", toastData);
        msg.setData(b);
        // Receivers must check what == 3 and read the text under the "message" key.
        msg.what = 3;
        handler.sendMessage(msg);
    }

    public static void connectQQ(Context context, String qq) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (Exception e) {
            ToastUtils.openToast(context, "您的手机没有安装QQ");
        }
    }
}
