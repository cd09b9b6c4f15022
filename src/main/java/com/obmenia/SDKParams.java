/*
 * Gives the SDK its settings from the application's manifest meta-data and a seconds-based clock.
 */
package com.obmenia;

import android.os.Bundle;

/**
 * The SDK settings: the application's manifest meta-data.
 */
public class SDKParams {
    private final Bundle metaData;

    public SDKParams(Bundle metaData) {
        // A null Bundle becomes an empty one, so getString never fails on a missing meta-data
        // block.
        this.metaData = metaData == null ? new Bundle() : metaData;
    }

    public String getString(String key) {
        Object value = metaData.get(key);
        // Any value type is turned into text, e.g. integer meta-data 123 gives "123". An absent
        // key gives null.
        return value == null ? null : String.valueOf(value);
    }

    /** seconds */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds, e.g. 1500 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
