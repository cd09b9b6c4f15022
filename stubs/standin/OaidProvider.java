package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * STAND-IN (stubs/): the device's OAID provider (the anonymous advertising id a phone's system
 * service hands to apps). This device's id is made on the first ask and kept; the answer is at once.
 */
public class OaidProvider {
    public static String getOAID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin_oaid", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
