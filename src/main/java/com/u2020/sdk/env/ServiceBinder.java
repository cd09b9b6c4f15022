/*
 * Binder stub that serves remote calls: detect returns the result of EnvUtils.detect, and kill
 * stops the owning TattooService and then ends the whole process.
 */
package com.u2020.sdk.env;

import android.os.RemoteException;

import com.u2020.sdk.env.internal.IACheck;
import com.u2020.sdk.env.jni.EnvUtils;

public class ServiceBinder extends IACheck.Stub {

    private final TattooService service;

    public ServiceBinder(TattooService service) {
        this.service = service;
    }

    @Override
    public boolean detect() throws RemoteException {
        return EnvUtils.detect();
    }

    @Override
    public void kill() throws RemoteException {
        service.stopSelf();
        // System.exit is posted to the service's handler with a 500 ms delay, so it runs after
        // stopSelf has already been called.
        service.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
    }
}
