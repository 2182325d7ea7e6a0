package com.mediatek.ctrl.music;

/**
 * Stand-in for the watch SDK's RemoteMusicController (MediaTek wearable SDK, served by no
 * registry): keeps the package of the music app that the watch's music keys control ("" for none).
 */
public class RemoteMusicController {
	private static RemoteMusicController sInstance;
	private String mMusicApp = "";

	public static synchronized RemoteMusicController getInstance() {
		if (sInstance == null) {
			sInstance = new RemoteMusicController();
		}
		return sInstance;
	}

	public void setMusicApp(String packageName) {
		mMusicApp = packageName;
	}

	public String getMusicApp() {
		return mMusicApp;
	}
}
