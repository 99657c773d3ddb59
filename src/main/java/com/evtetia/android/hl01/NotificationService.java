/*
 * Overrides the base service's local push so each call posts a notification through the inherited
 * mNotifManager under the fixed id 1000, so a later call replaces a still-shown earlier one. On
 * API 16 and later, tapping it opens MyGameMainActivity.
 */
package com.evtetia.android.hl01;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import org.cocos2dx.lib.CocosNotificationService;

public class NotificationService extends CocosNotificationService {
    @Override
    public void localPushMessage(String seq, String message, String objID) {
        Log.w("NotificationService", "overrided localPushMessage");
        Intent contentIntent = new Intent(this, MyGameMainActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pContentIntent =
                PendingIntent.getActivity(this, 0,
                        contentIntent, 0);

        Notification notif;
        // Only the builder branch sets the title (message), the text (objID) and the tap intent;
        // the older branch sets just defaults, time and the light and auto-cancel flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notif = new Notification.Builder(this)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setLights(Color.BLUE, 500, 1000)
                    .setAutoCancel(true)
                    .setContentTitle(message)
                    .setContentText(objID)
                    .setContentIntent(pContentIntent).build();
        } else {
            notif = new Notification();
            notif.defaults = Notification.DEFAULT_ALL;
            notif.when = System.currentTimeMillis();
            notif.flags |= Notification.FLAG_SHOW_LIGHTS;
            notif.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        mNotifManager.notify(1000, notif);
    }
}
