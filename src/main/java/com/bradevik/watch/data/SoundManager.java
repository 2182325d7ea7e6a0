/*
 * Wraps the system AudioManager so that callers can switch the ringer between normal, vibrate-only
 * and silent. Each method changes the global mode at once. ringAndVibrate also turns vibration on
 * for ringer and notification types through setVibrateSetting. The AudioManager is fetched once in
 * the constructor and reused by every method.
 */
package com.bradevik.watch.data;

import android.content.Context;
import android.media.AudioManager;

/**
 *  SoundManager control ringtone and vibration
 */

public class SoundManager {
	private AudioManager mAudioManager;
	public SoundManager(Context context){
		mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/** ring */
	public void ring(){
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}
	/** ring and vibrate */
	public void ringAndVibrate(){
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
		mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
	}
	/** vibrate */
	public void vibrate(){
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}
	/** no ring and no vibrate  */
	public void noVibrateAndRing(){
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}
	
}
