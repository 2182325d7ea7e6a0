/*
 * Carries pedometer data between the phone and the watch. sends wraps a string payload in a header
 * naming SPW_PEDO_MRE as both ends, and onReceive republishes every incoming buffer as an app
 * broadcast tagged "pedometer". It reuses WatchSettingController's action strings, so one receiver
 * for those actions gets both setting and pedometer data and must tell them apart by the "type"
 * extra. Like the other controllers it is a lazily created singleton whose context comes from the
 * application object.
 */
package com.bradevik.controller;

import android.content.Context;
import android.content.Intent;

import com.mediatek.wearable.Controller;
import com.jalrarel.main.BTNotificationApplication;

import java.util.HashSet;

public class PedometerDateController extends Controller{
	private static final String sControllerTag = "PedometerDateController";
	private static final String TAG = "AppManager/" + sControllerTag;
	private static PedometerDateController mInstance = null;
	
	private Context mContext = BTNotificationApplication.getInstance().getApplicationContext();
	public static final String SCENEMODE_SENDER = "SPW_PEDO_MRE";                     //发送调用方法的包名
	public static final String SCENEMODE_RECEIVER = "SPW_PEDO_MRE";                        // 接收包名
	public static final String EXTRA_DATA = "EXTRA_DATA";
	public static StringBuilder md5 = new StringBuilder();
	public static int mDataNum = 0;
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain the controller. It
	 * passes 8 to the base constructor, where the setting controllers pass 9.
	 */
	private PedometerDateController() {
		super(sControllerTag, 8);
		
		HashSet<String> receiverList = new HashSet<String>();

		receiverList.add(SCENEMODE_RECEIVER);
		super.setReceiverTags(receiverList);
		
	}

	public static PedometerDateController getInstance() {
		if (null != mInstance) {
			return mInstance;
		} else {
			mInstance = new PedometerDateController();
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
	
	public void sends(String data, boolean isReliable, boolean needProgress,
			int scid) {
		// The header reads "SPW_PEDO_MRE SPW_PEDO_MRE 1 0 <n> ", where n is data.length(), a count
		// of chars. A 12-character payload gives "SPW_PEDO_MRE SPW_PEDO_MRE 1 0 12 ".
		String header = SCENEMODE_SENDER+" "+ SCENEMODE_SENDER +" 1 0 "+data.length()+" ";
		super.send(header, data.getBytes(), isReliable, needProgress, scid);
	}
	/**
	 * <p>
	 * Events come from server side,you can handle these events at here
	 * </p>
	 * <p>
	 * server side datas will be received and resolve here.
	 * </p>
	 * 
	 * @param data
	 *            the data be received from server side
	 * @hide
	 */
	@Override
	protected void onReceive(byte[] data) {
		super.onReceive(data);
		Intent mIntent = new Intent();
		mIntent.setAction(WatchSettingController.ACTION_WATHC_SETTING_DATA_SUCCESS);
		// A null buffer turns the intent into the failure broadcast, and an Intent with no action
		// is sent as well.
		if(data != null){
			mIntent.putExtra("type", "pedometer");
			mIntent.putExtra("dataBuffer", data);
		}else{
			Intent mIntent3= new Intent();
			mIntent.setAction(WatchSettingController.ACTION_WATHC_SETTING_DATA_FIALED);
			mContext.sendBroadcast(mIntent3);
		}
		mContext.sendBroadcast(mIntent);
	}
	
}
