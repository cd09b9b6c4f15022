/*
 * Builds POST requests whose URL carries request_id and trace_id query fields and whose parameters
 * are sent as a JSON string. The first parameter call runs initParams, which seeds a shared map
 * with a timestamp signature and device, hardware, app-signature and user fields. That call also
 * stores the timestamp that useCommMd5keyToSign reuses. isCanUsePhoneState must be set before that
 * first call to have any effect. build() packs the url, request id, map, JSON text, headers and
 * dialog settings into a ParamsBus. It then hands that bus and the file list to a PostFormRequest
 * set to the POST method.
 */
package com.obmenia.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obmenia.BeSdk;
import com.obmenia.SDKParams;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.net.utilss.MD5;
import com.obmenia.sdk.okhttp.HttpActionParams;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.GetSingInfoUtils;
import com.obmenia.sdk.utils.MobileInfoUtil;
import com.obmenia.sdk.utils.PackageUtils;
import com.obmenia.sdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFormBuilder extends HttpRequestBuilder {

	/**
	 * Starts empty and goes to PostFormRequest together with the ParamsBus.
	 */
	private List<FileInput>		files	= new ArrayList<>();
	/**
	 * Read only by initParams, so it shapes only a map built after it is set.
	 */
	private volatile boolean	isCanUsePhoneState=true;

	private ParamsBus paramsBus;
	
	//用来签名的时间戳
	private long time=0;
	/**
	 * Default dialog text, replaced by the three-argument isShowprogressDia and copied into the
	 * ParamsBus.
	 */
	private String msg="加载中...";
	//拼接后的参数
	private String mParameters;
	public PostFormBuilder()
	{
	}
	public  PostFormBuilder(String baseservice)
	{
		// Any request_id already in the URL is captured first, and addRequestId then appends one
		// only if none is present. Unlike url(), no trace_id is added here.
		separateRequestId(baseservice);
		this.url=addRequestId(baseservice);
	}
	@Override
	public PostFormBuilder url(String url) {
		separateRequestId(url);
		// The request_id is added before the trace_id. For example, "a/b" becomes
		// "a/b?request_id=<md5>&trace_id=<id>".
		this.url =addTraceId(addRequestId(url));

		return this;
	}

	@Override
	public PostFormBuilder addMapParams(Map<String, Object> params)
	{
		if (this.params == null)
		{
			initParams();
		}
		// Caller values overwrite seeded fields with the same key because putAll runs after init.
		this.params.putAll(params);
		return this;
	}
	@Override
	public PostFormBuilder tag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public PostFormBuilder params(Map<String, Object> params) {
		this.params = params;
		return this;
	}

	@Override
	public HttpRequestBuilder addDo(String val) {
		if (this.params == null) {
			initParams();
		}
		// An empty or null command is ignored.
		if (!TextUtils.isEmpty(val)) {
			this.params.put("do", val);
		}

		return this;
	}

	/**
	 * 初始化固定参数
	 */
	private void initParams() {
		Context context =  BeSdk.getInstance().getApplication();
		// A non-numeric app id throws here, before the map exists, so params stays null.
		int gAppId=	Integer.valueOf(BaseInfo.gAppId);
		// Kept in a field so useCommMd5keyToSign can sign with the same timestamp.
		time =SDKParams.getCurrentTime();
		String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
		params = new HashMap<>();
		params.put("time", time);
		params.put("sign", sign);
		params.put("os", "android");
		// Wall-clock milliseconds, separate from the SDKParams time used for the signature.
		params.put("millisecond", System.currentTimeMillis());
		params.put("appid", gAppId);

		params.put("sdk_version", "2.0.2");
		params.put("devicebrand", SystemUtil.getDeviceBrand());

		params.put("model", SystemUtil.getSystemModel());

		params.put("system_version", SystemUtil.getSystemVersion());

		params.put("mnos", "" +SystemUtil.getNetwordType(context));

		params.put("mtype", BeApi.getChannel());

		if(isCanUsePhoneState){
			params.put("uuid", CommonUtils.getDeviceParams(context));

			params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
			params.put("cpu_count", MobileInfoUtil.getCpuCores());
			params.put("resolution", MobileInfoUtil.getScreenResolution(context));
			// If one memory or disk value is not numeric, the rest of this block is skipped.
			// Entries already put stay in the map.
			try{
				params.put("memory",  Integer.valueOf(MobileInfoUtil.getRamTotalMemory()));
				params.put("remain_memory", Integer.valueOf(MobileInfoUtil.getRamAvailableMemory(
						context)));
				params.put("cpu_max_frequency", Integer.valueOf(MobileInfoUtil.getCpuMaxFrep()));
				params.put("disk_size", Integer.valueOf(MobileInfoUtil.getRomTotalMemory()));
				params.put("remain_disk_size", Integer.valueOf(MobileInfoUtil.getRomAvailableMemory()));
			}catch (NumberFormatException e){}
		}


		// oaid and media_site_id are sent only when they are non-empty.
		if(!TextUtils.isEmpty(BaseInfo.gOAId)){
			params.put("oaid", BaseInfo.gOAId);
		}
		if(!TextUtils.isEmpty(BaseInfo.gMSId)){
			params.put("media_site_id",  BaseInfo.gMSId);
		}

		params.put("app_version", CommonUtils.getVersion(context));
		params.put("display_name", PackageUtils.getAppName(context));
		params.put("package",context.getPackageName());
		params.put("phpsessid",BaseInfo.tempPhpsessid);


		params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
		params.put("signatureSHA1",  GetSingInfoUtils.signatureSHA1(context));
		params.put("signatureSHA256",  GetSingInfoUtils.signatureSHA256(context));


		// One broad catch covers this block, so a failure skips everything after it. For example,
		// a non-numeric agent id leaves out site_id, the user fields and both version codes.
		try{
			params.put("agent_id",  Integer.valueOf(CommonUtils.getAgentId(context)));
			params.put("site_id",   Integer.valueOf(CommonUtils.getSiteId(context)));

			if(BeSdk.getInstance().getUser()!=null)
			{
				params.put("user_id", Integer.valueOf(BeSdk.getInstance().getUser().getUserID()));
				params.put("user_name", BeSdk.getInstance().getUser().getUsername());
			}
			params.put("sdk_version_code", CommonUtils.getSdkVersionInt());
			params.put("game_version_code", CommonUtils.getVersionInt(context));
		}catch (Exception e){}


	}

	@Override
	public HttpRequestBuilder addParmas(Map<String, Object> params) {
		if (this.params == null) {
			initParams();
		}
		this.params.putAll(params);
		return this;
	}

	/**
	 * 覆盖指定参数
	 */
	public HttpRequestBuilder overWrite(String key,String value){
		if (this.params == null) {
			initParams();
		}
		// The value is replaced and always stored as a String.
		this.params.remove(key);
		this.params.put(key,value);
		return this;
	}

	/**
	 * 该方法用来替换固定签名方式
	 */
	public PostFormBuilder useCommMd5keyToSign(){
		if (this.params == null) {
			initParams();
		}
		// Replaces the app-key signature with one from a fixed key and the same stored time.
		// initParams has run by this point, so the time is set.
		String sign = MD5.getMD5String("YOUR_COMM_MD5_KEY"+time);
		params.put("sign", sign);

		return this;
	}

	public PostFormBuilder isCanUsePhoneState(boolean isCanUsePhoneState)
	{
		// The flag is set before the lazy init so it applies only if no map exists yet. An
		// existing map keeps its device fields as they were.
		this.isCanUsePhoneState=isCanUsePhoneState;
		if (this.params == null) {
			initParams();
		}
		return this;
	}
	@Override
	public PostFormBuilder addParams(String key, Object val) {
		if (this.params == null) {
			initParams();
		}
		if (!TextUtils.isEmpty(key) && val != null) {
			this.params.put(key, val);
		}
		return this;
	}
	public PostFormBuilder addParams(String key, String val) {
		// This String overload follows the same rules as the Object version.
		if (this.params == null) {
			initParams();
		}
		if (!TextUtils.isEmpty(key) && val != null) {
			this.params.put(key, val);
		}
		return this;
	}
	//设置连接类型
	public PostFormBuilder connectType(String connectType) {

		this.connectType = connectType;
		return this;
	}
	@Override
	public PostFormBuilder headers(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	@Override
	public PostFormBuilder addHeader(String key, String val) {
		if (this.headers == null) {
			headers = new IdentityHashMap<>();
		}
		headers.put(key, val);
		return this;
	}

	@Override
	public RequestCall build() {
		// With null params, mParameters keeps its earlier value, which starts as null.
		if(params!=null)
		{
			mParameters=appendParams(url,params);
		}
		// Each build creates a fresh ParamsBus from the builder's current state.
		paramsBus = new ParamsBus();
		paramsBus.setUrl(url);
		paramsBus.setActivity(mActivity);
		paramsBus.setTag(tag);
		paramsBus.setRequestId(requestId);
		paramsBus.setParams(params);
		paramsBus.setHeaders(headers);
		paramsBus.setConnectType(connectType);
		paramsBus.setParameters(mParameters);
		paramsBus.setShowprogressDia(isShowProgressDia);
		paramsBus.setDiaMsg(msg);


		return new PostFormRequest(paramsBus, files).setMethod(HttpActionParams.PostMethod).build();
	}

	/*定义一个参数拼接方法*/
	private String appendParams(String url,Map<String, Object> params){
		JSONObject jsonObject = new JSONObject();
		//判空
		if(params !=null && !params.isEmpty()) {
			try {
				for (String key : params.keySet()) {
					// A JSONException ends the loop, and the keys put before it are still
					// returned.
					jsonObject.put(key, params.get(key));
				}

			} catch (JSONException e) {

			}

		}
		// The result is a JSON object string such as {"os":"android",...}, with key order left to
		// JSONObject.
		return jsonObject.toString();

	}

	/**
	 * Holds the form field name in key, plus a file name and the file to upload.
	 */
	public	 static class FileInput
	{
		public String	key;
		public String	filename;
		public File		file;

		public FileInput(String name, String filename, File file)
		{
			this.key = name;
			this.filename = filename;
			this.file = file;
		}


	}
	/*是否显示进度圈*/
	@Override
	public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia) {
		// Stored here and copied into the ParamsBus on build.
		this.isShowProgressDia = isShowprogressDia;
		this.mActivity=mActivity;
		return this;
	}

	/*是否显示进度圈*/
	@Override
	public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia,String msg) {
		this.isShowProgressDia = isShowprogressDia;
		this.mActivity=mActivity;
		this.msg=msg;
		return this;
	}

	public String addRequestId(String url){
		if(!TextUtils.isEmpty(url))
		{
			long time=System.currentTimeMillis();
			StringBuilder sb=new StringBuilder(url);
			// The id is the MD5 of the app key, the current milliseconds and a random int from 0
			// to 65534.
			String request_Id=MD5.getMD5String(BaseInfo.gAppKey+time+new Random().nextInt(65535));

			// The check searches the whole URL, so a URL that already has the name keeps its id,
			// and requestId is left as separateRequestId set it.
			if(!url.contains("request_id"))
			{
				// "&" is used when a query already exists, and "?" otherwise.
				if(url.contains("?"))
				{
					sb.append("&request_id=").append(request_Id) ;
				}else{
					sb.append("?request_id=").append(request_Id);
				}

				requestId=request_Id;
			}
			url=sb.toString();

		}
		return url;
	}


	public String addTraceId(String url){
		if(!TextUtils.isEmpty(url))
		{
			StringBuilder sb=new StringBuilder(url);
			// The trace id comes from BaseService and is appended only once.
			if(!url.contains("trace_id"))
			{
				if(url.contains("?"))
				{
					sb.append("&trace_id=").append(BaseService.getTrace_id());
				}else{
					sb.append("?trace_id=").append(BaseService.getTrace_id());
				}
			}

			url=sb.toString();

		}
		return url;
	}

	private void separateRequestId(String url)
	{
		if(url.contains("request_id"))
		{
			// Takes the text between "request_id=" and the next "&". For example,
			// "x?request_id=ab&y=1" gives "ab".
			requestId=url.split("request_id=")[1].split("&")[0];
		}
	}
	
}
