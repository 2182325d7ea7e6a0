/*
 * Shows the notification settings screen: a master switch and, while it is on, two more switches
 * plus a second group with one switch. Each switch change is stored in MenuPreferences and sent to
 * the watch as an SPW command string through WatchSettingController. onCreate reads the stored
 * values, builds the rows with initView, and fills four NumberPickers with the stored start and
 * end times. initView rebuilds the first list whenever the master switch flips. onPause stores and
 * sends a new time window only when a picker differs from the last known time.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

public class SNotificationSettingActivity extends Activity {

	/**
	 * Set when leaving through the back row or an unrepeated back key press, so onPause applies
	 * the custom exit transition; other pauses keep the default one.
	 */
	private boolean mIsStart = false;
	
	MenuPreferences mMenuPreferences;

    private SettingView mSettingView = null;
    private SettingView mSettingView2 = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
    /**
     * Shared by initView and initView2; its contents are rebuilt before each setAdapter call.
     */
    private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
    private RelativeLayout mBackView;
	
	private LinearLayout mTextChooseView;
	private ImageView mBackImg;
	private TextView mBackTextView;
	private LinearLayout mNotitogglgView;
	
	/**
	 * Mirrors the stored notitoggle_value (1 means on) and decides whether initView shows the
	 * time-picker panel; the third switch updates it.
	 */
	private boolean isStartNotitoggle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_notification_setting);
		
		mMenuPreferences = new MenuPreferences(this);
		
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.txt_notification);
		
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});
		
        mSettingView = (SettingView) findViewById(R.id.style_setting_view);
        mSettingView2 = (SettingView) findViewById(R.id.style_setting_view2);
        
        mNotitogglgView = (LinearLayout) findViewById(R.id.notitoggle_view);
      
        // Stored values are read back as ints; only exactly 1 turns this on, so 0 or any other
        // value leaves the panel hidden.
        int isStartNotitoggleInt = mMenuPreferences.readStringBackInt("notitoggle_value");
        isStartNotitoggle = isStartNotitoggleInt == 1 ? true : false;
        
        int currentMode = mMenuPreferences.readStringBackInt("setting_notification_value");
        
        // Any stored mode other than 0 (the listener writes 1 or 2) means notifications are on, so
        // the master switch starts checked; false skips clearing because nothing has been built
        // yet.
        boolean isChecked = currentMode == 0 ? false : true;
        initView(isChecked, false);
        
        mSettingView.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {
			
			@Override
			public void onSwitchChanged(int position, boolean isCheck) {
				String cmd_notification = "";
				// Positions follow the row order built by initView: 0 is the master row, 1 the
				// second row and 2 the third row, and the last two exist only while the master is
				// on.
				switch (position) {
				case 0:
					// Turning the master on stores mode 2 rather than 1, so the second row comes
					// up unchecked after the rebuild below.
					if (isCheck) {
						cmd_notification = "SPW1431 2";
						mMenuPreferences.writeString("setting_notification_value", "2");
					}
					else {
						cmd_notification = "SPW1431 0";
						mMenuPreferences.writeString("setting_notification_value", "0");
					}
					// Rebuilds after the mode is stored so the second row reads the new value;
					// true clears the old rows and views first.
					initView(isCheck, true);
					break;
				case 1:
					if (isCheck) {
					    cmd_notification = "SPW1431 1";
					    mMenuPreferences.writeString("setting_notification_value", "1");
					}
					else {
						// Unchecking the second row falls back to mode 2 and keeps notifications
						// on; only the master switch writes 0.
						cmd_notification = "SPW1431 2";
						mMenuPreferences.writeString("setting_notification_value", "2");
					}
					break;
				case 2:
					// The panel visibility and the field change together so a later initView
					// rebuild keeps the panel as the user left it.
					hideNotitoggleView(isCheck);
					isStartNotitoggle = isCheck;
					if (isCheck) {
						cmd_notification = "SPW1432 2";
						mMenuPreferences.writeString("notitoggle_value", "1");
					}
					else {
						cmd_notification = "SPW1432 1";
						mMenuPreferences.writeString("notitoggle_value", "0");
					}
					break;

				default:
					break;
				}
				// Positions that set no command, such as the default case, leave the string empty
				// and send nothing.
				if (!cmd_notification.equals("")) {
					WatchSettingController.getInstance().sends(cmd_notification, false, false, 0);
				}
			}
		});
        
        // The second group holds a single row, so position is ignored and every change toggles
        // mode_setting_value.
        mSettingView2.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {
			
			@Override
			public void onSwitchChanged(int position, boolean isCheck) {
				String cmd = "";
				if (isCheck) {
					cmd = "SPW1434 2";
					mMenuPreferences.writeString("mode_setting_value", "1");
				}
				else{
					cmd = "SPW1434 1";
					mMenuPreferences.writeString("mode_setting_value", "0");
				}
				WatchSettingController.getInstance().sends(cmd, false, false, 0);
			}
		});
        
        // Stored times are split into hour and minute parts; these copies are the baseline that
        // onPause compares the pickers against.
        mSHour = mMenuPreferences.readNotitoggleStartTimeH("notitoggle_start_time");
	    mSMinute = mMenuPreferences.readNotitoggleTimeM("notitoggle_start_time");
		
		mEHour = mMenuPreferences.readNotitoggleEndTimeH("notitoggle_end_time");
		mEMinute = mMenuPreferences.readNotitoggleTimeM("notitoggle_end_time");
		
	    mStartHour = (NumberPicker)findViewById(R.id.start_hour);
	    mStartMinute = (NumberPicker)findViewById(R.id.start_minute);
	    mEndHour = (NumberPicker)findViewById(R.id.end_hour);
	    mEndMinute = (NumberPicker)findViewById(R.id.end_minute);
			
		updateMumberPicker(mSHour, mSMinute, mEHour, mEMinute);
	}

	/**
	 * Last known start and end times, loaded in onCreate and replaced in onPause after a send.
	 */
	private int mSHour, mSMinute, mEHour, mEMinute ;
	
	NumberPicker mStartHour;
	NumberPicker mStartMinute;
	NumberPicker mEndHour;
	NumberPicker mEndMinute;
	
	/**
	 * Sets ranges of 0-23 for hours and 0-59 for minutes before each value is applied.
	 */
	private void updateMumberPicker(int shour, int sminute, int ehour, int eminute){
		mStartHour.setMaxValue(23);
		mStartHour.setMinValue(0);
		mStartHour.setValue(shour);
		
		mStartMinute.setMaxValue(59);
		mStartMinute.setMinValue(0);
		mStartMinute.setValue(sminute);
		
		mEndHour.setMaxValue(23);
		mEndHour.setMinValue(0);
		mEndHour.setValue(ehour);
		
		mEndMinute.setMaxValue(59);
		mEndMinute.setMinValue(0);
		mEndMinute.setValue(eminute);
	}
	
	 NumberPicker.OnValueChangeListener changeLinstener = new NumberPicker.OnValueChangeListener() {
		  
	        @Override
	        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	        	
	        }
	    };
	
		@Override
		protected void onPause() {
			super.onPause();
			
			if(mIsStart){
				overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
				
			}
			
			// Sends only when some picker differs from the baseline, then moves the baseline so a
			// later pause without edits sends nothing. Example: start 22:00 and end 07:30 give
			// "SPW1433 22000730".
			if(mSHour != mStartHour.getValue() || mSMinute != mStartMinute.getValue() || mEHour != mEndHour.getValue() || mEMinute != mEndMinute.getValue()){
				mSHour = mStartHour.getValue();
				mSMinute = mStartMinute.getValue();
				mEHour = mEndHour.getValue();
				mEMinute = mEndMinute.getValue();
				mMenuPreferences.writeString("notitoggle_start_time", timeFactory24(mSHour, mSMinute));
				mMenuPreferences.writeString("notitoggle_end_time", timeFactory24(mEHour, mEMinute));
				String cmd_notification = "SPW1433 " + timeFactory24(mSHour, mSMinute) + timeFactory24(mEHour, mEMinute);
				
				
				WatchSettingController.getInstance().sends(cmd_notification, false, false, 0);
			}
		}
		
		/**
		 * Builds an HHmm string by zero-padding each part below 10, e.g. hour 9 and minute 5 give
		 * "0905", and 13 and 45 give "1345".
		 */
		private String timeFactory24(int hourOfDay,int minute){
			String time = "";
			if(hourOfDay<10){
				time = time.concat("0"+hourOfDay);
			}
			else{
				time = time.concat(hourOfDay+"");
			}
			if(minute<10){
				time = time.concat("0"+minute);
			}
			else{
				time = time.concat(minute+"");
			}
			return time;
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first event of a held back key marks the exit; the key still goes to
				// the superclass so normal back handling runs.
				if (event.getRepeatCount() ==0) {
			       mIsStart = true;
				}
				break;

			default:
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Builds the master row first; isOpen decides whether two more rows and the second group
		 * are added, and change clears the existing list and both views so rows are not duplicated
		 * on a rebuild.
		 */
		private void initView(boolean isOpen, boolean change){
			mItemViewData = new SettingViewItemData();
	    	mItemData = new SettingData();
	        mItemData.setTitle(getResources().getString(R.string.settting_notification_open));
	        mItemData.setChecked(isOpen);
	        mItemViewData.setData(mItemData);
	        mItemViewData.setItemView(new SwitchItemView(this));
	        
	        
			
			if (change) {
				mListData.clear();
				mSettingView.removeAllViews();
				mSettingView2.removeAllViews();
			}
			
			if (isOpen) {
				mListData.add(mItemViewData);
				mItemViewData = new SettingViewItemData();
		    	mItemData = new SettingData();
		        mItemData.setTitle(getResources().getString(R.string.settting_notification_only_call));
		        // Checked only when the stored mode is exactly 1.
		        mItemData.setChecked(mMenuPreferences.readStringBackInt("setting_notification_value") == 1 ? true : false);
		        mItemViewData.setData(mItemData);
		        mItemViewData.setItemView(new SwitchItemView(this));
		        mListData.add(mItemViewData);
		        
		        mItemViewData = new SettingViewItemData();
		    	mItemData = new SettingData();
		        mItemData.setTitle(getResources().getString(R.string.setting_notitoggle));
		        mItemData.setChecked(mMenuPreferences.readStringBackInt("notitoggle_value") == 1 ? true : false);
		        mItemViewData.setData(mItemData);
		        mItemViewData.setItemView(new SwitchItemView(this));
		        mListData.add(mItemViewData);
				mSettingView.setAdapter(mListData);
				
				if (isStartNotitoggle) {
					mNotitogglgView.setVisibility(View.VISIBLE);
				}
				else {
					mNotitogglgView.setVisibility(View.GONE);
				}
				
				//第二组设置
				initView2();
			}
			else {
				mListData.add(mItemViewData);
				mSettingView.setAdapter(mListData);
				// With the master off, the time panel is hidden whatever the stored notitoggle
				// state.
				mNotitogglgView.setVisibility(View.GONE);
			}
			
	    }
		
		/**
		 * Clears mListData and refills it with one row checked when mode_setting_value is 1, then
		 * hands it to the second view.
		 */
		private void initView2(){
			mListData.clear();
			mItemViewData = new SettingViewItemData();
	    	mItemData = new SettingData();
	        mItemData.setTitle(getResources().getString(R.string.setting_mode_setting));
	        mItemData.setChecked(mMenuPreferences.readStringBackInt("mode_setting_value") == 1 ? true : false);
	        mItemViewData.setData(mItemData);
	        mItemViewData.setItemView(new SwitchItemView(this));
	        mListData.add(mItemViewData);
	        mSettingView2.setAdapter(mListData);
		}
		
		/**
		 * Shows the panel for true and hides it with GONE, so it takes no space, for false.
		 */
		private void hideNotitoggleView(boolean isCheck){
			if (isCheck) {
				mNotitogglgView.setVisibility(View.VISIBLE);
				
			}else {
				mNotitogglgView.setVisibility(View.GONE);
			}
		}
}
