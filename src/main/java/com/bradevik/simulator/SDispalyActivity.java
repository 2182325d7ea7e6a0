/*
 * Shows three on/off switches for the watch display (backlight, swing light and show seconds) and
 * keeps each in step with a stored preference, a command sent through WatchSettingController, and
 * a matching CheckBox. initView builds the switch rows from the stored values. The switch listener
 * set in onCreate writes each new value back, sends the command and mirrors the state into the
 * CheckBox. A tap on the back view or a Back key press sets mIsStart, which onPause reads to
 * choose the exit animation.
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

public class SDispalyActivity extends Activity {

	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	/**
	 * Set only when the user leaves through the back view or the Back key; onPause checks it so
	 * the slide-out animation is used only for those exits.
	 */
	private boolean mIsStart = false;

	private SettingView mSettingView = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	/**
	 * Rows for the SettingView; the order in which initView adds them is the position order the
	 * switch listener switches on.
	 */
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();

	private CheckBox mBackLightCbx;
	private CheckBox mSwingLightCbx;
	private CheckBox mShowSecCbx;

	MenuPreferences mMenuPreferences;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_dispaly);
		mMenuPreferences = new MenuPreferences(SDispalyActivity.this);

		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.txt_display);
		mBackView=(RelativeLayout)findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		mSettingView = (SettingView) findViewById(R.id.style_setting_view);

		initView();
		mSettingView
				.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {

					@Override
					public void onSwitchChanged(int position, boolean checked) {
						// Position matches the row order built in initView. Each case stores 1 or
						// 0 and sends the row's code with 2 when on and 1 when off; for example,
						// turning the swing light on writes "1" and sends "SPW1452 2".
						switch (position) {
						case 0:
							mMenuPreferences.writeString("backlight_open_state", ""+(checked ? 1:0));
							String cmd = "SPW1451 " + (checked ? 2:1);
							WatchSettingController.getInstance().sends(cmd, false, false, 0);
							// Keeps the CheckBox showing the same state as the switch that just
							// changed.
							mBackLightCbx.setChecked(checked);
							break;
						case 1:
							mMenuPreferences.writeString("switchlight_open_state", ""+(checked ? 1:0));
							 cmd = "SPW1452 " + (!checked ? 1:2);
							WatchSettingController.getInstance().sends(cmd, false, false, 0);
							mSwingLightCbx.setChecked(checked);
							break;
						case 2:
							mMenuPreferences.writeString("dis_show_second", ""+(checked ? 1:0));
							cmd = "SPW1453 " + (!checked ? 1:2);
							WatchSettingController.getInstance().sends(cmd, false, false, 0);
							mShowSecCbx.setChecked(checked);
							break;

						default:
							break;
						}

					}

				});
		// Each CheckBox starts from the same preference key as its switch row, so both views agree
		// when the screen opens.
		mBackLightCbx = (CheckBox) findViewById(R.id.cbx1);
		mBackLightCbx.setChecked((mMenuPreferences.readeBooleanString("backlight_open_state")));
		mSwingLightCbx = (CheckBox) findViewById(R.id.cbx2);
		mSwingLightCbx.setChecked((mMenuPreferences.readeBooleanString("switchlight_open_state")));
		mShowSecCbx = (CheckBox) findViewById(R.id.cbx3);
		mShowSecCbx.setChecked((mMenuPreferences.readeBooleanString("dis_show_second")));
	}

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
		// Only the first Back event counts, and auto-repeat events leave the flag alone; the key
		// is still passed on, so the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds one SwitchItemView row per setting, each preset from its stored preference, and hands
	 * the list to the SettingView. mItemData and mItemViewData are reused as scratch for each row,
	 * so the list holds the only lasting references to the rows.
	 */
	private void initView() {

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(getResources().getString(R.string.txt_backlight));
		mItemData.setChecked(mMenuPreferences.readeBooleanString("backlight_open_state"));

		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(getResources()
				.getString(R.string.txt_waggle_backlight));
		mItemData.setChecked(mMenuPreferences.readeBooleanString("switchlight_open_state"));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(getResources().getString(R.string.txt_show_sec));
		mItemData.setChecked(mMenuPreferences.readeBooleanString("dis_show_second"));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);

		mSettingView.setAdapter(mListData);

	}

}
