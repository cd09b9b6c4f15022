/*
 * Turns MessageDigest output into fixed-width lower-case hex strings.
 */
package com.obmenia.sdk.net.utilss;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
    /** lower-case hex MD5 of the UTF-8 bytes, 32 characters */
    public static String getMD5String(String s) {
        return digest("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    public static String digest(String algorithm, byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(data);
            // Reads the digest as unsigned and pads to two characters per byte, so SHA-256 gives
            // 64 characters; an unknown algorithm makes digest return an empty string.
            return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
