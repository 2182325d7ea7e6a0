/*
 * Handles messages arriving from the watch on the notification channel. When a message asks to
 * open a notification, the code looks the notification id up in the shared PindIntentList, fires
 * the matching PendingIntent and answers the watch through WatchSettingController.sends with a 1
 * or 0 flag. Any other message is rebroadcast inside the app with the same action strings and
 * "setting" type that WatchSettingController uses, so listeners cannot tell the two sources apart.
 * The class is a lazily created singleton, and its context comes from the application object,
 * which must already exist when getInstance is first called.
 */
package com.bradevik.controller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mediatek.wearable.Controller;
import com.jalrarel.app.notification.NotificationReceiver;
import com.jalrarel.main.BTNotificationApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Controller that handles notification commands coming from the watch, such
 * as requests to open a notification on the phone.
 */
public class NotifiedController extends Controller {
	private static final String sControllerTag = "NotifiedController";
	private static final String TAG = "AppManager/" + sControllerTag;
	private static NotifiedController mInstance = null;
	
	private Context mContext = BTNotificationApplication.getInstance().getApplicationContext();
	public static final String SCENEMODE_SENDER = "SMART_NOTIFIED";                     //发送调用方法的包名
	public static final String SCENEMODE_RECEIVER = "smart_notified";                        // 接收包名
	public static final String SCENE_MODE = "SPW16";
	public static final String PROFILES_VALUE = "profiles_value";
	/**
	 * Shared with the code that posts notifications: each map ties a notification id string to the
	 * PendingIntent to fire when the watch opens it. An entry is removed once its id has been
	 * answered.
	 */
	public static List<Map<String, PendingIntent>> PindIntentList = new ArrayList<Map<String, PendingIntent>>(5);
	
	public  final static String ACTION_WATHC_SETTING_DATA_FIALED = "android.intent.action.WATCH_SYNC_DATA_FIALED";
	public  final static String ACTION_WATHC_SETTING_DATA_SUCCESS = "android.intent.action.WATCH_SYNC_DATA_SUCCESS";
	public  final static String ACTION_WATHC_SETTING_DATA_BUFFER = "android.intent.action.WATCH_SYNC_DATA_BUFFER";
	
	protected NotifiedController() {
		super(sControllerTag, 9);
		HashSet<String> receiverList = new HashSet<String>();
		// The receiver tag set holds the sender tag SMART_NOTIFIED, not SCENEMODE_RECEIVER.
		receiverList.add(SCENEMODE_SENDER);
		super.setReceiverTags(receiverList);
	}

	public static NotifiedController getInstance() {
		if (null != mInstance) {
			return mInstance;
		} else {
			mInstance = new NotifiedController();
			return mInstance;
		}
	}

	/**
	 * <p>
	 * Override super that data will be sent to the dongle
	 * </p>
	 * 
	 * @hide
	 */
	@Override
	public void send(String header, byte[] info, boolean isReliable,
			boolean needProgress, int scid) {
		super.send(header, info, isReliable, needProgress, scid);
	}

	/**
	 * <p>
	 * Events come from Client side,you can handle these events at here
	 * </p>
	 * <p>
	 * Client side datas will be received and resolve here.
	 * </p>
	 * 
	 * @param dataBuffer
	 *            the data be received from client side
	 * @hide
	 */
	@Override
	protected void onReceive(byte[] dataBuffer) {
		super.onReceive(dataBuffer);
		String ss = dataBuffer != null ? new String(dataBuffer) : "";
		// field 4 holds the command, field 5 the notification id
		String [] s1 = ss.split(" ");
		if (s1.length > 4 && s1[4].equals("bt_noti_open")){
			String bts = "bt_noti_open ";
			int i = 0;
			// Maps are scanned in list order. When the message has no sixth field, the id is empty
			// and every pass continues, so the loop runs out and the failure reply below is sent.
			for (; i < PindIntentList.size();i++){
				Map<String, PendingIntent> mm = PindIntentList.get(i);
				String noti_id = s1.length > 5 ? s1[5] : "";
				if (noti_id.equals("")){
					continue;
				}else if (mm.get(noti_id)!= null){
					PendingIntent pd= mm.get(noti_id);
					if ( pd != null){
						try {			
							pd.send();
							// The reply becomes "bt_noti_open 1" when the intent is sent, and
							// "bt_noti_open 0" when it was cancelled or mapped to null.
							bts = bts + 1;
						} catch (PendingIntent.CanceledException e) {
							bts = bts + 0;
							e.printStackTrace();
						}
					}else{
						bts = bts + 0;
					}	
					WatchSettingController.getInstance().sends( bts, false, false, 0);
					// Only the first map holding the id is answered and removed. Returning here
					// also skips the internal broadcast at the end of the method.
					PindIntentList.remove(i);
					return;
				}
			}
			
			// This branch is reached only when no map held the id. It replies "bt_noti_open 0" and
			// clears NotificationReceiver.mPendingIntent.
			if (i == PindIntentList.size()){
				bts = bts + 0;
				WatchSettingController.getInstance().sends( bts, false, false, 0);
				NotificationReceiver.mPendingIntent = null;
			}
		}
		// Messages with other commands also land here. On null input the action switches to the
		// failure action, and a separate Intent with no action is broadcast as well.
		Intent mIntent = new Intent();
		mIntent.setAction(ACTION_WATHC_SETTING_DATA_SUCCESS);
		if(dataBuffer != null){
			mIntent.putExtra("type", "setting");
			mIntent.putExtra("dataBuffer", dataBuffer);
		}else{
			Intent mIntent1= new Intent();
			mIntent.setAction(ACTION_WATHC_SETTING_DATA_FIALED);
			mContext.sendBroadcast(mIntent1);
		}
		
		mContext.sendBroadcast(mIntent);
	}
}
