package com.mediatek.pxpfmp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the watch SDK's PxpFmStatusRegister (MediaTek wearable SDK, served by no registry):
 * the proximity (pxp) and find-me (fm) status of the watch.
 * <p>
 * Find-me status: 0 find-me not available, 1 available and silent, 2 the watch rings. The app's
 * find-me side (LocalPxpFmpController) sets it with setFindMeStatus, and the fm listeners are told.
 * The stand-in watch raises no proximity alert: getPxpAlertStatus is always 0 and the pxp
 * listeners are never told, so they are not kept.
 */
public class PxpFmStatusRegister {
	private static PxpFmStatusRegister sInstance;
	private final CopyOnWriteArrayList<PxpFmStatusChangeListener> mFmListeners = new CopyOnWriteArrayList<PxpFmStatusChangeListener>();
	private volatile int mFindMeStatus = 0;

	public static synchronized PxpFmStatusRegister getInstance() {
		if (sInstance == null) {
			sInstance = new PxpFmStatusRegister();
		}
		return sInstance;
	}

	public void registerPxpListener(PxpFmStatusChangeListener listener) {
	}

	public void unregisterPxpListener(PxpFmStatusChangeListener listener) {
	}

	public void registerFmListener(PxpFmStatusChangeListener listener) {
		mFmListeners.addIfAbsent(listener);
	}

	public void unregisterFmListener(PxpFmStatusChangeListener listener) {
		mFmListeners.remove(listener);
	}

	public int getPxpAlertStatus() {
		return 0;
	}

	public int getFindMeStatus() {
		return mFindMeStatus;
	}

	public void setFindMeStatus(int status) {
		mFindMeStatus = status;
		for (PxpFmStatusChangeListener listener : mFmListeners) {
			listener.onStatusChange();
		}
	}
}
