package com.u2020.sdk.env;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The environment check service: a bound client asks IACheck whether this is an emulator, or
 * has the service end the process.
 */
public class TattooService extends Service {
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }
}
