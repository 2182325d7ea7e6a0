/*
 * Shows the watch's stored details on a screen with a back header. The details come from one
 * preferences array read once in onCreate. Each of its four values is copied into two text views.
 * Tapping the header or pressing back sets mIsStart, so onPause plays the slide-out animation only
 * on those exits.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;

public class SAboutWatchActivity extends Activity {
	private TextView mSerial1;
	private TextView mSerial2;
	private TextView mFirmware1;
	private TextView mFirmware2;
	private TextView mHardware1;
	private TextView mHardware2;
	private TextView mSystemName1;
	private TextView mSystemName2;
	
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	
	MenuPreferences mMenuPreferences;
	
	/**
	 * Stays false when another activity simply covers this one, so no custom transition is applied
	 * in that case.
	 */
	private boolean mIsStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_about);
		
		mMenuPreferences = new MenuPreferences(this);
		
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.title_about_watch);
		
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();			
			}
		});
		
		mSerial1 = (TextView) findViewById(R.id.serial_number_text);
		mSerial2 = (TextView) findViewById(R.id.serial_number_text2);
		mFirmware1 = (TextView) findViewById(R.id.firmware_revision_number);
		mFirmware2 = (TextView) findViewById(R.id.firmware_revision_number2);
		mHardware1 = (TextView) findViewById(R.id.hardware_version_number);
		mHardware2 = (TextView) findViewById(R.id.hardware_version_number2);
		mSystemName1 = (TextView) findViewById(R.id.system_name);
		mSystemName2 = (TextView) findViewById(R.id.system_name2);
		
		// The array is read by position: 0 serial, 1 firmware, 2 hardware, 3 system name. If it is
		// null, every view keeps the text from its layout.
		String[] info = mMenuPreferences.readWatchInfo("watch_about_info");
		if (info != null) {
			mSerial1.setText(info[0]);
			mSerial2.setText(info[0]);
			mFirmware1.setText(info[1]);
			mFirmware2.setText(info[1]);
			mHardware1.setText(info[2]);
			mHardware2.setText(info[2]);
			mSystemName1.setText(info[3]);
			mSystemName2.setText(info[3]);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event counts, not auto-repeats. The key is still passed to the
		// superclass so normal back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
