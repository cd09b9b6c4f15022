package com.u2020.sdk.permissions;

/** hears each permission's answer, then the end of the request, then onGranted when all are granted */
public interface PermissionsObserver {
    void onNext(Permission permission);

    void onComplete(String msg);

    void onGranted();
}
