/*
 * Parses each response body on behalf of RequestCall, which calls onResponse on the main thread,
 * and sends failures through three hooks in a fixed order. Subclasses supply onNext and may
 * override the hooks, for example overriding onError to skip the default toast.
 */
package com.obmenia.sdk.net.http;

import com.obmenia.BeSdk;
import com.obmenia.sdk.utils.JsonUtils;
import com.obmenia.sdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Turns a server answer into T. An answer with ret 0 goes to onNext; any other ret goes to
 * onErrorData, onErrorJavaBean and onError, whose default toasts the message.
 */
public abstract class CallBackAdapter<T> {
    /**
     * The target type for JsonUtils.fromJson, passed in by the subclass because the generic T is
     * erased at run time.
     */
    private final Class<T> clazz;

    public CallBackAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected void onErrorJavaBean(T t) {
    }

    protected void onError(int ret, String msg, String requestId) {
        onErrorAfterToast(ret, msg, requestId);
    }

    public void onErrorData(int ret, String error_msg, String error_url, String mParameters) {
    }

    /**
     * The third argument receives the requestId from onError, not an url.
     */
    protected void onErrorAfterToast(int ret, String msg, String url) {
        ToastUtils.toastShow(BeSdk.getInstance().getApplication(), msg);
    }

    void onResponse(String body, String url, String parameters, String requestId) {
        int ret;
        String msg;
        T bean;
        try {
            JSONObject json = new JSONObject(body);
            // A body without ret yields -2, the same code used for a parse failure.
            ret = json.optInt("ret", -2);
            msg = json.optString("msg");
            bean = JsonUtils.fromJson(body, clazz);
        } catch (Exception e) {
            onErrorData(-2, "数据解析失败", url, parameters);
            onError(-2, "数据解析失败", requestId);
            return;
        }
        // ret 0 with a null bean still takes the error path, and onError then receives ret 0.
        if (ret == 0 && bean != null) {
            onNext(bean);
        } else {
            onErrorData(ret, msg, url, parameters);
            if (bean != null) {
                onErrorJavaBean(bean);
            }
            onError(ret, msg, requestId);
        }
    }
}
