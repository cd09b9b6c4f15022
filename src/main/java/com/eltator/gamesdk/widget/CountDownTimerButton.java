/*
 * Each startCountDown disables the button and starts a new 60 s timer that ticks every second. The
 * label shows the seconds left, and at the end the button returns, enabled, as 重新发送.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/** 发送验证码按钮：60 秒倒计时内不可点 */
public class CountDownTimerButton extends Button {
    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        setEnabled(false);
        new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long l) {
                // Integer division drops the fraction, so 45800 ms left shows "45 s".
                setText(l / 1000 + " s");
            }

            @Override
            public void onFinish() {
                setText("重新发送");
                setEnabled(true);
            }
        }.start();
    }
}
