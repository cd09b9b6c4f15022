/*
 * Builds a scrolling white popup with one inflated row per saved account. Tapping a name hands its
 * account and password to the listener. Tapping delete drops the entry from the caller's list,
 * from storage and from the view, then reports that account to onAccountSelected. The caller sets
 * the size, and the popup takes focus.
 */
package com.eltator.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;
import java.util.List;

/** 保存账号的下拉框：点账号选中，"删除"删去账号后以它回调 onAccountSelected */
public class AccountPopupWindow extends PopupWindow {
    public interface AccountSelectListener {
        void onAccountSelected(String account);

        void onAccountSelectedWithPassword(String account, String password);
    }

    public AccountPopupWindow(Context context, List<LoginInfo> loginInfos, AccountSelectListener listener, String currentAccount, int width, int height) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Rows come from a snapshot, but a later delete changes loginInfos itself, which the
        // caller still holds.
        for (LoginInfo info : new ArrayList<>(loginInfos)) {
            View item = LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_item_account"), list, false);
            TextView name = item.findViewById(TwUtils.addRInfo(context, "id", "eltator_item_tv_account"));
            name.setText(info.getU());
            // Each lambda captures its own info, so a row always reports the account it shows.
            name.setOnClickListener(v -> listener.onAccountSelectedWithPassword(info.getU(), info.getP()));
            item.findViewById(TwUtils.addRInfo(context, "id", "eltator_item_tv_delete")).setOnClickListener(v -> {
                // LoginInfo equality is by account alone, so this removes the entry with that name
                // whatever its password; storage is cleared by name in the same way.
                loginInfos.remove(info);
                LoginInfoUtils.removeLoginInfo(context, info.getU());
                list.removeView(item);
                listener.onAccountSelected(info.getU());
            });
            list.addView(item);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        setContentView(scrollView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
