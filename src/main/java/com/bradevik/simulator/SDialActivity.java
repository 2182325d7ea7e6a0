/*
 * Screen for choosing a watch dial style. It loads the style names from a string array and reads
 * the saved one-based style as a zero-based index. It shows the names in two lists that share
 * items and mItemCheckedposition: one swallows touches and only marks the current style, and the
 * other takes clicks. A click saves the new style, sends it to the watch through
 * WatchSettingController, updates the shared index and invalidates both adapters so each redraws
 * its mark. Back navigation sets mIsStart so onPause plays the slide-out animation.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;

public class SDialActivity extends Activity {
    private static final String TAG = "SDialActivity";
    private ListView mWatchMenuListView;
    private ListView mWatchOperateListView;
    private LayoutInflater mInflater1;
    private LayoutInflater mInflater2;
    private ImageView mBackImg;
    private TextView mBackTextView;
    private RelativeLayout mBackView;
    private boolean mIsStart = false;

    MenuPreferences mMenuPreferences;
    /** item ADAPTER */
    private WatchMenuListAdapter mWatchMenuListAdapter = null;
    private WatchOperateListAdapter mWatchOperateListAdapter = null;
    String[] items = null;
    /**
     * Zero-based index of the selected style, read by both adapters. A saved value of 3 gives 2,
     * and only the row at this position shows a mark.
     */
    int mItemCheckedposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulator_dial);
        mMenuPreferences = new MenuPreferences(this);

        mBackImg = (ImageView) findViewById(R.id.back_ico);
        mBackImg.setBackgroundResource(R.drawable.back);
        mBackTextView = (TextView) findViewById(R.id.back_text);
        mBackTextView.setText(R.string.txt_dial);
        mBackView = (RelativeLayout) findViewById(R.id.back_view);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsStart = true;
                onBackPressed();
            }
        });

        // The stored value is one-based, list positions are zero-based
        mItemCheckedposition = mMenuPreferences.readStringBackInt("watch_dial_style") - 1;
        // Must run before either adapter is attached, because both getCount methods return
        // items.length.
        loadDataListt();

        mWatchMenuListView = (ListView) findViewById(R.id.show_list_view);
        mWatchMenuListAdapter = new WatchMenuListAdapter(this);
        mWatchMenuListView.setAdapter(mWatchMenuListAdapter);
        // Consuming every touch makes this list display-only: it never scrolls or reports clicks.
        mWatchMenuListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mWatchOperateListView = (ListView) findViewById(R.id.operate_list_view);
        mWatchOperateListAdapter = new WatchOperateListAdapter(this);
        mWatchOperateListView.setAdapter(mWatchOperateListAdapter);

        mWatchOperateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Stores and sends the one-based style number, so clicking position 0 saves "1"
                // and sends "SPW142 1".
                mMenuPreferences.writeString("watch_dial_style", String.valueOf(position + 1));
                String cmd_watch_dial = "SPW142 " + (position+1);
                WatchSettingController.getInstance().sends(cmd_watch_dial, false, false, 0);
                mItemCheckedposition = position;
                // Both adapters are invalidated because each draws its mark from
                // mItemCheckedposition and has no other way to learn it changed.
                mWatchOperateListAdapter.notifyDataSetInvalidated();
                mWatchMenuListAdapter.notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mIsStart = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsStart) {
            overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
        }

    }

    private void loadDataListt() {
        items = getResources().getStringArray(R.array.setting_watch_dial_value);
    }

    /**
     * Used by both adapters. Each fills the fields it needs from its own row layout and keeps the
     * holder as the row's tag.
     */
    public class ViewHolder {
        public TextView txtTitle;
        public ImageView ivIcon;
    }

    /** List item Adapter */
    private class WatchMenuListAdapter extends BaseAdapter {
        private Activity activity;

        public WatchMenuListAdapter(Context context) {
            activity = (SDialActivity) context;
            // Sets mInflater1, which both adapters' getView methods inflate with, so this adapter
            // must be constructed first, as onCreate does.
            mInflater1 = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.length;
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
            Log.v(TAG, "getView(1) position = " + position);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater1.inflate(R.layout.show_list_layout, null);
                holder.ivIcon = (ImageView) view.findViewById(R.id.icon_iv);
                holder.txtTitle = (TextView) view.findViewById(R.id.item_menu_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txtTitle.setText(items[position]);
            holder.txtTitle.setTextColor(Color.WHITE);
            // The selected row gets the check mark. Every other row gets the transparent
            // background, so a recycled view drops a stale mark.
            if (mItemCheckedposition== position) {
                holder.ivIcon.setBackgroundResource(R.drawable.gou);
            } else {
                holder.ivIcon.setBackgroundResource(R.drawable.lucency_item_bg);
            }
            return view;
        }
    }

    /** List item Adapter */
    private class WatchOperateListAdapter extends BaseAdapter {
        private Activity activity;

        public WatchOperateListAdapter(Context context) {
            activity = (SDialActivity) context;
            // mInflater2 is set here, but getView below inflates through mInflater1.
            mInflater2 = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.length;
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
            Log.v(TAG, "getView(2) position = " + position);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater1.inflate(R.layout.operate_list_layout, null);
                holder.txtTitle = (TextView) view.findViewById(R.id.item_menu_text);
                holder.ivIcon = (ImageView) view.findViewById(R.id.icon_iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txtTitle.setText(items[position]);

            // The green mark shows on the chosen row, and resource 0 clears the icon on any
            // recycled row that is no longer selected.
            if (mItemCheckedposition == position) {
                holder.ivIcon.setBackgroundResource(R.drawable.gou_green);
            } else {
                holder.ivIcon.setBackgroundResource(0);
            }
            return view;
        }
    }

}
