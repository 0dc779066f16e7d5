/*
 * CountDownTimer that shows the remaining whole seconds in a TextView and, when done, hides the
 * countdown layout and shows the resend layout.
 */
package com.calvolin.gamesdk.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView mCountDown;
    private View mCountDownLayout;
    private View mResendLayout;

    public TimeCount(TextView countDown, View countDownLayout, View resendLayout, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        mCountDown = countDown;
        mCountDownLayout = countDownLayout;
        mResendLayout = resendLayout;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        cancel();
        // onTick may never show 0, so it is set here.
        mCountDown.setText("0");
        mCountDownLayout.setVisibility(View.INVISIBLE);
        mResendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        // Integer division floors, so 59500 ms left shows "59".
        mCountDown.setText(millisUntilFinished / 1000 + "");

    }
}
