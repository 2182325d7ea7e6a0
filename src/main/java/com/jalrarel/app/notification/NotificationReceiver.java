/*
 * Both notification paths meet in sendToWatch, which filters by watch availability and
 * PushAppList, numbers the message with Utils.genMessageId, sends title, text and post time
 * through NotificationController, and records the content intent. The static mPendingIntent and
 * NotifiedController.PindIntentList are shared state that the watch's open command reads later.
 */
package com.jalrarel.app.notification;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.wearable.WearableManager;
import com.bradevik.controller.NotifiedController;
import com.jalrarel.main.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the notifications of the apps in PushAppList to the watch. Below API 18 this accessibility
 * service reads them; from API 18 NotificationReceiver18 does, through sendToWatch. The
 * notification's PendingIntent is kept under the id the watch gets, so that the watch's
 * "bt_noti_open <id>" opens it (NotifiedController).
 */
public class NotificationReceiver extends AccessibilityService {
    /** The PendingIntent of the last notification sent to the watch. */
    public static PendingIntent mPendingIntent = null;

    @Override
    protected void onServiceConnected() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Only notification events are requested, so onAccessibilityEvent receives nothing else
        // through this configuration.
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        setServiceInfo(info);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
                && event.getParcelableData() instanceof Notification) {
            sendToWatch(this, String.valueOf(event.getPackageName()),
                    (Notification) event.getParcelableData());
        }
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Sends a posted notification to the connected watch when its app is in PushAppList, and keeps
     * its PendingIntent.
     */
    public static void sendToWatch(Context context, String packageName, Notification notification) {
        // Returns before numbering, so a skipped notification takes no id.
        if (notification == null || !WearableManager.getInstance().isAvailable()
                || !PushAppList.getInstance().getPushAppList().contains(packageName)) {
            return;
        }
        String id = String.valueOf(Utils.genMessageId());
        CharSequence title = null;
        // tickerText is the fallback; from API 19 the extras' title is used and EXTRA_TEXT
        // replaces the ticker when present.
        CharSequence text = notification.tickerText;
        if (Build.VERSION.SDK_INT >= 19) {
            title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence content = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (content != null) {
                text = content;
            }
        }
        // A null title or text is sent as an empty string; the text travels as a one-element
        // array.
        NotificationController.getInstance(context).sendNotfications(id, packageName,
                title == null ? "" : title.toString(), notification.when,
                new String[] { text == null ? "" : text.toString() });

        if (notification.contentIntent != null) {
            // Each stored intent gets its own one-entry map keyed by the id just sent, so the list
            // grows by one per notification that has a content intent.
            Map<String, PendingIntent> item = new HashMap<String, PendingIntent>();
            item.put(id, notification.contentIntent);
            NotifiedController.PindIntentList.add(item);
            // Overwritten on every such notification; one without a content intent leaves the
            // previous value.
            mPendingIntent = notification.contentIntent;
        }
    }
}
