/*
 * Shows a watch settings screen with a back header, a three-page swipeable pager whose pages are
 * driven by three tab labels, and a SettingView list of six setting rows. onCreate wires the views
 * and listeners, and initView then fills the list. Tab clicks and page swipes share one styling
 * scheme: the selected label gets a highlighted background and yellow text, and the other two
 * become transparent with black text. For that reason mTextViewClick and pagerUpdateText must stay
 * in step with each other and with the adapter's page count of three. The mIsStart flag, set only
 * by the header click or the first Back key press, tells onPause to play the reverse slide
 * animation when leaving.
 */
package com.bradevik.sliding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MenuWatchSettingActivty extends Activity {

	/**
	 * Becomes true once the user asks to go back, through the header view or the Back key; onPause
	 * reads it to choose the exit animation.
	 */
	private boolean mIsStart = false;
	private RelativeLayout mBackView;
	private ImageView mBackImg;
	private TextView mBackTextView;

	private SettingView mSettingView = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	/**
	 * Rows handed to SettingView in initView; the order they are added is the order passed to
	 * setAdapter.
	 */
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();

	private TextView mPageLeft;
	private TextView mPageMiddle;
	private TextView mPageRight;
	private ViewPager mViewPager;
	
	/**
	 * Must have exactly as many pages as there are tab labels (three), because the tab handlers
	 * address pages 0 to 2 directly.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Views are looked up only after setContentView, because findViewById has no layout to search
	 * before it. mTextViewClick is a field initialized during construction, so it is already
	 * non-null when it is attached to the labels below.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_watch_setting);

		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);

		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText("手表设置");

		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the exit as a back navigation so onPause plays the reverse slide, then
				// lets onBackPressed finish the activity as usual.
				mIsStart = true;
				onBackPressed();
			}
		});
		
		mPageLeft = (TextView) findViewById(R.id.page_left);
		mPageLeft.setOnClickListener(mTextViewClick);
		
		mPageMiddle = (TextView) findViewById(R.id.page_middle);
		mPageMiddle.setOnClickListener(mTextViewClick);
		
		mPageRight = (TextView) findViewById(R.id.page_right);
		mPageRight.setOnClickListener(mTextViewClick);
		
		// Create the adapter that will return a fragment for each of the three
		// primary sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.page);
		
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// The page-change listener is attached only further down, so selecting page 0 here
		// triggers no styling; the next two lines highlight the left label by hand to match.
		mViewPager.setCurrentItem(0);
		mPageLeft.setBackgroundResource(R.drawable.page_txt_left_bg);
		mPageLeft.setTextColor(Color.YELLOW);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int item) {
				// Keeps the tab labels in step with swipes; pagerUpdateText ignores positions
				// outside 0 to 2.
				pagerUpdateText(item);
			}
			
		});


		mSettingView = (SettingView) findViewById(R.id.watch_setting_view1);
		mSettingView
				.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {

					@Override
					public void onItemClick(int index) {
						// Only index 1 leads anywhere; for every other index intent stays null and
						// the click is ignored.
						Intent intent = null;
						switch (index) {
						case 1:
							// 推送设置
							intent = new Intent(MenuWatchSettingActivty.this,
									MenuPushSettingActivty.class);
							break;
						}
						if (intent != null) {
							// The new screen slides in from the right. mIsStart stays false on
							// this path, so this activity's onPause does not replace this
							// animation with the reverse one.
							MenuWatchSettingActivty.this.startActivity(intent);
							// 添加一个动画效果
							MenuWatchSettingActivty.this.overridePendingTransition(
									R.anim.s_push_right_in,
									R.anim.s_push_left_out);
						}
					}
				});
		initView();
	}

	/**
	 * Applies the reverse slide (in from the left, out to the right) only when mIsStart marks a
	 * back exit, so the forward animation chosen in onItemClick is left alone when another screen
	 * opens.
	 */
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
		// Only the first Back event counts, and repeats from a held key (getRepeatCount() above 0)
		// do not set the flag. The event always goes on to super, so the default back handling
		// still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			mIsStart = true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the six rows in display order, each pairing a SettingData (title and icon) with an
	 * item view, either SwitchItemView or BasicItemViewH. mItemViewData and mItemData serve only
	 * as scratch fields here.
	 */
	private void initView() {
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("蓝牙");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.bluetooth));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);

		// Each row allocates fresh objects; reusing the previous instances would make several list
		// entries share the same data and view.
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("推送消息");
		mItemData
				.setDrawable(getResources().getDrawable(R.drawable.watchlink));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("手机/手表时间同步");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.time));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("手机搜寻");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.watchsearch));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("超出范围提醒");
		mItemData.setDrawable(getResources().getDrawable(R.drawable.out));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new SwitchItemView(this));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("软件更新");
		mItemData
				.setDrawable(getResources().getDrawable(R.drawable.recover));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(this));
		mListData.add(mItemViewData);

		// The list is handed over only after all six rows have been added.
		mSettingView.setAdapter(mListData);

	}
	
	/**
	 * Shared by the three tab labels and chosen by the clicked view's id; each case restyles all
	 * three labels and then moves the pager. For example, clicking page_middle gives the middle
	 * label a black background with yellow text and shows page 1. When the page actually changes,
	 * onPageSelected applies the same styling again through pagerUpdateText, so both blocks must
	 * match.
	 */
	View.OnClickListener mTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.page_left:
				mPageLeft.setBackgroundResource(R.drawable.page_txt_left_bg);
				mPageLeft.setTextColor(Color.YELLOW);
				mPageMiddle.setBackgroundResource(R.color.transparent);
				mPageMiddle.setTextColor(Color.BLACK);
				mPageRight.setBackgroundResource(R.color.transparent);
				mPageRight.setTextColor(Color.BLACK);
				mViewPager.setCurrentItem(0);
				break;
			case R.id.page_middle:
				mPageMiddle.setBackgroundResource(R.color.black);
				mPageMiddle.setTextColor(Color.YELLOW);
				mPageLeft.setBackgroundResource(R.color.transparent);
				mPageLeft.setTextColor(Color.BLACK);
				mPageRight.setBackgroundResource(R.color.transparent);
				mPageRight.setTextColor(Color.BLACK);
				mViewPager.setCurrentItem(1);
				break;
			case R.id.page_right:
				mPageRight.setBackgroundResource(R.drawable.page_txt_right_bg);
				mPageRight.setTextColor(Color.YELLOW);
				mPageLeft.setBackgroundResource(R.color.transparent);
				mPageLeft.setTextColor(Color.BLACK);
				mPageMiddle.setBackgroundResource(R.color.transparent);
				mPageMiddle.setTextColor(Color.BLACK);
				mViewPager.setCurrentItem(2);
				break;
			}
		}
	};
	
	/**
	 * Maps a pager position to tab styling: 0 is left, 1 is middle and 2 is right. The left and
	 * right labels use their own background drawables, while the middle one uses a plain black
	 * colour resource. Any other position leaves the labels unchanged.
	 */
	@SuppressLint("ResourceAsColor")
	private void pagerUpdateText(int id) {
		switch (id) {
		case 0:
			mPageLeft.setBackgroundResource(R.drawable.page_txt_left_bg);
			mPageLeft.setTextColor(Color.YELLOW);
			mPageMiddle.setBackgroundResource(R.color.transparent);
			mPageMiddle.setTextColor(Color.BLACK);
			mPageRight.setBackgroundResource(R.color.transparent);
			mPageRight.setTextColor(Color.BLACK);
			break;
		case 1:
			mPageMiddle.setBackgroundResource(R.color.black);
			mPageMiddle.setTextColor(Color.YELLOW);
			mPageLeft.setBackgroundResource(R.color.transparent);
			mPageLeft.setTextColor(Color.BLACK);
			mPageRight.setBackgroundResource(R.color.transparent);
			mPageRight.setTextColor(Color.BLACK);
			break;
		case 2:
			mPageRight.setBackgroundResource(R.drawable.page_txt_right_bg);
			mPageRight.setTextColor(Color.YELLOW);
			mPageLeft.setBackgroundResource(R.color.transparent);
			mPageLeft.setTextColor(Color.BLACK);
			mPageMiddle.setBackgroundResource(R.color.transparent);
			mPageMiddle.setTextColor(Color.BLACK);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the three primary sections of the app.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Pager positions are zero-based but section numbers start at 1, so position 0 yields
		 * section 1 and position 2 yields section 3.
		 */
		@Override
		public Fragment getItem(int position) {
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			// Fixed at three, matching the three tab labels and the three cases in onCreateView.
			return 3;
		}
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// Passing the section number through arguments rather than a field lets it survive
			// when the framework recreates the fragment from saved state.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Keeps the fragment instance across configuration changes such as rotation instead of
		 * recreating it.
		 */
		public PlaceholderFragment() {
			setRetainInstance(true);
		}

		/**
		 * Reads the section number without a null check on the arguments, so the fragment must be
		 * created through newInstance. Sections 1, 2 and 3 each set their own image and text; any
		 * other number leaves the layout's defaults.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.page_fragment_item,
					container, false);
			ImageView img = (ImageView) rootView.findViewById(R.id.mode_image_bg);
			TextView textView = (TextView) rootView.findViewById(R.id.describe_txt);
			switch(getArguments().getInt(ARG_SECTION_NUMBER)) {
			case 1:
				img.setBackgroundResource(R.drawable.watchmode);
				textView.setText(R.string.battery_power_saving_mode);
				break;
			case 2:
				img.setBackgroundResource(R.drawable.nomalmode);
				textView.setText(R.string.battery_normal_mode);
				break;
			case 3:
				img.setBackgroundResource(R.drawable.ecomode);
				textView.setText(R.string.battery_watch_mode);
				break;
			}
			return rootView;
		}
	}
}
