/*
 * Main channel for settings traffic between the phone and the watch. All three send methods pass
 * through to the base Controller.send; sends and sendss build the "SPW_SP_9 SPW_SW_9 1 0 <length>
 * " header, and NotifiedController replies through sends. onReceive republishes each incoming
 * buffer as an app broadcast with type "setting", so components can receive watch data without
 * referencing the controller. It is a lazily created singleton, and its context is taken from the
 * application object at construction, so that object must exist first.
 */
package com.bradevik.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mediatek.wearable.Controller;
import com.jalrarel.main.BTNotificationApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;

public class WatchSettingController extends Controller {
	private static final String sControllerTag = "WatchSettingController";
	private static final String TAG = "AppManager/" + sControllerTag;
	private static WatchSettingController mInstance = null;
	
	private Context mContext = BTNotificationApplication.getInstance().getApplicationContext();
	public static final String SCENEMODE_SENDER = "SMART_SETTING";                     //发送调用方法的包名
	public static final String SCENEMODE_RECEIVER = "smart_setting";                        // 接收包名
	public static final String SCENE_MODE = "SPW16";
	public static final String PROFILES_VALUE = "profiles_value";
	
	public  final static String ACTION_WATHC_SETTING_DATA_FIALED = "android.intent.action.WATCH_SYNC_DATA_FIALED";
	public  final static String ACTION_WATHC_SETTING_DATA_SUCCESS = "android.intent.action.WATCH_SYNC_DATA_SUCCESS";
	public  final static String ACTION_WATHC_SETTING_DATA_BUFFER = "android.intent.action.WATCH_SYNC_DATA_BUFFER";

	protected WatchSettingController() {
		super(sControllerTag, 9);
		HashSet<String> receiverList = new HashSet<String>();
		// The receiver tag set holds the sender tag SMART_SETTING, not SCENEMODE_RECEIVER.
		receiverList.add(SCENEMODE_SENDER);
		super.setReceiverTags(receiverList);
	}

	public static WatchSettingController getInstance() {
		if (null != mInstance) {
			return mInstance;
		} else {
			mInstance = new WatchSettingController();
			return mInstance;
		}
	}

	/**
	 * <p>
	 * Override super that all Controller's datas will be sent to the dongle
	 * </p>
	 * <p>
	 * It will not change the datas,just for easier using,all datas can send in
	 * one function
	 * </p>
	 * 
	 * @hide
	 */
	@Override
	public void send(String header, byte[] info, boolean isReliable,
			boolean needProgress, int scid) {
		super.send(header, info, isReliable, needProgress, scid);
	}

	public void sends(String data, boolean isReliable, boolean needProgress,
			int scid) {
		// The length field is data.length(), a count of chars. For "abc" the header is "SPW_SP_9
		// SPW_SW_9 1 0 3 ".
		String header = "SPW_SP_9 SPW_SW_9 1 0 "+data.length()+" ";
		// Logging happens only while the application's test-mode flag is set.
		if(BTNotificationApplication.isEnterTestMode){Log.i(TAG, "---->sp:"+header+data);}
		super.send(header, data.getBytes(), isReliable, needProgress, scid);
	}
	
	
	public void sendss(String header, String data, boolean isReliable,
			boolean needProgress, int scid) {
		int sp_length = 0;
		// The length covers header and data together because both go out as the payload. Counting
		// UTF-8 bytes means a three-byte character adds 3, not 1.
		String content = header+data;
		try {
			sp_length = content.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String da = "SPW_SP_9 SPW_SW_9 1 0 "+sp_length+" ";
		if(BTNotificationApplication.isEnterTestMode){Log.i(TAG, "---->ssp:"+da+header+data);}
		try {
			super.send(da , content.getBytes("utf-8"), isReliable, needProgress, scid);  //对于中文来说英文占ascall表中整个长度
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Events come from client side,you can handle these events at here
	 * </p>
	 * <p>
	 * client side datas will be received and resolved here.
	 * </p>
	 * 
	 * @param data
	 *            the data received from client side
	 * @hide
	 */
	@Override
	protected void onReceive(byte[] data) {
		super.onReceive(data);
		Intent mIntent = new Intent();
		mIntent.setAction(ACTION_WATHC_SETTING_DATA_SUCCESS);
		// A null buffer switches the intent to the failure action, and an Intent with no action is
		// broadcast as well.
		if(data != null){
			mIntent.putExtra("type", "setting");
			mIntent.putExtra("dataBuffer", data);
		}else{
			Intent mIntent1= new Intent();
			mIntent.setAction(ACTION_WATHC_SETTING_DATA_FIALED);
			mContext.sendBroadcast(mIntent1);
		}
		
		mContext.sendBroadcast(mIntent);
	}

}
