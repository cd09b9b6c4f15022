/*
 * Fetches the domain configuration with an "update" POST, stores it in a file and in shared
 * preferences, and applies agreement and support URLs and heartbeat settings. When the request
 * fails it restores the last stored configuration, appends its backup domains to BaseService's
 * lists, deduplicates them and retries against the next face domain. compareAndSet separately
 * rotates a domain in use to the next one in its list. All state is static and shared: the retry
 * counter here, BaseService's domain lists and COMMON_DOMAIN_* strings, and BaseInfo's URL fields.
 */
package com.obmenia;

import android.content.Context;
import android.text.TextUtils;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.CacheUrls;
import com.obmenia.sdk.model.Initialation;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.FileIODriver;
import com.obmenia.sdk.utils.FileIOUtils;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.JsonUtils;
import com.obmenia.sdk.utils.SPUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoMain {
    /**
     * Counts failed domain checks across calls; it picks the face domain index for the next retry
     * and goes back to zero once every face domain has been tried.
     */
    private static int CNT = 0;

    public static void check(Context context) {
        check(context, null);
    }

    /**
     * When given, the callback is told true on any successful response; on failure it is told
     * false only when the restored domain lists are all empty. Retries started from onError pass
     * no callback.
     */
    public static void check(final Context context, final IDomainCallback iDomainCallback) {
        HttpUtils
                .getInstance()
                .postBASE_URL()
                .isCanUsePhoneState(false)
                .addDo("update")
                .build()
                .execute(new CallBackAdapter<Initialation>(Initialation.class) {
                    @Override
                    protected void onNext(Initialation initialization) {
                        if (initialization.getInfo() != null) {

                            // The info is saved twice, as an object file and as JSON in shared
                            // preferences, so onError can restore it from the file and fall back
                            // to the JSON copy.
                            FileIODriver driver = new FileIODriver.Builder().setObject(initialization.getInfo()).setFileName("domain.ini").build();
                            FileIOUtils.getInstance().write(context, driver);
                            String json = JsonUtils.toJson(initialization.getInfo());
                            Log.e("domain backip put :" + json);
                            SPUtils.put(context, "DOMAIN_BACKUP", json);
                        }
                        // The callback fires before the URLs and heartbeat settings below are
                        // applied, and fires even when the response carried no info.
                        if (iDomainCallback != null)
                            iDomainCallback.onFinish(true);
                        if (initialization.getInfo() != null) {
                            if (!TextUtils.isEmpty(initialization.getInfo().getAgreement_url())) {
                                BaseInfo.argeement_url = initialization.getInfo().getAgreement_url();
                            }
                            if (!TextUtils.isEmpty(initialization.getInfo().getKf_info().getContactURL())) {
                                BaseInfo.argeement_url = initialization.getInfo().getAgreement_url();
                                BaseInfo.zxkf_url = initialization.getInfo().getKf_info().getContactURL();
                            }
                            // The heartbeat interval and switch go to the log reporter after its
                            // URL has been reset.
                            Map<String, Object> data = new HashMap<>();
                            data.put("heart_time", initialization.getInfo().getHeart_time());
                            data.put("use_heart", initialization.getInfo().getUse_heart());
                            LogReportUtils.getDefault().reSetUrl();
                            LogReportUtils.getDefault().setData(data);
                        }
                    }

                    @Override
                    protected void onError(int resultCode, String msg, String key) {
                        Log.i("domain backip fail :--------------------------------------\n------------------\n---------------");
                        FileIODriver driver = new FileIODriver.Builder().setFileName("domain.ini").build();
                        // The file copy takes priority; the preference JSON is parsed only when
                        // reading the file yields null.
                        Initialation.InfoBean bean = (Initialation.InfoBean) FileIOUtils.getInstance().readObject(context, driver);
                        String json = (String) SPUtils.get(context, "DOMAIN_BACKUP", "");
                        Log.i("domain backip get :" + json);
                        if (bean == null) {
                            bean = JsonUtils.fromJson(json, Initialation.InfoBean.class);
                        }
                        // With no saved info nothing below runs, so the retry counter is not
                        // advanced either.
                        if (bean != null) {
                            // Saved backup domains of each kind are appended to the matching
                            // service list; any duplicates this creates are collapsed below.
                            if (bean.getWhole_domain_list() != null) {
                                putList(BaseService.getDOMAIN_FACES(), bean.getWhole_domain_list().getFace());
                                putList(BaseService.getDOMAIN_ADNOTIFYS(), bean.getWhole_domain_list().getAdnotify());
                                putList(BaseService.getDOMAIN_BDLOGSS(), bean.getWhole_domain_list().getBloc());
                                putList(BaseService.getDOMAIN_IMAGES(), bean.getWhole_domain_list().getImage());
                                putList(BaseService.getDOMAIN_POSTERS(), bean.getWhole_domain_list().getPoster());
                            }
                            if (!TextUtils.isEmpty(bean.getAgreement_url())) {
                                BaseInfo.argeement_url = bean.getAgreement_url();
                            }
                            Map<String, Object> data = new HashMap<>();
                            data.put("heart_time", bean.getHeart_time());
                            data.put("use_heart", bean.getUse_heart());
                            LogReportUtils.getDefault().setData(data);
                            CacheUrls cacheUrls = new CacheUrls();
                            // Each service list is deduplicated in place and the returned list is
                            // handed to the cache holder, whose emptiness decides whether the
                            // false callback fires.
                            cacheUrls.setCacheFaces(removeDuplications(BaseService.getDOMAIN_FACES()));
                            cacheUrls.setCacheAdnotifys(removeDuplications(BaseService.getDOMAIN_ADNOTIFYS()));
                            cacheUrls.setCacheBdlogss(removeDuplications(BaseService.getDOMAIN_BDLOGSS()));
                            cacheUrls.setCacheImages(removeDuplications(BaseService.getDOMAIN_IMAGES()));
                            cacheUrls.setCachePosters(removeDuplications(BaseService.getDOMAIN_POSTERS()));
                            if (cacheUrls.isEmpty()) {
                                if (iDomainCallback != null)
                                    iDomainCallback.onFinish(false);
                            }
                            Log.e(msg + "\nrequestId :" + key);
                            // Worked case with three face domains: the first and second failures
                            // set CNT to 1 and 2 and retry through resetDoMain with that index;
                            // the third makes CNT 3, equal to the size, so it is reset to 0 and
                            // retrying stops.
                            CNT++;
                            // retry with the next backup domain until every face domain has been tried
                            if (CNT < BaseService.getDOMAIN_FACES().size()) {
                                Log.i("重复第- " + CNT + " -次请求");
                                BaseService.resetDoMain(CNT);
                                Log.i("url: " + BaseService.getURL_ADDRESSES());
                                check(context, null);
                            } else {
                                CNT = 0;
                            }
                        }
                    }

                });
    }

    /**
     * Appends SON to PARENT in order, logging both lists; a null or empty SON leaves PARENT
     * unchanged, and repeated values stay until removeDuplications runs.
     */
    private static void putList(List<String> PARENT, List<String> SON) {
        Log.i("start---------------------------------start");
        for (int i = 0; SON != null && i < SON.size(); i++) {
            Log.i("添加域名："+ SON.get(i));
        }
        if (SON != null && SON.size() > 0)
            PARENT.addAll(SON);
        Log.i("添加完之后本组域名：");
        for (int i = 0; i < PARENT.size(); i++) {
            Log.i("第"+(i+1)+"条："+PARENT.get(i));
        }
    }

    /**
     * Rebuilds the list in place through a LinkedHashSet, keeping the first occurrence of each
     * value in its original order, and returns the same list; for example [a, b, a, c] becomes [a,
     * b, c]. A null list throws.
     */
    private static synchronized List<String> removeDuplications(List<String> strings) {
        Set<String> set = new LinkedHashSet<>(strings);
        strings.clear();
        strings.addAll(set);
        Log.e("去重后");
        for (int i = 0; i < strings.size(); i++) {
            Log.e("" + strings.get(i));
        }
        Log.i("end---------------------------------end\n");
        return strings;
    }

    /**
     * @param cacheUrl 在使用过的域名中将其资源对象换为其余域名
     */
    public static synchronized void compareAndSet(String cacheUrl) {
        // Matching is by substring of the current domain string, checked in the order face,
        // poster, adnotify, logs, so only the first kind that contains cacheUrl is rotated; a URL
        // matching none changes nothing.
        if (BaseService.COMMON_DOMAIN_FACE.contains(cacheUrl)) {
            BaseService.COMMON_DOMAIN_FACE = compareAndGet(BaseService.getDOMAIN_FACES(), BaseService.COMMON_DOMAIN_FACE);
        } else if (BaseService.COMMON_DOMAIN_POSTER.contains(cacheUrl)) {
            BaseService.COMMON_DOMAIN_POSTER = compareAndGet(BaseService.getDOMAIN_POSTERS(), BaseService.COMMON_DOMAIN_POSTER);
        } else if (BaseService.COMMON_DOMAIN_ADNOTIFY.contains(cacheUrl)) {
            BaseService.COMMON_DOMAIN_ADNOTIFY = compareAndGet(BaseService.getDOMAIN_ADNOTIFYS(), BaseService.COMMON_DOMAIN_ADNOTIFY);
        } else if (BaseService.COMMON_DOMAIN_BDLOGS.contains(cacheUrl)) {
            BaseService.COMMON_DOMAIN_BDLOGS = compareAndGet(BaseService.getDOMAIN_BDLOGSS(), BaseService.COMMON_DOMAIN_BDLOGS);
            // Only a change of log domain resets the log reporter's URL, so later reports use the
            // new domain.
            LogReportUtils.getDefault().reSetUrl();
        }
    }

    /**
     * Returns the entry after item in list, wrapping from the last entry to the first; if item is
     * not in the list it comes back unchanged. With [a, b, c]: b gives c, c gives a, x gives x.
     */
    private static String compareAndGet(List<String> list, String item) {
        int size = list.size();
        int index = list.indexOf(item);
        if (index != -1) {
            if (size != 0) {
                if (index == size - 1) {
                    item = list.get(0);
                } else {
                    item = list.get(index + 1);
                }
            }
        }
        return item;
    }

    /**
     * Receives true after a successful domain fetch and false when a failed fetch leaves no cached
     * domains.
     */
    public interface IDomainCallback {
        void onFinish(boolean flag);
    }

}
