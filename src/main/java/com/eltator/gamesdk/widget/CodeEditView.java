package com.eltator.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// SKELETON: to be filled (helper C)
public class CodeEditView extends LinearLayout {
    public interface InputCallBack {
        void onInputChanged(String text);

        void onInputComplete(String text);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputEndCallBack(InputCallBack callBack) {
    }

    public String getText() {
        return "";
    }
}
