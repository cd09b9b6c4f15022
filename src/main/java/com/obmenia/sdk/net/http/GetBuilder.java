/*
 * Builds GET requests through chained calls and turns their parameters into a query string. The
 * first addDo or addParams call seeds a shared map through initParams with a timestamp, a
 * signature and device and app fields. Later calls add to that map, and params() replaces it
 * whole. build() joins the map into "key=value&..." form and passes the url, tag, map, query
 * string and headers to a GetRequest set to the GET method.
 */
package com.obmenia.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obmenia.BeSdk;
import com.obmenia.SDKParams;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.net.utilss.MD5;
import com.obmenia.sdk.okhttp.HttpActionParams;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends HttpRequestBuilder {

  public GetBuilder() {
  }

  public GetBuilder(String baseservice) {
    this.url = baseservice;
  }

  @Override
  public GetBuilder url(String url) {
    this.url = url;
    return this;
  }

  @Override
  public HttpRequestBuilder addParmas(Map<String, Object> map) {
    return null;
  }

  @Override
  public GetBuilder tag(Object tag) {
    this.tag = tag;
    return this;
  }

  @Override
  public GetBuilder params(Map<String, Object> params) {
    this.params = params;
    return this;
  }

  @Override
  public HttpRequestBuilder addDo(String val) {
    // The map is created lazily, so the fixed fields appear only when this or addParams runs
    // first. A later params() call discards them.
    if (this.params == null) {
      initParams();
    }

    // Unlike addParams, the value is stored without an emptiness or null check.
    this.params.put("do", val);
    return this;
  }

  @Override
  public HttpRequestBuilder addMapParams(Map<String, Object> map) {
    return null;
  }

  @Override
  public GetBuilder addParams(String key, Object val) {
    if (this.params == null) {
      initParams();
    }
    // An empty key or a null value is dropped without notice, and the builder is returned
    // unchanged.
    if (!TextUtils.isEmpty(key) && val != null) {
      this.params.put(key, val);
    }
    return this;
  }

  /**
   * 初始化固定参数
   */
  private void initParams() {
    long currentTime = SDKParams.getCurrentTime();
    Context context = BeSdk.getInstance().getApplication();
    // The signature is the MD5 of the app key joined to the same timestamp stored under "time".
    // For key "k" and time 12345, this hashes "k12345".
    String sign = MD5.getMD5String(BaseInfo.gAppKey + currentTime);
    params = new HashMap<>();
    params.put("time", currentTime);
    params.put("sign", sign);
    params.put("os", "android");
    params.put("appid", BaseInfo.gAppId);
    params.put("agent_id", CommonUtils.getAgentId(context));
    params.put("site_id", CommonUtils.getSiteId(context));
    params.put("sdk_version", "2.0.2");
    params.put("devicebrand", SystemUtil.getDeviceBrand());
    params.put("model", SystemUtil.getSystemModel());
    params.put("system_version", SystemUtil.getSystemVersion());
    // The network type is stored as its string form.
    params.put("mnos", "" + SystemUtil.getNetwordType(context));
    params.put("mtype", BaseInfo.gChannelId);
    params.put("uuid", CommonUtils.getDeviceParams(context));
    params.put("app_version", CommonUtils.getVersion(context));
    params.put("phpsessid", BaseInfo.tempPhpsessid);
  }

  @Override
  public GetBuilder headers(Map<String, String> headers) {
    this.headers = headers;
    return this;
  }

  @Override
  public GetBuilder addHeader(String key, String val) {
    if (this.headers == null) {
      // The header map is created on the first addHeader call.
      headers = new IdentityHashMap<>();
    }
    headers.put(key, val);
    return this;
  }

  @Override
  public RequestCall build() {
    String paramsUrl = "";
    // With no parameters ever set, the query string stays empty.
    if (params != null) {
      paramsUrl = appendParams(params);
    }

    return new GetRequest(url, tag, params, paramsUrl, headers).setMethod(HttpActionParams.GetMethod).build();
  }

  /**
   * 定义一个参数拼接方法
   *
   * @param params
   * @return 拼接后的参数字符串
   */
  private String appendParams(Map<String, Object> params) {
    StringBuilder sb = new StringBuilder();
    //判空
    if (params != null && !params.isEmpty()) {
      for (String key : params.keySet()) {
        // HashMap gives no fixed order, so the order of pairs can change. Each value is appended
        // in its string form as it is.
        sb.append(key).append("=").append(params.get(key)).append("&");
      }
    }
    //去掉最后的&
    if (sb.length() > 0) {
      // This removes the trailing separator, so {a=1, b=2} gives "a=1&b=2&" and then "a=1&b=2".
      sb.deleteCharAt(sb.length() - 1);
    }
    //返回最终结果
    return sb.toString();

  }

  /*是否显示进度圈*/
  @Override
  public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia) {

    // The activity and the flag are only stored on the builder here.
    this.mActivity = mActivity;
    this.isShowProgressDia = isShowprogressDia;
    return this;
  }

  /*是否显示进度圈*/
  @Override
  public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String msg) {

    this.mActivity = mActivity;
    this.isShowProgressDia = isShowprogressDia;
    this.diaMsg = msg;
    return this;
  }

}
