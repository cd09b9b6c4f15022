package standin;

import android.app.Activity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN (stubs/): the WeChat and Douyin apps' sign-in. The device's user has one open id; a
 * sign-in hands out a one-time code for it, which the account server trades for the open id. The
 * answer comes at once.
 */
public class ThirdSignIn {
    private static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "");
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    public interface Callback {
        void onSuccess(String code);
    }

    public static void signIn(Activity activity, String app, Callback callback) {
        String code = UUID.randomUUID().toString();
        CODES.put(code, OPEN_ID);
        callback.onSuccess(code);
    }

    /** the open id a code was given for; each code is good once */
    public static String openIdForCode(String code) {
        return code == null ? null : CODES.remove(code);
    }
}
