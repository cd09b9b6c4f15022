package standin;

import android.app.Activity;

/**
 * STAND-IN (stubs/): the billing service that takes an order's payment. No payment can be made
 * here, so it answers unpaid (11); only a test's own call to setPaidForTest makes it answer paid
 * (10). The answer comes at once.
 */
public class Billing {
    public static final int PAID = 10;
    public static final int UNPAID = 11;
    private static volatile boolean paidForTest;

    public interface Callback {
        void onResult(int code, String msg);
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void pay(Activity activity, String orderId, int price, Callback callback) {
        if (paidForTest) {
            callback.onResult(PAID, "支付成功 " + orderId);
        } else {
            callback.onResult(UNPAID, "未支付 " + orderId);
        }
    }
}
