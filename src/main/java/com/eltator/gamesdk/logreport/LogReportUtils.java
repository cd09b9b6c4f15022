/*
 * Shared singleton that passes TW register events on to the Be log reporter, forwarding only the
 * account name.
 */
package com.eltator.gamesdk.logreport;

/** TW 日志上报，交给 Be 的日志上报 */
public class LogReportUtils {
    private static final LogReportUtils INSTANCE = new LogReportUtils();

    public static LogReportUtils getDefault() {
        return INSTANCE;
    }

    public void onRegisterReport(String uname, String uid) {
        com.obmenia.logreport.LogReportUtils.getDefault().onRegisterSuccReport(null, uname);
    }
}
