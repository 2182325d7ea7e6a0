/*
 * Launch screen that routes the user by first-run state. A returning user on an unchanged version
 * goes to login or the main screen, while a first launch or a version upgrade sees a three-page
 * intro pager whose last page holds an enter button. A returning user is routed at once when
 * ShowResultActivity.START_APP is set, and otherwise after a one-second worker-thread delay
 * handled by RefreshHandle. The static fields are shared with the static PlaceholderFragment.
 */
package com.bradevik.index;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.controller.SyncMessage;
import com.bradevik.db.DBDao;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.NetWorkUtil;
import com.bradevik.develop.util.TimeUtil;
import com.bradevik.location.MyLocationManager;
import com.bradevik.preferences.CheckPreferences;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.service.DataUploadService;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.slidingmenu.MenuFragment;
import com.bradevik.user.UserLoginActivity;
import com.bradevik.user.entity.DeviceInfoEntity;
import com.bradevik.watch.R;

public class Welocome extends Activity implements Runnable {
	private static final String TAG = "AppBradeVik/Welocome";
	public static Context mContext;
	SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	static CheckPreferences mCheckPreferences;
	RefreshHandle mRH;
	private RelativeLayout mLogoView;
	/**
	 * Static and never reset here, so once set it stays true for the process, and any later
	 * instance of this screen finishes on its first onPause.
	 */
	static boolean isFinish = false;
	static int versionCode;
	int historyVCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate(), Welocome create!");
		mCheckPreferences 	= new CheckPreferences(this);
		setContentView(R.layout.welcome_style_1);
		mContext 			= this;
		mLogoView 			= (RelativeLayout) findViewById(R.id.logo_view);
		mViewPager 			= (ViewPager) findViewById(R.id.welcome_page);
		SyncMessage.SYSNTIME = new MenuPreferences(mContext).readeBooleanString("watch_sysn_time");
		MenuFragment.isUpdate	= true;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			// historyVCode defaults to the installed versionCode, so an empty "localVersion"
			// counts as up to date; the stored value replaces it only when present.
			historyVCode = versionCode;
			if(!mCheckPreferences.readString("localVersion").equals("")){
				historyVCode = Integer.parseInt(mCheckPreferences.readString("localVersion"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing "welcome" flag or a stored version lower than the installed one (an upgrade)
		// both lead to the intro pager.
		if(mCheckPreferences.readBoolean("welcome")&&historyVCode>=versionCode){//用户不是第一次登陆
			new MyLocationManager(this).RecordLocation();
			if(ShowResultActivity.START_APP){//程序已经启动
				if(BTNotificationApplication.UserID.equals("")){
					startActivity(new Intent(this, UserLoginActivity.class));
				}else{
					checkActivity();
					startActivity(new Intent(this, ShowResultActivity.class));
					if(NetWorkUtil.isNetworkConnected(mContext)){
						Intent it = new Intent();
						it.setClass(this, DataUploadService.class);
						it.putExtra("cmd", 1);
						startService(it);
					}
				}
				// Set after startActivity so the onPause caused by the new activity finishes this
				// one.
				isFinish = true;
			}else{
				mViewPager.setVisibility(View.GONE);
				mLogoView.setVisibility(View.VISIBLE);
				if(NetWorkUtil.isNetworkConnected(mContext)){
					HttpUtil hu = new HttpUtil(mContext);
					hu.checkAppServiceVersion();
					mCheckPreferences.writeString("version",BTNotificationApplication.serverVersion+"");
				}
				// The handler must exist before the thread starts, because run() sends to mRH
				// after its sleep. Because it is created here on the main thread, the message is
				// handled there.
				mRH = new RefreshHandle();
				new Thread(this).start();
			}
		}else{
			//第一次登錄判斷
			mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
			mViewPager.setVisibility(View.VISIBLE);
			mLogoView.setVisibility(View.GONE);
			mViewPager.setAdapter(mSectionsPagerAdapter);
			mViewPager.setCurrentItem(0);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(isFinish){
			finish();
		}
	}
	

	/**
	 * 初始化app數據庫
	 */
	static void initAppDB(){
		new DBDao(mContext);
	}

	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.welcome_fragment_main, container, false);
			ImageView imageView = (ImageView) rootView
					.findViewById(R.id.section_label);
			Button enterBtn = (Button) rootView
					.findViewById(R.id.enter_app);
			// Section numbers 1..3 come from SectionsPagerAdapter.getItem (position+1). Only
			// section 3 shows the enter button; any other number leaves the image and button as
			// inflated.
			switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
			case 1:
				imageView.setBackgroundResource(R.drawable.i1);
				enterBtn.setVisibility(View.GONE);
				break;
			case 2:
				imageView.setBackgroundResource(R.drawable.i2);
				enterBtn.setVisibility(View.GONE);
				break;
			case 3:
				imageView.setBackgroundResource(R.drawable.i3);
				enterBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			enterBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Storing the installed versionCode as "localVersion" makes the next onCreate
					// treat this version as seen, provided "welcome" is also true.
					mCheckPreferences.writeString("localVersion",versionCode+"");
					isFinish = true;
					// A true "welcome" means a version upgrade, so the user is routed straight on.
					// Otherwise this is the first run: the database is created, default menu
					// preferences are written, the flag is set, and login is shown.
					if (mCheckPreferences
							.readBoolean("welcome")) {
						if(BTNotificationApplication.UserID.equals("")){
							startActivity(new Intent(mContext, UserLoginActivity.class));
						}else{
							startActivity(new Intent(mContext, ShowResultActivity.class));
						}
					} else {
						initAppDB();
						CheckPreferences cp = new CheckPreferences(mContext);
						MenuPreferences mp = new MenuPreferences(mContext);
						mp.writeString("watch_sysn_time", "1");//同步时间
						mp.writeString("watch_serch_state", "0");//找回功能
						mp.writeString("watch_close_remind", "0");//提醒关闭
						mp.writeString("pedo_target_steps", "10");//运动步数
						mp.writeString("automatic_switch", "1");//屏幕开关
						// Once this flag is set, later launches skip the intro while the version
						// is unchanged.
						cp.writeBoolean("welcome", true);
						SyncMessage.SYSNTIME = true;
						startActivity(new Intent(mContext, UserLoginActivity.class));
					}
				}
			});

			return rootView;
		}
	}

	@Override
	public void run() {
		// Sends 0x101 to RefreshHandle after a one-second pause. If the sleep is interrupted, no
		// message is sent and no activity is started from here.
		Message m = new Message();
		m.what = 0x101;
		try {
			Thread.sleep(1000);
			mRH.sendMessage(m);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	class RefreshHandle extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// An empty UserID leads to login; otherwise the device info check runs and the main
			// screen opens. Other message codes fall through to the default Handler.
			if(msg.what==0x101){
				if(BTNotificationApplication.UserID.equals("")){
					mContext.startActivity(new Intent(Welocome.this, UserLoginActivity.class));
				}else{
					checkActivity();
					mContext.startActivity(new Intent(Welocome.this, ShowResultActivity.class));
				}
				isFinish = true;
			}else{
				super.handleMessage(msg);
			}
		}
	}
	
	public void checkActivity(){
		String [] info = null;
		// The preference key is today's "yyyy-MM-dd" date, so the address is sent only while that
		// day's flag reads false and watch info is stored; info[0] becomes the table number.
		if(!mCheckPreferences.readBoolean(TimeUtil.getTimeFactory(0, 0))){
			MenuPreferences mp = new MenuPreferences(this);
			if((info = mp.readWatchInfo("watch_about_info"))!=null){
				DeviceInfoEntity model = new DeviceInfoEntity();
				model.setAddress(mCheckPreferences.readString("location-string"));
				model.setOs("Android");
				model.setTableNo(info[0]);
				model.setUid(BTNotificationApplication.UserID);
				model.setBrand(Build.MODEL);
				model.setOsv(Build.VERSION.RELEASE);
				HttpUtil httpUtil = new HttpUtil(this);
				httpUtil.updateAddress(model);
			}
		}
	}
	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one
	 * of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

}
