/*
 * Hashes the first signing certificate of the running package with MD5, SHA-1 or SHA-256. The
 * three public methods differ only in the algorithm name they pass to the private digest method.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obmenia.sdk.net.utilss.MD5;

/**
 * Digests of the app's signing certificate; "" when the app has none.
 */
public class GetSingInfoUtils {
    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA256");
    }

    private static String digest(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // replace turns "SHA1" into "SHA-1" and "SHA256" into "SHA-256", while "MD5" has no
            // "SHA" and passes unchanged. Only signatures[0] is hashed, and any lookup or hashing
            // exception also gives "".
            return signatures == null || signatures.length == 0 ? "" : MD5.digest(algorithm.replace("SHA", "SHA-"), signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }
}
