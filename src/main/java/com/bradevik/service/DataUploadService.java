/*
 * Background service that moves watch step and sport data between the local database and a server
 * and can keep retrying a watch connection. Callers choose an action with the int extra "cmd":
 * upload pending rows, fetch data for a given time, or start or stop the retry timer. Each fetch
 * registers this service as the listener, so server results come back through onGetSuccess. That
 * callback writes the rows into local tables.
 */
package com.bradevik.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.mediatek.wearable.WearableManager;
import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.db.DBDao;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.TimeUtil;
import com.bradevik.watch.entity.SportInfo;
import com.bradevik.watch.entity.StepNumInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataUploadService extends Service implements HttpUtil.SyncDataListener{
	/**
	 * Shared by onStartCommand, which cancels it on a stop request, and by the scheduled task,
	 * which cancels it from the timer thread.
	 */
	Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no command, so nothing runs and the default restart mode is
		// returned.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// A missing "cmd" extra defaults to -1 and falls through to the no-op default case; 1 and
		// 4 run the same upload.
		switch (intent.getIntExtra("cmd", -1)) {
		case 1:
			uploadData();
			break;
		case 2:
			String time=intent.getStringExtra("time");
			pursuantTimeSyncData(time);
			break;
		case 3:// 启动一次定时连接
			boolean isStart = intent.getBooleanExtra("isStart", false);
			// A missing "isStart" extra counts as false and stops any running retry timer.
			if (isStart) {
				// 定时连接蓝牙
				timerConnecting();
			} else {
				if (timer != null)
					timer.cancel();
			}
			break;
		case 4:// 注册登陆
			uploadData();
			break;
		default:
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 执行 每分钟连接一次手表
	 */
	private void timerConnecting() {
		startTimerConnect();
	}

	/**
	 * 定时连接手表，最多尝试10次
	 */
	private void startTimerConnect() {
		// Cancelling before replacing keeps at most one retry schedule alive per service instance.
		if (timer != null)
			timer.cancel();
		timer = new Timer();

		class MyTask extends TimerTask {
			/**
			 * Counts only connect() calls, so ticks that stop the timer for other reasons are not
			 * counted.
			 */
			int num = 0;
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			public void run() {
				// Ten attempts at one-minute spacing means retries end after about ten minutes if
				// the watch never becomes available.
				if (num == 10) {// 达到重连次数上限
					if (timer != null)
						timer.cancel();
				} else {
					// With Bluetooth off the whole schedule is cancelled instead of retried later.
					if (!adapter.isEnabled()) {
						if (timer != null)
							timer.cancel();
						return;
					}
					if (WearableManager.getInstance().isAvailable()) {
						if (timer != null)
							timer.cancel();
					} else {
						WearableManager.getInstance().connect();
						num++;
					}
				}
			}
		}
		// First run after 1 ms, then every 60000 ms.
		timer.schedule(new MyTask(), 1, 1000 * 60);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	// --------------------------------------------功能函---------------------------------
	/**
	 * 上传数据
	 */
	private void uploadData() {
		DBDao db = new DBDao(null);
		List<StepNumInfo> stepNumList = db.getListStepNumberInfoUpload();
		List<SportInfo> sportInfoList = db.getListSportInfoUpLoad();

		HttpUtil hu = new HttpUtil(null);
		hu.setSyncDataListener(this);
		// Only submits when at least one pending list has rows, but the time-based fetch below
		// always runs.
		if (stepNumList.size() > 0 || sportInfoList.size() > 0) {
			hu.addWatchData(stepNumList, sportInfoList);
		}

		String nowtime=TimeUtil.getTimeFactory(3, 0);
		pursuantTimeSyncData(nowtime);
	}

	@Override
	public void onGetSuccess(int cmd, List<StepNumInfo> stepNumList,
			List<SportInfo> sportInfoList) {
		// Called with downloaded data; either list may be null, and each list is skipped when it
		// is.
		DBDao db = new DBDao(null); 
		//插入记步数据
		if(stepNumList!=null){
		for (int i = 0; i < stepNumList.size(); i++) {
			StepNumInfo stepNumInfo = stepNumList.get(i);
			ContentValues cv = new ContentValues();
			cv.put("StartTime", stepNumInfo.getTime());
			cv.put("StepNum", stepNumInfo.getStepNum());
			cv.put("Calorie", stepNumInfo.getCalorie());
			cv.put("Distance", stepNumInfo.getDistance());

			// Rows whose data source is neither 1 nor 0 are ignored.
			if (stepNumInfo.getDataSource() == 1) {// 手表数据
				if (!db.getStepNumberBoolean(new String[] { stepNumInfo
						.getTime() })) {
					// Sync 2 marks rows that came from the server (StepNumM7Tab has no Sync column).
					cv.put("Sync", 2);
					cv.put("UserId", BTNotificationApplication.UserID);
					db.insert("StepNumTab", null, cv);
				}

			} else if (stepNumInfo.getDataSource() == 0) {// 手机M7数据
				int id = db.getStepNumberM7(new String[] { stepNumInfo
						.getTime() });
				// An id above 0 means a row for this start time exists and is updated in place;
				// the update leaves its UserId as it was.
				if (id > 0) {
					db.update("StepNumM7Tab", cv, "ID = ?", new String[] { id
							+ "" });
				} else {
					cv.put("UserId", BTNotificationApplication.UserID);
					db.insert("StepNumM7Tab", null, cv);
				}
			}
		}
		}
		if(sportInfoList!=null){
		//---------------------------插入运动数据------------------------------------
		for (int i = 0; i < sportInfoList.size(); i++) {
			SportInfo sportInfo = sportInfoList.get(i);
			
			
			  // Sport rows are only inserted when this lookup returns false, so a row that already
			  // exists is never updated.
			  if (!db.getSportInfoBoolean(new String[] {
			  sportInfo.getTime() })) {
			   ContentValues cv = new ContentValues();
			  cv.put("StartTime", sportInfo.getTime());
			  cv.put("SpendTime", sportInfo.getSpendTime());
			  cv.put("EndTime", sportInfo.getEndTime());
			  cv.put("SportType", sportInfo.getSportType());
			  cv.put("DataForm", sportInfo.getDataSource());
			  cv.put("StepNum", sportInfo.getStepNum());
			  // Rounds to one decimal and stores it as text: 12.34 becomes 123.4, rounds to 123,
			  // and is stored as "12.3".
			  String calorie = String .valueOf(Math.round(sportInfo
			  .getCalorie() * 10.0F) / 10.0);
			  cv.put("Calorie", calorie);
			  cv.put("Distance", sportInfo.getDistance()); String speed =
			  String.valueOf(Math
			  .round(sportInfo.getSpeed() * 10.0F) / 10.0); cv.put("Speed",
			  speed); cv.put("Sync", 2);
			  cv.put("UserId", BTNotificationApplication.UserID);
			  db.insert("SportInfoTab", null, cv); }
			 
		}
		}
	}

	@Override
	public void onSubmitSuccess(int cmd) {
		
	}
	
	/**
	 * 依据时间同步
	 */
	private void pursuantTimeSyncData(String time){
		HttpUtil hu = new HttpUtil(null);
		hu.setSyncDataListener(this);
		// Results arrive asynchronously through onGetSuccess because this service is the
		// registered listener.
		hu.getWatchData(time, null);
	}

}
