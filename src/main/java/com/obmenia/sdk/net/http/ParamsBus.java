/*
 * Plain mutable carrier filled through its setters; the fields are package-private so RequestCall
 * reads them directly, and the request that wraps the bus keeps this same object.
 */
package com.obmenia.sdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * What a built request carries to RequestCall.
 */
public class ParamsBus {
    String url;
    Activity activity;
    Object tag;
    /**
     * Handed to CallBackAdapter.onError so a failure can be tied to its request.
     */
    String requestId;
    Map<String, Object> params;
    Map<String, String> headers;
    String connectType;
    /**
     * A text passed to onErrorData along with the url; GetRequest fills it from its paramsUrl
     * argument.
     */
    String parameters;
    boolean showprogressDia;
    String diaMsg;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        this.showprogressDia = showprogressDia;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }
}
