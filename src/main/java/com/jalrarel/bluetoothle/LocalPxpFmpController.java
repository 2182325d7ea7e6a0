/*
 * Keeps the find-me status in PxpFmStatusRegister in step with the watch link: the listener sets
 * it on each connection change, initPxpFmpFunctions covers a link already up, and findTargetDevice
 * changes it only while the watch is available.
 */
package com.jalrarel.bluetoothle;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.mediatek.pxpfmp.PxpFmStatusRegister;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

/**
 * The find-me side of the watch link. Find-me is available while the watch is connected (status
 * 1); findTargetDevice sets the watch's alert level: 2 rings it (status 2), 0 stops it.
 */
public class LocalPxpFmpController {
    private static final int FIND_ME_NONE = 0;
    private static final int FIND_ME_READY = 1;

    private static WearableListener mWearableListener = new WearableListener() {

        @Override
        public void onConnectChange(int oldState, int newState) {
            // Only new state 3 gives the ready status; every other change sets 0, which also
            // clears a ringing status 2.
            PxpFmStatusRegister.getInstance().setFindMeStatus(newState == 3 ? FIND_ME_READY : FIND_ME_NONE);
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

    public static void initPxpFmpFunctions(Context context) {
        WearableManager.getInstance().registerWearableListener(mWearableListener);
        // A link made before the listener was registered raises no change event, so the ready
        // status is set here when it is still 0.
        if (WearableManager.getInstance().isAvailable()
                && PxpFmStatusRegister.getInstance().getFindMeStatus() == FIND_ME_NONE) {
            PxpFmStatusRegister.getInstance().setFindMeStatus(FIND_ME_READY);
        }
    }

    /** level 0 stops the alert, 2 makes the watch ring. */
    public static void findTargetDevice(Context context, int level) {
        if (WearableManager.getInstance().isAvailable()) {
            // Level 0 maps to the ready status 1 rather than 0, keeping find-me available; level 2
            // is stored as status 2.
            PxpFmStatusRegister.getInstance().setFindMeStatus(level == 0 ? FIND_ME_READY : level);
        }
    }
}
