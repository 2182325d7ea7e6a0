/*
 * Shows the watch status screen: the paired wearable's connection state, its name, a settings list
 * and a picker for the media app the watch controls. onCreate builds the settings rows and wires
 * their click and switch listeners. It registers a wearable listener and a PxpFm status listener,
 * paints the device row once from the current WearableManager and PxpFmStatusRegister state, and
 * loads the media-button receivers. Listener callbacks post MESSAGE_UPDATE and MESSAGE_CONNECTING
 * messages to mMainHandler, which redraws the device row through updatePreference; when the new
 * state is 3 it also pushes login, profile and reply-template commands to the watch. Device names
 * are cached in the "device_name" SharedPreferences keyed by Bluetooth address, and both listeners
 * are unregistered in onDestroy.
 */
package com.bradevik.sliding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.pxpfmp.PxpFmStatusChangeListener;
import com.mediatek.pxpfmp.PxpFmStatusRegister;
import com.mediatek.wearable.DeviceNameListener;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.main.BTNotificationApplication;
import com.jalrarel.main.Utils;
import com.bradevik.controller.PedometerDateController;
import com.bradevik.controller.SyncMessage;
import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.CheckPreferences;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.service.DataUploadService;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;

import java.util.ArrayList;
import java.util.List;

public class MenuWatchStateActivty extends Activity {
	private static final String TAG = "AppManager/MenuWatchStateActivty";

	/**
	 * Set to true when the user leaves through the back view or the back key, so that onPause
	 * plays the reverse slide animation.
	 */
	private boolean mIsStart = false;

	/**
	 * True from a connect request made through the device icon until updatePreference sees state 3
	 * or 5. The initial paint in onCreate also tests it before choosing the "connecting" text.
	 */
	private boolean mInConnecting = false;

	private SettingView mSettingView ;
	private SettingData mItemData;
	private SettingViewItemData mItemViewData ;
	/**
	 * Rows handed to mSettingView. A row's index in this list is the position the item click and
	 * switch listeners receive, so the order in which initView2 adds rows must match their switch
	 * cases.
	 */
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	
	/**
	 * Back Button
	 */
	private ImageView mBackImg;

	/**
	 * Back view and text
	 */
	private RelativeLayout mBackView;
	private TextView mBackTextView;

	private TextView mScanTextBtn;


	

	MenuPreferences mMenuPreferences;
	

	UserSharedPreferences mUserPreferences;
	
	
	private ImageView mTestImg1,mTestImg2,mTestImg3,mTestImg4;

	/**
	 * Cleared only on platforms below API 18.
	 */
	private boolean is18 = true;
	
