/*
 * Registers one WearableListener for its whole lifetime, removes it in onDestroy, and serves no
 * bindings. The static isNotificationReceiverActived is a separate helper for the accessibility
 * path and needs BTNotificationApplication to have run onCreate.
 */
package com.jalrarel.main;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.bradevik.controller.SyncMessage;
import com.jalrarel.app.notification.NotificationReceiver;

/**
 * Keeps the watch link: each time the watch connects it syncs the phone's time to the watch (when
 * the "watch_sysn_time" switch, SyncMessage.SYSNTIME, is on).
 */
public class MainService extends Service {

    /**
     * Kept in a field so the same object is passed to unregisterWearableListener in onDestroy.
     */
    private WearableListener mWearableListener = new WearableListener() {

        @Override
        public void onConnectChange(int oldState, int newState) {
            // 连接成功后同步时间
            if (newState == 3) {
                // Runs on each change to state 3, so every reconnect triggers it again.
                new SyncMessage().SyncSceneMode();
            }
        }

        @Override
        public void onModeSwitch(int newMode) {
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        WearableManager.getInstance().registerWearableListener(mWearableListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the listener again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        WearableManager.getInstance().unregisterWearableListener(mWearableListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Below API 18 notifications are read by the accessibility service NotificationReceiver: true
     * when the user has enabled it.
     */
    public static boolean isNotificationReceiverActived() {
        Context context = BTNotificationApplication.getInstance();
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is a colon-separated list of package/class names; a substring match finds
        // this app's NotificationReceiver entry, and a null value gives false.
        return services != null
                && services.contains(context.getPackageName() + "/" + NotificationReceiver.class.getName());
    }
}
