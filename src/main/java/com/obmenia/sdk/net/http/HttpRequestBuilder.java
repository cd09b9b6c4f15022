/*
 * Declares the fluent setters shared by the concrete builders; each returns the builder for
 * chaining and build ends the chain with a RequestCall, while the protected fields hold the values
 * the subclasses collect.
 */
package com.obmenia.sdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * Common state of the request builders; GetBuilder and PostFormBuilder fill it and build a
 * RequestCall.
 */
public abstract class HttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, Object> params;
    protected Map<String, String> headers;
    /**
     * RequestCall sends a ParamsBus connectType as the POST Content-Type, falling back to an
     * url-encoded form.
     */
    protected String connectType;
    protected String requestId;
    protected Activity mActivity;
    protected boolean isShowProgressDia;
    protected String diaMsg;

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder addParmas(Map<String, Object> map);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder params(Map<String, Object> params);

    public abstract HttpRequestBuilder addDo(String val);

    public abstract HttpRequestBuilder addMapParams(Map<String, Object> map);

    public abstract HttpRequestBuilder addParams(String key, Object val);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();

    /**
     * RequestCall shows the loading dialog only when the flag is set and the activity is non-null.
     */
    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String msg);
}
