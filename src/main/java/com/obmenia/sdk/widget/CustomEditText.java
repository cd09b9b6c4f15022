package com.obmenia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// SKELETON: to be filled (helper A2)
public class CustomEditText extends EditText {
    public interface CustomEditTextDelListener {
        void DelStr();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDelListener(CustomEditTextDelListener listener) {
    }
}
