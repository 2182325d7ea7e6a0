/*
 * Shows one day's pedometer totals and a list of sport sessions from the local database, and lets
 * the user step back through earlier days, switch between a step view and a calorie view, set a
 * goal, share and sync with a watch reached through WearableManager. onCreate wires the views and
 * a SlidingMenu, reads the step goal from MenuPreferences, then fills the shared row list through
 * loadBlueToothList, which the list adapter reads by position. Each day change reloads that list,
 * calls notifyDataSetChanged and resizes the ListView so it shows every row inside its ScrollView.
 * Day navigation lives in mSkipDay, mCheckDate and isRight, and the display mode in isStepNum;
 * onResume always resets the view to today. Timed background work reports back as RefreshHandle
 * messages, and WearableManager connection callbacks refresh the watch icon.
 */
package com.bradevik.sliding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.bluetoothle.LocalPxpFmpController;
import com.jalrarel.main.BTNotificationApplication;
import com.jalrarel.main.MainService;
import com.jalrarel.main.Utils;
import com.bradevik.controller.PedometerDateController;
import com.bradevik.controller.WatchSettingController;
import com.bradevik.db.DBDao;
import com.bradevik.develop.util.NetWorkUtil;
import com.bradevik.develop.util.TimeUtil;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.service.DataUploadService;
import com.bradevik.simulator.SimulatorMainActivity;
import com.bradevik.slidingmenu.MenuFragment;
import com.bradevik.user.PersonalCenterActivity;
import com.bradevik.user.UserLoginActivity;
import com.bradevik.user.UserShareActivity;
import com.bradevik.watch.R;
import com.bradevik.watch.entity.SportInfo;
import com.bradevik.widget.ui.CircularSeekBar;
import com.bradevik.widget.ui.RoundProgressBar;
import com.bradevik.widget.ui.RoundStatistics;
import com.bradevik.widget.ui.SettingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the Runnable for the short-lived thread started in switchContent(int, int), whose
 * run() closes the sliding menu after a delay.
 */
public class ShowResultActivity extends SlidingFragmentActivity implements Runnable {

    /**
     * Key of the byte-array extra that handleIntent turns into a colon-separated Bluetooth address
     * before trying to connect.
     */
    public static final String HOTKNOT_EXTRA = "com.mediatek.hotknot.extra.DATA";
    private static final String TAG = "BradevikAppManager/ShowResultActivity";
    private static final String HOTKNOT_TAG = "[HotKnot]";
    private static final boolean BTD = false;
    /**
     * Keys of the per-session row maps built in loadBlueToothList and read back in the adapter's
     * getView; both sides must use the same constants.
     */
    private static final String VIEW_ITEM_SPORT_TYPE_IMG = "sport_type_img";
    private static final String VIEW_ITEM_SPORT_TYPE_TXT = "sport_type_txt";
    private static final String VIEW_ITEM_START_TIME = "start_time";
    private static final String VIEW_ITEM_STEP_NUM = "step_num";
    private static final String VIEW_ITEM_SPEND_TIME = "spend_time";
    private static final String VIEW_ITEM_SPORT_CALORIE = "sport_calorie";
    private static final String VIEW_ITEM_SPORT_DISTANCE = "sport_distance";
    private static final String VIEW_ITEM_DATA_SOURCE = "data_source";
    private static final String VIEW_ITEM_TAB_COLOR = "tab_color";
    private static final String VIEW_ITEM_SPORT_SPEED="sport_speed";
    /**
     * Settings screens opened by the two prompts: accessibility settings below API 18,
     * notification-listener access from API 18 on.
     */
    public static final Intent ACCESSIBILITY_INTENT = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
    public static final Intent NOTIFICATION_LISTENER_INTENT = new Intent(
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

    private LinearLayout mView; // /点击切换
    private ImageView mWSImageBtn;
    private ImageView mBackImg;
    private FrameLayout mFrameLayoutProgress;

    private TextView mSportUnit;
    private TextView mStepNumber;
    private TextView mSportGoal;
    private TextView mSyncData;

    private static boolean isDialog = true;
    private boolean mInConnecting;
    private LayoutInflater mInflater;
    private BluetoothDevice mRemoteDevice;
    RoundProgressBar mRoundProgressBar;
    private ListView mWatchPedometerDataListView;

    private TextView mBackTextView = null; // 上拖框Text
    private ImageView mLeftBtn; // 左拖框
    private ImageView mRightBtn; // 右拖框
    private ImageView mShareImagBtn; // 分享按钮
    private RelativeLayout mBackView; // 上拖框
    private Toast mToast = null;
    /**
     * Cleared at the start of each sync; the polling timer in syncData ends the wait early if it
     * finds this true on a tick.
     */
    public static boolean SYNC_DATA_OK = false;
    private boolean mNeedUpdatePreference = false;
    private boolean mIsLogin = false;
    /**
     * True while the centre shows steps against the step goal, false while it shows calories
     * against the calorie goal; every refresh path reads it to pick which pair to draw.
     */
    private boolean isStepNum = true;
    /**
     * Set by each left step and cleared when the right button brings the view back to today, so
     * the right button cannot move past today; with mSkipDay starting at 0 this keeps mSkipDay at
     * 0 or below.
     */
    private boolean isRight = false;
    private int mSportCalorie = 0;
    private int mStepNum;
    private int mGoalCalorie = 0;
    /**
     * Goal read from the "pedo_target_steps" preference and scaled by 1000 wherever it is shown,
     * so a stored 8 displays as a goal of 8000 steps.
     */
    private int mGoalStepNum;
    /**
     * Day offset from today: 0 for today, decremented by the left button and incremented by the
     * right one; it is passed to TimeUtil as its absolute value.
     */
    private int mSkipDay = 0;
    /**
     * Result of DBDao.getStepNumberInfo for mCheckDate: index 0 is copied to mStepNum and index 1
     * to mSportCalorie.
     */
    private int[] mStepNumInfo;
    /**
     * Day currently shown; parsed elsewhere with the pattern yyyy-MM-dd for labels and sharing,
     * and used to build the start and end bounds of the session query.
     */
    private String mCheckDate = "";
    private WatchPedometerDataListAdapter mWatchPedometerDataListAdapter = null;
    /**
     * Rows the adapter reads; created once and then cleared and refilled in place on each day
     * change.
     */
    private List<Map<String, Object>> mWatchPedometerDataList = null;
    protected String[] mMonths = new String[] { "Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    /**
     * Set true at the end of onCreate; nothing in this class sets it back.
     */
    public static boolean START_APP = false;
    public Context mContext;
    CircularSeekBar mCircularSeekBar; // 自定义圆形进度条
    private Fragment mFragment;

    private TextView mSettingGoal;
    private TextView mSettingShare;
    private TextView mSettingSync;
    ScrollView mScrollView;
    /**
     * Shared by syncData and switchContent(int, int), each of which replaces it with a new handler
     * on the calling thread before starting its background work.
     */
    RefreshHandle mRH;
    RoundStatistics mRoundStatistics;
    MenuPreferences mMenuPreferences;

    /**
     * Keeps the watch icon in step with WearableManager; registered in onCreate and unregistered
     * in onDestroy.
     */
    private WearableListener mWearableListener = new WearableListener() {

        @Override // wearable manager callback ,mask ui
        public void onConnectChange(int preState, int currentState) {
            // The icon update is posted with runOnUiThread so views are touched on the main thread
            // whatever thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMainActivity();

                } // end function run
            });
        }

