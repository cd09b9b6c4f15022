/*
 * Starts POST form requests against the two endpoints BaseService returns. Each call builds a new
 * PostFormBuilder, so no builder is reused between requests.
 */
package com.obmenia.sdk.utils;

import com.obmenia.sdk.net.http.PostFormBuilder;
import com.obmenia.sdk.net.service.BaseService;

public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /** the account API; the action goes in with addDo */
    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder().url(BaseService.getURL_ADDRESSES());
    }

    public PostFormBuilder postTHIRD_LOGIN_URL() {
        return new PostFormBuilder().url(BaseService.getTHIRD_LOGIN_URL());
    }
}
