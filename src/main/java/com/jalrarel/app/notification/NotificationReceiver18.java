/*
 * Forwards each posted notification's package and Notification to
 * NotificationReceiver.sendToWatch, which does all the filtering.
 */
package com.jalrarel.app.notification;

import android.annotation.TargetApi;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * From API 18: reads the posted notifications and sends them on through
 * NotificationReceiver.sendToWatch.
 */
@TargetApi(18)
public class NotificationReceiver18 extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        NotificationReceiver.sendToWatch(this, sbn.getPackageName(), sbn.getNotification());
    }

    /**
     * Removals send nothing to the watch.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
