/*
 * Offers a factory-reset screen with two View-taking handlers, each of which sends a restore
 * command to the watch through WatchSettingController. The screen slides out with an animation
 * when the user leaves by the back view, the Back key, or the back handler.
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
import com.bradevik.watch.R;

public class SFactoryActivity extends Activity {

	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	private boolean mIsStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_factory);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.txt_reset);
		mBackView=(RelativeLayout)findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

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
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Payloads sent after the header; both are eight characters long.
	 */
	public final String CMD_MENU_KEY_RESTORE_FACTORY = "SPW149 1";
	public final String CMD_MENU_KEY_RESTORE_FACTORY_CLEAN = "SPW149 0";

	public void reset(View v) {
		// The header ends with the payload's character count and a space, so for "SPW149 1" it
		// reads "SPW_SP_9 SPW_SW_9 1 0 8 ".
		String cmds = "SPW_SP_9 SPW_SW_9 1 0 ";
		cmds += CMD_MENU_KEY_RESTORE_FACTORY.length();
		cmds += " ";
		WatchSettingController.getInstance().send(cmds, CMD_MENU_KEY_RESTORE_FACTORY.getBytes(), false, false, 0);
	}

	/**
	 * Sends the clean command and then leaves the screen with the slide-out animation, whereas
	 * reset stays on the screen.
	 */
	public void back(View v) {
		String cmds = "SPW_SP_9 SPW_SW_9 1 0 ";
		cmds += CMD_MENU_KEY_RESTORE_FACTORY_CLEAN.length();
		cmds += " ";
		WatchSettingController.getInstance().send(cmds, CMD_MENU_KEY_RESTORE_FACTORY_CLEAN.getBytes(), false, false, 0);
		mIsStart = true;
		onBackPressed();
	}


}
