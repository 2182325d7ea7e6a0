/*
 * Lists six alarms whose times and on/off states come from preferences keys "alarm1".."alarm6".
 * Tapping a row opens a 24-hour time picker. The chosen time is sent to the watch as a command,
 * saved under that alarm's key, and the row's time text is redrawn through updateAlarm. Each row's
 * switch stores its state and sends its own command, but only after onResume has set
 * isSaveAlarmStart. The back header and back key set mIsStart so onPause plays the slide
 * animation.
 */
package com.bradevik.simulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.SwitchButton;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;

import java.util.ArrayList;
import java.util.List;

public class SAlarmSettingActivity extends Activity {
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	MenuPreferences mMenuPreferences;
	private boolean mIsStart = false;
	private SettingView mSettingView = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	private LayoutInflater mInflater;
	private int mReasultAlarmId;
	private ListView mListView;
	private TextView mMenuBtnText;
	/**
	 * Index 0 holds alarm1 and index 5 holds alarm6. loadAlarmList clears and refills this same
	 * list object, so the adapter keeps reading the current data.
	 */
	private List<AlarmData> mListAlarmData; // 闹钟列表
	private WatchAlarmListAdapter mWatchAlarmListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_alarm);

		mMenuPreferences = new MenuPreferences(this);

		// Must run before the adapter is created below, because getCount and getView read
		// mListAlarmData.
		loadAlarmList();

		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);

		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.title_alarm);

		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		mListView = (ListView) findViewById(R.id.alarm_list_view);
		mWatchAlarmListAdapter = new WatchAlarmListAdapter(this);

		mListView.setAdapter(mWatchAlarmListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is zero-based; timePicDialog turns it into the one-based alarm
				// number.
				timePicDialog(position);
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	private void timePicDialog(int item_id) {
		// For example, row 2 gives id 3 and key "alarm3_value".
		final int id = item_id + 1;
		final String mAlarmKey = "alarm" + id + "_value";
		TimePickerDialog timePicDialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Builds a four-digit HHMM string with zero padding. For example, 7:05
						// gives "0705" and 14:30 gives "1430".
						String time = "";
						if (hourOfDay < 10) {
							time = "0" + hourOfDay;
						} else {
							time += hourOfDay;
						}
						if (minute < 10) {
							time += "0" + minute;
						} else {
							time += minute;
						}
						// For example, alarm 3 set to 07:05 produces "SPW1232 0705".
						String cmd = "SPW12" + id + "2 " + time;
						WatchSettingController.getInstance().sends(cmd, false,
								false, 0);
						// Stored under the same key the dialog reads its starting hour and minute
						// from, so the next open starts at this time.
						mMenuPreferences.writeString(mAlarmKey, time);
						
						// updateAlarm takes a zero-based list index, so id is converted back to
						// the row position.
						updateAlarm(id-1);
					}
				}, mMenuPreferences.readAlarmHour(mAlarmKey),

				mMenuPreferences.readAlarmMinute(mAlarmKey), // 24小时制
				true);

		timePicDialog.setTitle(R.string.s_alarm_setting);
		timePicDialog.show();
	}
	/**
	 * The switch listener returns early while this is false, so state changes before the first
	 * onResume are neither saved nor sent.
	 */
	public boolean isSaveAlarmStart = false; 
	public boolean isSaveAlarmValue = false; 
	@Override
	protected void onResume() {
		super.onResume();
		isSaveAlarmStart = true;
	}
	DialogInterface.OnClickListener dialogListenter = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Only the negative button changes anything; other buttons leave the flag as it is.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				isSaveAlarmValue = true; // 取消
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(getResources().getString(
				R.string.s_alarm_vibration));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		mSettingView.setAdapter(mListData);
	}

	/**
	 * Holds one alarm as shown in a row. hour, minute and start come from preferences, and week is
	 * the same fixed array for every alarm.
	 */
	public class AlarmData {
		public int hour;
		public int minute;
		public int week[];
		public boolean start;
	}

	/**
	 * Stored as a row's tag so getView and updateAlarm can reach the row's views without looking
	 * them up again. Only alarmTime and switchBtn are filled.
	 */
	public class ViewHolder {
		private TextView alarmTime;
		private TextView alarmWeek;
		private SwitchButton switchBtn;
		private int id;
	}

	private void updateAlarm(int index) {
		// list children are indexed from the first visible row
		View view = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
		// The row is off screen, so there is no view to patch. Reloading the data is enough,
		// because getView draws the row from the list when it comes back into view.
		if (view == null) {
			loadAlarmList();
			return;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// Reloading after taking the holder puts the newly saved time into mListAlarmData before
		// it is read.
		loadAlarmList();
		AlarmData alarmItem = mListAlarmData.get(index);
		String sHour = ""+alarmItem.hour;
		String sMinute = ""+alarmItem.minute;
		
		// Pads each part to two digits, so hour 7 and minute 5 show as "07:05".
		if (alarmItem.hour < 10) {
			sHour = "0" + alarmItem.hour;
		}
		if (alarmItem.minute < 10) {
			sMinute = "0" + alarmItem.minute;
		}
		
		String alrmTime = sHour + ":" + sMinute;
		holder.alarmTime.setText(alrmTime);
	}

	private void loadAlarmList() {
		if (mListAlarmData == null) {
			// 创建闹钟信息数据源
			mListAlarmData = new ArrayList<AlarmData>();
		} else {
			mListAlarmData.clear();
		}
		// i runs from 1 to 6, giving six alarms whose keys match the one-based ids used by
		// timePicDialog.
		for (int i = 1; i < 7; i++) {
			// 创建闹钟信息
			AlarmData alarmData = new AlarmData();
			
			alarmData.hour = mMenuPreferences.readAlarmHour("alarm"+i+"_value");
			alarmData.minute = mMenuPreferences.readAlarmMinute("alarm"+i+"_value");
			alarmData.week = new int[] { 7, 1, 2, 3, 4, 5, 6 };
			alarmData.start = mMenuPreferences.readAlarmOpenState("alarm"+i+"_state");
			// 添加闹钟
			mListAlarmData.add(alarmData);
		}
	}

	private class WatchAlarmListAdapter extends BaseAdapter {

		private Activity activity;

		public WatchAlarmListAdapter(Context context) {
			// The cast requires the context to be this activity. The constructor also sets the
			// activity's shared mInflater, which getView uses.
			activity = (SAlarmSettingActivity) context;
			mInflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mListAlarmData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows read their data straight from mListAlarmData.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// convertView为空时初始化并给converView打标签
			if (convertView == null) {
				// 获取组件布局
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.alarm_info_list_layout, null);

				viewHolder.alarmTime = (TextView) convertView
						.findViewById(R.id.alarm_time_text);
				viewHolder.switchBtn = (SwitchButton) convertView
						.findViewById(R.id.alarm_start_switch_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled view without a holder tag is replaced by a freshly inflated row.
				if (viewHolder == null) {

					// 获取组件布局
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.alarm_info_list_layout, null);

					viewHolder.alarmTime = (TextView) convertView
							.findViewById(R.id.alarm_time_text);
					viewHolder.switchBtn = (SwitchButton) convertView
							.findViewById(R.id.alarm_start_switch_item);
					convertView.setTag(viewHolder);
				}
			}
			// The listener is replaced on every bind so it captures this row's current position.
			// It is attached before setChecked below.
			viewHolder.switchBtn
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (!isSaveAlarmStart)
								return;
							// Stores "1" or "0" under the row's "_state" key and mirrors the value
							// in memory.
							mMenuPreferences.writeString("alarm"+(position+1)+"_state", ""+(isChecked?1:0));
							mListAlarmData.get(position).start = isChecked;
							// For example, turning row 0 on gives "SPW1211 2" and turning it off
							// gives "SPW1211 1".
							String cmd = "SPW12"
									+ (position + 1) + "1 "
									+ (isChecked ? 2 : 1);
							WatchSettingController.getInstance().sends(cmd,
									false, false, 0);
						}
					});
			AlarmData alarmItem = mListAlarmData.get(position);
			String sHour = ""+alarmItem.hour;
			String sMinute = ""+alarmItem.minute;

			if (alarmItem.hour < 10) {
				sHour = "0" + alarmItem.hour;
			}
			if (alarmItem.minute < 10) {
				sMinute = "0" + alarmItem.minute;
			}

			String alrmTime = sHour+":"+sMinute;
			viewHolder.alarmTime.setText(alrmTime);
			viewHolder.switchBtn.setChecked(alarmItem.start);

			return convertView;
		}
	}
}
