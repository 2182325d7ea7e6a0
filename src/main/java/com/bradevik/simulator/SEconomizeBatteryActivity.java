/*
 * Lets the user turn the watch's power-saving mode on or off and pick its start and end hour. The
 * switch row built in initView stores the state under power_saving_switch, sends it through
 * WatchSettingController, mirrors it into a CheckBox, and shows or hides the time panel. The hour
 * pickers are loaded from the stored power_saving_time and are read back only in onPause, which
 * saves and sends the range when either hour has changed. Minutes are fixed at zero throughout.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class SEconomizeBatteryActivity extends Activity {

	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	private boolean mIsStart = false;

	private SettingView mSettingView = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();

	private LinearLayout mNotitogglgView;
	private TextView mTimeSettingText;

	MenuPreferences mMenuPreferences;


	/**
	 * True when the stored power_saving_switch reads back as 1; it decides the initial state of
	 * the switch, the CheckBox and the time panel.
	 */
	private boolean isStartBattery =false;
	NumberPicker mStartHour;
	/**
	 * Start and end hours as last stored or sent; onPause compares the pickers against these
	 * fields to detect a change.
	 */
	private int mSHour;
	private int mSMinute  = 0;
	NumberPicker mStartMinute;
	NumberPicker mEndHour;
	private int mEHour;
	private int mEMinute  = 0;
	NumberPicker mEndMinute;
    private CheckBox mBatteryMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_economize_battery);
		mMenuPreferences = new MenuPreferences(SEconomizeBatteryActivity.this);

		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.txt_economize_battery);

		mBackView=(RelativeLayout)findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		mSettingView = (SettingView) findViewById(R.id.style_setting_view);

		mNotitogglgView=(LinearLayout)findViewById(R.id.notitoggle_view);
		mTimeSettingText=(TextView)findViewById(R.id.time_setting_text);	
		
		isStartBattery = (mMenuPreferences.readStringBackInt("power_saving_switch") ==1?true:false);
		mBatteryMode = (CheckBox) findViewById(R.id.battery_mode_cbx);
		mBatteryMode.setChecked(isStartBattery);
		initView(isStartBattery);
		// The time panel is visible only while power saving is on.
		hideNotitoggleView(isStartBattery);
		
		mSettingView.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {

			@Override
			public void onSwitchChanged(int position, boolean checked) {

				// Stays empty for any row other than position 0, so nothing is sent for such a
				// row.
				String cmd="";

				switch (position) {

				case 0:
					// Toggles the panel so the hour pickers appear or vanish together with the
					// switch.
					hideNotitoggleView(checked);
					if(checked)
					{
						cmd="power_saving_switch 1";
						mMenuPreferences.writeString("power_saving_switch", "1");
					}else{
						cmd="power_saving_switch 0";
						mMenuPreferences.writeString("power_saving_switch", "0");
					}
					mBatteryMode.setChecked(checked);
					break;
				default:
					break;
				}

				if (!cmd.equals("")) {
					WatchSettingController.getInstance().sends(cmd, false, false, 0);
				}

			}
		});	
		
		// Both hours are read from the one power_saving_time preference.
		mSHour = mMenuPreferences.readBatteryStartTimeH("power_saving_time");
		mEHour = mMenuPreferences.readBatteryEndTimeH("power_saving_time");
		mStartHour=(NumberPicker)findViewById(R.id.start_hour);
		mStartHour.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
		mStartMinute=(NumberPicker)findViewById(R.id.start_minute);
		// The minute pickers are disabled and pinned to 0, so only whole hours can be chosen.
		mStartMinute.setEnabled(false);
		mStartMinute.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
		mEndHour=(NumberPicker)findViewById(R.id.end_hour);
		mEndHour.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
		mEndMinute=(NumberPicker)findViewById(R.id.end_minute);
		mEndMinute.setEnabled(false);
		mEndMinute.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
		updateMumberPicker(mSHour,mSMinute,mEHour,mEMinute);
		// Shows the stored range with zero minutes; for example, start 22 and end 7 give
		// "22:00-07:00".
		mTimeSettingText.setText(timeFactory24s(mSHour)+":00-"+timeFactory24s(mEHour)+":00");
		mTimeSettingText.setFocusable(true);
		mSettingView.setFocusable(true);


	}

	
	/**
	 * Sets the hour pickers to the range 0 to 23 and the minute pickers to 0 to 59 before
	 * assigning values, so each value lands inside its range; both minute pickers are set to 0.
	 */
	private void updateMumberPicker(int sh, int sm,int eh, int em) {
		
		mStartHour.setMaxValue(23);
		mStartHour.setMinValue(0);
		mStartHour.setValue(sh);

		mStartMinute.setMaxValue(59);
		mStartMinute.setMinValue(0);
		mStartMinute.setValue(0);
		
		mEndHour.setMaxValue(23);
		mEndHour.setMinValue(0);
		mEndHour.setValue(eh);
		
		mEndMinute.setMaxValue(59);
		mEndMinute.setMinValue(0);
		mEndMinute.setValue(0);
		
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}
		
		// Runs on every pause, not only on back. The range is saved and sent only when a picker
		// hour differs from the last stored hour, and the fields are then updated so the next
		// pause does not send it again.
		if((mSHour!=mStartHour.getValue())||(mEHour!=mEndHour.getValue())){
			mSHour=mStartHour.getValue();
			mEHour=mEndHour.getValue();
			// Here timeFactory24 joins the start and end hour, so start 22 and end 7 store "2207"
			// and send "power_saving_time 2207".
			mMenuPreferences.writeString("power_saving_time",timeFactory24(mSHour,mEHour));
			String cmd = "power_saving_time " + timeFactory24(mSHour,mEHour);
			WatchSettingController.getInstance().sends(cmd, false, false, 0);
		}	
	}

	/**
	 * Joins two values into one string, each padded to two digits.
	 */
	private String timeFactory24(int hourOfDay,int minute)
	{
		String time= "";

		// Values below 10 get a leading zero, so 7 becomes "07" and 15 stays "15"; the second
		// value is padded the same way and appended.
		if (hourOfDay < 10) 
		{
			time = "0"+hourOfDay;

		} else {
			time += hourOfDay;
		}

		if (minute < 10) {
			time = time.concat("0"+minute);

		} else {
			time = time.concat(minute+"");
		}
		return time;
	}
	/**
	 * Pads a single hour to two digits for display, so 9 gives "09".
	 */
	private String timeFactory24s(int hourOfDay)
	{
		String time= "";

		if (hourOfDay < 10) 
		{
			time = "0"+hourOfDay;

		} else {
			time += hourOfDay;
		}
		return time;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the single power-saving switch row, preset to isOpen, so the listener only ever
	 * receives position 0 from this view.
	 */
	private void initView(boolean isOpen) {

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(getResources().getString(
				R.string.txt_economize_battery_state));
		mItemData.setChecked(isOpen);
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);

		mSettingView.setAdapter(mListData);

	}
	/**
	 * Uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
	 */
	private void hideNotitoggleView(boolean isChecked)
	{
		if(isChecked)
		{
			mNotitogglgView.setVisibility(View.VISIBLE);
		}else
		{
			mNotitogglgView.setVisibility(View.GONE);
		}
	}
	

}
