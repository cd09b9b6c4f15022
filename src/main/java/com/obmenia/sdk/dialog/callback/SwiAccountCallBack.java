package com.obmenia.sdk.dialog.callback;

/** the auto-login notice: log in now, or switch account */
public interface SwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}