	private void updateMainActivity() {
		int mode = WearableManager.getInstance().getWorkingMode();
		if (mode == 0) {
		}
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_watch_state);
		mMenuPreferences = new MenuPreferences(this);
		if (Build.VERSION.SDK_INT < 18) {

			is18 = false;
		}
		// With an empty user id, the profile preferences are opened under the "unknown" name. The
		// handler later sends the profile to the watch only when the id is non-empty.
		if (BTNotificationApplication.UserID.equals("")) {

			mUserPreferences = new UserSharedPreferences(
					MenuWatchStateActivty.this, "unknown");
		} else {

			mUserPreferences = new UserSharedPreferences(
					MenuWatchStateActivty.this, BTNotificationApplication.UserID);
		}

		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_main_2_1);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);

		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before onBackPressed so that the following onPause applies the return
				// animation.
				mIsStart = true;
				MenuWatchStateActivty.this.onBackPressed();
			}
		});
		mSettingView = (SettingView) findViewById(R.id.watch_state_setting_view);
		
		//设置ListView每个Item的点击事件
		mSettingView.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Positions follow the row order built by initView2. Position 0 may yield a scan
				// intent. Positions 1 and 3 open other screens. Position 4 opens the media picker
				// and position 5 only shows a toast.
				Intent intent = null;
				switch (position) {
				case 0:// 选择手表
					// updateDevice returns null when Bluetooth is off or the watch is busy, so in
					// those cases only a toast appears.
					intent =  updateDevice();
					break;
				case 1:// 消息推送
					intent = new Intent(MenuWatchStateActivty.this,MenuPushSettingActivty.class);
					break;
				case 3:// 短信模板
					intent = new Intent(MenuWatchStateActivty.this,ReplyTemplateActivty.class);
					break;
				case 4:// 音乐控制
					configureMusicControl();
					break;
				case 5:// 固件升级
					showToast(R.string.update_message_hint);
					break;
				default:
					break;
				}
				
				// Stays null for the music and update rows, which handle the click themselves.
				if (intent != null) {
					startActivity(intent);
					overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);
				}
			}
		});
		
		//设置ListView中ItemSwitch选中的切换事件
		mSettingView.setOnSettingViewItemSwitchListener(new SettingView. onSettingViewItemSwitchListener() {
		@Override
			public void onSwitchChanged(int position, boolean isChecked) {
				switch (position) {
				case 2:// 手表同步
					// Updates both the in-memory SyncMessage flag and the persisted "1"/"0"
					// string, which initView2 reads back through readeBooleanString when the
					// screen is next built.
					SyncMessage.SYSNTIME = isChecked;
					mMenuPreferences.writeString("watch_sysn_time",
							isChecked ? "1" : "0");
					break;
				case 3:// 寻找手机
					mMenuPreferences.writeString("watch_serch_state",
							isChecked ? "1" : "0");
					break;
				case 5:// 贴身提醒
					mMenuPreferences.writeString("watch_close_remind",
							isChecked ? "1" : "0");
					break;
				default:
					break;
				}
			}
		});
		
		/**
		 * 初始化设置菜单
		 */
		initView2();
		
		mTestImg1 = (ImageView) findViewById(R.id.test_ico1);
		mTestImg1.setOnClickListener(mImageViewClick);
		mTestImg2 = (ImageView) findViewById(R.id.test_ico2);
		mTestImg2.setOnClickListener(mImageViewClick);
		mTestImg3 = (ImageView) findViewById(R.id.test_ico3);
		mTestImg3.setOnClickListener(mImageViewClick);
		mTestImg4 = (ImageView) findViewById(R.id.test_ico4);
		mTestImg4.setOnClickListener(mImageViewClick);

		mScanTextBtn = (TextView) findViewById(R.id.scan_txt);
		// The initial button colour is set here. updatePreference later switches it between yellow
		// and white as the connection state changes.
		if (WearableManager.getInstance().isAvailable()) {

			mScanTextBtn.setBackgroundResource(R.drawable.serch_watch_btn_yellow);
		}
		mScanTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (WearableManager.getInstance().isAvailable()) {

					startActivity(new Intent(MenuWatchStateActivty.this,
							MenuFindDriverActivty.class));
					overridePendingTransition(R.anim.s_push_right_in,
							R.anim.s_push_left_out);

				} else {
					showToast(R.string.hint_connect);
				}

			}
		});

		// Both listeners reference this activity. releaseListeners removes them in onDestroy, so
		// every registration here must have a matching unregister there.
		WearableManager.getInstance().registerWearableListener(
				mWearableListener);
		PxpFmStatusRegister.getInstance().registerPxpListener(
				mPxpFmStatusChangeListener);
		PxpFmStatusRegister.getInstance().registerFmListener(
				mPxpFmStatusChangeListener);

		ImageButton icon = (ImageButton) findViewById(R.id.item_image);
		TextView summary = (TextView) findViewById(R.id.item_summary);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.my_device);
		TextView ringingState = (TextView) findViewById(R.id.ringing_state);

		/**
		 * Click listener of the device icon: connect, disconnect or scan.
		 */
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick begin");

				// A second tap within 800 ms of the previous one is ignored, so a repeated tap
				// cannot fire connect twice.
				if (isFastDoubleClick()) {
					Log.d(TAG, "isFastDoubleClick return");
					return;
				}
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				BluetoothDevice device = WearableManager.getInstance()
						.getRemoteDevice();
				
				boolean available = WearableManager.getInstance().isAvailable();

				// Known device with Bluetooth on: connect when unavailable, otherwise offer to
				// disconnect. Bluetooth off: toast, whether or not a device is known. No device
				// with Bluetooth on: open the scan screen.
				if (device != null && bluetoothAdapter.isEnabled()) {
					if (!available) {

						// The flag and the "connecting" look are set before connect() so that the
						// row shows connecting until a state callback reaches updatePreference.
						mInConnecting = true;
						ImageButton icon = (ImageButton) findViewById(R.id.item_image);
						TextView connectState = (TextView) findViewById(R.id.connect_state);

						icon.setImageResource(R.drawable.w_disconnected);
						connectState.setText(R.string.connecting);
						WearableManager.getInstance().connect();
					} else if (available) {
						showDisconnectPrompt();
					}
				} else if (!bluetoothAdapter.isEnabled()) {
					Toast toast = Toast.makeText(MenuWatchStateActivty.this,
							R.string.pls_switch_bt_on, Toast.LENGTH_SHORT);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.show();
				} else {
					startActivity(new Intent(MenuWatchStateActivty.this,
							MenuDeviceScanActivity.class));
					overridePendingTransition(R.anim.s_push_right_in,
							R.anim.s_push_left_out);
				}
			}

		};

		icon.setOnClickListener(listener);

		TextView connectState = (TextView) findViewById(R.id.connect_state);

		int pxpAlertState = PxpFmStatusRegister.getInstance()
				.getPxpAlertStatus();
		int findMeState = PxpFmStatusRegister.getInstance().getFindMeStatus();

		// Find-me status 2 shows the ringing label; any other value hides it while keeping its
		// layout space.
		if (findMeState == 2) {
			ringingState.setVisibility(View.VISIBLE);
		} else {
			ringingState.setVisibility(View.INVISIBLE);
		}

		Log.d(TAG, "[wearable][onBindView] mInConnecting = " + mInConnecting
				+ " state = " + WearableManager.getInstance().getConnectState());

		// Same colour rules as updatePreference. PXP alert status 2 or 3 shows a red range text,
		// and any other value shows black "connected".
		if (!mInConnecting && !WearableManager.getInstance().isConnecting()) {
			if (WearableManager.getInstance().isAvailable()) {
				if (pxpAlertState == 2) {

					connectState.setText(R.string.main_menu_in_range);
					connectState.setTextColor(getResources().getColor(
							R.color.red));
				} else if (pxpAlertState == 3) {
					connectState.setText(R.string.main_menu_out_of_range);
					connectState.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					connectState.setText(R.string.connected);
					connectState.setTextColor(getResources().getColor(
							R.color.black));
				}

				icon.setImageResource(R.drawable.w_connected);
			} else {
				connectState.setText(R.string.disconnected);
				icon.setImageResource(R.drawable.w_disconnected);
			}
		} else {
			connectState.setText(R.string.connecting);
		}

		TextView mName = (TextView) findViewById(R.id.device_name);
		BluetoothDevice device = WearableManager.getInstance()
				.getRemoteDevice();

		// With no remote device, the name and state are blanked and the add icon is shown. The
		// summary view stays in place.
		if (device == null) {
			mName.setText("");
			connectState.setText("");
			icon.setImageResource(R.drawable.watch_add);
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			icon.setLayoutParams(lp);
			Log.d(TAG,
					"[wearable][onBindView] device = " + device.getName());
			// A cached name wins when it is non-empty and differs from the Bluetooth name. For
			// example, Bluetooth name "W1" with cached "Wrist" shows "Wrist". With an empty cache,
			// "W1" is shown and also stored under the device address.
			if (device.getName() != null) {
				mRemoteDevice = device;
				String address = device.getAddress();
				String btname = queryDeviceName(address);
				if (!TextUtils.isEmpty(btname)
						&& !btname.equals(device.getName())) {
					setDeviceName(btname);
				} else {
					setDeviceName(device.getName());
					saveDeviceName(device.getAddress(), device.getName());
				}
			} else {
				// When Bluetooth reports no name, the cached name replaces the label only if the
				// label is empty or still shows the default smart-device string.
				String curName = (String) mName.getText();
				Log.d(TAG,
						"[wearable][onBindView] curName = "
								+ curName);
				if (TextUtils.isEmpty(curName)
						|| curName.equals(getResources().getString(
								R.string.str_mtksmartdevice))) {
					String address = device.getAddress();
					String btname = queryDeviceName(address);
					mName.setText(btname);
				}
			}
			// The summary text is removed from the device row once a device is known.
			viewGroup.removeView(summary);
		}
		// Fills mMediaAppLabelsShown and mMediaAppPackages, which configureMusicControl needs when
		// the music row is tapped.
		loadMedia();
	}
	
	
	
	/**
	 * Appends three rows without arrows to mListData, each with a fixed title, subtitle and icon;
	 * the third subtitle is a fixed percentage. It then hands the list to mSettingView.
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {
		mItemViewData =new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("\u84dd\u7259");
		mItemData.setSubTitle("\u672a\u5f00\u542f");
		mItemData.setSubTitleColor(R.color.black);
		mItemData.setArrow(false);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.bluetooth));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
		mListData.add(mItemViewData);

		mItemViewData =new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("\u624b\u8868\u8fde\u63a5");
		mItemData.setSubTitle("\u672a\u8fde\u63a5");
		mItemData.setSubTitleColor(R.color.black);
		mItemData.setArrow(false);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.watchlink));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
		mListData.add(mItemViewData);

		mItemViewData =new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("\u624b\u8868\u7535\u91cf");
		mItemData.setSubTitle("78%");
		mItemData.setSubTitleColor(R.color.black);
		mItemData.setArrow(false);
		mItemData.setDrawable(getResources().getDrawable(R.drawable.power));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
		mListData.add(mItemViewData);

		mSettingView.setAdapter(mListData);
	}

	/**
     * 初始化菜单设置
     *
     * */
