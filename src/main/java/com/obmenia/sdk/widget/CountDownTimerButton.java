/*
 * The timer counts down from 60000 ms and ticks once a second. startTimer saves the current label
 * and disables the button before starting, so that onFinish can restore both.
 */
package com.obmenia.sdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/** a "get code" button that, once started, stays disabled for 60 s showing the seconds left */
public class CountDownTimerButton extends Button {
    private CharSequence mText;
    private final CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds, so 59999 ms left shows "59s".
            setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            setText(mText);
            setEnabled(true);
        }
    };

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // Saved before the countdown text overwrites it, because onFinish puts this label back.
        mText = getText();
        setEnabled(false);
        mTimer.start();
    }
}
