/*
 * Builds the app settings screen from three SettingView lists filled in code. onCreate looks up
 * the back bar and the three views, then calls initView1, which fills the first view and calls
 * initView2, which in turn calls initView3. The three steps reuse the same fields, mItemData,
 * mItemViewData and mListData: each step after the first clears mListData, adds its own rows and
 * passes the list to its view's setAdapter. Row positions follow add order, so position 0 in the
 * click handler is the first row added in initView1. Leaving through the back bar or the back key
 * sets mIsStart, so onPause plays the slide transition.
 */
package com.bradevik.sliding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;

import java.util.ArrayList;
import java.util.List;

public class MenuAppSettingActivty extends Activity {

	private RelativeLayout mBackView;
	private ImageView mBackImg;
	private TextView mBackTextView;
	
	/**
	 * Filled with seven, one and three rows by initView1, initView2 and initView3 respectively.
	 */
	private SettingView mSettingView1, mSettingView2, mSettingView3;
	
	/**
	 * Scratch fields reused for every row. Each block assigns fresh objects before filling them,
	 * so after onCreate they hold the last row built in initView3.
	 */
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	/**
	 * One list instance shared by all three fill steps. It is cleared and refilled rather than
	 * replaced, so a later step removes the rows an earlier step put in it.
	 */
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	
	private boolean mIsStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment_app_setting);
		
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText("App设置");
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before onBackPressed so the pause that follows sees it and overrides the
				// exit animation.
				mIsStart = true;
				onBackPressed();
			}
		});
		
		mSettingView1 = (SettingView) this.findViewById(R.id.app_setting_view);
		mSettingView1.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Positions count from 0 in the order rows were added in initView1. Only position
				// 0 has a case, so this handler does nothing for taps on the other six rows.
				switch (position) {
				case 0: { // APP加密
					Intent intent = new Intent(MenuAppSettingActivty.this, MenuPushSettingActivty.class);
					break;
				}
				}
			}
		});
		
		mSettingView2 = (SettingView) this.findViewById(R.id.app_setting_bind);
		
		mSettingView3 = (SettingView) this.findViewById(R.id.app_setting_notification);
		
		// Must run after the three findViewById calls above, because the fill chain calls
		// setAdapter on all three view fields.
		initView1();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mIsStart) { // 动态切换Activity的时候的效果
			this.overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first key-down of a held back key sets the flag; repeats, with a count
			// above 0, skip it. Every call still reaches the default handling.
			if (event.getRepeatCount() == 0) {
				mIsStart = true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initView1() {
		// APP加密
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("APP加密");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.encrypt));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		// GPS信号
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("GPS信号");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.gps));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		// 活动记录
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("活动记录");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.activerecord));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		// 信息记录
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("信息记录");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.messagerecord));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		// 语言
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("语言");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.language));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		// 圈子新消息提醒
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("圈子新消息提醒");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.groupnews));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		// 私人新消息提醒
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("私人新消息提醒");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.news));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		// Passes the seven-row list; initView2 clears this same instance as its first step.
		mSettingView1.setAdapter(mListData);
		
		initView2();
	}
	
	private void initView2() {
		// Empties the list just given to mSettingView1 before its single row is added.
		mListData.clear();
		
		// 活动资料整合
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("活动资料整合");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.activedata));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		mSettingView2.setAdapter(mListData);
		
		initView3();
	}
	
	private void initView3() {
		// Empties the one-row list from initView2 before the three rows for mSettingView3 are
		// added.
		mListData.clear();
		
		// 每日通知时间
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("每日通知时间");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.pushtime));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);
		
		// 每日汇总
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("每日汇总");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.day));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		// 每月汇总
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("每月汇总");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.month));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		mSettingView3.setAdapter(mListData);
	}
}