private void initView2() {
    	// Appends six rows in a fixed order, so their indexes 0 to 5 are what the click listener's
    	// cases refer to. Only index 2 is a SwitchItemView; its checked state comes from the
    	// stored "watch_sysn_time" value.
    	mItemViewData =new SettingViewItemData();
    	mItemData = new SettingData();
    	//选择手表
    	mItemData.setTitle(getResources().getString(R.string.menu_choose_device));
    	mItemData.setDrawable(getResources().getDrawable(R.drawable.bluetooth));
    	mItemViewData.setData(mItemData);
    	mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
    	mListData.add(mItemViewData);
    	
    	mItemViewData =new SettingViewItemData();
    	mItemData = new SettingData();
    	//消息推送
    	mItemData.setTitle(getResources().getString(R.string.menu_message_push));
    	mItemData.setDrawable(getResources().getDrawable(R.drawable.menu_push));
    	mItemViewData.setData(mItemData);
    	mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
    	mListData.add(mItemViewData);
    	
    	mItemViewData =new SettingViewItemData();
    	mItemData = new SettingData();
    	//手表校时
    	mItemData.setTitle(getResources().getString(R.string.menu_sync_time));
    	mItemData.setDrawable(getResources().getDrawable(R.drawable.time));
    	mItemData.setChecked(mMenuPreferences.readeBooleanString("watch_sysn_time"));
    	mItemViewData.setData(mItemData);
    	mItemViewData.setItemView(new SwitchItemView(MenuWatchStateActivty.this));
    	mListData.add(mItemViewData);
    	
    	mItemViewData =new SettingViewItemData();
    	mItemData = new SettingData();
    	//短信模板
    	mItemData.setTitle(getResources().getString(R.string.menu_mms_template));
    	mItemData.setDrawable(getResources().getDrawable(R.drawable.msg));
    	mItemViewData.setData(mItemData);
    	mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
    	mListData.add(mItemViewData);
    	
    	mItemViewData =new SettingViewItemData();
    	mItemData = new SettingData();
    	//音乐控制
    	mItemData.setTitle(getResources().getString(R.string.media_controller));
    	mItemData.setDrawable(getResources().getDrawable(R.drawable.music));
    	mItemViewData.setData(mItemData);
    	mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
    	mListData.add(mItemViewData);
    	
    	mItemViewData =new SettingViewItemData();
    	mItemData = new SettingData();
    	//固件升级
    	mItemData.setTitle(getResources().getString(R.string.menu_soft_update));
    	mItemData.setDrawable(getResources().getDrawable(R.drawable.recover));
    	mItemViewData.setData(mItemData);
    	mItemViewData.setItemView(new BasicItemViewH(MenuWatchStateActivty.this));
    	mListData.add(mItemViewData);
    	
    	mSettingView.setAdapter(mListData);

	}

	/**
	 * The dialog preselects the stored "media_control" index. A choice stores the new index and
	 * passes the package at that same index to RemoteMusicController; index 0 is the "none" entry,
	 * whose package is empty. Indexes line up because loadMedia packs the kept packages and labels
	 * in the same order.
	 */
	private void configureMusicControl() {
		CheckPreferences checkPreferences = new CheckPreferences(MenuWatchStateActivty.this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.media_controller);
		builder.setSingleChoiceItems(mMediaAppLabelsShown,
				checkPreferences.readInt("media_control"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CheckPreferences checkPreferences = new CheckPreferences(MenuWatchStateActivty.this);
						checkPreferences.writeInt("media_control", which);
						String packageName = mMediaAppPackages[which].toString();
						RemoteMusicController.getInstance().setMusicApp(
								packageName);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	// returns the device scan intent when no watch is connected
	private Intent updateDevice() {
		// Returns the scan intent only when Bluetooth is on and the manager is neither connecting,
		// available, nor in connect state 6. Otherwise a toast is shown and null is returned.
		Intent intent = null;
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!btAdapter.isEnabled()) {
			toast(R.string.pls_switch_bt_on);
		} else if (WearableManager.getInstance().isConnecting()
				|| WearableManager.getInstance().isAvailable()
				|| WearableManager.getInstance().getConnectState() == 6) {
			showToast(R.string.hint_disconnect);
		} else {
			intent = new Intent(MenuWatchStateActivty.this,
					MenuDeviceScanActivity.class);
		}
		return intent;
	}

	private void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Lets the user change the device name
	 */
	private void showChangeNameDialog() {
		// The edit box is prefilled from the device label with the cursor at its end. OK calls
		// modifyDeviceName only when the text differs from that prefill, and the result comes back
		// through DeviceNameListenerImpl.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(builder.getContext()).inflate(
				R.layout.change_name_dialog, null);
		final EditText contentSelector = (EditText) dialogView
				.findViewById(R.id.content_selector);
		TextView curName = (TextView) this.findViewById(R.id.device_name);
		final String currentName = curName.getText().toString();
		contentSelector.setText(currentName);
		contentSelector
				.setSelection(currentName != null ? currentName.length() : 0);
		builder.setTitle(R.string.change_name);
		builder.setView(dialogView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final DeviceNameListenerImpl listener = new DeviceNameListenerImpl();
				final String name = contentSelector.getText().toString();

				if (name != null && name.equals(currentName)) {
					Log.d(TAG, "showChangeNameDialog same name");
				} else {
					WearableManager.getInstance()
							.modifyDeviceName(name, listener);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Kept so onConnectChange can close this dialog on a 3-to-5 state change.
		mCurDialog = dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private BluetoothDevice mRemoteDevice;

	private static final int MESSAGE_UPDATE = 0;
	/**
	 * Marks updates from PxpFm status changes. It matches none of the 3, 4, 5 or -1 checks in
	 * updatePreference, so the row is redrawn purely from the current manager state.
	 */
	private static final int UNKNOWN_STATE = Integer.MAX_VALUE;

	private static final int MESSAGE_CONNECTING = 3;

	/**
	 * Created during construction without an explicit Looper, so it is bound to the thread that
	 * creates the activity. Its handleMessage therefore runs there, and the view updates in
	 * updatePreference happen on that thread.
	 */
	private Handler mMainHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG,
					"mMainHandler handleMessage, msg.what = "
							+ msg.what);
			switch (msg.what) {
			case MESSAGE_UPDATE:
				// arg1 carries the new connect state, -1 for a device change, or UNKNOWN_STATE for
				// a PxpFm status change.
				updatePreference(msg.arg1);// connect状态
				// On state 3 the watch receives "SPW_login 1" when a user id is set, else
				// "SPW_login 0".
				if (msg.arg1 == 3) {
					WatchSettingController.getInstance().sends(
							"SPW_login "
									+ (BTNotificationApplication.UserID
											.equals("") ? "0" : "1"), false,
							false, 0);
					if (mUserPreferences != null) {
						// The profile is sent once per preference set, because "isSendUser" is
						// written true right after the send. The command is "spwu " followed by
						// sex, birthday, height, weight, run_width and walk_width, separated by
						// commas.
						if (mUserPreferences.readBoolean("isSendUser") == false
								&& !BTNotificationApplication.UserID.equals("")) {
							String msg_ = "spwu ";
							msg_ += mUserPreferences.readString("sex")
									+ ",";
							msg_ += mUserPreferences.readString("birthday")
									+ ",";
							msg_ += mUserPreferences.readString("height")
									+ ",";
							msg_ += mUserPreferences.readString("weight")
									+ ",";
							msg_ += mUserPreferences.readString("run_width")
									+ ",";
							msg_ += mUserPreferences.readString("walk_width");
							PedometerDateController.getInstance().sends(msg_,
									false, false, 0);
							mUserPreferences.writeBoolean("isSendUser", true);
						}
					}

					String reply = "";
					String reply_msg = "";
					String reply_item[] = BTNotificationApplication
							.getInstance().getResources()
							.getStringArray(R.array.reply_template);

					// Each default template from the reply_template array is replaced by a
					// non-empty stored "replyT1", "replyT2" and so on, and every item is followed
					// by "#*". For example, defaults "A" and "B" with replyT2 = "C" give "A#*C#*".
					for (int i = 0; i < reply_item.length; i++) {
						reply_msg = mMenuPreferences.readString("replyT"
								+ (i + 1));
						if (!reply_msg.equals("")) {
							reply_item[i] = reply_msg;
						}
						reply += reply_item[i] + "#*";
					}
					// Every item adds "#*", so reply is empty only when the array has no items; in
					// that case neither the reply command nor the settings request is sent.
					if (!reply.equals("")) {
						WatchSettingController.getInstance().sendss(
								"bt_noti_reply ", reply, false, false, 0);

						WatchSettingController.getInstance().sends(
								"req_all_setting_para 1", false, false, 0);
					}
				}
				break;
			// A message with what equal to 3 starts the upload service with cmd 3 and isStart set,
			// unless the user asked for the disconnect (isAutomatic cleared).
			case MESSAGE_CONNECTING:// 启动数据上传服务
			{
				if (!BTNotificationApplication.isAutomatic) {
					break;
				}
				Intent iService = new Intent();
				iService.setClass(MenuWatchStateActivty.this,
						DataUploadService.class);
				iService.putExtra("cmd", 3);
				iService.putExtra("isStart", true);
				MenuWatchStateActivty.this.startService(iService);
				break;
			}

			default:
				break;
			}
		};
	};
	/**
	 * Listens for wearable connection and device changes
	 */
	private WearableListener mWearableListener = new WearableListener() {
		@Override
		public void onConnectChange(int old, int state) {
			// Each state change is posted to mMainHandler, so the UI work runs on the handler's
			// thread rather than in this callback.
			Message msg = mMainHandler.obtainMessage();
			msg.what = MESSAGE_UPDATE;
			msg.arg1 = state;
			mMainHandler.sendMessage(msg);
			// A change from state 3 to 5 also triggers the MESSAGE_CONNECTING handling and closes
			// an open rename dialog.
			if (old == 3 && state == 5) {
				mMainHandler.sendEmptyMessage(MESSAGE_CONNECTING);
			}

			if (old == 3 && state == 5
					&& MenuWatchStateActivty.this.mCurDialog != null
					&& MenuWatchStateActivty.this.mCurDialog.isShowing()) {
				// Any exception from dismiss is only logged; the state update has already been
				// posted.
				try {

					Log.d(TAG,
							"mCurDialog.dismiss begin");
					MenuWatchStateActivty.this.mCurDialog.dismiss();
				} catch (Exception e) {
					Log.d(TAG,
							"mCurDialog.dismiss Exception");
				}
			}
		}

		@Override
		public void onModeSwitch(int mode) {
		}

		@Override
		public void onDeviceScan(BluetoothDevice device) {
		}

		@Override
		public void onDeviceChange(BluetoothDevice device) {
			Message msg = mMainHandler.obtainMessage();
			msg.what = MESSAGE_UPDATE;
			// A value of -1 stops updatePreference from writing "disconnected" in its
			// not-connecting branch, so only the name and icon are refreshed.
			msg.arg1 = -1;
			mMainHandler.sendMessage(msg);
		}
	};


	/**
	 * The PxpFmStatusChangeListener interface
	 */
	public PxpFmStatusChangeListener mPxpFmStatusChangeListener = new PxpFmStatusChangeListener() {
		public void onStatusChange() {
			Message msg = mMainHandler.obtainMessage();
			msg.what = MESSAGE_UPDATE;
			msg.arg1 = UNKNOWN_STATE;
			mMainHandler.sendMessage(msg);
		}
	};

	private class DeviceNameListenerImpl implements DeviceNameListener {
		/**
		 * Runs its work on the UI thread and ignores empty names. Otherwise it updates the label,
		 * saves the name under the current device's address and any bonded address, and broadcasts
		 * the name-changed action.
		 */
		public void notifyDeviceName(final String name) {
			MenuWatchStateActivty.this.runOnUiThread(new Runnable() {
				public void run() {
					if (!TextUtils.isEmpty(name)) {
						Log.d(TAG,
								"notifyDeviceName name = " + name);
						MenuWatchStateActivty.this.setDeviceName(name);
						MenuWatchStateActivty.this.saveDeviceName(name);

						Intent intent = new Intent();
						intent.setAction("com.jalrarel.bluetoothle.action.DEVICE_NAME_CHANGED_ACTION");
						MenuWatchStateActivty.this.sendBroadcast(intent);
					}
				}

			});
		}
	};

	private void updatePreference(int state) {

		TextView connectState = (TextView) findViewById(R.id.connect_state);
		TextView ringingState = (TextView) findViewById(R.id.ringing_state);
		TextView deviceName = (TextView) findViewById(R.id.device_name);
		TextView summary = (TextView) findViewById(R.id.item_summary);
		ImageView icon = (ImageView) findViewById(R.id.item_image);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.my_device);
		

		// States 3 and 5 end the connecting phase. State 4 shows the disconnected look and a
		// connect_fail toast, unless the manager is reconnecting.
		if (state == 3
				|| state == 5) {
			mInConnecting = false;
		} else if (state == 4) {
			connectState.setText(R.string.disconnected);
			icon.setImageResource(R.drawable.w_disconnected);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			icon.setLayoutParams(lp);
			if (!WearableManager.getInstance().isReConnecting()) {
				Toast.makeText(this, R.string.connect_fail, Toast.LENGTH_SHORT).show();
			}
		}

		Log.d(TAG, "[wearable][updatePreference] newState = " + state + " state = "
				+ WearableManager.getInstance().getConnectState());

		// Only the plain "connected" case turns the scan button yellow; the red range texts leave
		// its colour as it was.
		if (WearableManager.getInstance().isAvailable()) {
			int pxpAlertState = PxpFmStatusRegister.getInstance()
					.getPxpAlertStatus();
			int findMeState = PxpFmStatusRegister.getInstance()
					.getFindMeStatus();

			if (findMeState == 2) {
				ringingState.setVisibility(View.VISIBLE);
			} else {
				ringingState.setVisibility(View.INVISIBLE);
			}

			if (pxpAlertState == 2) {
				connectState.setText(R.string.main_menu_in_range);
				connectState.setTextColor(getResources().getColor(R.color.red));
			} else if (pxpAlertState == 3) {
				connectState.setText(R.string.main_menu_out_of_range);
				connectState.setTextColor(getResources().getColor(R.color.red));
			} else {
				connectState.setText(R.string.connected);
				connectState.setTextColor(getResources().getColor(R.color.black));
				mScanTextBtn.setBackgroundResource(R.drawable.serch_watch_btn_yellow);
			}

			icon.setImageResource(R.drawable.w_connected);
		} else {
			mScanTextBtn.setBackgroundResource(R.drawable.serch_watch_btn_white);
			ringingState.setVisibility(View.INVISIBLE);
			connectState.setTextColor(getResources().getColor(R.color.black));
			// Priority when unavailable: the connecting text, then the fixed state-6 message, then
			// "disconnected". The last is skipped for a device-change update (-1) or when the
			// manager reports state 3.
			if (WearableManager.getInstance().isConnecting()) {
				connectState.setText(R.string.connecting);
			} else if (WearableManager.getInstance().getConnectState() == 6) {
				connectState.setText("Disconnecting...\nTake some time when data transmitting");
			} else if (state != -1
					&& WearableManager.getInstance().getConnectState() != 3) {
				connectState.setText(R.string.disconnected);
			}
			icon.setImageResource(R.drawable.w_disconnected);
		}
		BluetoothDevice device = WearableManager.getInstance()
				.getRemoteDevice();
		// A known device gets a wrap-content icon and the cached-name logic used in onCreate. With
		// no device, the icon spans the parent width and shows the add image.
		if (device != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			icon.setLayoutParams(lp);
			Log.d(TAG,
					"[wearable][updatePreference] device = " + device.getName());
			if (device.getName() != null) {
				mRemoteDevice = device;
				String address = device.getAddress();
				String btname = queryDeviceName(address);
				if (!TextUtils.isEmpty(btname)
						&& !btname.equals(device.getName())) {
					setDeviceName(btname);
				} else {
					setDeviceName(device.getName());
					saveDeviceName(device.getAddress(), device.getName());
				}
			} else {
				String curName = (String) deviceName.getText();

				Log.d(TAG,
						"updatePreference curName = " + curName);
				if (TextUtils.isEmpty(curName)
						|| curName.equals(getResources().getString(
								R.string.str_mtksmartdevice))) {
					String address = device.getAddress();
					String btname = queryDeviceName(address);
					deviceName.setText(btname);
				}
			}
			viewGroup.removeView(summary);
		} else {
			deviceName.setText("");
			connectState.setText("");
			connectState.setTextColor(getResources().getColor(R.color.black));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			icon.setLayoutParams(lp);
			icon.setImageResource(R.drawable.watch_add);
		}
	}

	/**
	 * OK disconnects and clears BTNotificationApplication.isAutomatic; Cancel only dismisses.
	 * Touches outside the dialog do not cancel it.
	 */
	private void showDisconnectPrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.disconnect_dialog_title);
		builder.setMessage(R.string.disconnect_dialog_message);
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				WearableManager.getInstance().disconnect();
				BTNotificationApplication.isAutomatic = false;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private AlertDialog mCurDialog;
	/**
     * get WearableListener
     */
    public WearableListener getWearableListener() {
        return mWearableListener;
    }
    
    /**
     * Get the current device's Bluetooth Name
     */
    public String getCurrentName() {
    	// The cast relies on the label's text being a String.
    	TextView deviceName = (TextView) findViewById(R.id.device_name);
        return (String)deviceName.getText();
    }

    /**
     * Set device's Name
     */
    public void setDeviceName(String name) {
        // Null or empty names leave the label as it was.
        if (!TextUtils.isEmpty(name)) {
        	TextView deviceName = (TextView) findViewById(R.id.device_name);
           
            deviceName.setText(name);
        }
    }

    /**
     * save device's Name
     */
    public void saveDeviceName(String name) {
        // The name is written under mRemoteDevice's address and, if "device_address" maps that
        // address to another valid address, under that address too. For example, if A maps to B,
        // both keys A and B receive the name. mRemoteDevice is set only when a device with a
        // Bluetooth name was seen; otherwise nothing is stored.
        Log.d(TAG,
                "[wearable][saveDeviceName] begin " + name);
        
        String address = "";
        if (mRemoteDevice != null) {
        	address = mRemoteDevice.getAddress();
        }

        if (!TextUtils.isEmpty(address) && BluetoothAdapter.checkBluetoothAddress(address)) {
            String bond_address = getSharedPreferences("device_address",Context.MODE_PRIVATE).getString(address, "");
            SharedPreferences pref = getSharedPreferences("device_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(address, name);
            if (!TextUtils.isEmpty(bond_address) && BluetoothAdapter.checkBluetoothAddress(bond_address)) {
                editor.putString(bond_address, name);
            }
            editor.commit();
        } else {
            Log.d(TAG,
                    "[wearable][saveDeviceName] invalid address");
        }
    }

    /**
     * Unlike the public overload, this writes under the given address without validating it.
     */
    private void saveDeviceName(String address, String name) {
        Log.d(TAG,
                "[wearable][saveDeviceName] begin "
                        + address + " " + name);
        SharedPreferences pref = getSharedPreferences("device_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(address, name);
        editor.commit();
    }

    /**
     * Returns "" when nothing is cached, which callers treat as "no cached name" through
     * TextUtils.isEmpty.
     */
    private String queryDeviceName(String address) {
        SharedPreferences pref = getSharedPreferences("device_name", Context.MODE_PRIVATE);
        String name = pref.getString(address, "");

        Log.d(TAG,
                "[wearable][queryDeviceName] begin "
                        + address + " " + name);

        return name;
    }

	/**
	 * Starts at construction time, so a tap within 800 ms of the activity being created is also
	 * ignored.
	 */
	private long mLastClickTime = System.currentTimeMillis();
	private boolean isFastDoubleClick() {
		long currentMs = System.currentTimeMillis();
		long diff = currentMs - mLastClickTime;
		mLastClickTime = currentMs;
		// The timestamp is updated on every call, so each tap restarts the window. Taps at 1000,
		// 1500 and 2400 ms give diffs of 500 (ignored) and 900 (handled). A diff of 0 does not
		// count as a double click.
		return (0 < diff && diff < 800);
	}
	
	private void toast(int menssageid) {
		Toast.makeText(this, menssageid, Toast.LENGTH_SHORT).show();
    }
	
	private void toast(String menssage) {
		Toast.makeText(this, menssage, Toast.LENGTH_SHORT).show();
    }
	
	/**
	 * Every tap ends in one WatchSettingController send. Icon 1 first posts a local test
	 * notification and then sends "TEST " with nothing appended; icons 2 to 4 send "TEST 1", "TEST
	 * 2" and "TEST 3".
	 */
	View.OnClickListener mImageViewClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
	       String mTestCmd="TEST ";
            switch (view.getId()) {

                case R.id.test_ico1: //TEST测试
                	String[] listText = getResources().getStringArray(R.array.test_notification);
                	NotificationController.getInstance(getBaseContext()).sendNotfications(
                			"888888", "com.bradevik.watch", 
                			getResources().getString(R.string.new_notification), 0L, listText);
                    break;
                case R.id.test_ico2: //测试2
                	mTestCmd +="1";
                    break;
                case R.id.test_ico3: //测试3
                	mTestCmd +="2";
                    break;
                case R.id.test_ico4: //测试4
                	mTestCmd +="3";
                    break;
                default:
                    break;
            }
            WatchSettingController.getInstance().sends(mTestCmd, false, false, 0);
        }
    };
    
    
	private void createNotificaction() {
		NotificationManager manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int notificationId = Utils.genMessageId();

		// This first Notification object only carries the icon and ticker into the builder, which
		// produces the one actually posted under the generated id.
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_connected_status;
		notification.tickerText = "Ticker Text"
				+ String.valueOf(notificationId);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();

		// The PendingIntent wraps an empty intent, so the notification's content action carries no
		// target.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);

		notification = new Notification.Builder(this).setSmallIcon(notification.icon)
				.setTicker(notification.tickerText).setAutoCancel(true).setContentTitle("Title")
				.setContentText("Content: Hello!" + String.valueOf(notificationId))
				.setContentIntent(pendingIntent).build();
		manager.notify(notificationId, notification);
	}
	
	/**
     * Media
     */
    private CharSequence[] mMediaAppPackages;
    private CharSequence[] mMediaAppLabels;
    private CharSequence[] mMediaAppLabelsShown;
    /**
     * Slot 0 holds the "none" label with an empty package, and the receivers fill the slots after
     * it. One hard-coded package is skipped: j does not advance for it, so the kept entries stay
     * packed at the front and size shrinks by one. For example, three receivers with one skipped
     * give arrays of length 4, size 3 and shown labels [none, app1, app2].
     */
    private void loadMedia() {
        // Load available audio controller apps
        PackageManager packageManager = getPackageManager();
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        int flags = PackageManager.GET_INTENT_FILTERS | PackageManager.GET_RESOLVED_FILTER;
        List<ResolveInfo> infos = packageManager.queryBroadcastReceivers(
                mediaIntent, flags);
        mMediaAppPackages = new CharSequence[infos.size() + 1];
        mMediaAppLabels = new CharSequence[infos.size() + 1];
        // set default item
        mMediaAppPackages[0] = "";
        mMediaAppLabels[0] = getString(R.string.none);
        int j = 1;
        int size = mMediaAppLabels.length;
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            if (info.activityInfo.packageName.equals("com.tencent.qqmusic")) {
                size--;
                continue;
            }
            mMediaAppPackages[j] = info.activityInfo.packageName;
            mMediaAppLabels[j] = info.activityInfo.applicationInfo
                    .loadLabel(packageManager).toString();
            j++;
        }
        if (size == mMediaAppLabels.length) {
            mMediaAppLabelsShown = mMediaAppLabels;
        } else {
            mMediaAppLabelsShown = new CharSequence[size];
            for (int i = 0; i < size; i++) {
                mMediaAppLabelsShown[i] = mMediaAppLabels[i];
            }
        }
    }

	/**
	 * Called from onDestroy; it undoes the three registrations made in onCreate.
	 */
	public void releaseListeners() {
		WearableManager.getInstance().unregisterWearableListener(
				mWearableListener);
		PxpFmStatusRegister.getInstance().unregisterPxpListener(
				mPxpFmStatusChangeListener);
		PxpFmStatusRegister.getInstance().unregisterFmListener(
				mPxpFmStatusChangeListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Plays the reverse slide only when the screen is being left through back.
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) sets the flag. The super call still runs,
		// so normal back handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onDestroy() {
        releaseListeners();
        super.onDestroy();
    }
	
	
}
