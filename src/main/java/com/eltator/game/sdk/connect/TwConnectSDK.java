/*
 * Holds one shared authentication record and makes third-party login helpers. A helper gets an
 * authorisation code from ThirdSignIn and posts it with the login type to the server's third_login
 * call. It passes the returned session to SDKPlugin. The record's code and age are only stored and
 * returned here.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.obmenia.sdk.net.http.CallBackAdapter;

import standin.ThirdSignIn;

public class TwConnectSDK {
    private static final TwConnectSDK INSTANCE = new TwConnectSDK();
    /**
     * One record for the process, reached through the singleton; it is never replaced, and only
     * its fields change.
     */
    private final AuthenticationBean authenticationBean = new AuthenticationBean();

    public static TwConnectSDK getInstance() {
        return INSTANCE;
    }

    public AuthenticationBean getAuthenticationBean() {
        return authenticationBean;
    }

    public ThirdLoginHelper getThirdLoginHelper(String type) {
        // Returns a new helper on every call, carrying only the login type.
        return new ThirdLoginHelper(type);
    }

    public static class AuthenticationBean {
        private int code;
        private int age;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }

    /** 第三方登录：应用授权给出 code，服务器换成账号登录，成功交给 UI 插件 */
    public static class ThirdLoginHelper {
        private final String type;

        ThirdLoginHelper(String type) {
            this.type = type;
        }

        public void login(Activity activity) {
            // Only onNext is overridden, so a server error takes the adapter's default path.
            ThirdSignIn.signIn(activity, type, code -> BaseService.post("third_login").addParams("type", type).addParams("code", code).build()
                    .execute(new CallBackAdapter<LoginInfoBean>(LoginInfoBean.class) {
                        @Override
                        protected void onNext(LoginInfoBean bean) {
                            SDKPlugin.getInstance().thirdSDKLoginSuccessHandle(bean);
                        }
                    }));
        }
    }
}
