/*
 * Countdown for a resend-verification-code label. Each tick writes the remaining whole seconds
 * through a format string resource, and finishing restores the label text and makes it clickable.
 */
package com.calvolin.gamesdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.calvolin.gamesdk.QMYXSDK;

public final class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;

    public VerifyCodeTimer(long millisInFuture,long countDownInterval,TextView textView){
        super(millisInFuture,countDownInterval);
        this.textView = textView;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates; for example, 59999 ms shows 59.
        textView.setText(String.format(QMYXSDK.getDefault().mContext.getString(ResourceUtils.getResourceId("qmyx_17168_get_verification_again","string")),millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        // Only onFinish touches clickability, and this class never turns it off.
        textView.setClickable(true);
    }
}
