/*
 * Shows the purchase screen with a back bar. The public accessStore method opens a shop web
 * address through HttpUtil.openUrl. Leaving by the back bar or the first back-key press sets
 * mIsStart, so onPause plays the slide transition.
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

public class MenuBuyActivty extends Activity {
	
	private RelativeLayout mBackView;
	private ImageView mBackImg;
	private TextView mBackTextView;
	
	private boolean mIsStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment_buy);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_main_2_3);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIsStart = true;
				onBackPressed();
			}
		});
	}
	
	/**
	 * Public and taking a single View, the form a layout onClick attribute needs. The view
	 * argument is not used.
	 */
	public void accessStore(View view) {
		HttpUtil.openUrl(this, "http://www.shop.example");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Skipped while the flag is false, so a pause caused by opening the shop page keeps the
		// default animation.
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
