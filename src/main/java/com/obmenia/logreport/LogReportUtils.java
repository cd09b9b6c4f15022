/*
 * Sends analytics events to the log server as one GET each: an event parameter plus the caller's
 * key/value pairs. It can also run a heartbeat loop on the main looper. setData starts or stops
 * that loop from server config, and each tick reports the current user's id if one is logged in,
 * then reschedules itself. The url is fetched from BaseService on the first report, or again after
 * reSetUrl.
 */
package com.obmenia.logreport;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obmenia.BeSdk;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.model.RegSucResult;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.http.GetBuilder;
import com.obmenia.sdk.net.service.BaseService;

import java.util.Map;

/**
 * Event reports to the log server (one GET a report); with use_heart 1 a heartbeat is sent every
 * heart_time seconds while a user is logged in.
 */
public class LogReportUtils {
    private static final LogReportUtils INSTANCE = new LogReportUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private int heartTime;
    /**
     * Reschedules itself on every run, even when no user is logged in, so only removeCallbacks in
     * setData ends the loop. heartTime is read again on each run, so a heart_time of 30 gives a
     * 30000 ms delay.
     */
    private final Runnable heart = new Runnable() {
        @Override
        public void run() {
            SDKUser user = BeSdk.getInstance().getUser();
            if (user != null) {
                report("heart", "uid", user.getUserID());
            }
            handler.postDelayed(this, heartTime * 1000L);
        }
    };

    public static LogReportUtils getDefault() {
        return INSTANCE;
    }

    public void reSetUrl() {
        url = BaseService.getLOG_URL();
    }

    public void setData(Map<String, Object> data) {
        // Removing first keeps a repeated setData from running two loops at once. With use_heart
        // other than 1, or heart_time 0, the loop stays off.
        handler.removeCallbacks(heart);
        heartTime = toInt(data.get("heart_time"));
        if (toInt(data.get("use_heart")) == 1 && heartTime > 0) {
            handler.postDelayed(heart, heartTime * 1000L);
        }
    }

    public void onReportInterval(String step) {
        report("interval", "step", step);
    }

    public void onLoginReport(LoginReturn results) {
        report("login", "uid", results.getInfo() == null ? "" : results.getInfo().getUid());
    }

    public void onErrReport(int ret, int type, String msg, String errorUrl, String parameters) {
        report("error", "ret", ret, "type", type, "error_msg", msg, "error_url", errorUrl, "parameters", parameters);
    }

    public void onRegisterErrorReport(int ret, String msg) {
        report("register_error", "ret", ret, "error_msg", msg);
    }

    public void onEventReport(RegSucResult result) {
        report("register_event", "uid", result.getInfo() == null ? "" : result.getInfo().getUid());
    }

    public void onRegisterSuccReport(Activity activity, String uname) {
        report("register", "uname", uname);
    }

    private void report(String event, Object... keyValues) {
        if (url == null) {
            reSetUrl();
        }
        GetBuilder builder = new GetBuilder(url);
        builder.addParams("event", event);
        // Pairs are read two at a time as key then value, and an odd trailing element is dropped,
        // so ("uid", "42", "x") sends only uid=42. Keys must be Strings or the cast throws.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.addParams((String) keyValues[i], keyValues[i + 1]);
        }
        // The response body is ignored and a failure is only logged, so no result ever reaches the
        // caller.
        builder.build().execute(new CallBackAdapter<Object>(Object.class) {
            @Override
            protected void onNext(Object o) {
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                Log.e("log report " + event + " failed: " + msg);
            }
        });
    }

    /**
     * A missing key gives String.valueOf(null), which is "null"; that fails to parse and yields 0,
     * as does any non-integer text such as "1.5".
     */
    private static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
