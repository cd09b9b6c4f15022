/*
 * Wraps one number-only EditText capped at 6 characters and reports to a single InputCallBack
 * after every change. It first calls onInputChanged with the full text, then onInputComplete when
 * the text is exactly 6 long.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** 6 位验证码输入框，输满 6 位时回调 onInputComplete */
public class CodeEditView extends LinearLayout implements TextWatcher {
    public interface InputCallBack {
        void onInputChanged(String text);

        void onInputComplete(String text);
    }

    private final EditText editText;
    /**
     * Must be set before any text changes, because afterTextChanged calls it without a check.
     */
    private InputCallBack callBack;

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(-1, -2));
    }

    public void setOnInputEndCallBack(InputCallBack callBack) {
        this.callBack = callBack;
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        callBack.onInputChanged(s.toString());
        // Fires on every change that leaves 6 digits, not just the first. Typing 123456 completes,
        // and deleting a digit and typing another completes again; 12345 does not.
        if (s.length() == 6) {
            callBack.onInputComplete(s.toString());
        }
    }
}
