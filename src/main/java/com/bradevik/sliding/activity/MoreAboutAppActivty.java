/*
 * Shows an about screen with a back header and the app's version text. On creation it compares the
 * version fields held in BTNotificationApplication and offers an update when the server's value is
 * higher. Accepting the update starts UpdateService only if a network connection is present. As on
 * the watch settings screen, the header click or the first Back key press sets mIsStart, and
 * onPause reads it to choose the exit animation.
 */
package com.bradevik.sliding.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.NetWorkUtil;
import com.bradevik.update.UpdateService;
import com.bradevik.watch.R;

public class MoreAboutAppActivty extends Activity {

	private boolean mIsStart = false;
	private RelativeLayout mBackView;
	private ImageView mBackImg;
	private TextView mBackTextView;
	private TextView mAppVersion;
	private ImageView mIconIv;
	private int mNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);

		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);

		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_main_1_6);
		
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});
		
		mAppVersion = (TextView) findViewById(R.id.app_version);
		try {
			// The label is the localized prefix followed by the versionName from the package
			// manager. If the lookup of this app's own package fails, the stack trace is printed
			// and the label keeps its layout text.
			String version = getResources().getString(R.string.app_version_cn) +
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			mAppVersion.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		checkVersion();
		mIconIv = (ImageView) findViewById(R.id.icon_iv);
		mIconIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * 通过http请求去服务器读取版本号，然后和本地的版本号进行比较
	 */
	private void checkVersion() {
		// Runs once, from onCreate, and compares the static localVersion and serverVersion fields
		// as they stand right after checkAppServiceVersion returns. The dialog appears only when
		// localVersion is strictly lower, for example 3 against 4; equal or higher values show
		// nothing.
		HttpUtil hu = new HttpUtil(this);
		hu.checkAppServiceVersion();
		
		if (BTNotificationApplication.localVersion < BTNotificationApplication.serverVersion) {
			// 有新版本，提示下载
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.update_title).setMessage(R.string.update_content)
			.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent updateIntent = new Intent(MoreAboutAppActivty.this, UpdateService.class);
					// The service receives the app name under the "app_name" key.
					updateIntent.putExtra("app_name", getResources().getString(R.string.app_name));
					// Without a connection the service is not started; a short toast asks the user
					// to check the network, and the dialog closes as usual after the button press.
					if (NetWorkUtil.isNetworkConnected(MoreAboutAppActivty.this)) {
						startService(updateIntent);
					} else {
						Toast.makeText(MoreAboutAppActivty.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
					}
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			alert.create().show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Plays the reverse slide only for a back exit flagged by mIsStart.
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event sets the flag; the event then goes on to super, so the usual
		// back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			mIsStart = true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
