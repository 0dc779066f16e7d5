package com.calvolin.gamesdk.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToolsUtils;

/**
 * Reports the result of a sent SMS to the handler. Success sends message 1 with no payload, and
 * every failure sends ToolsUtils.sendFailureMessage with its text.
 */
public class SMSBroadCastReceiver extends BroadcastReceiver {
    /**
     * The broadcast that reports the send must carry exactly this action string, or onReceive
     * ignores it.
     */
    public static String sendAction = "SMS_SEND_ACTION";
    private Handler handler;

    public SMSBroadCastReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(sendAction)) {
            try {
                // The result code is the one set by whoever fired the broadcast, not a field of
                // the intent.
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        // 短信发送成功
                        handler.obtainMessage(1,null).sendToTarget();
                        break;
                    // A generic send failure gets the no-authority text, and every other failure
                    // code gets the general one-click-login failure text.
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        ToolsUtils.sendFailureMessage(handler,context.getResources().getString(ResourceUtils.getResourceId("qmyx_17168_login_failure_for_no_authority", "string")));
                        //短信发送失败
                        break;
                    default:
                        ToolsUtils.sendFailureMessage(handler,context.getResources().getString(ResourceUtils.getResourceId("qmyx_17168_one_click_login_failure", "string")));
                        break;
                }
            } catch (Exception e) {
                ToolsUtils.sendFailureMessage(handler,context.getResources().getString(ResourceUtils.getResourceId("qmyx_17168_one_click_login_failure", "string")));
                e.getStackTrace();
            }
        }
    }
}
