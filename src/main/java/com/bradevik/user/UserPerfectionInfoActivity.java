/*
 * Runs a five-page wizard that collects the user's sex, height, weight, birth year and activity
 * level. The pages are fragments inside a ViewPager that cannot be swiped, so the next and
 * previous buttons are the only way to move; mNowId tracks the page from 1 to 5. Each page's click
 * or picker handler writes into static fields shared with the activity. When next is pressed on
 * page 5, those fields are saved to UserSharedPreferences, the sex, height, weight and birthday
 * are passed to HttpUtil, and ShowResultActivity is opened in place of this one.
 */
package com.bradevik.user;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.user.entity.UserInfoEntity;
import com.bradevik.watch.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 用户完善信息
 * @file_name:	UserPerfectionInfoActivity.java
 */
public class UserPerfectionInfoActivity extends Activity {

	/**
	 * Hands out one PlaceholderFragment per page, numbered 1 to 5.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	private RelativeLayout mBackView;
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mSexView;
	private RelativeLayout mMoreView;
	private ImageButton mPreImgBtn;
	private ImageButton mNextImgBtn;
	private ViewPager mViewPager;
	/**
	 * Set only by the header back view, so onPause plays the back transition just for that exit.
	 */
	private boolean mIsStart = false;
	private ImageView mProgressImg;
	/**
	 * Public and static so the static fragment class can change the header sex image from its
	 * click handlers.
	 */
	public static ImageView mSexSwitch;
	public static UserSharedPreferences mUserPreferences;
	/**
	 * Wizard answers shared by the activity and its fragments. Being static, they outlive this
	 * activity instance and keep earlier choices for the rest of the process.
	 */
	static boolean isMan = true;
	static int mHeight = 160;
	static int mWeight = 60;
	static int mBirthday = 1980;
	static int mActivity = 2;

