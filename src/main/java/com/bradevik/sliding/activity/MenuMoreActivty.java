/*
 * Shows the "More" screen: a SettingView list built from the fragment_menu_text_more strings, plus
 * an exit-login link. Tapping row 2 opens MoreAboutAppActivty with a forward slide, and other rows
 * do nothing. Exit-login opens UserLoginActivity, blanks the saved and in-memory user id, sets
 * MenuFragment's update flag and closes this screen. Leaving by the back button or back key sets
 * mIsStart, so onPause plays the reverse slide.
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

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.slidingmenu.MenuFragment;
import com.bradevik.user.UserLoginActivity;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 */
public class MenuMoreActivty extends Activity {

	/**
	 * Set by the header back button or the first back key press, and read in onPause to pick the
	 * reverse slide.
	 */
	private boolean mIsStart = false;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	private ImageView mBackImg;

	private SettingView mSettingView = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	private TextView mExitLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText("更多");
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				MenuMoreActivty.this.onBackPressed();
			}
		});

		mSettingView = (SettingView) findViewById(R.id.style_setting_view_more);
		mSettingView
				.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {

					@Override
					public void onItemClick(int index) {
						Intent intent = null;
						// Only index 2 is mapped; any other index leaves intent null and nothing
						// opens.
						switch (index) {
						case 2:
							intent = new Intent(MenuMoreActivty.this,
									MoreAboutAppActivty.class);
							break;
						}
						if (intent != null) {
							startActivity(intent);
							overridePendingTransition(R.anim.s_push_right_in,
									R.anim.s_push_left_out);
						}
					}
				});
		mExitLogin = (TextView) findViewById(R.id.exit_login);
		mExitLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The View argument is not used by exitLogin, so null is passed.
				exitLogin(null);
			}
		});
		initView();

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
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		// One row is built per string in this array, in array order, and that order is what
		// onItemClick's index refers to.
		String[] arrays = getResources().getStringArray(
				R.array.fragment_menu_text_more);
		for (int i = 0; i < arrays.length; i++) {
			mItemViewData = new SettingViewItemData();
			mItemData = new SettingData();
			mItemData.setTitle(arrays[i]);
			mItemViewData.setData(mItemData);

			// Each row gets its own BasicItemViewH bound to this activity.
			mItemViewData.setItemView(new BasicItemViewH(this));
			mListData.add(mItemViewData);
		}
		mSettingView.setAdapter(mListData);
		mListData.clear();
	}

	/* 退出登录 */
	public void exitLogin(View v) {

		// 跳转到登录页面
		Intent intentBack = new Intent();
		// Opens the login screen first, then blanks the stored and in-memory user id so neither
		// keeps the old account, and finishes. FLAG_ACTIVITY_CLEAR_TOP removes any activities
		// above an existing UserLoginActivity in the task.
		intentBack.setClass(MenuMoreActivty.this, UserLoginActivity.class);
		intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentBack);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
		// UserID置空
		UserSharedPreferences userDB = new UserSharedPreferences(this, "user");
		// The saved id in the "user" preferences and the application's static UserID are cleared
		// together so they stay in step.
		userDB.writeString("user_id", "");
		BTNotificationApplication.UserID = "";
		MenuFragment.isUpdate = true;
		// Finishing keeps this screen from remaining in the back stack behind the login screen.
		finish();
	}
}
