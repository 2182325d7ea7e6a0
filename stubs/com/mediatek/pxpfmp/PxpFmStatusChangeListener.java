package com.mediatek.pxpfmp;

/**
 * Stand-in for the watch SDK's PxpFmStatusChangeListener: told when a proximity (pxp) or find-me
 * (fm) status changes.
 */
public interface PxpFmStatusChangeListener {
	void onStatusChange();
}
