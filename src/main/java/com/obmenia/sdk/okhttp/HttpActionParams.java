/*
 * Method names that RequestCall passes to HttpURLConnection and compares against to decide whether
 * to write a body.
 */
package com.obmenia.sdk.okhttp;

public class HttpActionParams {
    public static final String GetMethod = "GET";
    public static final String PostMethod = "POST";
}
