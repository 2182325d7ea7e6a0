package com.bradevik.watchsettingview.lib.item;

import android.content.Context;

import com.bradevik.watchsettingview.lib.entity.SettingData;

/**
 * A row with a switch; SettingView reports the user's toggles through onSwitchChanged. A tap on
 * the row toggles the switch.
 */
public class SwitchItemView extends BaseItemView {
	private SwitchButton mSwitch;

	public SwitchItemView(Context context) {
		super(context);
		mSwitch = new SwitchButton(context, null);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dp(8);
		addView(mSwitch, lp);
	}

	@Override
	public void bind(SettingData data) {
		super.bind(data);
		// 先去掉监听，初始状态不触发开关事件
		mSwitch.setOnCheckedChangeListener(null);
		mSwitch.setChecked(data.isChecked());
	}

	public SwitchButton getSwitch() {
		return mSwitch;
	}
}
