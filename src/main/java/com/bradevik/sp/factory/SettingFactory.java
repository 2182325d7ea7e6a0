/*
 * Reads and changes the phone's ringer mode for scene-mode handling, using AudioManager to read
 * the mode and SoundManager to change it. The AudioManager is fetched on first use and kept in
 * volMgr for later calls, while each setter creates a fresh SoundManager. Both setters read the
 * mode back after the change and report it, one as a match flag and one as the raw mode.
 */
package com.bradevik.sp.factory;

import android.content.Context;
import android.media.AudioManager;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.watch.data.SoundManager;

/**
 * @ClassName: SettingFactory.java
 * @Description: handle scene mode
 */

public class SettingFactory {
	private SoundManager mSoundManger;
	private Context mContext;
	private AudioManager volMgr;

	public SettingFactory() {
		this.mContext = BTNotificationApplication.getInstance().getApplicationContext();
	}

	/**
	 * @Title: getIntSceneMode
	 * @return int: current ringer mode, 0 if unknown
	 */

	public int getIntSceneMode() {
		// Fetched on first use by any of the four methods and reused afterwards.
		if (volMgr == null)
			volMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Silent, vibrate and normal map to 0, 1 and 2. Any other mode also returns 0, so it
		// cannot be told apart from silent.
		switch (volMgr.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			return 0;
		case AudioManager.RINGER_MODE_VIBRATE:
			return 1;
		case AudioManager.RINGER_MODE_NORMAL:
			return 2;
		}
		return 0;
	}
	
	/**
	 * @Title: setSceneMode
	 * @param scene
	 *            : new scene mode
	 * @return boolean: set result
	 */
	public boolean setSceneMode(int scene) {
		mSoundManger = new SoundManager(mContext);
		// Expects AudioManager ringer-mode constants. Any other value changes nothing.
		switch (scene) {
		case AudioManager.RINGER_MODE_SILENT:
			mSoundManger.noVibrateAndRing();
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			mSoundManger.vibrate();
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			mSoundManger.ring();
			break;
		default:
			break;
		}

		if (volMgr == null)
			volMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		// True only if the mode read back equals the request. An unhandled value such as 5 always
		// gives false.
		return scene == volMgr.getRingerMode();
	}

	public String getSceneMode() {
		if (volMgr == null)
			volMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		switch (volMgr.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			
			return "SILENT";
		case AudioManager.RINGER_MODE_VIBRATE:
		
			return "VIBRATE";
		case AudioManager.RINGER_MODE_NORMAL:
		
			return "NORMAL";
		}
		// Null for an unrecognised mode, so callers must check before using the result.
		return null;
	}

	/**
	 * @Title: setSceneMode
	 * @param scene
	 *            : new scene mode
	 * @return int: ringer mode after the change
	 */
	public int setSceneMode(String scene) {
		mSoundManger = new SoundManager(mContext);
		// Matching is exact and case-sensitive. A null scene throws NullPointerException. An
		// unknown string changes nothing but still returns the current mode.
		if (scene.equals("SILENT"))
			mSoundManger.noVibrateAndRing();
		else if (scene.equals("VIBRATE"))
			mSoundManger.vibrate();
		else if (scene.equals("NORMAL"))
			mSoundManger.ring();

		if (volMgr == null)
			volMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		 return volMgr.getRingerMode();
	}
}
