/*
 * Reads the Wi-Fi MAC address from the current connection info, using the WifiManager from the
 * application context.
 */
package app.device.info.core.ids;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MacAddressReader {
    /** the Wi-Fi MAC address, or "" when there is none */
    public static String getMacAddress(Context context) {
        try {
            // A null WifiManager throws on the next line and is caught, so the caller gets an
            // empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
