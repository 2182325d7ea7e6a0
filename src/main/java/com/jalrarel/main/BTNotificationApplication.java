/*
 * Sets process-wide static state at start-up that other classes read directly, then wires the
 * watch controllers and starts MainService. mInstance is set first because
 * MainService.isNotificationReceiverActived reaches the context through getInstance.
 */
package com.jalrarel.main;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mediatek.wearable.WearableManager;
import com.bradevik.controller.NotifiedController;
import com.bradevik.controller.PedometerDateController;
import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.UserSharedPreferences;

/**
 * The application: holds the logged-in user and the version numbers, registers the watch
 * controllers with WearableManager and starts MainService, which keeps the watch link.
 */
public class BTNotificationApplication extends Application {
    private static BTNotificationApplication mInstance = null;

    /** The logged-in user's id, "" when logged out. */
    public static String UserID = "";
    /** versionCode of the installed app. */
    public static int localVersion = 0;
    /** Newest version on the server, set by HttpUtil's version check. */
    public static int serverVersion = 0;
    public static boolean isEnterTestMode = false;
    /** Set false when the user disconnects the watch. */
    public static boolean isAutomatic = true;

    public static BTNotificationApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // 上次登录的用户
        UserID = new UserSharedPreferences(this, "user").readString("user_id");
        // On failure localVersion stays 0.
        try {
            localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        WearableManager wearableManager = WearableManager.getInstance();
        // The controllers are added before MainService is even requested, so they are in place
        // before the service registers its listener.
        wearableManager.addController(WatchSettingController.getInstance());
        wearableManager.addController(PedometerDateController.getInstance());
        wearableManager.addController(NotifiedController.getInstance());

        startService(new Intent(this, MainService.class));
    }
}
