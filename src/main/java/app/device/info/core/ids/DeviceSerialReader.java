package app.device.info.core.ids;

import android.content.Context;
import android.os.Build;

public class DeviceSerialReader {
    /** the serial, or "" when the app may not read it */
    public static String getSerial(Context context) {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }
}
