/*
 * Builds TW request addresses under the Be server's common domain and starts form posts to them.
 */
package com.eltator.gamesdk.net.service;

import com.obmenia.sdk.net.http.PostFormBuilder;

/** TW 接口：Be 的服务器下的 /tw/ */
public class BaseService extends com.obmenia.sdk.net.service.BaseService {
    /** 用户协议页，initBeforeEvent 时设置 */
    public static String XIEYIHTML = "";

    /**
     * Joins the base domain, /tw/ and the path, so "login" becomes COMMON_DOMAIN_FACE +
     * "/tw/login".
     */
    public static String getTwUrl(String path) {
        return COMMON_DOMAIN_FACE + "/tw/" + path;
    }

    /** 带固定参数和签名的 TW 请求 */
    public static PostFormBuilder post(String path) {
        return new PostFormBuilder().url(getTwUrl(path));
    }
}
