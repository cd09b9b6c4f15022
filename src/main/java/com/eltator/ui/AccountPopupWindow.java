package com.eltator.ui;

import android.content.Context;
import android.widget.PopupWindow;

import com.eltator.gamesdk.net.model.LoginInfo;

import java.util.List;

// SKELETON: to be filled (helper C)
public class AccountPopupWindow extends PopupWindow {
    public interface AccountSelectListener {
        void onAccountSelected(String account);

        void onAccountSelectedWithPassword(String account, String password);
    }

    public AccountPopupWindow(Context context, List<LoginInfo> loginInfos, AccountSelectListener listener, String currentAccount, int width, int height) {
        super(context);
    }
}
