/*
 * Receives watch data broadcasts and does nothing while the application's UserID is empty. A
 * connect action asks WearableManager to connect. Every other action carries a byte buffer, which
 * is read as space-separated text, and a type extra that picks the route. A "pedometer" payload is
 * decoded into a day-total row in StepNumTab plus one 20-byte session record per SportInfoTab row,
 * and "spw1" is then sent back as an acknowledgement. Other payloads are dispatched on the fifth
 * token: a device list, a reminder dialog, an SMS reply, or a plain preference write. The reminder
 * path runs showDialog, then initPlay, which lazily builds static sound, vibration and dialog
 * objects; a one-second timer closes the dialog after about 30 ticks, and every dismissal releases
 * them and nulls them again.
 */
package com.bradevik.watch.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import com.mediatek.wearable.WearableManager;
import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.controller.PedometerDateController;
import com.bradevik.db.DBDao;
import com.bradevik.develop.util.MmsReplyUtil;
import com.bradevik.develop.util.TimeUtil;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.watch.R;
import com.bradevik.watch.data.BlueToothList;
import com.bradevik.watch.data.SoundManager;
import com.bradevik.watch.entity.BlueDriverInfo;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class WatchDataReceiver extends BroadcastReceiver {
    private static final String TAG = "AppManager/WatchDataReceiver";
    /**
     * Set at the start of every non-skipped onReceive; initPlay builds its objects from it, so
     * showDialog only works once onReceive has run on this instance.
     */
    private Context mContext;

    //提醒打开
    private SoundManager mSoundManger;
    private AudioManager volMgr;
    /**
     * The player, vibrator and dialog are static, so one reminder is shared by every instance; the
     * dismissal listeners null them so the next initPlay rebuilds them.
     */
    private static MediaPlayer player = null;
    private static Vibrator vibrator = null;
    private static AlertDialog mAlertDialog=null;
    /**
     * Becomes true in onShow and false on OK or cancel; showDialog and MyTask both read it to tell
     * whether a reminder is on screen.
     */
    public static boolean isShowDialog = false;
    
    
    @Override
    public void onReceive(final Context context, Intent intent) {
        
       
        if (!BTNotificationApplication.UserID.equals("")) {
            mContext = context;
            if (intent.getAction().equals("android.intent.action.WATCH_APP_START_CONNECT")) {
                WearableManager mWearableManger = WearableManager.getInstance();
                mWearableManger.connect();
            } else {
                //获取广播包数据
                byte[] dataBuffet = intent.getExtras().getByteArray("dataBuffer");

                //获取广播包数据类型
                String mType = intent.getExtras().getString("type");

                //String格式的数据
                String strCommand = new String(dataBuffet);
                
                // Tokens are split on single spaces; index 3 holds a length field and index 4
                // onward hold the command name and its arguments.
                String[] commands = strCommand.split(" ");

                
                //区分广播包类型
                if (mType.equals("pedometer")) {

                    /*
                     * 广播包数据转化，从中提取出来有用数据
                     *
                     */

                    int head = commands[3].length(); //commands[3]的长度

                    // commands[3] must be a decimal integer, or parseInt throws
                    // NumberFormatException before any database work.
                    int data_size = Integer.parseInt(commands[3]); //数据总长度
                    
                    int insize = 32; //格式数据的开头的长度

                    int byte_1flag = 0xff;

                    //初始化数据库
                    DBDao dbDao = new DBDao(context);
                    dbDao.openSQLiteDB();

                    ContentValues cv = new ContentValues();

                    //处理格式数据
                    int stepsT = (dataBuffet[head + insize + 0] & byte_1flag) + ((dataBuffet[head + insize + 1]
                            & byte_1flag) << 8) +
                            ((dataBuffet[head + insize + 2] & byte_1flag) << 16) +
                            ((dataBuffet[head + insize + 3] & byte_1flag) << 24);

                    int metersT = (dataBuffet[head + insize + 4] & byte_1flag) + ((dataBuffet[head + insize + 5]
                            & byte_1flag) << 8) +
                            ((dataBuffet[head + insize + 6] & byte_1flag) << 16) +
                            ((dataBuffet[head + insize + 7] & byte_1flag) << 24);

                    int caloriesT = (dataBuffet[head + insize + 8] & byte_1flag) + ((dataBuffet[head + insize + 9]
                            & byte_1flag) << 8) +
                            ((dataBuffet[head + insize + 10] & byte_1flag) << 16) +
                            ((dataBuffet[head + insize + 11] & byte_1flag) << 24);

                    // The year is only two bytes, little-endian, while month and day are one byte
                    // each.
                    int yearT = (dataBuffet[head + insize + 12]
                            & byte_1flag) + ((dataBuffet[head + insize + 13] & byte_1flag) << 8);

                    int monT = dataBuffet[head + insize + 14] & byte_1flag;
                    int dayT = dataBuffet[head + insize + 15] & byte_1flag;
                    String mon = monT + "";
                    String day = dayT + "";
                    // Pads month and day to two digits, so month 3 and day 7 give "-03-07"; the
                    // same string is the lookup key for the update below, so the format must stay
                    // stable.
                    if (monT <= 9) {
                        mon = "0" + monT;
                    }
                    if (dayT <= 9) {
                        day = "0" + dayT;
                    }
                    String timesave = yearT + "-" + mon + "-" + day;

                    cv.put("StartTime", timesave);
                    cv.put("StepNum", stepsT);
                    cv.put("Calorie", caloriesT);
                    // Converts metres to kilometres with one decimal: 1234 m gives 1.234, times 10
                    // gives 12.34, rounded to 12, which is 1.2.
                    cv.put("Distance", (float) (Math.round((float) metersT / 1000 * 10) / 10.0));
                    cv.put("Sync", 0);
                    if (!BTNotificationApplication.UserID.equals("")) {
                        cv.put("UserId", BTNotificationApplication.UserID);
                    }
                    // Upserts by day: a second sync for the same date overwrites that day's totals
                    // instead of adding a duplicate row.
                    if (dbDao.getStepNumberBoolean(new String[] {
                            timesave
                    })) {
                        //更新行
                        dbDao.update("StepNumTab", cv,
                                "StartTime = ?", new String[] {
                                    timesave
                                });
                    } else {
                        //插入一行
                        dbDao.insert("StepNumTab", null, cv);
                    }

                    //处理流数据，每条20字节
                    for (int i = (head + insize + 17); i < dataBuffet.length; i++) {

                        long timestart = (dataBuffet[i] & byte_1flag) + ((dataBuffet[i + 1] & byte_1flag) << 8) +
                                ((dataBuffet[i + 2] & byte_1flag) << 16) + ((dataBuffet[i + 3] & byte_1flag) << 24);

                        int spendtime = (dataBuffet[i + 4] & byte_1flag) + ((dataBuffet[i + 5] & byte_1flag) << 8) +
                                ((dataBuffet[i + 6] & byte_1flag) << 16) + ((dataBuffet[i + 7] & byte_1flag) << 24);

                        // Clearing stops the day-total keys from leaking into the session rows.
                        cv.clear();

                        // The start is treated as seconds and multiplied by 1000 to give
                        // milliseconds; the end is start plus spend, so start 100 and spend 60
                        // give 160000.
                        cv.put("StartTime", TimeUtil.getTimeFactory((long) 1000 * timestart));
                        cv.put("SpendTime", spendtime);
                        cv.put("EndTime", TimeUtil
                                .getTimeFactory((long) 1000 * (timestart + spendtime)));
                        // Every session is stored as type 1 (walking in SportInfo's mapping) with
                        // DataForm 1, whatever the payload holds.
                        cv.put("SportType", 1);
                        cv.put("DataForm", 1);

                        int stepping = (dataBuffet[i + 8] & byte_1flag) + ((dataBuffet[i + 9] & byte_1flag) << 8);
                        stepping += ((dataBuffet[i + 10] & byte_1flag) << 16) + ((dataBuffet[i + 11] & byte_1flag) << 24);
                        cv.put("StepNum", stepping);

                        int calories = (dataBuffet[i + 16] & byte_1flag) + ((dataBuffet[i + 17] & byte_1flag) << 8)
                                +
                                ((dataBuffet[i + 18] & byte_1flag) << 16) + ((dataBuffet[i + 19] & byte_1flag) << 24);
                        cv.put("Calorie", calories);

                        int meters = (dataBuffet[i + 12] & byte_1flag) + ((dataBuffet[i + 13] & byte_1flag) << 8) +
                                ((dataBuffet[i + 14] & byte_1flag) << 16) + ((dataBuffet[i + 15] & byte_1flag) << 24);
                        cv.put("Distance", (float) (Math.round((float) meters / 1000 * 10) / 10.0));
                        cv.put("Speed", 0);
                        // Rows start with Sync 0, the unsynced state.
                        cv.put("Sync", 0);
                        if (!BTNotificationApplication.UserID.equals("")) {
                            cv.put("UserId", BTNotificationApplication.UserID);
                        }
                        //插入一行
                        dbDao.insert("SportInfoTab", null, cv);
                        // Adding 19 here plus the loop's i++ gives the 20-byte record stride.
                        i = i + 19;
                    }
                    dbDao.closeSQLiteDB();
                    // The static flag is raised only after all rows are written and the database
                    // is closed.
                    ShowResultActivity.SYNC_DATA_OK = true;

                    //反馈一个同步回调给手表
                    String sendmsg = "spw1";
                    // The acknowledgement goes out after storage, so the watch hears back only
                    // after a full parse.
                    PedometerDateController.getInstance().sends(sendmsg, false, false, 0);
                } else {

                    // Raw commands are logged only in test mode.
                    if (BTNotificationApplication.isEnterTestMode) {
                        Log.i(TAG, "---->onReceive(), commands.length =" + commands.length
                                + " , command :" + strCommand);
                    }

                    MenuPreferences mMenuPreferences = new MenuPreferences(context);

                    if (commands[4].equals("SPW1413")) {
                        // The shared static list is cleared first, so each message replaces the
                        // whole device list.
                        BlueToothList.driverlist.clear();

                        //集合内容转化

                        int headerLength = 0;
                        // Skips the first five tokens plus one separator each; tokens of lengths
                        // 1, 2, 1, 2 and 7 give 13 + 5 = 18, so the substring begins right after
                        // the space that follows the command name.
                        for (int j = 0; j < 5; j++) {
                            headerLength += commands[j].length() + 1;
                        }
                        String drvier = strCommand.substring(headerLength);

                        // Entries are separated by "####", and each one is "id,name,address".
                        String[] drviers = drvier.split("####");

                        for (int k = 0; k < drviers.length; k++) {
                            String driverinfo = drviers[k];
                            String[] driverifs = driverinfo.split(",");

                            // The first entry with fewer than three fields ends parsing, so any
                            // entries after it are dropped.
                            if (driverifs.length < 3) {
                                break;
                            }

                            BlueDriverInfo bdi = new BlueDriverInfo();
                            // The id must be a decimal integer, or NumberFormatException ends the
                            // whole receive.
                            bdi.setId(Integer.parseInt(driverifs[0]));
                            bdi.setName(driverifs[1]);
                            bdi.setAddress(driverifs[2]);

                            //添加到集合中
                            BlueToothList.driverlist.add(bdi);
                        }
                    } else if (commands[4].equals("SPWSP")) {

                        // commands[5] is 1 to show the reminder or 0 to dismiss it.
                        showDialog(Integer.parseInt(commands[5]));

                    }
                    else if (commands[4].equals("bt_noti_reply")) {
                        //reply messgae
                        if (commands[5].equals("1")) {
                            String[] itemSms = BTNotificationApplication.getInstance().getResources()
                                    .getStringArray(R.array.reply_template);
                            // A saved replyT(n) overrides the resource default at position n-1, so
                            // a saved replyT2 replaces itemSms[1]; an empty saved value keeps the
                            // default.
                            for (int i = 0; i < itemSms.length; i++) {
                                String smsTemplate = mMenuPreferences.readString("replyT" + (i + 1));
                                if (!smsTemplate.equals("")) {
                                    itemSms[i] = smsTemplate;
                                }
                            }
                            MmsReplyUtil.sendMMS(commands[6], itemSms[Integer.parseInt(commands[7])]);
                        } else {
                            int posEmoji = Integer.parseInt(commands[7]);
                            // Emoji positions above 9 are ignored without a reply.
                            if (posEmoji <= 9) {
                                String[] itemEmoji = BTNotificationApplication.getInstance().getResources()
                                        .getStringArray(R.array.emoji_parser);
                                MmsReplyUtil.sendEmojiMMS(commands[6], itemEmoji[posEmoji]);
                            }
                        }
                    } else {
                        // Any other command name is stored as a preference key with commands[5] as
                        // its value.
                        mMenuPreferences.writeString(commands[4], commands[5]);
                    }
                }
            }
        }
    }

    //提醒震动
    long[] pattern = {
            1000, 2000, 1000, 2000
    }; 	// 停止 开启 停止 开启

    //防止界面结束不能停，默认30s后停止界面
    Timer mTimer = new Timer();

    /**
     * Runs once a second and counts ticks; from tick 30 on, if the dialog is still showing, it
     * asks mRH to close it and stops the timer.
     */
    class MyTask extends TimerTask {
        int num = 0;

        public void run() {
            if (num >= 30)
            {
                if (isShowDialog) {
                    // The close is posted to the Handler so that the dialog is cancelled on the
                    // Handler's thread rather than on the Timer's background thread.
                    Message m = new Message();
                    mRH.sendMessage(m);
                    mTimer.cancel();
                }
            }
            num++;
        }
    }

    /**
     * Cancelling the dialog here fires its cancel listener, which does the cleanup.
     */
    class RefreshUIHandle extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            
            if (mAlertDialog!=null) {
                mAlertDialog.cancel();
            }
            super.handleMessage(msg);
        }
    }
    /**
     * Created with the instance, so it binds to the Looper of the thread that constructs the
     * receiver.
     */
    RefreshUIHandle mRH = new RefreshUIHandle();
    


    /**
     * 初始化参数
     */
    public void initPlay() {
        //震动初始化
        if (vibrator == null) {
            // Each object is built only when its static slot is null, so a running reminder is
            // reused rather than duplicated.
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        //铃声初始化
        if (player == null) {
            // MediaPlayer.create returns a prepared player; onShow stops it and prepares it again
            // before start, which is valid from that state.
            player = MediaPlayer.create(mContext, R.raw.lively);
        }
        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.call_me);
            builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The OK button does the same cleanup as the cancel listener; the vibrator is
                    // cancelled only when a player exists.
                    isShowDialog = false;
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                        vibrator.cancel();
                        vibrator = null;
                    }
                    if(mAlertDialog!=null)
                    {
                        mAlertDialog = null;
                    }
                }
            });
            mAlertDialog= builder.create();
            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
            // This second setType replaces the first; the system-alert window type lets the dialog
            // open from a receiver's non-activity context.
            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The flag is set before the sound starts; playback exceptions are only
                    // printed, and vibration still starts after them.
                    isShowDialog = true;
                    if (player != null) {
                        try {
                            player.stop();
                            player.prepare();
                            player.setLooping(true);
                            player.start();
                          
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        vibrator.vibrate(pattern, 0);

                    }
                }
            });
            // Runs for showDialog(0), the timer's close, or a user cancel, and releases every
            // static object so the next show starts fresh.
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isShowDialog = false;
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                        vibrator.cancel();
                        vibrator = null;
                    }
                    if(mAlertDialog!=null)
                    {
                        mAlertDialog = null;
                    }
                }
            });
        }
    }

    /**
     * 显示提醒对话框，并开启提醒的铃声
     *
     * @param stap 判断是否要打开对话框 1：打开 0：关闭
     */
    public void showDialog(int stap) {
        // Acts only on a change of state: 1 while hidden shows the dialog and 0 while shown
        // cancels it; a repeated 1 or 0 is ignored.
        if (stap == 1 && !isShowDialog) {
            initPlay();
            mAlertDialog.show();
            //启动计时器，多少秒后关闭窗口
            mTimer.schedule(new MyTask(), 1, 1000);

        } else if (stap == 0 && isShowDialog) {
            if(mAlertDialog!=null)
            {
                mAlertDialog.cancel();
            }
        }
    }
}
