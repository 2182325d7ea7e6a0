/*
 * Edits the current user's stored profile. onCreate fills the fields from UserSharedPreferences,
 * keyed by BTNotificationApplication.UserID. The save text calls saveUserInfo, which validates
 * every numeric field, writes the values back to preferences, sends an "spwu" command built from
 * them through PedometerDateController, and uploads a UserInfoEntity through HttpUtil. A new head
 * portrait comes from a bottom dialog: both the gallery and camera paths go through crop, and
 * onActivityResult keeps the cropped bitmap until the next save encodes it. Saving also raises the
 * static isUpdate flags of PersonalCenterActivity and MenuFragment.
 */
package com.bradevik.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.controller.PedometerDateController;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.ImageUtil;
import com.bradevik.develop.util.TimeUtil;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.slidingmenu.MenuFragment;
import com.bradevik.user.entity.UserInfoEntity;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.item.SwitchButton;
import com.bradevik.widget.ui.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ModifiedUserInfoActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * The three request codes let onActivityResult tell the camera, gallery and crop results
	 * apart.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * The camera writes to this name at the root of external storage, and the crop step reads the
	 * same path back.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private ImageView mBackImg;
	private TextView mBackTextView;
	private TextView mRightMenuBtnText;
	private RelativeLayout mBackView;
	// 是否使用返回动画
	private boolean mIsStart = false;
	private CircleImageView mUserHeadPortrait;
	private EditText mNickname;
	private ImageView mManImg;
	private ImageView mWomanImg;
	private EditText mBirthdayY;
	private EditText mBirthdayM;
	private EditText mBirthdayD;
	private EditText mHeight;
	private EditText mWeight;
	private EditText mWalkWidth;
	private EditText mRunWidth;
	/**
	 * Assigned only when a camera result arrives, then deleted once the crop result is handled.
	 */
	private File tempFile;
	/**
	 * true is written as sex "1" and false as "0", both to preferences and to the uploaded entity.
	 */
	private boolean isMan = false;
	/**
	 * Holds the bitmap from the last crop result; saveUserInfo reads it only while isUpdateHead is
	 * set.
	 */
	private Bitmap bitmap;
	/**
	 * Set when a head portrait is cropped into bitmap; a save of this screen encodes it and clears
	 * the flag.
	 */
	private boolean isUpdateHead = false;
	private SwitchButton switchBtn;

	/**
	 * Per-user store keyed by BTNotificationApplication.UserID; saveUserInfo opens it again before
	 * writing.
	 */
	UserSharedPreferences mUserPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modified_user_info);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.modified_userinfo);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);

		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Lets onPause play the reverse slide when this screen closes.
				mIsStart = true;
				onBackPressed();

			}
		});

		mUserHeadPortrait = (CircleImageView) findViewById(R.id.user_head_portrait);
		mUserHeadPortrait.setOnClickListener(clickListener);

		mRightMenuBtnText = (TextView) findViewById(R.id.menu_right_text);
		mRightMenuBtnText.setText(R.string.button_save);
		mRightMenuBtnText.setPadding(0, 0, 40, 0);
		mRightMenuBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveUserInfo never reads its View argument, so passing null is fine.
				saveUserInfo(null);
			}
		});

		// This local shadows the bitmap field, so the field stays null until a crop result
		// arrives.
		Bitmap bitmap = ImageUtil.GetBitmapFromData(
				ModifiedUserInfoActivity.this, "head.png");
		if (bitmap != null) {
			mUserHeadPortrait.setImageBitmap(bitmap);
		}

		mNickname = (EditText) findViewById(R.id.user_name_edt);
		mManImg = (ImageView) findViewById(R.id.man_img);
		mManImg.setOnClickListener(clickListener);

		mWomanImg = (ImageView) findViewById(R.id.woman_img);
		mWomanImg.setOnClickListener(clickListener);

		mBirthdayY = (EditText) findViewById(R.id.year_edt);
		mBirthdayM = (EditText) findViewById(R.id.month_edt);
		mBirthdayD = (EditText) findViewById(R.id.day_edt);

		mHeight = (EditText) findViewById(R.id.hight_edt);
		mWeight = (EditText) findViewById(R.id.weight_edt);
		mWalkWidth = (EditText) findViewById(R.id.walk_edt);
		mRunWidth = (EditText) findViewById(R.id.run_edt);
		// When automatic_switch is on, the two stride fields are disabled. They are still parsed,
		// range-checked and saved by saveUserInfo.
		boolean isOpen = new MenuPreferences(this)
				.readeBooleanString("automatic_switch");
		switchBtn = (SwitchButton) findViewById(R.id.item_switch);
		switchBtn.setChecked(isOpen);
		switchBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							 mWalkWidth.setEnabled(false);
							 mRunWidth
							 .setEnabled(false);
							
						} else {
							 mWalkWidth.setEnabled(true);
							 mRunWidth
							 .setEnabled(true);
							
						}
					}
				});
		// setChecked ran before the listener was attached, so the listener never saw the starting
		// state; this block applies the same enable rule once by hand.
		if (isOpen) {
			 mWalkWidth.setEnabled(false);
			 mRunWidth
			 .setEnabled(false);
			
		} else {
			 mWalkWidth.setEnabled(true);
			 mRunWidth
			 .setEnabled(true);
			
		}

		mUserPreferences = new UserSharedPreferences(this,
				BTNotificationApplication.UserID);
		// 性别
		if (mUserPreferences.readString("sex").equals("0")) {
			isMan = false;
		} else {
			isMan = true;
		}
		updateSex();

		String userName = mUserPreferences.readString("nickname");
		// With no nickname, the field shows "BradeVik-" followed by the stored id.
		if (userName.equals("")) {
			userName = "BradeVik-"
					+ mUserPreferences.readString("id");
		}
		mNickname.setText(userName);

		// Birthday is stored as "Y-M-D", for example "1990-05-20" splits into three parts. Any
		// other shape leaves all three fields blank.
		String[] time = mUserPreferences.readString("birthday").split("-");
		// 生日
		if (time.length == 3) {
			mBirthdayY.setText(time[0]);
			mBirthdayM.setText(time[1]);
			mBirthdayD.setText(time[2]);
		}
		mWeight.setText(mUserPreferences.readString("weight"));
		mHeight.setText(mUserPreferences.readString("height"));
		mWalkWidth.setText(mUserPreferences.readString("walk_width"));
		mRunWidth.setText(mUserPreferences.readString("run_width"));
	}

	/**
	 * The selected sex uses the "2" drawable and the other one the "1" drawable.
	 */
	private void updateSex() {
		if (isMan) {
			mManImg.setBackgroundResource(R.drawable.small_man2);
			mWomanImg.setBackgroundResource(R.drawable.small_woman1);
		} else {
			mWomanImg.setBackgroundResource(R.drawable.small_woman2);
			mManImg.setBackgroundResource(R.drawable.small_man1);
		}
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
		// Only the first press counts; repeats from holding the key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens UserPerfectionInfoActivity with the forward slide animation.
	 */
	public void userLogin(View view) {
		Intent intent = new Intent(this, UserPerfectionInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
	}

	/**
	 * Accepted ranges, inclusive: year 1940 up to the current year, month 1–12, day 1–31, height
	 * 60–280, weight 25–120, walk and run stride 20–120. The first failing check shows a toast and
	 * returns before anything is written, sent or uploaded; so does a field left empty.
	 */
	public void saveUserInfo(View view) {
		int y, m, d, hight, weight, wWidth, rWidth;
		try {
			// All seven fields are parsed before any range check. Text that does not fit an int,
			// such as "99999999999", also lands in the catch.
			y = Integer.parseInt(mBirthdayY.getText().toString());
			m = Integer.parseInt(mBirthdayM.getText().toString());
			d = Integer.parseInt(mBirthdayD.getText().toString());

			hight = Integer.parseInt(mHeight.getText().toString());
			weight = Integer.parseInt(mWeight.getText().toString());
			wWidth = Integer.parseInt(mWalkWidth.getText().toString());
			rWidth = Integer.parseInt(mRunWidth.getText().toString());
		} catch (NumberFormatException e) {
			showTotal(R.string.enter_empty);
			return;
		}

		// 生日
		int nowy = Integer.parseInt(TimeUtil.getTimeFactory(1));
		if (y > nowy || y < 1940) {
			showTotal(R.string.total_birthday_err);
			return;
		}

		if (m > 12 || m <= 0) {
			showTotal(R.string.total_birthday_err);
			return;
		}

		if (d > 31 || d <= 0) {
			showTotal(R.string.total_birthday_err);
			return;
		}

		if (hight > 280 || hight < 60) {
			showTotal(R.string.total_hight_err);
			return;
		}
		if (weight > 120 || weight < 25) {
			showTotal(R.string.total_weight_err);
			return;
		}

		if (wWidth > 120 || wWidth < 20) {
			showTotal(R.string.total_width_err);
			return;
		}

		if (rWidth > 120 || rWidth < 20) {
			showTotal(R.string.total_width_err);
			return;
		}

		// The progress dialog closes on its own timer, not when the send or upload finishes.
		showDialogMessage();

		UserInfoEntity userInfoEntity = new UserInfoEntity();
		// The new head is saved locally first. The same bitmap is then compressed to PNG and
		// Base64-encoded as the entity's head; a save without a new crop sends no head.
		if (isUpdateHead) {
			ImageUtil.SaveBitmapToData(ModifiedUserInfoActivity.this, bitmap,
					"head", 100);
			// 二进制流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

			try {
				out.flush();
				out.close();
				byte[] buffer = out.toByteArray();
				// Base64.DEFAULT inserts line breaks into the output, so the head string sent
				// holds newlines.
				byte[] encode = Base64.encode(buffer, Base64.DEFAULT);
				String photo = new String(encode);
				userInfoEntity.setHead(photo);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleared so a later save without a new crop does not send the same head again.
			isUpdateHead = false;
		}
		// PersonalCenterActivity reloads head.png in onResume when it sees this flag.
		PersonalCenterActivity.isUpdate = true;
		MenuFragment.isUpdate = true;
		userInfoEntity.setNickname(mNickname.getText().toString());

		mUserPreferences = new UserSharedPreferences(this,
				BTNotificationApplication.UserID);
		mUserPreferences.writeString("nickname", userInfoEntity.getNickname());

		if (isMan) {
			userInfoEntity.setSex("1");
			mUserPreferences.writeString("sex", "1");
		} else {
			userInfoEntity.setSex("0");
			mUserPreferences.writeString("sex", "0");
		}

		// Built from the raw field text, not the parsed ints, so "05" stays "05" in preferences
		// and on the server.
		String brithday = mBirthdayY.getText().toString() + "-"
				+ mBirthdayM.getText().toString() + "-"
				+ mBirthdayD.getText().toString();
		userInfoEntity.setBirthday(brithday);
		mUserPreferences.writeString("birthday", brithday);

		userInfoEntity.setHeight(mHeight.getText().toString());
		mUserPreferences.writeString("height", mHeight.getText().toString());

		userInfoEntity.setWeight(mWeight.getText().toString());
		mUserPreferences.writeString("weight", mWeight.getText().toString());

		userInfoEntity.setWalkWidth(mWalkWidth.getText().toString());
		mUserPreferences.writeString("walk_width", mWalkWidth.getText()
				.toString());

		userInfoEntity.setRunWidth(mRunWidth.getText().toString());
		mUserPreferences.writeString("run_width", mRunWidth.getText()
				.toString());

		// The command is read back from the values just written, in the order sex, birthday,
		// height, weight, run, walk. For example: "spwu 1,1990-05-20,175,70,75,65".
		String cmd = "spwu ";
		cmd += mUserPreferences.readString("sex") + ",";
		cmd += mUserPreferences.readString("birthday") + ",";
		cmd += mUserPreferences.readString("height") + ",";
		cmd += mUserPreferences.readString("weight") + ",";
		cmd += mUserPreferences.readString("run_width") + ",";
		cmd += mUserPreferences.readString("walk_width");
		PedometerDateController.getInstance().sends(cmd, false, false, 0);
		// Records that user data has been sent.
		mUserPreferences.writeBoolean("isSendUser", true);

		HttpUtil httpUtil = new HttpUtil(ModifiedUserInfoActivity.this);
		httpUtil.upload(userInfoEntity);
	}

	public void retrievePassword(View view) {
		Intent intent = new Intent(this, RetrievePassword.class);
		startActivity(intent);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
	}

	/**
	 * Handles the portrait and the two sex images; the photo dialog's buttons go to the activity's
	 * own onClick instead.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_head_portrait:
				showDialog();
				break;
			case R.id.man_img:
				isMan = true;
				updateSex();
				break;
			case R.id.woman_img:
				isMan = false;
				updateSex();
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Kept as a field so onClick can close the sheet that showDialog opened.
	 */
	Dialog dialog;

	private void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);

		// All three buttons route to this activity's onClick. clean has no case there, so it only
		// closes the dialog.
		Button photoBtn = (Button) view.findViewById(R.id.choose_photo);
		photoBtn.setOnClickListener(this);
		Button cameraBtn = (Button) view.findViewById(R.id.choose_camera);
		cameraBtn.setOnClickListener(this);
		Button cleanBtn = (Button) view.findViewById(R.id.clean);
		cleanBtn.setOnClickListener(this);

		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		// A y equal to the screen height pushes the sheet to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Pushes the edited attributes back to the window before showing it.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_photo:

			gallery(null);
			break;
		case R.id.choose_camera:

			camera(null);
			break;
		}
		// Runs after every button, so picking a source also closes the sheet.
		dialog.cancel();
		dialog = null;
	}

	public void gallery(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera(View view) {

		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage, no output file is set. The camera result then shows a toast
		// instead of cropping.
		if (hasSdcard()) {
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(
							Environment.getExternalStorageDirectory(),
							PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null data, as when the gallery picker returns nothing, skips the crop.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
			break;
		case PHOTO_REQUEST_CAMERA:
			if (hasSdcard()) {
				// Rebuilds the same path the camera was told to write to, instead of reading the
				// result intent.
				tempFile = new File(
						Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);

				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case PHOTO_REQUEST_CUT:
			try {
				// The image comes back inline under "data" because crop set return-data to true.
				bitmap = data.getParcelableExtra("data");

				mUserHeadPortrait.setImageBitmap(bitmap);
				// Set before the temp file is deleted, so an exception from the delete, caught
				// below, still leaves the new head recorded.
				isUpdateHead = true;
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {

		// Asks for a square 1:1 crop scaled to 250 by 250 and returned inside the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * true only for MEDIA_MOUNTED; a read-only or missing card counts as absent.
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	private void showDialogMessage() {

		ProgressDialog m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources()
				.getText(R.string.txt_saving_data));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(true);
		m_pDialog.show();

		Timer timer = new Timer();
		// 约4秒后关闭进度框
		class MyTask extends TimerTask {

			int num = 0;

			@Override
			public void run() {

				num++;
				if (num >= 4) {
					m_pDialog.cancel();
					timer.cancel();
				}

			}

		}
		MyTask task = new MyTask();
		// The first run comes after 1 ms, then one every 1000 ms. num reaches 4 on the run at
		// about 3001 ms, which cancels both the dialog and the timer.
		timer.schedule(task, 1, 1000);
	}

	private void showTotal(int id) {
		// Short toast from a string resource id, used for every validation failure.
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}
}
