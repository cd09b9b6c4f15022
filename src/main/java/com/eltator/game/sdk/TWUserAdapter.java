package com.eltator.game.sdk;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.obmenia.sdk.net.http.CallBackAdapter;

import java.util.Arrays;

/**
 * The user plugin: what a channel does for the game's account, payment and role calls. With no
 * channel set (ELTATOR_USER_PLUGIN), TWSDK uses this one: the platform's own login UI, TW orders
 * and float view.
 */
public class TWUserAdapter {

    public void login() {
        SDKPlugin.getInstance().sdkLogin(TWSDK.getInstance().getContext(), "");
    }

    public void logout() {
        TwBaseInfo.gSessionObj.setInfoBean(TWSDK.getInstance().getContext(), null);
        SDKPlugin.getInstance().destroyFloatView(TWSDK.getInstance().getContext());
        TWSDK.getInstance().onResultByChannel(8, "logout success");
    }

    public void exit() {
        TWSDK.getInstance().onResultByChannel(34, "exit success");
    }

    /** the server makes the order for the logged-in session, then the UI plugin takes the payment */
    public void pay(final TWPayParams params) {
        LoginInfoBean session = TwBaseInfo.gSessionObj.getInfoBean();
        BaseService.post("order")
                .addParams("uid", session == null ? null : session.getData().getUid())
                .addParams("token", session == null ? null : session.getData().getToken())
                .addParams("cpOrderId", params.getOrderID())
                .addParams("price", params.getPrice())
                .addParams("productId", params.getProductId())
                .addParams("productName", params.getProductName())
                .addParams("roleId", params.getRoleId())
                .addParams("serverId", params.getServerId())
                .build()
                .execute(new CallBackAdapter<TWOrder>(TWOrder.class) {
                    @Override
                    protected void onNext(TWOrder order) {
                        SDKPlugin.getInstance().sdkPay(TWSDK.getInstance().getContext(), params, order);
                    }

                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        super.onError(ret, msg, requestId);
                        TWSDK.getInstance().onResultByChannel(11, msg);
                    }
                });
    }

    /** whether the control type setting (comma separated) names the method */
    public boolean isSupportMethod(String methodStr) {
        return Arrays.asList(CommonFunctionUtils.getControlType(TWSDK.getInstance().getContext()).split(",")).contains(methodStr);
    }

    public void startGameCenter(String methodStr) {
    }

    public void submitExtraData(TWUserExtraData extraData) {
        LogUtil.i("submitExtraData role " + extraData.getRoleID() + " type " + extraData.getDataType());
    }
}
