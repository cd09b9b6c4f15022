package com.obmenia.sdk.popwindows;

import android.app.Activity;
import android.widget.PopupWindow;

import com.obmenia.sdk.dialog.callback.SwiAccountCallBack;

// SKELETON: to be filled (helper A2)
public class SwiAccountLoadingPop extends PopupWindow {
    public SwiAccountLoadingPop(Activity activity) {
        super(activity);
    }

    public void setswiAccountCallBack(SwiAccountCallBack callBack) {
    }

    public void showPop() {
    }
}