        @Override
        public void onModeSwitch(int newMode) {
            // Mode codes as this toast logic reads them: -1 is a failed switch, 1 reports GATT, 0
            // reports SPP; any other value shows nothing.
            if (newMode == -1) {
                Toast.makeText(mContext, "Cannot switch mode", Toast.LENGTH_LONG).show();
            } else if (newMode == 1) {
                Toast.makeText(mContext, "Switch mode : GATT", Toast.LENGTH_LONG).show();
            } else if (newMode == 0) {
                Toast.makeText(mContext, "Switch mode : SPP", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMainActivity();

                }// end function run

            });
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

    };

    /**
     * Picks the watch icon from WearableManager.isAvailable(): one drawable when available, the
     * other when not; called from the listener callbacks and from onResume.
     */
    private void updateMainActivity() {

        boolean available = WearableManager.getInstance().isAvailable();

        if (available) {
            mWSImageBtn.setBackgroundResource(R.drawable.watch);

        } else {
            mWSImageBtn.setBackgroundResource(R.drawable.watch2);
        }

    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        // When the caller marks the start as a login, the end of onCreate asks WearableManager to
        // connect unless it is already available.
        mIsLogin = getIntent().getBooleanExtra("islogin", false);
        mStepNumber = (TextView) findViewById(R.id.step_num_text);
        mSportGoal = (TextView) findViewById(R.id.sport_goal);
        mSportUnit = (TextView) findViewById(R.id.sport_unit);
        // First day string is built with mode 0, while the day-change paths call TimeUtil with
        // mode 1.
        mCheckDate = TimeUtil.getTimeFactory(0, mSkipDay);
        mFrameLayoutProgress = (FrameLayout) findViewById(R.id.progress_view);
        mSyncData = (TextView) findViewById(R.id.data_syncing_txt);

        // 滑动Menu
        setBehindContentView(R.layout.menu_frame);
        // The behind view of the sliding menu hosts a MenuFragment built with this activity, which
        // it can call back through switchContent and menuBack.
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        mFragmentTransaction
                .replace(R.id.menu_list_frame, new MenuFragment(this))
                .commit();
        // 设备基本属性
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Touch mode fullscreen lets a swipe anywhere on the content open the menu, not only from
        // the screen edge.
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        // 返回的按钮
        mBackImg = (ImageView) findViewById(R.id.back_ico);
        mBackImg.setBackgroundResource(R.drawable.drawer);

        // 手表连接和SPP连接状态
        mWSImageBtn = (ImageView) findViewById(R.id.ws_imagebtn);
        // Starts with the connected icon; onResume corrects it through updateMainActivity before
        // the user sees the screen.
        mWSImageBtn.setBackgroundResource(R.drawable.watch);
        mWSImageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomMenuListener(v.getId());
            }
        });

        // 上拖框
        mBackTextView = (TextView) findViewById(R.id.back_text);
        mBackTextView.setText(R.string.time_today);
        mBackView = (RelativeLayout) this.findViewById(R.id.back_view);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomMenuListener(v.getId());
            }
        });

        // 点击切换
        mView = (LinearLayout) findViewById(R.id.show_num_view);
        // Each tap flips isStepNum and redraws the centre text, goal and ring for the other mode,
        // using the values from the last loadBlueToothList.
        mView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (isStepNum) {
                    mSportUnit.setText(R.string.sport_step_calorie);
                    mStepNumber.setText("" + mSportCalorie);
                    mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalCalorie);
                    mRoundProgressBar.updateDrawable(mSportCalorie, mGoalCalorie);
                    isStepNum = false;
                } else {
                    mSportUnit.setText(R.string.sport_step_number);
                    mStepNumber.setText("" + mStepNum);
                    // The stored step goal is in thousands: a goal of 10 shows as 10000 and the
                    // ring is drawn against 10000.
                    mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalStepNum * 1000);
                    mRoundProgressBar.updateDrawable(mStepNum, mGoalStepNum * 1000);
                    isStepNum = true;
                }
            }

        });

        // 进度条初始化
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.middle_progress);
        mCircularSeekBar = (CircularSeekBar) findViewById(R.id.step_num_progress); // 获取View
        // Fixed progress and colour set once here; nothing else in this class changes this seek
        // bar.
        mCircularSeekBar.setProgress(40); // 设置进度
        mCircularSeekBar.setProgressColor(getResources().getColor(R.color.red));

        // 左移动
        mLeftBtn = (ImageView) findViewById(R.id.left_btn);
        // 右移动
        mRightBtn = (ImageView) findViewById(R.id.right_btn);

        // Loads the previous day first and then sets isRight, which enables the right button from
        // then on.
        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLeftTimeStepNum();
                isRight = true;
            }
        });
        // Ignored while isRight is false, that is while today is already shown.
        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRight) {
                    updateRightTimeStepNum();
                }

            }
        });

        // mContext must be set before the dialogs, LocalPxpFmpController and loadBlueToothList
        // below, all of which use it.
        mContext = this;
        // 设置目标
        mSettingGoal = (TextView) this.findViewById(R.id.setting_goal);
        mSettingGoal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingDialog dialog = new SettingDialog(mContext, R.style.menu_dialog,
                        R.layout.dialog_menu_setting_goal,
                        0);
                // Chosen goal comes back through onChooseLinstener with id 1.
                dialog.setOnChooseListener(onChooseLinstener);
                dialog.show();
            }
        });

        // 分享数据

        mSettingShare = (TextView) this.findViewById(R.id.setting_share);
        mSettingShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        // 同步数据
        mSettingSync = (TextView) this.findViewById(R.id.setting_sync);
        mSettingSync.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both branches show the progress views and start the sync timer; only with a
                // connected watch is the "spw0" command sent first through
                // PedometerDateController.
                if (WearableManager.getInstance().isAvailable()) {
                    String cmd = "spw0";
                    PedometerDateController.getInstance().sends(cmd, false, false, 0);
                    mSettingSync.setVisibility(View.GONE);
                    mFrameLayoutProgress.setVisibility(View.VISIBLE);
                    mSyncData.setVisibility(View.VISIBLE);
                    syncData();

                } else {
                    mSettingSync.setVisibility(View.GONE);
                    mFrameLayoutProgress.setVisibility(View.VISIBLE);
                    mSyncData.setVisibility(View.VISIBLE);
                    syncData();
                }

            }
        });

        // Built once and kept in a field.
        mToast = Toast.makeText(this, R.string.watch_not_connected, Toast.LENGTH_SHORT);

        LocalPxpFmpController.initPxpFmpFunctions(mContext);

        // Remembers whether WearableManager already holds a remote device at startup.
        BluetoothDevice remoteDevice = WearableManager.getInstance().getRemoteDevice();
        if (remoteDevice == null) {
            mNeedUpdatePreference = true;
        }

        // Notification listener services exist from API 18, so older releases check MainService's
        // receiver and offer the accessibility settings instead.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            if (!MainService.isNotificationReceiverActived()) {
                showAccessibilityPrompt();
            }
        } else {
            if (!isNotificationListenerActived()) {
                showNotifiListnerPrompt();
            }
        }

        // Registered here and removed in onDestroy; onResume does not register again.
        WearableManager.getInstance().registerWearableListener(mWearableListener);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        int height = mDisplayMetrics.heightPixels;

        // Stores the screen size in Utils for other screens to read.
        Utils.setCurrHeight(height);
        Utils.setCurrWidth(width);

        // A launch intent carrying HOTKNOT_EXTRA starts a connection attempt during onCreate.
        handleIntent(getIntent());

        mMenuPreferences = new MenuPreferences(this);
        // The goal must be read before loadBlueToothList, which derives mGoalCalorie from it.
        mGoalStepNum = mMenuPreferences.readStringBackInt("pedo_target_steps");
        // Fills mWatchPedometerDataList before the adapter is created, because getCount
        // dereferences that list.
        loadBlueToothList(mCheckDate);

        // Its constructor also sets the activity's mInflater, which getView uses.
        mWatchPedometerDataListAdapter = new WatchPedometerDataListAdapter(this);
        mWatchPedometerDataListView = (ListView) findViewById(R.id.sport_data_list_view);
        mScrollView = (ScrollView) findViewById(R.id.scrollview_match);

        mWatchPedometerDataListView.setAdapter(mWatchPedometerDataListAdapter);
        // mScrollView is assigned just above and must be set before this call, which scrolls it to
        // the top.
        setListViewHeightBasedOnChildren(mWatchPedometerDataListView);
        mStepNumber.setText("" + mStepNum);
        mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalStepNum * 1000);
        mRoundProgressBar.updateDrawable(mStepNum, mGoalStepNum * 1000);
        START_APP = true;
        // Skipped when WearableManager already reports a connection.
        if (mIsLogin) {
            if (!WearableManager.getInstance().isAvailable()) {
                WearableManager.getInstance().connect();
            }
        }

    }

    /**
     * Id 1 is the goal dialog: it rereads the goal, redraws the ring and sends the new goal to the
     * watch.
     */
    SettingDialog.OnChooseListener onChooseLinstener = new SettingDialog.OnChooseListener() {

        @Override
        public void onChooseTrigger(int id) {
            switch (id) {
            case 1:

                // readIntString returns text, so the value is parsed here; a value that is not an
                // integer throws NumberFormatException.
                mGoalStepNum = Integer.parseInt(mMenuPreferences
                        .readIntString("pedo_target_steps"));
                // Calorie goal is derived, not stored: a step goal of 10 gives 10 * 45 = 450.
                mGoalCalorie = mGoalStepNum * 45;
                updateProgressBarData();
                // Command text is the preference key, a space and the goal, for example
                // "pedo_target_steps 10".
                String cmd = "pedo_target_steps" + " " + mGoalStepNum;
                WatchSettingController.getInstance().sends(cmd, false, false, 0);

                break;
            }
        }
    };

    /**
     * Resets navigation to today and clears isRight so the right button is disabled, then reloads
     * data and redraws in the current display mode.
     */
    private void updateTodayStepNum() {
        mSkipDay = 0;
        isRight = false;
        // mSkipDay is 0 here, so TimeUtil receives offset 0 in mode 1.
        mCheckDate = TimeUtil.getTimeFactory(1, Math.abs(mSkipDay));
        loadBlueToothList(mCheckDate);
        if (mSkipDay == 0) {
            mBackTextView.setText(R.string.time_today);
        }
        // Without this branch a refresh would redraw steps even while the calorie view is on
        // screen.
        if (isStepNum) {
            mSportUnit.setText(R.string.sport_step_number);
            mStepNumber.setText("" + mStepNum);
            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalStepNum * 1000);
            mRoundProgressBar.updateDrawable(mStepNum, mGoalStepNum * 1000);
        } else {
            mSportUnit.setText(R.string.sport_step_calorie);
            mStepNumber.setText("" + mSportCalorie);
            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalCalorie);
            mRoundProgressBar.updateDrawable(mSportCalorie, mGoalCalorie);
        }

        // The list object was refilled in place, so notifying the adapter and remeasuring the
        // ListView is enough to show the new rows.
        mWatchPedometerDataListAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(mWatchPedometerDataListView);
    }

    /**
     * Moves one day back: the offset goes from 0 to -1 and TimeUtil gets 1, then -2 gives 2, and
     * so on, and the labels, numbers and rows are rebuilt for that day.
     */
    public void updateLeftTimeStepNum() {
        mSkipDay--;
        mCheckDate = TimeUtil.getTimeFactory(1, Math.abs(mSkipDay));
        loadBlueToothList(mCheckDate);
        if (mSkipDay == 0) {
            mBackTextView.setText(R.string.time_today);
        } else {
            try {
                // mCheckDate is parsed as yyyy-MM-dd and reformatted with the localized month-day
                // pattern; if parsing fails the label keeps its previous text.
                java.util.Date date = new SimpleDateFormat("yyyy-MM-dd").parse(mCheckDate);
                String dataFormat = DateFormat.format(
                        getResources().getString(R.string.iformat_full_month_day_no_year), date)
                        .toString();
                mBackTextView.setText(dataFormat);
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        }

        // Redraws in whichever mode isStepNum selects, using the totals just loaded for that day.
        if (isStepNum) {
            mSportUnit.setText(R.string.sport_step_number);
            mStepNumber.setText("" + mStepNum);
            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalStepNum * 1000);
            mRoundProgressBar.updateDrawable(mStepNum, mGoalStepNum * 1000);
        } else {
            mSportUnit.setText(R.string.sport_step_calorie);
            mStepNumber.setText("" + mSportCalorie);
            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalCalorie);
            mRoundProgressBar.updateDrawable(mSportCalorie, mGoalCalorie);
        }

        mWatchPedometerDataListAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(mWatchPedometerDataListView);

        // Only backward steps ask DataUploadService for the day (cmd 2 with the day string), and
        // only when NetWorkUtil reports a network connection.
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            Intent intent = new Intent();
            intent.setClass(mContext, DataUploadService.class);
            intent.putExtra("cmd", 2);
            intent.putExtra("time", mCheckDate);
            startService(intent);

        }

    }

    /**
     * Redraws only the goal text and ring, for example after a goal change, without reloading any
     * day.
     */
    public void updateProgressBarData() {
        if (isStepNum) {
            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalStepNum * 1000);
            mRoundProgressBar.updateDrawable(mStepNum, mGoalStepNum * 1000);
        } else {

            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalCalorie);
            mRoundProgressBar.updateDrawable(mSportCalorie, mGoalCalorie);
        }
    }

    /**
     * Reached only while isRight is true, so mSkipDay is negative on entry and can at most reach
     * 0.
     */
    public void updateRightTimeStepNum() {

        // From -1 this returns to 0, which relabels the view as today and disables further right
        // steps.
        mSkipDay++;
        mCheckDate = TimeUtil.getTimeFactory(1, Math.abs(mSkipDay));
        loadBlueToothList(mCheckDate);
        // Clearing isRight at 0 is what stops the offset from becoming positive.
        if (mSkipDay == 0) {
            mBackTextView.setText(R.string.time_today);
            isRight = false;
        } else {

            try {
                java.util.Date date = new SimpleDateFormat("yyyy-MM-dd").parse(mCheckDate);
                String dataFormat = DateFormat.format(
                        getResources().getString(R.string.iformat_full_month_day_no_year), date)
                        .toString();
                mBackTextView.setText(dataFormat);
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        }

        if (isStepNum) {
            mSportUnit.setText(R.string.sport_step_number);
            mStepNumber.setText("" + mStepNum);
            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalStepNum * 1000);
            mRoundProgressBar.updateDrawable(mStepNum, mGoalStepNum * 1000);
        } else {
            mSportUnit.setText(R.string.sport_step_calorie);
            mStepNumber.setText("" + mSportCalorie);
            mSportGoal.setText(getResources().getString(R.string.sprot_goal) + mGoalCalorie);
            mRoundProgressBar.updateDrawable(mSportCalorie, mGoalCalorie);
        }

        mWatchPedometerDataListAdapter.notifyDataSetChanged();

        setListViewHeightBasedOnChildren(mWatchPedometerDataListView);

    }

    /**
     * Rebuilds the day's totals and session rows from DBDao for a yyyy-MM-dd day; it also
     * recomputes mGoalCalorie, so it must run after mGoalStepNum is read.
     */
    private void loadBlueToothList(String time) {

        DBDao dao = new DBDao(mContext);

        // The day is passed as the single selection argument; index 0 is steps and index 1
        // calories.
        mStepNumInfo = dao.getStepNumberInfo(new String[] { time });
        mStepNum = mStepNumInfo[0];
        mSportCalorie = mStepNumInfo[1];

        List<SportInfo> listSportInfo = dao.getListSportInfo(new String[] { time + " 00:00:00",
                time + " 23:59:59" });

        // Clearing in place keeps the same list object for the adapter on every later reload.
        if (mWatchPedometerDataList != null) {
            mWatchPedometerDataList.clear();
        } else {
            mWatchPedometerDataList = new ArrayList<Map<String, Object>>();
        }
        // Example: a step goal of 8 gives a calorie goal of 360.
        mGoalCalorie = mGoalStepNum * 45;
        for (SportInfo sportInfo : listSportInfo) {
            Map<String, Object> packageItem = new HashMap<String, Object>();
            // For a time string of the form yyyy-MM-dd HH:mm:ss, characters 11 to 15 are the HH:mm
            // part shown as the start time.
            packageItem.put(VIEW_ITEM_START_TIME, sportInfo.getTime().substring(11, 16)); // 当前时间
            switch (sportInfo.getSportType()) {
            case 1:
                packageItem.put(VIEW_ITEM_SPORT_TYPE_IMG, R.drawable.sport_walking);
                packageItem.put(VIEW_ITEM_SPORT_TYPE_TXT, R.string.st_walk);
                break;
            case 2:
                packageItem.put(VIEW_ITEM_SPORT_TYPE_IMG, R.drawable.sport_running);
                packageItem.put(VIEW_ITEM_SPORT_TYPE_TXT, R.string.st_run);
                break;
            case 3:
                packageItem.put(VIEW_ITEM_SPORT_TYPE_IMG, R.drawable.sport_bike);
                packageItem.put(VIEW_ITEM_SPORT_TYPE_TXT, R.string.st_bike);
                break;
            // Type 4 reuses the bike image with its own skate text.
            case 4:
                packageItem.put(VIEW_ITEM_SPORT_TYPE_IMG, R.drawable.sport_bike);
                packageItem.put(VIEW_ITEM_SPORT_TYPE_TXT, R.string.st_skate);
                break;
            case 5:
                packageItem.put(VIEW_ITEM_SPORT_TYPE_IMG, R.drawable.sport_huaxue);
                packageItem.put(VIEW_ITEM_SPORT_TYPE_TXT, R.string.st_skiing);
                break;
            }

            packageItem.put(VIEW_ITEM_DATA_SOURCE, sportInfo.getDataSource());
            // Rows from data source 3 store a speed instead of a step count; getView reads the
            // matching key per source.
            if (sportInfo.getDataSource() == 3) {
                packageItem.put(VIEW_ITEM_SPORT_SPEED,sportInfo.getSpeed());
            } else {
                packageItem.put(VIEW_ITEM_STEP_NUM, sportInfo.getStepNum());
            }
            // Spend time is divided by 60 and kept to one decimal: 125 gives 125 / 60 * 10 =
            // 20.83, rounded to 21, then 2.1.
            packageItem.put(VIEW_ITEM_SPEND_TIME,
                    "" + (Math.round(sportInfo.getSpendTime() / 60f * 10) / 10f));
            packageItem.put(VIEW_ITEM_SPORT_CALORIE, sportInfo.getCalorie());
            packageItem.put(VIEW_ITEM_SPORT_DISTANCE, sportInfo.getDistance());
            mWatchPedometerDataList.add(packageItem);

        }

    }

    /**
     * Refreshes the icon and then resets the view to today, so returning from another screen
     * always shows today in the current mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMainActivity();
        updateData();
    }

    /**
     * Also called from RefreshHandle after a sync ends, so a finished sync moves the view back to
     * today.
     */
    private void updateData() {
        updateTodayStepNum();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Removes the listener registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "[wearable][MainActivity] onDestroy begin");
        WearableManager.getInstance().unregisterWearableListener(mWearableListener);

        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private String getFilePath(Uri uri) {
        if (uri == null) {
            Log.e("[FOTA_UPDATE][MainActivity]", "[getFilePath] uri is null");
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { MediaStore.Images.Media.DATA };
            ContentResolver resolver = getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, projection, null, null, null);
                if (cursor == null) {
                    Log.e("[FOTA_UPDATE][MainActivity]", "[getFilePath] cursor is null");
                    return null;
                }

                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Offered from API 18 when isNotificationListenerActived is false; OK opens the
     * notification-listener settings, Cancel just closes the dialog.
     */
    private void showNotifiListnerPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.accessibility_prompt_title);
        builder.setMessage(R.string.accessibility_prompt_content);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(NOTIFICATION_LISTENER_INTENT);
                isDialog = false;
            }
        });
        builder.create().show();
    }

    /**
     * Offered below API 18 when MainService reports its receiver inactive; OK opens accessibility
     * settings.
     */
    private void showAccessibilityPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.accessibility_prompt_title);
        builder.setMessage(R.string.accessibility_prompt_content);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(ACCESSIBILITY_INTENT);

            }
        });
        builder.create().show();
    }

    /**
     * Does nothing for a null intent or one without HOTKNOT_EXTRA.
     */
    public void handleIntent(Intent intent) {
        Log.d(HOTKNOT_TAG, "[handleIntent] begin");

        if (intent != null) {
            if (intent.hasExtra(HOTKNOT_EXTRA)) {
                byte[] extraAddress = intent.getByteArrayExtra(HOTKNOT_EXTRA);

                String targetAddress = convertToAddress(extraAddress);
                Log.d(HOTKNOT_TAG, "[onStartCommand] TARGET_ADDRESS = " + targetAddress);
                autoConnectDevice(targetAddress);
            }
        }
    }

    /**
     * Connects to the given address only when it passes BluetoothAdapter.checkBluetoothAddress,
     * Bluetooth is on and WearableManager is neither connecting nor connected; otherwise it only
     * logs or shows a toast.
     */
    private void autoConnectDevice(String targetAddress) {
        Log.d(HOTKNOT_TAG, "[autoConnectDevice] begin");

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // The check needs the six-pair uppercase form convertToAddress produces, so a byte array
        // that is not six bytes long is rejected here.
        if (!BluetoothAdapter.checkBluetoothAddress(targetAddress)) {
            Log.d(HOTKNOT_TAG, "[autoConnectDevice] invalid BT address");
        } else {
            // With Bluetooth off the user only gets a toast; no attempt is made to enable it.
            Boolean isBTOn = btAdapter.isEnabled();
            if (!isBTOn) {
                Log.d(HOTKNOT_TAG, "[autoConnectDevice] BT is off");
                Toast.makeText(getApplicationContext(), "please turn on Bluetooth",
                        Toast.LENGTH_LONG).show();
            } else {
                // Check if already connected
                if (!WearableManager.getInstance().isConnecting()
                        && !WearableManager.getInstance().isAvailable()) {
                    // Hands the device to WearableManager before connect(), which then connects to
                    // it.
                    BluetoothDevice device = null;
                    device = btAdapter.getRemoteDevice(targetAddress);
                    WearableManager.getInstance().setRemoteDevice(device);
                    Log.d(HOTKNOT_TAG, "[autoConnectDevice] connectToRemoteDevice");
                    WearableManager.getInstance().connect();
                } else {
                    // Already connecting or connected: the current device's name is only logged.
                    BluetoothDevice device = WearableManager.getInstance().getRemoteDevice();
                    String connectName = device.getName();
                    Log.d(HOTKNOT_TAG,
                            "[autoConnectDevice] Connected -> " + connectName);
                }
            }
        }
    }

    // target address from extra to address format
    private String convertToAddress(byte[] address) {
        // Null input gives the empty starting string, which checkBluetoothAddress then rejects.
        String targetAddress = "";
        if (address == null) {
            return targetAddress;
        }
        for (int i = 0; i < address.length; i++) {
            /*
             * if 0 <= n <= 9, then captial X returns 0 -9 if 10 <= n <= 15,
             * then captial X returns A - F
             */
            String tmp = String.format("%X", address[i]);
            // if X = 0, returns 0 instead of 00, need to add 0

            if (tmp.length() == 1) {
                // %X on a Byte prints negative values as their unsigned form, so each piece is one
                // or two hex digits; padding to two keeps pairs aligned, for example bytes 0x0A
                // and 0xFF give "0A:FF".
                tmp = "0" + tmp;
            }

            targetAddress += tmp;
            // A colon goes between pairs but not after the last one.
            if (i != address.length - 1) {
                targetAddress += ":";
            }
        }

        return targetAddress;
    }

    /**
     * Settings.Secure "enabled_notification_listeners" holds the enabled listener components; this
     * reports true only when that text contains this app's receiver component, and false when it
     * is absent or null.
     */
    public boolean isNotificationListenerActived() {
        String strListener = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (strListener != null) {
            if (strListener.contains("com.bradevik.watch/com.jalrarel.app.notification.NotificationReceiver18")) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    // 自定义menu
    public void onCustomMenuListener(int tag) {
        // The top bar toggles the sliding menu; the watch icon opens the simulator screen when a
        // watch is available and the watch-state screen otherwise.
        switch (tag) {
        case R.id.back_view:
            toggle(); // 切换SlidingMenu
            break;
        case R.id.ws_imagebtn:

            Intent intent = null;
            // The choice is made at tap time from WearableManager, not from the icon currently
            // shown.
            if (WearableManager.getInstance().isAvailable()) {
                intent = new Intent(this, SimulatorMainActivity.class);
            }else{
                intent = new Intent(this, MenuWatchStateActivty.class);
            }
            
            
            startActivity(intent);
            overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);

            break;
        }

    }

    /**
     * Menu tag and row index pick the screen to open; login_out calls exitLogin directly, and an
     * unmatched index leaves i null so nothing starts.
     */
    public void switchContent(int index, int tag) { // 监听用户首选项的点击事件
        Intent i = null; // 首选项switch
        switch (tag) {
        case R.id.user_view:
            switch (index) {
            case 0:
                i = new Intent(this, UserLoginActivity.class);
                break;
            case 1:
                i = new Intent(this, PersonalCenterActivity.class);
                break;
            }
            break;
        case R.id.style_setting_view_01:
            switch (index) {
            case 0:
                i = new Intent(this, MenuIHealthActivty.class);
                break;
            case 1:
                i = new Intent(this, MenuWatchStateActivty.class);
                break;
            case 2:
                i = new Intent(this, MenuBuyActivty.class);
                break;
            case 3:
                i = new Intent(this, MenuAppRecommendActivty.class);
                break;
            case 4:
                i = new Intent(this, MoreAboutAppActivty.class);
                break;
            case 5:
                i = new Intent(this, MenuFeedbackActivty.class);
                break;
            }
            break;
        case R.id.login_out:
            exitLogin(null);
            break;

        }

        // After a screen starts, a new handler is made on this thread and the background run()
        // posts message 0 after 500 ms, which closes the sliding menu.
        if (i != null) {

            startActivity(i);
            overridePendingTransition(R.anim.f_push_right_in, R.anim.f_push_left_out);
            mRH = new RefreshHandle();
            new Thread(this).start();

        }
    }

    /**
     * Keeps the fragment, replaces the content in R.id.frame with it and brings the content over
     * the menu.
     */
    public void switchContent(Fragment fragment) {

        this.mFragment = fragment;
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        mFragmentTransaction.replace(R.id.frame, fragment).commit();

        getSlidingMenu().showContent(); // mainContent切换到前台，Menu切回后台
    }

    /**
     * Opens the sliding menu.
     */
    public void menuBack() {
       showMenu();
    }

    /**
     * Runs on the thread from switchContent: sleeps 500 ms then sends message 0 to mRH; if
     * interrupted, no message is sent and the menu stays as it is.
     */
    @Override
    public void run() {
        Message m = new Message();
        m.what = 0;
        try {
            Thread.sleep(500);
            mRH.sendMessage(m);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * A ListView inside a ScrollView is given a fixed height equal to all its rows so nothing
     * scrolls inside it; for example three rows of 100 px with a 2 px divider give 3 * 100 + 2 * 2
     * = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built through the adapter and measured unconstrained with measure(0, 0).
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers count one fewer than rows; Math.max keeps the term at 0 for an empty list.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.setFocusable(false);
        // Scrolls the outer view back to the top after every resize.
        mScrollView.smoothScrollTo(0, 0);

    }

    /**
     * Disconnects an available watch, opens the login screen, clears the stored user id and closes
     * this activity; the View argument is not used.
     */
    public void exitLogin(View v) {
        if (WearableManager.getInstance().isAvailable()) {
            WearableManager.getInstance().disconnect();
            BTNotificationApplication.isAutomatic = false;

        }
        Intent intentBack = new Intent();
        intentBack.setClass(this, UserLoginActivity.class);
        intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentBack);
        overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);
        // The per-user preference file is opened with the current user_id, so it must be read
        // before the id is overwritten below.
        UserSharedPreferences mUserPreferences = new UserSharedPreferences(this, "user");
        UserSharedPreferences mPreferences = new UserSharedPreferences(this,
                mUserPreferences.readString("user_id"));
        mPreferences.writeBoolean("isSendUser", false);
        // Clears the id in preferences and in BTNotificationApplication, and flags MenuFragment to
        // refresh.
        mUserPreferences.writeString("user_id", "");
        BTNotificationApplication.UserID = "";
        MenuFragment.isUpdate = true;
        finish();
    }

    /**
     * 同步数据
     */
    private void syncData() {

        // A new Timer is created for each sync and cancelled by its own task, so every tap gets
        // its own polling schedule.
        Timer timer = new Timer();
        SYNC_DATA_OK = false;

        // Created here on the main thread so the task's messages are handled on the main thread.
        mRH = new RefreshHandle();

        class MyTask extends TimerTask {
            int num = 0;

            @Override
            public void run() {
                // Each tick either sees SYNC_DATA_OK and finishes, or counts a miss; finishing
                // sends message 1 and cancels the timer.
                if (SYNC_DATA_OK) {
                    Message m = new Message();
                    m.what = 1;
                    mRH.sendMessage(m);
                    timer.cancel();
                } else {
                    num++;
                    // With a 1 ms delay and a 1000 ms period, the fifth miss falls about four
                    // seconds after the tap, and the sync then ends as if done.
                    if (num >= 5) {
                        Message m = new Message();
                        m.what = 1;
                        mRH.sendMessage(m);
                        timer.cancel();
                    }
                }

            }
        }
        // First run after 1 ms, then every 1000 ms until the task cancels the timer.
        timer.schedule(new MyTask(), 1, 1000);

    }

    /**
     * Message 0 closes the menu without animation after a screen switch; message 1 ends a sync by
     * restoring the sync button, hiding the progress views, reloading today and starting an
     * upload.
     */
    class RefreshHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                getSlidingMenu().showContent(false);
                break;
            case 1:
                mSettingSync.setVisibility(View.VISIBLE);
                mFrameLayoutProgress.setVisibility(View.GONE);
                mSyncData.setVisibility(View.GONE);
                // updateData resets the view to today, so a day picked before the sync is not
                // kept.
                updateData();
                uploadingData();
                break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Row views cached in each list row's tag so getView finds them without a lookup on reuse.
     */
    public class ViewHolder {
        public LinearLayout view;
        public TextView startTime; // 开始时间
        public TextView dataSource; // 数据来源
        public TextView sportType; // 运动类型
        public TextView spendTime; // 运动时间
        public TextView calorie; // 热量
        public TextView stepNum; // 步数
        public TextView disstance; // 运动距离
        public TextView speed;
        public TextView changeShow;
        public View zhongxian1;
        public View zhongxian2;

    }

    /**
     * Called only when a sync ends in RefreshHandle, and does nothing when NetWorkUtil reports no
     * network.
     */
    private void uploadingData() {
        // DataUploadService cmd 1 uploads the rows not yet synced, then pulls today back.
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            Intent intent = new Intent();
            intent.setClass(mContext, DataUploadService.class);
            intent.putExtra("cmd", 1);
            startService(intent);
        }
    }

    /**
     * Reads rows by position from the activity's mWatchPedometerDataList and colours each one by
     * its data source.
     */
    private class WatchPedometerDataListAdapter extends BaseAdapter {

        private Activity activity;

        public WatchPedometerDataListAdapter(Context context) {
            // The context is cast to ShowResultActivity, so only this activity may be passed.
            this.activity = (ShowResultActivity) context;
            mInflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Follows the shared list directly, which is why loadBlueToothList must have created
            // it before the adapter is attached.
            return mWatchPedometerDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are reached by position from the shared list instead of through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and its views looked up; a reused row gets its holder
            // back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_main_data, null);
                holder.startTime = (TextView) convertView.findViewById(R.id.start_time_text); // 开始时间
                holder.dataSource = (TextView) convertView.findViewById(R.id.data_source_text); // 数据来源
                holder.sportType = (TextView) convertView.findViewById(R.id.sport_type_text); // 运动类型
                holder.spendTime = (TextView) convertView.findViewById(R.id.sprot_spend_time); // 运动时间
                holder.calorie = (TextView) convertView.findViewById(R.id.sprot_kal); // 热量
                holder.stepNum = (TextView) convertView.findViewById(R.id.sprot_pedometer); // 步数
                holder.disstance = (TextView) convertView.findViewById(R.id.sprot_distances); // 运动距离
                holder.changeShow = (TextView) convertView.findViewById(R.id.change_show);
                holder.view = (LinearLayout) convertView.findViewById(R.id.item_tab);
                holder.zhongxian1 = (View) convertView.findViewById(R.id.zhongxian1);
                holder.zhongxian2 = (View) convertView.findViewById(R.id.zhongxian2);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every key is read back from the row map built in loadBlueToothList.
            Map<String, Object> sportInfo = mWatchPedometerDataList.get(position);
            holder.startTime.setText(sportInfo.get(VIEW_ITEM_START_TIME).toString()); // 当前时间
            int colorID = R.color.tab_yellow;
            // A recycled row may still show the speed unit of a source 3 row.
            holder.changeShow.setText(R.string.sport_step_number);
            // Source 0 and 1 rows show the step count; source 3 shows the speed with the speed
            // unit; yellow stays the colour unless source 0 or 3 sets another.
            switch ((Integer) sportInfo.get(VIEW_ITEM_DATA_SOURCE)) {
            case 0:
                holder.dataSource.setText(R.string.source_iphone);
                colorID = R.color.tab_lanzi;
                holder.stepNum.setText(sportInfo.get(VIEW_ITEM_STEP_NUM).toString());
                break;
            case 1:
                holder.dataSource.setText(R.string.source_watch);
                holder.stepNum.setText(sportInfo.get(VIEW_ITEM_STEP_NUM).toString());
                break;
            case 3:
                holder.dataSource.setText(R.string.source_dawan);
                colorID = R.color.tab_blue;
                holder.stepNum.setText(sportInfo.get(VIEW_ITEM_SPORT_SPEED).toString());
                holder.changeShow.setText(R.string.unit_speed);

                break;
            }
            // The same colour is applied to the tab, both dividers and the value texts below.
            holder.view.setBackgroundResource(colorID);
            holder.zhongxian1.setBackgroundResource(colorID);
            holder.zhongxian2.setBackgroundResource(colorID);
            Drawable drawable = getResources().getDrawable(
                    (Integer) sportInfo.get(VIEW_ITEM_SPORT_TYPE_IMG));
            // Bounds start 10 px below the top, so the drawn icon is 10 px shorter than its
            // minimum height; setCompoundDrawables needs bounds set first.
            drawable.setBounds(0, 10, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.sportType.setCompoundDrawables(null, drawable, null, null);
            holder.sportType.setText((Integer) sportInfo.get(VIEW_ITEM_SPORT_TYPE_TXT));

            holder.spendTime.setText(sportInfo.get(VIEW_ITEM_SPEND_TIME).toString());
            holder.spendTime.setTextColor(getResources().getColor(colorID));

            holder.calorie.setText(sportInfo.get(VIEW_ITEM_SPORT_CALORIE).toString());
            holder.calorie.setTextColor(getResources().getColor(colorID));

            holder.disstance.setText(sportInfo.get(VIEW_ITEM_SPORT_DISTANCE).toString());
            holder.disstance.setTextColor(getResources().getColor(colorID));
            holder.stepNum.setTextColor(getResources().getColor(colorID));

            return convertView;
        }
    }

    /**
     * 分享界面
     */
    private void showShare() {
        // Passes the totals of the day now shown together with that day formatted by the localized
        // month-day pattern.
        Intent intent = new Intent(this, UserShareActivity.class);
        intent.putExtra("stepNumber", mStepNum);
        intent.putExtra("calorie", mSportCalorie);
        String dataFormat = "";
        try {
            java.util.Date date = new SimpleDateFormat("yyyy-MM-dd").parse(mCheckDate);
            dataFormat = DateFormat.format(
                    getResources().getString(R.string.iformat_full_month_day_no_year), date)
                    .toString();
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // If mCheckDate cannot be parsed, the empty initial value is sent.
        intent.putExtra("mmdd", dataFormat);
        startActivity(intent);
        overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);

    }

}
