/*
 * Reads the Settings.Secure ANDROID_ID through the context's content resolver and returns it
 * unchanged.
 */
package app.device.info.core.ids;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdReader {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
