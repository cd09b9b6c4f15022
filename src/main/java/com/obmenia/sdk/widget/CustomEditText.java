/*
 * Calls the registered listener whenever a text change leaves the field empty. This includes the
 * delete key, setText("") and any other clearing; with no listener set, nothing happens.
 */
package com.obmenia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** an EditText that tells its listener when its text has been deleted */
public class CustomEditText extends EditText {
    private CustomEditTextDelListener mDelListener;

    public interface CustomEditTextDelListener {
        void DelStr();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDelListener(CustomEditTextDelListener listener) {
        mDelListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that ends at zero characters, not only on key deletion. The super
        // call runs first so that normal EditText handling still happens.
        if (text.length() == 0 && mDelListener != null) {
            mDelListener.DelStr();
        }
    }
}
