/*
 * Stand-in for the game engine's local notification service, which no registry serves: it keeps
 * the NotificationManager and hands an incoming intent's seq, message and objID to
 * localPushMessage.
 */
package org.cocos2dx.lib;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class CocosNotificationService extends Service {
    protected NotificationManager mNotifManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            localPushMessage(intent.getStringExtra("seq"), intent.getStringExtra("message"),
                    intent.getStringExtra("objID"));
        }
        return START_NOT_STICKY;
    }

    public abstract void localPushMessage(String seq, String message, String objID);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
