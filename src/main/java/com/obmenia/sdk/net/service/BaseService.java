/*
 * Keeps five domain groups that init fills with the same comma-separated list from BUER_DOMAIN,
 * and five current domains that resetDoMain picks by index from them; the url getters build
 * endpoints from the current face and bdlogs domains. All state is static and shared by the
 * process, so init must run before any url is built, or the urls start with an empty domain.
 */
package com.obmenia.sdk.net.service;

import android.content.Context;

import com.obmenia.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Server domains. Each group is a list read from the manifest meta-data BUER_DOMAIN (comma
 * separated); the COMMON_DOMAIN_* fields hold the one in use.
 */
public class BaseService {
    public static String COMMON_DOMAIN_FACE = "";
    public static String COMMON_DOMAIN_ADNOTIFY = "";
    public static String COMMON_DOMAIN_BDLOGS = "";
    public static String COMMON_DOMAIN_IMAGE = "";
    public static String COMMON_DOMAIN_POSTER = "";
    private static final List<String> DOMAIN_FACES = new ArrayList<>();
    private static final List<String> DOMAIN_ADNOTIFYS = new ArrayList<>();
    private static final List<String> DOMAIN_BDLOGSS = new ArrayList<>();
    private static final List<String> DOMAIN_IMAGES = new ArrayList<>();
    private static final List<String> DOMAIN_POSTERS = new ArrayList<>();
    /**
     * 32 hex characters made once when the class loads, so one id per process.
     */
    private static final String TRACE_ID = UUID.randomUUID().toString().replace("-", "");

    public static void init(Context context) {
        String domains = CommonUtils.getStringFromMateData(context, "BUER_DOMAIN");
        // A missing key gives empty groups, and resetDoMain(0) then keeps the current domains,
        // initially empty. Each group gets its own copy of the entries, so clearing one does not
        // touch the others.
        List<String> list = domains == null ? new ArrayList<String>() : Arrays.asList(domains.split(","));
        for (List<String> group : Arrays.asList(DOMAIN_FACES, DOMAIN_ADNOTIFYS, DOMAIN_BDLOGSS, DOMAIN_IMAGES, DOMAIN_POSTERS)) {
            group.clear();
            group.addAll(list);
        }
        resetDoMain(0);
    }

    /** uses the domain at index i of each group that has one */
    public static void resetDoMain(int i) {
        COMMON_DOMAIN_FACE = pick(DOMAIN_FACES, i, COMMON_DOMAIN_FACE);
        COMMON_DOMAIN_ADNOTIFY = pick(DOMAIN_ADNOTIFYS, i, COMMON_DOMAIN_ADNOTIFY);
        COMMON_DOMAIN_BDLOGS = pick(DOMAIN_BDLOGSS, i, COMMON_DOMAIN_BDLOGS);
        COMMON_DOMAIN_IMAGE = pick(DOMAIN_IMAGES, i, COMMON_DOMAIN_IMAGE);
        COMMON_DOMAIN_POSTER = pick(DOMAIN_POSTERS, i, COMMON_DOMAIN_POSTER);
    }

    private static String pick(List<String> list, int i, String current) {
        return i < list.size() ? list.get(i).trim() : current;
    }

    /**
     * Returns the live list, so a caller's changes alter what resetDoMain picks from.
     */
    public static List<String> getDOMAIN_FACES() {
        return DOMAIN_FACES;
    }

    public static List<String> getDOMAIN_ADNOTIFYS() {
        return DOMAIN_ADNOTIFYS;
    }

    public static List<String> getDOMAIN_BDLOGSS() {
        return DOMAIN_BDLOGSS;
    }

    public static List<String> getDOMAIN_IMAGES() {
        return DOMAIN_IMAGES;
    }

    public static List<String> getDOMAIN_POSTERS() {
        return DOMAIN_POSTERS;
    }

    /** the account API: every call names its action with the "do" parameter */
    public static String getURL_ADDRESSES() {
        return COMMON_DOMAIN_FACE + "/api/sdk";
    }

    public static String getTHIRD_LOGIN_URL() {
        return COMMON_DOMAIN_FACE + "/api/third_login";
    }

    public static String getLOG_URL() {
        return COMMON_DOMAIN_BDLOGS + "/api/log";
    }

    public static String getTrace_id() {
        return TRACE_ID;
    }
}
