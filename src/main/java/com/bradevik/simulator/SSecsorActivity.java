/*
 * Shows switches for the pedometer sensor and the six sensor, each mirrored by a CheckBox in the
 * layout. Each switch change stores 1 or 0 in MenuPreferences, sends an SPW command with 2 for on
 * and 1 for off through WatchSettingController, and updates the matching CheckBox. onCreate builds
 * the rows from stored state, and the CheckBoxes read the same preference keys so both start in
 * agreement. The back row and back key set mIsStart so onPause plays the slide-out animation.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class SSecsorActivity extends Activity {

	/**
	 * Set only by the back row or an unrepeated back key so onPause knows to apply the exit
	 * transition.
	 */
	private boolean mIsStart = false;
	
	MenuPreferences mMenuPreferences;

    private SettingView mSettingView = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
    private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
    private RelativeLayout mBackView;
	
	private ImageView mBackImg;
	private TextView mBackTextView;
	private CheckBox mPedometerCbx;
	private CheckBox mSixCbx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_secsor);
		mMenuPreferences = new MenuPreferences(this);
		
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.txt_sensor);
		
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});
		
        mSettingView = (SettingView) findViewById(R.id.style_setting_view);
		// The listener below uses the CheckBox fields, which are assigned only after it is
		// registered, so it relies on switch events arriving after onCreate returns.
		initView();
        mSettingView.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {
			
			@Override
			public void onSwitchChanged(int position, boolean isCheck) {
				String cmd = "";
				switch (position) {
				case 0:
					// Example: turning row 0 on stores "1" and sends "SPW171 2"; turning it off
					// stores "0" and sends "SPW171 1".
					mMenuPreferences.writeString("pedo_sensor_open_state",String.valueOf(isCheck ? 1 : 0) );
					cmd = "SPW171"+" "+ (isCheck ? 2 : 1);
					WatchSettingController.getInstance().sends(cmd, false, false, 0);
					// Keeps the CheckBox in step with the switch so both show the same state.
					mPedometerCbx.setChecked(isCheck);
					break;
				case 1:
					mMenuPreferences.writeString("six_sensor_open_state",String.valueOf(isCheck ? 1 : 0) );
					cmd = "SPW1461"+" "+ (isCheck ? 2 : 1);
					WatchSettingController.getInstance().sends(cmd, false, false, 0);
					mSixCbx.setChecked(isCheck);
					break;
				// Unknown positions store nothing and send no command.
				default:
					break;
				}
			}
		});
        
        mPedometerCbx = (CheckBox) findViewById(R.id.pedometer_cbx);
        // Reads the same key as the first switch row, so the CheckBox and the row start with the
        // same state.
        mPedometerCbx.setChecked(mMenuPreferences.readeBooleanString("pedo_sensor_open_state"));
        
        mSixCbx = (CheckBox) findViewById(R.id.six_cbx);
        mSixCbx.setChecked(mMenuPreferences.readeBooleanString("six_sensor_open_state"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if(mIsStart){
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a held back key sets the flag; the key still goes to the
			// superclass.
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
	 * Row order defines the positions in the switch listener: 0 is the pedometer sensor and 1 the
	 * six sensor.
	 */
	private void initView(){
		mItemViewData = new SettingViewItemData();
    	mItemData = new SettingData();
        mItemData.setTitle(getResources().getString(R.string.txt_pedometer_sensor));
        mItemData.setChecked(mMenuPreferences.readeBooleanString("pedo_sensor_open_state"));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new SwitchItemView(this));
        mListData.add(mItemViewData);
        
        mItemViewData = new SettingViewItemData();
    	mItemData = new SettingData();
        mItemData.setTitle(getResources().getString(R.string.txt_six_sensor));
        mItemData.setChecked(mMenuPreferences.readeBooleanString("six_sensor_open_state"));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new SwitchItemView(this));
        mListData.add(mItemViewData);
        
        mSettingView.setAdapter(mListData);
    }
}
