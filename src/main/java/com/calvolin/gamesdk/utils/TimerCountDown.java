package com.calvolin.gamesdk.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.calvolin.gamesdk.QMYXSDK;

/**
 * Counts down on one TextView, then makes that view clickable again when done.
 */
public class TimerCountDown extends CountDownTimer {
    private TextView timer;

    /**
     * Creates a new CountDownTimer that will count down from {@code millisInFuture}
     * to zero, calling method {@link #onTick(long)} after each {@code
     * countDownInterval} milliseconds with an estimate of how many milliseconds
     * remain until the timer finishes and finally calling method {@link #onFinish()}.
     *
     * @param millisInFuture The number of millis in the future from the call to {@link #start()}
     *                       until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                           method {@link #onTick(long)} callbacks.
     * @param timer the view that shows the remaining time
     */
    public TimerCountDown(long millisInFuture, long countDownInterval, TextView timer) {
        super(millisInFuture, countDownInterval);
        this.timer = timer;
    }

    @Override
    public void onFinish() {
        // Re-enables clicks so the user can request again. The finish text is fixed here, not read
        // from resources.
        timer.setText("重新获取");
        timer.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Needs QMYXSDK.context to be set. The resource string must take one integer argument, the
        // whole seconds left: for example, 5900 ms gives 5.
        timer.setText(String.format(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_get_verification_again","string")), millisUntilFinished / 1000));
    }
}
