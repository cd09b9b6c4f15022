package app.device.info.core;

import android.os.Build;

public class PropertyReader {
    /** the device's preferred ABI, such as arm64-v8a or x86_64 */
    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
