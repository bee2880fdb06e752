/*
 * Stand-in for JPush's shared service (cn.jpush.android.service.JCommonService), which the app
 * subclasses as PushService. The stand-in push has no connection to keep, so it binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
