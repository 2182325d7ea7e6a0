/*
 * Screen for setting a connected watch's time, date and 12/24-hour mode. onCreate captures the
 * current time and date once and shows them in a summary list that swallows all touches, so it
 * only displays them. It also builds a SettingView with three rows in a fixed order: tapping row 0
 * opens the time picker and tapping row 1 opens the date picker. The callbacks of those pickers
 * format the chosen values as plain digit strings and send them through WatchSettingController.
 * The switch on row 2 sends its own command and saves its state in MenuPreferences, which initView
 * reads back on the next start. Leaving by the back row or the Back key sets mIsStart, so onPause
 * plays the slide-out animation.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SDateTimeSettingActivity extends FragmentActivity implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private ListView mWatchMenuListView;
    private LayoutInflater mInflater;
    public static final String TIMEPICKER_TAG = "timepicker";
    public static final String DATEPICKER_TAG = "datepicker";
    private ImageView mBackImg;
    private TextView mBackTextView;
    private RelativeLayout mBackView;
    /**
     * Only the back row's click handler and the Back key set this flag; onPause reads it to swap
     * in the push-right exit animation instead of the default transition.
     */
    private boolean mIsStart = false;
    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mTimePickerDialog;
    private String mDate;
    private String mTime;
    private String is24Hor;
    Calendar calendar;
    /**
     * Holds year, zero-based month and day of month as read once in onCreate; the adapter adds one
     * to the month when it shows it.
     */
    int[] calendarValue;
    /**
     * Set to now in onCreate and read by the adapter when it renders the time row, so it holds the
     * moment the screen was created.
     */
    Time time = new Time();

    MenuPreferences mMenuPreferences;

    // setting view
    private SettingView mSettingView = null;
    private SettingData mItemData = null;
    private SettingViewItemData mItemViewData = null;
    /**
     * Row data in display order; the index that SettingView passes to the click and switch
     * listeners is the position in this list: 0 time, 1 date, 2 the 24-hour switch.
     */
    private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();

    /** item ADAPTER */
    private WatchMenuListAdapter mWatchMenuListAdapter = null;

    int[] items = { R.string.date_time_set_time, R.string.date_time_set_date,
            R.string.date_time_24hour };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simulator_data_time);
        mMenuPreferences = new MenuPreferences(this);
        calendar = Calendar.getInstance();
        calendarValue = readCalendar(calendar);
        time.setToNow();
        mBackImg = (ImageView) findViewById(R.id.back_ico);
        mBackImg.setBackgroundResource(R.drawable.back);
        mBackTextView = (TextView) findViewById(R.id.back_text);
        mBackTextView.setText(R.string.txt_date_and_time);
        mBackView = (RelativeLayout) findViewById(R.id.back_view);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsStart = true;
                onBackPressed();
            }
        });

        mWatchMenuListView = (ListView) findViewById(R.id.date_time_list_view);
        mWatchMenuListAdapter = new WatchMenuListAdapter(this);
        mWatchMenuListView.setAdapter(mWatchMenuListAdapter);
        // Returning true consumes every touch, so the summary list never scrolls or fires item
        // clicks and acts as a read-only display.
        mWatchMenuListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;

            }

        });

        // setting view
        mSettingView = (SettingView) findViewById(R.id.style_setting_view);
        mSettingView
                .setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        modifiedMenu(index);
                    }
                });

        mSettingView
                .setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {
                    @Override
                    public void onSwitchChanged(int index, boolean isChecked) {
                        // A checked switch sends mode 2 and an unchecked one sends mode 1. The
                        // preference stores 1 or 0, which is the encoding initView tests when it
                        // restores the switch.
                        String cmd = "SPW1443 " + (isChecked ? 2 : 1);
                        WatchSettingController.getInstance().sends(cmd, false,
                                false, 0);
                        mMenuPreferences.writeString("time_24hour_value",
                                String.valueOf(isChecked? 1: 0));
                    }
                });

        // Must come after mMenuPreferences and mSettingView are assigned, because it reads the
        // saved 24-hour value and hands the rows to the SettingView.
        initView();

        // A local Calendar shadows the field so both pickers open at the current moment; its month
        // is zero-based, and onDateSet adds one back.
        final Calendar calendar = Calendar.getInstance();
        mDatePickerDialog = DatePickerDialog.newInstance(SDateTimeSettingActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);

        mTimePickerDialog = TimePickerDialog.newInstance(
                SDateTimeSettingActivity.this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false, false);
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

        // Checking for a repeat count of 0 marks only the first press of a held key; the event
        // still goes to super, so normal back handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mIsStart = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a 12-hour label with the AM/PM text in front. Hour 14, minute 5 gives "2:05" after
     * the PM text. Hour 12 keeps "12" and gets the PM text; hour 0 shows "12" with the AM text.
     */
    private String timeFactory(int hour, int minuts) {
        String time = "";
        if (hour > 12) {
            time = time + (hour - 12);
        } else {
            time = time + (hour == 0 ? 12 : hour);
        }
        if (minuts < 10) {
            time = time.concat(":0" + minuts);
        } else {
            time = time.concat(":" + minuts);
        }
        if (hour >= 12) {
            time = getResources().getString(R.string.setting_set_pm) + time;
        } else {
            time = getResources().getString(R.string.setting_set_am) + time;
        }
        return time;

    }

    /**
     * Packs year, month and day into a three-element array. The month keeps Calendar's zero-based
     * value, so March yields 2.
     */
    public int[] readCalendar(Calendar calendar) {
        int[] calendarValue = { calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) };
        return calendarValue;
    }

    /**
     * Builds the three rows in the order that modifiedMenu's indexes rely on. The fields
     * mItemViewData and mItemData are reassigned for each row, so afterwards they refer to the
     * switch row.
     */
    private void initView() {
        // ADD item Entity
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        // set title
        mItemData.setTitle(getResources().getString(
                R.string.date_time_set_time).toString());
        // set data
        mItemViewData.setData(mItemData);
        // set view

        mItemViewData.setItemView(new BasicItemViewH(this));
        // add
        mListData.add(mItemViewData);

        // ADD
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        // set title
        mItemData.setTitle(getResources().getString(R.string.date_time_set_date)
                .toString());
        // set data
        mItemViewData.setData(mItemData);
        // set view

        mItemViewData.setItemView(new BasicItemViewH(this));
        // add
        mListData.add(mItemViewData);

        // ADD
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        // set title
        mItemData.setTitle(getResources().getString(R.string.date_time_24hour)
                .toString());
        // set data
        mItemData.setChecked(mMenuPreferences.readStringBackInt("time_24hour_value") == 1 ? true : false);
        mItemViewData.setData(mItemData);
        // set view

        mItemViewData.setItemView(new SwitchItemView(this));
        // add
        mListData.add(mItemViewData);
        // notify
        mSettingView.setAdapter(mListData);

    }

    /**
     * Dispatches a SettingView row tap by position. Index 2 is the switch row, whose changes
     * arrive through the switch listener instead, so a tap there does nothing.
     */
    private void modifiedMenu(int index) {
        switch (index) {
        case 0:
            mTimePickerDialog.setVibrate(true);
            mTimePickerDialog.setCloseOnSingleTapMinute(false);
            mTimePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            break;
        case 1:
            mDatePickerDialog.setVibrate(true);
            // Limits the selectable years to 1985 through 2028.
            mDatePickerDialog.setYearRange(1985, 2028);
            mDatePickerDialog.setCloseOnSingleTapDay(false);
            mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            break;
        case 2:
            break;
        default:
            break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year,
            int month, int day) {
        // Builds year, month and day with the month and day padded to two digits. For example,
        // month index 2 and day 5 become "03" and "05" appended after the year digits.
        String date = "" + year;
        // The picker reports a zero-based month, so it is shifted to 1–12 before padding.
        month++;
        if (month < 10) {
            date = date + "0" + month;
        } else {
            date = date + month;
        }
        if (day < 10) {
            date = date + "0" + day;
        } else {
            date = date + day;
        }

        String cmd = "SPW1442 " + date;
        WatchSettingController.getInstance().sends(cmd, false, false, 0);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute) {
        // Builds a four-digit 24-hour string. Hour 9 and minute 7 give "0907", and hour 21 and
        // minute 30 give "2130".
        String time = "";
        if (hour < 10) {
            time = "0" + hour;
        } else {
            time = time + hour;
        }
        if (minute < 10) {
            time = time + "0" + minute;
        } else {
            time = time + minute;
        }

        String cmd = "SPW1441 " + time;
        WatchSettingController.getInstance().sends(cmd, false, false, 0);
    }

    /**
     * Caches a row's child views. It is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public TextView txtTitle;
        public TextView txtSummary;
        public ImageView ivMarkChecked;
    }

    /** List item Adapter */
    private class WatchMenuListAdapter extends BaseAdapter {
        private Activity activity;

        /**
         * Sets the activity's mInflater, which getView uses. The context must be this activity, or
         * the cast throws ClassCastException.
         */
        public WatchMenuListAdapter(Context context) {
            activity = (SDateTimeSettingActivity) context;
            mInflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // A fixed three rows, matching the cases handled in getView's switch.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.s_date_time_list, null);
                holder.ivMarkChecked = (ImageView) view
                    .findViewById(R.id.item_mark_iv);
                holder.txtTitle = (TextView) view
                        .findViewById(R.id.item_title_text);
                holder.txtSummary = (TextView) view
                        .findViewById(R.id.item_summary_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Summaries come from time and calendarValue as captured in onCreate, not from values
            // chosen later in the pickers.
            switch (position) {
                case 0:
                    holder.txtTitle.setText(R.string.date_time_set_time);
                    holder.txtSummary.setText(
                        timeFactory(time.hour, time.minute));
                    // Resource 0 clears a check mark that a recycled row view may still carry.
                    holder.ivMarkChecked.setBackgroundResource(0);
                    break;
                case 1:
                    holder.txtTitle.setText(R.string.date_time_set_date);
                    // The date has no zero padding and the month is shifted from zero-based. Month
                    // index 0 and day 9 give the year followed by "-1-9".
                    holder.txtSummary.setText(
                        String.valueOf(calendarValue[0])
                        + "-" + (calendarValue[1] + 1)
                        + "-" + calendarValue[2]);
                    holder.ivMarkChecked.setBackgroundResource(0);
                    break;
                case 2:
                    holder.txtTitle.setText(R.string.date_time_24hour);
                    holder.ivMarkChecked.setBackgroundResource(R.drawable.gou);
                    holder.txtSummary.setText("13:00");
                    break;
            }

            return view;
        }

    }

}
