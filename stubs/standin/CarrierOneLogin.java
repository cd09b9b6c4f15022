package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN (stubs/): the mobile carrier's one-login service. It knows the phone number of the
 * device's SIM card (none until a test's own call sets one), hands out a one-time token for it,
 * and tells the account server which phone a token belongs to. Callbacks come at once.
 */
public class CarrierOneLogin {
    private static volatile String simPhone;
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    public interface PreTokenCallback {
        void onSuccess(String maskedPhone);

        void onFail(int code, String msg);
    }

    public interface TokenCallback {
        void onSuccess(String processId, String token, String authcode);

        void onFail(int code, String msg);
    }

    /** the SIM card's number; null means no usable SIM */
    public static void setSimPhone(String phone) {
        simPhone = phone;
    }

    public static void preGetToken(String appId, PreTokenCallback callback) {
        String phone = simPhone;
        if (appId == null || appId.isEmpty()) {
            callback.onFail(-2, "no one-login app id");
        } else if (phone == null) {
            callback.onFail(-1, "no SIM card for one-login");
        } else {
            callback.onSuccess(phone.substring(0, 3) + "****" + phone.substring(7));
        }
    }

    public static void requestToken(TokenCallback callback) {
        String phone = simPhone;
        if (phone == null) {
            callback.onFail(-1, "no SIM card for one-login");
            return;
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, phone);
        callback.onSuccess(UUID.randomUUID().toString(), token, Integer.toHexString(token.hashCode()));
    }

    /** the phone a token was given for; each token is good once */
    public static String phoneForToken(String token) {
        return token == null ? null : TOKENS.remove(token);
    }
}
