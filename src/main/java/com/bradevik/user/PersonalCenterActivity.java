/*
 * Shows the stored profile read-only. Fields are filled from UserSharedPreferences in onCreate and
 * filled again in onResume, so edits saved in ModifiedUserInfoActivity, which the right-hand text
 * opens, show up on return. The head image is loaded in onCreate and reloaded in onResume only
 * while the static isUpdate flag is set; the flag is then cleared.
 */
package com.bradevik.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.develop.util.ImageUtil;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.watch.R;
import com.bradevik.widget.ui.CircleImageView;

public class PersonalCenterActivity extends Activity {
	private ImageView mBackImg;
	private TextView mBackTextView;
	private TextView mRightMenuBtnText;
	private RelativeLayout mBackView;
	// 是否使用返回动画
	private boolean mIsStart = false;

	private CircleImageView mUserHeadPortrait;
	private TextView mNickname;
	private TextView mSex;
	private TextView mBirthday;
	private TextView mHeight;
	private TextView mWeight;
	private TextView mWalkWidth;
	private TextView mRunWidth;
	/**
	 * Raised by ModifiedUserInfoActivity's save and cleared here after the head image is reloaded.
	 */
	public static boolean isUpdate=false;

	UserSharedPreferences mUserPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.title_personal_center);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);

		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mIsStart = true;
				onBackPressed();

			}
		});

		mRightMenuBtnText = (TextView) findViewById(R.id.menu_right_text);
		mRightMenuBtnText.setText(R.string.modified);
		mRightMenuBtnText.setPadding(0, 0, 40, 0);
		mRightMenuBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifiedUserInfo(null);
			}
		});

		mNickname = (TextView) findViewById(R.id.user_name);
		mSex = (TextView) findViewById(R.id.user_sex);
		mBirthday = (TextView) findViewById(R.id.user_birthday);
		mHeight = (TextView) findViewById(R.id.user_height);
		mWeight = (TextView) findViewById(R.id.user_weight);
		mRunWidth = (TextView) findViewById(R.id.user_run_width);
		mWalkWidth = (TextView) findViewById(R.id.user_walk_width);

		mUserPreferences = new UserSharedPreferences(this,
				BTNotificationApplication.UserID);
		mUserHeadPortrait =(CircleImageView) findViewById(R.id.user_head_portrait);
		Bitmap bitmap=ImageUtil.GetBitmapFromData(this, "head.png");
		// The portrait view is checked too, so a layout without it skips the image.
		if (bitmap != null&&mUserHeadPortrait!=null) {
			mUserHeadPortrait.setImageBitmap(bitmap);		
		}
		String userName = mUserPreferences.readString("nickname");
		if (userName.equals("")) {
			userName = "BradeVik-"
					+ mUserPreferences.readString("id");
		}
		mNickname.setText(userName);
		
		// Only "1" shows man; an empty value, "0" or any other number shows woman. The edit screen
		// instead treats an empty value as man.
		if (!mUserPreferences.readString("sex").equals("")
				&& Integer.parseInt(mUserPreferences.readString("sex")) == 1) {
			mSex.setText(R.string.user_man);
		} else {
			mSex.setText(R.string.user_woman);
		}
		
		// Drops the leading "YYYY-": "1990-05-20" becomes "05-20"; an empty birthday stays empty.
		String birthday = mUserPreferences.readString("birthday");
		mBirthday.setText(birthday.substring(Math.min(5, birthday.length())));
		mHeight.setText(mUserPreferences.readString("height"));
		mWeight.setText(mUserPreferences.readString("weight"));
		mRunWidth.setText(mUserPreferences.readString("run_width"));
		mWalkWidth.setText(mUserPreferences.readString("walk_width"));
	}
	@Override
	protected void onResume() {
	
		super.onResume();
		// The head file is read again only after a save has set the flag, not on every resume.
		if (isUpdate) {
			Bitmap bitmap=ImageUtil.GetBitmapFromData(this, "head.png");
			if (bitmap != null&&mUserHeadPortrait!=null) {
				mUserHeadPortrait.setImageBitmap(bitmap);		
			}
			isUpdate=false;
		}
		String userName = mUserPreferences.readString("nickname");
		if (userName.equals("")) {
			// Here an empty nickname falls back to the id alone, without the "BradeVik-" prefix.
			userName =mUserPreferences.readString("id");
		}
		mNickname.setText(userName);
		
		if (!mUserPreferences.readString("sex").equals("")
				&& Integer.parseInt(mUserPreferences.readString("sex")) == 1) {
			mSex.setText(R.string.user_man);
		} else {
			mSex.setText(R.string.user_woman);
		}
		
		String birthday = mUserPreferences.readString("birthday");
		// Same trimming as in onCreate: "1990-05-20" shows "05-20".
		mBirthday.setText(birthday.substring(Math.min(5, birthday.length())));
		mHeight.setText(mUserPreferences.readString("height"));
		mWeight.setText(mUserPreferences.readString("weight"));
		mRunWidth.setText(mUserPreferences.readString("run_width"));
		mWalkWidth.setText(mUserPreferences.readString("walk_width"));
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 关闭动态
		if (mIsStart) {
			// Reverse slide, played only when the back view or the back key closed the screen.
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}
	}

	/**
	 * 关闭位移动态
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; held-key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void modifiedUserInfo(View view) {
		// 打开修改资料页面
		Intent intent = new Intent(this, ModifiedUserInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}
	};
	Bitmap bitmap=null;

}
