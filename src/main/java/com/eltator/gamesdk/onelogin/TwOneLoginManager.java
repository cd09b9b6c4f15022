/*
 * Starts the carrier one-tap login through CarrierOneLogin. One shared Helper posts the prefetch
 * and token requests to the main looper and relays each result to the OneLoginEventListener it
 * holds. The listener must be set before either call runs, since every callback calls it directly.
 * preGetToken fetches a masked number first, and requestToken then asks for the token.
 */
package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.game.sdk.TWSDK;
import com.eltator.ui.OneLoginEventListener;

import standin.CarrierOneLogin;

/** TW 一键登录（运营商，appId 为 ELTATOR_ONELOGIN_APPID），结果经主线程回调 */
public class TwOneLoginManager {
    private static final TwOneLoginManager INSTANCE = new TwOneLoginManager();
    private final Helper helper = new Helper();

    public static TwOneLoginManager getInstance() {
        return INSTANCE;
    }

    public Helper getHelper() {
        return helper;
    }

    public static class Helper {
        /**
         * Bound to the main looper, so both carrier calls start on the main thread whichever
         * thread calls the helper.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OneLoginEventListener listener;
        /**
         * Set to true on a prefetch success and back to false by requestToken; a failed prefetch
         * leaves it unchanged.
         */
        private boolean preGetTokenSuccess;

        public void setAbstractTwOneLoginListener(OneLoginEventListener listener) {
            this.listener = listener;
        }

        public boolean isPreGetTokenSuccess() {
            return preGetTokenSuccess;
        }

        public void preGetToken() {
            handler.post(() -> CarrierOneLogin.preGetToken(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"), new CarrierOneLogin.PreTokenCallback() {
                @Override
                public void onSuccess(String maskedPhone) {
                    preGetTokenSuccess = true;
                    listener.onPreGetTokenSuccess(maskedPhone, false);
                }

                @Override
                public void onFail(int code, String msg) {
                    listener.onPreGetTokenFail(code, msg);
                }
            }));
        }

        /** 拉起授权页取 token；预取的号只用一次 */
        public void requestToken(Activity activity, String agreementUrl, boolean a, boolean b) {
            // Cleared before posting, so isPreGetTokenSuccess reads false at once, even while the
            // request still waits in the queue.
            preGetTokenSuccess = false;
            handler.post(() -> CarrierOneLogin.requestToken(new CarrierOneLogin.TokenCallback() {
                @Override
                public void onSuccess(String processId, String token, String authcode) {
                    listener.onRequestTokenSuccess(processId, token, authcode);
                }

                @Override
                public void onFail(int code, String msg) {
                    listener.onRequestTokenFail(code, msg);
                }
            }));
        }
    }
}
