package com.eltator.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

// SKELETON: to be filled (helper C)
public class CountDownTimerButton extends Button {
    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
    }
}
