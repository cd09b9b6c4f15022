package com.eltator.game.sdk;

import com.eltator.gamesdk.utils.LogUtil;

/**
 * The user plugin: what a channel does for the game's account, payment and role calls.
 */
public abstract class TWUserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void pay(TWPayParams params);

    public abstract boolean isSupportMethod(String methodStr);

    public abstract void startGameCenter(String methodStr);

    public void submitExtraData(TWUserExtraData extraData) {
        LogUtil.i("submitExtraData role " + extraData.getRoleID() + " type " + extraData.getDataType());
    }
}