	/**
	 * Page currently shown, counted from 1, so the pager index is always mNowId - 1.
	 */
	private int mNowId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfection_information);

		// An empty user id stores the answers under the name "unknown" rather than under a blank
		// name.
		if (BTNotificationApplication.UserID.equals("")) {
			mUserPreferences = new UserSharedPreferences(UserPerfectionInfoActivity.this, "unknown");
		} else {
			mUserPreferences = new UserSharedPreferences(UserPerfectionInfoActivity.this,
					BTNotificationApplication.UserID);
		}
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.title_perfect_information);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});
		mPreImgBtn = (ImageButton) findViewById(R.id.pre_btn);
		mPreImgBtn.setOnClickListener(clickListener);
		mNextImgBtn = (ImageButton) findViewById(R.id.next_btn);
		mNextImgBtn.setOnClickListener(clickListener);
		mProgressImg = (ImageView) findViewById(R.id.progress_img);
		mSexSwitch = (ImageView) findViewById(R.id.sex_img);
		
		// Matches the header image to isMan, which may still hold a choice made on an earlier
		// visit.
		if (isMan) {
			mSexSwitch.setBackgroundResource(R.drawable.login_picman);
		} else {
			mSexSwitch.setBackgroundResource(R.drawable.login_picwoman);
		}
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.user_info_page);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setCurrentItem(0);
		// Returning true consumes every touch, which disables swiping so the buttons alone set the
		// page and mNowId stays in step.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Handles both wizard buttons, keeping mNowId, the progress image, the pager page and
			// the button images in step.
			switch (v.getId()) {
			case R.id.next_btn:
				// On the last page, next saves and finishes instead of advancing; the mNowId <= 4
				// branch below is then skipped.
				if (mNowId == 5) {
					// 保存用户详细信息
					mUserPreferences.writeString("sex", isMan ? "1" : "0");
					mUserPreferences.writeString("height", mHeight + "");
					mUserPreferences.writeString("weight", mWeight + "");
					// With mBirthday 1980, the stored string is "1980-01-01", while the entity
					// below gets "1980-1-1".
					mUserPreferences.writeString("birthday", mBirthday + "-01-01");
					mUserPreferences.writeString("activity", mActivity + "");
					// 上传用户信息
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity.setSex(isMan ? "1" : "0");
					userInfoEntity.setHeight(mHeight + "");
					userInfoEntity.setWeight(mWeight + "");
					userInfoEntity.setBirthday(mBirthday + "-1-1");
					HttpUtil httpUtil = new HttpUtil(UserPerfectionInfoActivity.this);
					httpUtil.uploadUserPerfection(userInfoEntity);
					goManActivty(null);
				}
				// Going from page 4 to 5 turns next into its finish image, and leaving page 1
				// enables the previous image.
				if (mNowId <= 4) {
					if (mNowId == 4) {
						mNextImgBtn.setBackgroundResource(R.drawable.login_next_ok);
					}
					if (mNowId == 1) {
						mPreImgBtn.setBackgroundResource(R.drawable.login_pre);
					}
					mNowId++;
					changeProgress(mNowId);
					mViewPager.setCurrentItem(mNowId - 1);
				}
				break;
			case R.id.pre_btn:
				// Page 1 has no previous page. Stepping back to page 1 restores the unfocused
				// previous image, and leaving page 5 restores the plain next image.
				if (mNowId >= 2) {
					if (mNowId == 2) {
						mPreImgBtn.setBackgroundResource(R.drawable.login_focus_pre);
					}
					if (mNowId == 5) {
						mNextImgBtn.setBackgroundResource(R.drawable.login_next);
					}
					mNowId--;
					changeProgress(mNowId);
					mViewPager.setCurrentItem(mNowId - 1);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the progress image for pages 1 to 5; any other id leaves the current image unchanged.
	 */
	public void changeProgress(int id) {
		switch (id) {
		case 1:
			mProgressImg.setBackgroundResource(R.drawable.progress_1);
			break;
		case 2:
			mProgressImg.setBackgroundResource(R.drawable.progress_2);
			break;
		case 3:
			mProgressImg.setBackgroundResource(R.drawable.progress_3);
			break;
		case 4:
			mProgressImg.setBackgroundResource(R.drawable.progress_4);
			break;
		case 5:
			mProgressImg.setBackgroundResource(R.drawable.progress_5);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The custom slide-out animation plays only when the header back view caused the exit.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mIsStart){
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
		
	}

	/**
	 * 进入主页面:
	 */
	public void goManActivty(View view) {

		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing ShowResultActivity, and
		// finish() removes this wizard from the back stack.
		Intent intentBack = new Intent();
		intentBack.setClass(UserPerfectionInfoActivity.this,
				ShowResultActivity.class);
		intentBack.putExtra("islogin", true);
		intentBack
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentBack);
		overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);
		finish();
	}
	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {


		/**
		 * Builds one wizard page, choosing its layout and behaviour from the section number stored
		 * in its arguments.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";


		/**
		 * Section numbers 1 to 5 match mNowId. A number outside that range leaves rootView null in
		 * onCreateView.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
			// Keeps the fragment instance across configuration changes instead of recreating it.
			setRetainInstance(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View rootView = null;
			int tileId = 0;
			int summaryId = 0;
			// Section 1 is the sex chooser. Sections 2 to 5 share one picker layout and differ
			// only in title, summary and picker range.
			switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
				case 1:
					rootView = inflater.inflate(
							R.layout.page_choose_sex, container, false);
					break;
				case 2:
					rootView = inflater.inflate(
							R.layout.page_userinfo_settting, container, false);
					tileId = R.string.user_height;
					summaryId = R.string.user_height_unit;
					break;
				case 3:
					rootView = inflater.inflate(
							R.layout.page_userinfo_settting, container, false);
					tileId = R.string.user_weight;
					summaryId = R.string.user_weight_unit;
					break;
				case 4:
					rootView = inflater.inflate(
							R.layout.page_userinfo_settting, container, false);
					tileId = R.string.user_year;
					summaryId = R.string.user_year_summary;
					break;
				case 5:
					rootView = inflater.inflate(
							R.layout.page_userinfo_settting, container, false);
					tileId = R.string.user_activity_level;
					summaryId = R.string.user_activity_summary;
					break;
				default:
					break;
			}
			// Either image sets isMan and updates the header image and both choice images
			// together.
			if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
				final ImageView chooseMan = (ImageView) rootView
						.findViewById(R.id.choose_man);
				final ImageView chooseWoman = (ImageView) rootView
						.findViewById(R.id.choose_woman);
				chooseMan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSexSwitch.setBackgroundResource(R.drawable.login_picman);
						chooseMan.setImageResource(R.drawable.login_man2);
						chooseWoman.setImageResource(R.drawable.login_woman1);
						isMan = true;
					}
				});
				chooseWoman.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSexSwitch.setBackgroundResource(R.drawable.login_picwoman);
						chooseMan.setImageResource(R.drawable.login_man1);
						chooseWoman.setImageResource(R.drawable.login_woman2);
						isMan = false;
					}
				});
				// Shows the stored choice when the page is built, so returning to it keeps the
				// earlier selection.
				if (isMan) {
					chooseMan.setImageResource(R.drawable.login_man2);
					chooseWoman.setImageResource(R.drawable.login_woman1);
				} else {
					chooseMan.setImageResource(R.drawable.login_man1);
					chooseWoman.setImageResource(R.drawable.login_woman2);
				}
			} else {
				TextView title = (TextView) rootView.findViewById(R.id.title);
				TextView summary = (TextView) rootView.findViewById(R.id.summary);
				title.setText(tileId);
				summary.setText(summaryId);
				NumberPicker np = (NumberPicker) rootView
						.findViewById(R.id.numberPicker);
				// Each picker starts from its shared field: height 80 to 230 (default 160), weight
				// 30 to 120 (default 60), year 1920 to 2015 (default 1980).
				switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
					case 2:
						np.setMaxValue(230);
						np.setMinValue(80);
						np.setValue(mHeight);
						break;
					case 3:
						np.setMaxValue(120);
						np.setMinValue(30);
						np.setValue(mWeight);
						break;
					case 4:
						np.setMaxValue(2015);
						np.setMinValue(1920);
						np.setValue(mBirthday);
						break;
					case 5:
						// The activity picker shows the array's labels, and its value is an index
						// into that array. The default of 2 selects the third label.
						String[] item = getResources().getStringArray(R.array.setting_activity_level);
						np.setDisplayedValues(item);
						np.setMaxValue(item.length - 1);
						np.setValue(mActivity);
						break;
				}
				np.setFocusable(false);
				np.setFocusableInTouchMode(false);
				// The cast assumes the picker's first child is its text field; disabling its input
				// keeps the value set only by scrolling.
				EditText valueEdt = (EditText) np.getChildAt(0);
				valueEdt.setInputType(InputType.TYPE_NULL);//防止输入框弹出键盘
				valueEdt.clearFocus();//取消输入框焦点
				// Writes each new value straight into the shared field for this section, and the
				// finish step on page 5 reads those fields.
				np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
							case 2:
								mHeight = newVal;
								break;
							case 3:
								mWeight = newVal;
								break;
							case 4:
								mBirthday = newVal;
								break;
							case 5:
								mActivity = newVal;
								break;
						}
					}
				});
			}
			return rootView;
		}
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Adds 1 to the zero-based position so page 0 becomes section 1.
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			// Fixed at five pages, matching the mNowId limits in the click listener.
			return 5;
		}
	}
}
