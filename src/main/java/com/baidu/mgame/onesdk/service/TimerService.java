/*
 * An Android service that returns null from onBind, so it cannot be bound and can only be started.
 * The static stopService stops a running instance from any Context.
 */
package com.baidu.mgame.onesdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class TimerService extends Service {

    public static void stopService(Context context) {
        context.stopService(new Intent(context, TimerService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
