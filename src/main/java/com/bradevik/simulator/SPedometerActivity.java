/*
 * Shows the activity settings: a goal row that opens a SettingDialog, a reminder switch and the
 * step goal as a number. The goal is stored in MenuPreferences as a count of thousands and shown
 * multiplied by 1000. When the dialog reports id 1, the stored goal is read back, shown and sent
 * to the watch through WatchSettingController. The reminder switch writes "1" or "0" and sends its
 * own command. The back row and back key set mIsStart so onPause plays the slide-out animation.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;
import com.bradevik.widget.ui.SettingDialog;

import java.util.ArrayList;
import java.util.List;

public class SPedometerActivity extends Activity {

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
	private TextView mStepNumber; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_pedometer);
		mMenuPreferences = new MenuPreferences(this);
		
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.txt_activity);
		
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});
		
		mStepNumber = (TextView) findViewById(R.id.setp_number_text);
		// The stored goal counts thousands, so a stored "8" shows 8000; parseInt throws if the
		// stored string is not a number.
		mStepNumber.setText(String.valueOf(Integer.parseInt(mMenuPreferences.readIntString("pedo_target_steps"))*1000));
		
        mSettingView = (SettingView) findViewById(R.id.style_setting_view);
        // Only the goal row (position 0) opens the goal dialog; the reminder row has its switch.
        mSettingView.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				if (position != 0) {
					return;
				}
				// A new dialog is created on each click and reports back through
				// onChooseLinstener.
				SettingDialog mSettingDialog = new SettingDialog
						(SPedometerActivity.this, R.style.menu_dialog,
								R.layout.dialog_menu_setting_goal, 0);
				mSettingDialog.setOnChooseListener(onChooseLinstener);
				mSettingDialog.show();
			}
		});
        
        mSettingView.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {
			
			@Override
			public void onSwitchChanged(int position, boolean isCheck) {
				
				// The stored flag uses 1 and 0 while the command uses 2 for on and 1 for off, e.g.
				// switching on sends "pedo_reach_target_remind 2"; position is not checked, so any
				// switch row reaches this code.
				mMenuPreferences.writeString("pedo_reach_target_remind", isCheck ? "1" : "0");
				String cmd = "pedo_reach_target_remind " + (isCheck ? 2 : 1);
				WatchSettingController.getInstance().sends(cmd, false, false, 0);
			}
		});
		
		initView();
	}
	
	SettingDialog.OnChooseListener onChooseLinstener = new SettingDialog.OnChooseListener() {
		
		@Override
		public void onChooseTrigger(int id) {
			// Only id 1 updates; the command carries the stored thousands count, not the displayed
			// steps, e.g. stored 10 shows 10000 but sends "pedo_target_steps 10".
			switch (id) {
			case 1:
				int num = Integer.parseInt(mMenuPreferences.readIntString("pedo_target_steps"));
				mStepNumber.setText(String.valueOf(num*1000));
				String cmd = "pedo_target_steps " + num;
				WatchSettingController.getInstance().sends(cmd, false, false, 0);
				break;

			default:
				break;
			}
		}
	};
	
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
	 * The goal row must stay first because the click listener opens the dialog only for position
	 * 0; the reminder row is second.
	 */
	private void initView(){
		mItemViewData = new SettingViewItemData();
    	mItemData = new SettingData();
        mItemData.setTitle(getResources().getString(R.string.txt_sport_dial));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        mListData.add(mItemViewData);
        
        mItemViewData = new SettingViewItemData();
    	mItemData = new SettingData();
        mItemData.setTitle(getResources().getString(R.string.txt_activity_remind));
        mItemData.setChecked(mMenuPreferences.readeBooleanString("pedo_reach_target_remind"));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new SwitchItemView(this));
        mListData.add(mItemViewData);
        
        mSettingView.setAdapter(mListData);
    }
}
