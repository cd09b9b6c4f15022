/*
 * Implements TWUserAdapter by forwarding each user operation to the Tsdk singleton, and starts
 * channel initialization as soon as it is constructed. isSupportMethod answers from a
 * comma-separated control type string read through CommonFunctionUtils.
 */
package com.talletra.adapter;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.utils.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelUserAdapter extends TWUserAdapter {
    public ChannelUserAdapter(Activity activity) {
        super();
        Log.d("eltator", "reflect b constronter u");
        // Construction calls initSDK with the global SDK params, so creating the adapter starts
        // channel initialization.
        Tsdk.getInstance().initSDK(TWSDK.getInstance().getSDKParams());
    }

    @Override
    public void startGameCenter(String methodStr) {

    }

    @Override
    public void submitExtraData(TWUserExtraData twUserExtraData) {
        // The parent implementation runs first, then the same data goes to the channel.
        super.submitExtraData(twUserExtraData);
        Tsdk.getInstance().submitExtraData(twUserExtraData);
    }

    @Override
    public void login() {
        Log.i("eltator", "f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void pay(TWPayParams params) {
        Tsdk.getInstance().paySDK(params);
    }

    @Override
    public void logout() {
        Log.i("eltator", "f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        Log.i("eltator", "f exit sdk");
        Tsdk.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodStr) {
        Log.d("eltator", "method : isSupportMethod");
        String mMethod = CommonFunctionUtils.getControlType(TWSDK.getInstance().getContext());
        List<String> listMethod = new ArrayList<>();
        String mtempStr = "";
        // split the comma separated control type into method names
        while (mMethod.contains(",")) {
            mtempStr = mMethod.substring(0, mMethod.indexOf(","));
            mMethod = mMethod.substring(mMethod.indexOf(",") + 1, mMethod.length());
            listMethod.add(mtempStr);
        }
        // The text after the last comma, or the whole string when there is none, becomes the final
        // entry. For example, "login,pay,exit" yields login, pay and exit, so "pay" returns true.
        // An empty control type yields one empty entry, and a trailing comma yields an empty last
        // one.
        listMethod.add(mMethod);

        String[] mMethodArray = new String[listMethod.size()];
        for (int i = 0; i < listMethod.size(); ++i) {
            mMethodArray[i] = listMethod.get(i);
            Log.d("eltator", "method : " + mMethodArray[i]);
        }

        for (String s : mMethodArray) {
            // Matching is exact and case-sensitive with no trimming, so " pay" taken from "login,
            // pay" does not equal "pay".
            if (s.equals(methodStr)) {
                return true;
            }
        }
        return false;
    }
}
