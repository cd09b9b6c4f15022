package com.eltator.gamesdk.logreport;

// SKELETON: to be filled (helper C)
public class LogReportUtils {
    private static final LogReportUtils INSTANCE = new LogReportUtils();

    public static LogReportUtils getDefault() {
        return INSTANCE;
    }

    public void onRegisterReport(String uname, String uid) {
    }
}
