/*
 * Shows the app recommendation screen: a back bar at the top and a text view that, when tapped,
 * opens a fixed web address through HttpUtil.openUrl. Leaving by the back bar or the back key sets
 * mIsStart, and onPause reads it to play the slide-out transition, so the flag has to be set
 * before the activity pauses.
 */
package com.bradevik.sliding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.watch.HttpUtil;
import com.bradevik.watch.R;

public class MenuAppRecommendActivty extends Activity {

	private RelativeLayout mBackView;
	private ImageView mBackImg;
	private TextView mBackTextView;
	
	/**
	 * True once the user has chosen to leave. Opening the web address also pauses this activity
	 * but leaves the flag false, so that pause keeps the default animation.
	 */
	private boolean mIsStart = false;
	
	private TextView mAPPUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment_recommend);
		
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_main_1_5);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before onBackPressed so that the pause which follows already sees the flag.
				mIsStart = true;
				onBackPressed();
			}
		});
		
		mAPPUrl = (TextView)findViewById(R.id.tuijian);
		mAPPUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtil.openUrl(MenuAppRecommendActivty.this, 
						"https://itunes.apple.com/cn/app/da-wan-yun-dong-quan-guo-ling/id967157433?mt=8");
			}
		});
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
			if (event.getRepeatCount() == 0) {
				mIsStart = true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
