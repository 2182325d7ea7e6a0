/*
 * Lists every package that has a launcher activity and checks each row from PushAppList's saved
 * set. mPackages and mLabels are filled in the same order, so a row position selects the package
 * in both. A tap reads the row's new checked state, adds the package to or removes it from
 * PushAppList, and saves the list straight away.
 */
package com.bradevik.sliding.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarel.app.notification.PushAppList;
import com.bradevik.watch.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 消息推送: the installed apps with a check each. A checked app is in PushAppList, whose
 * notifications go to the watch; every change is saved at once.
 */
public class MenuPushSettingActivty extends Activity {

	private boolean mIsStart = false;
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;

	private ListView mAppListView;
	/**
	 * Same index as mLabels and as the list rows.
	 */
	private List<String> mPackages = new ArrayList<String>();
	private List<String> mLabels = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_message_push);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		// 手机上的应用 (those the launcher shows), one row per package
		PackageManager packageManager = getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// An app with several launcher activities comes back more than once; the contains check
		// below keeps only its first label.
		List<ResolveInfo> infos = packageManager.queryIntentActivities(launcherIntent, 0);
		for (ResolveInfo info : infos) {
			String packageName = info.activityInfo.packageName;
			if (!mPackages.contains(packageName)) {
				mPackages.add(packageName);
				mLabels.add(info.loadLabel(packageManager).toString());
			}
		}

		mAppListView = (ListView) findViewById(R.id.push_app_list);
		mAppListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.listitem_push_app, mLabels));
		// The first checks come from the stored set, compared by package name.
		HashSet<CharSequence> pushApps = PushAppList.getInstance().getPushAppList();
		for (int i = 0; i < mPackages.size(); i++) {
			// This only sets row state: setItemChecked fires no click, so nothing is saved here.
			mAppListView.setItemChecked(i, pushApps.contains(mPackages.get(i)));
		}
		mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already toggled the row when the click arrives, so this reads the
				// new state.
				if (mAppListView.isItemChecked(position)) {
					PushAppList.getInstance().addPushItem(mPackages.get(position));
				} else {
					PushAppList.getInstance().removePushItem(mPackages.get(position));
				}
				// The list is saved on every toggle, so leaving the screen needs no extra step.
				PushAppList.getInstance().savePushAppList();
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
}
