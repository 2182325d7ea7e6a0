/*
 * Lets the user pick the watch language from a string-array resource shown in two lists that share
 * one array and one selected position. The upper list only displays the choice with a check icon
 * and ignores all touches. The lower list takes clicks, stores and sends the chosen language, and
 * then makes both lists redraw so their marks move together. Leaving by the back view or the Back
 * key sets the flag onPause uses to choose the exit animation.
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

public class SLanguageActivity extends Activity {
    private ImageView mBackImg;
    private TextView mBackTextView;
    private RelativeLayout mBackView;
    private boolean mIsStart = false;

    private WatchMenuListAdapter mWatchMenuListAdapter = null;
    private WatchOperateListAdapter mWatchOperateListAdapter = null;
    private ListView mWatchMenuListView;
    private LayoutInflater mInflater1;
    private LayoutInflater mInflater2;
    private ListView mWatchOperateListView;

    /**
     * Language names, loaded in onCreate before either adapter is created; both adapters size and
     * label their rows from this array.
     */
    String[] items = null;
    /**
     * Zero-based index of the selected row, shared by both adapters; a value outside the list,
     * such as -1 when the stored value is 0, marks no row.
     */
    int mItemCheckedposition = 0;
    MenuPreferences mMenuPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulator_dial);
        mMenuPreferences = new MenuPreferences(this);

        mBackImg = (ImageView) findViewById(R.id.back_ico);
        mBackImg.setBackgroundResource(R.drawable.back);
        mBackTextView = (TextView) findViewById(R.id.back_text);
        mBackTextView.setText(R.string.txt_language);

        mBackView = (RelativeLayout) findViewById(R.id.back_view);
        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsStart = true;
                onBackPressed();
            }
        });
        // The stored value is one-based, list positions are zero-based
        mItemCheckedposition = mMenuPreferences.readStringBackInt("watch_language_value") - 1;
        loadDataList();
        mWatchMenuListView = (ListView) findViewById(R.id.show_list_view);
        mWatchMenuListAdapter = new WatchMenuListAdapter(this);
        mWatchMenuListView.setAdapter(mWatchMenuListAdapter);
        // Returning true consumes every touch, so the upper list cannot be scrolled or clicked and
        // only reflects the selection.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are stored and sent one-based, so tapping the third row writes "3" and
                // sends "SPW147 3".
                mMenuPreferences.writeString("watch_language_value", (position + 1) + "");
                String cmd = "SPW147 " + (position + 1);
                WatchSettingController.getInstance().sends(cmd, false, false, 0);
                mItemCheckedposition = position;
                // Both lists read mItemCheckedposition in getView, so both must redraw for the
                // check marks to move.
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

    private void loadDataList() {
        items = getResources().getStringArray(R.array.setting_language_value);
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById; both adapters use
     * it and fill both fields.
     */
    public class ViewHolder {
        public TextView txtTitle;
        public ImageView ivIcon;
    }

    /**
     * Adapter for the display-only list; its constructor requires an SLanguageActivity, because
     * the Context is cast to that type.
     */
    private class WatchMenuListAdapter extends BaseAdapter {
        private Activity activity;

        public WatchMenuListAdapter(Context c) {
            activity = (SLanguageActivity) c;
            mInflater1 = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are driven by position alone, so no item object is returned and each row's id
            // is its position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("SDialActivity", "getView(1) position = " + position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater1.inflate(R.layout.show_list_layout, null);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon_iv);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.item_menu_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtTitle.setText(items[position]);
            holder.txtTitle.setTextColor(Color.WHITE);
            // Both branches set the icon because rows are recycled; without the else branch a
            // reused row could keep an old check mark.
            if (mItemCheckedposition == position) {
                holder.ivIcon.setBackgroundResource(R.drawable.gou);
            } else {
                holder.ivIcon.setBackgroundResource(R.drawable.lucency_item_bg);
            }
            return convertView;
        }
    }

    /**
     * Adapter for the clickable list, with the same row count and the same position-based ids as
     * the display list.
     */
    private class WatchOperateListAdapter extends BaseAdapter {
        private Activity activity;

        public WatchOperateListAdapter(Context c) {
            activity = (SLanguageActivity) c;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("SDialActivity", "getView(2) position = " + position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater1.inflate(R.layout.operate_list_layout, null);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.item_menu_text);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon_iv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtTitle.setText(items[position]);
            if (mItemCheckedposition == position) {
                holder.ivIcon.setBackgroundResource(R.drawable.gou_green);
            } else {
                // Resource 0 clears the background, so only the selected row shows the green check
                // and recycled rows lose any old mark.
                holder.ivIcon.setBackgroundResource(0);
            }
            return convertView;
        }
    }
}
