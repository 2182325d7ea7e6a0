/*
 * Shows a secondary menu page: a back header and one plain row per entry of the
 * fragment_menu_text_more string array. onCreateView inflates the layout and sets the header
 * title. It wires the header tap to onCustomMenuListener, which asks the host ShowResultActivity
 * to go back through menuBack, and then initView builds the rows. Row taps are received but do
 * nothing.
 */
package com.bradevik.slidingmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.sliding.activity.ShowResultActivity;
import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MoreFragment extends Fragment {

	private SettingView mSettingView = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
		
	private Context mContext;
	
	// back button
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	
	private ImageView mWSImageBtn,mShareImagBtn;
	/**
	 * Keeps the given context, which initView uses to build each row view.
	 */
	public MoreFragment(Context context) {
		mContext = context;
	}

	/** The one the system uses when it recreates the fragment; rows are built on the application. */
	public MoreFragment() {
		mContext = BTNotificationApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_more, container, false);
		mBackImg = (ImageView) rootView.findViewById(R.id.back_ico);
        mBackImg.setBackgroundResource(R.drawable.back);
        mBackTextView = (TextView) rootView.findViewById(R.id.back_text);
        // The title is a fixed literal rather than a string resource, so it does not follow the
        // device locale.
        mBackTextView.setText("更多");
        mBackView = (RelativeLayout) rootView.findViewById(R.id.back_view);
        mBackView.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				onCustomMenuListener(R.id.back_view);
			}
		});
        
		mSettingView = (SettingView)rootView.findViewById(R.id.style_setting_view_more);
		
		mSettingView.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {			
			public void onItemClick(int position) {
			}
		});

		initView();
		return rootView;
	}
	
	private void initView(){
		
        String[] items = this.getResources().getStringArray(R.array.fragment_menu_text_more);    		
		// One row per array entry, with a title and no icon; an empty array gives an empty list.
		for(int i=0; i<items.length; i++){
			mItemViewData = new SettingViewItemData();
			mItemData = new SettingData();
			mItemData.setTitle(items[i]);
			mItemViewData.setData(mItemData);
			mItemViewData.setItemView(new BasicItemViewH(mContext));
			mListData.add(mItemViewData);
		}
		
		mSettingView.setAdapter(mListData);
		// Emptied right after being passed to setAdapter, so a later initView starts from no rows.
		mListData.clear();
	}
	
	/**
	 * Handles only the back header id and ignores any other; the host activity must be a
	 * ShowResultActivity for the cast to succeed.
	 */
	public void onCustomMenuListener(int id){
		switch (id) {
		case R.id.back_view:
			ShowResultActivity ra = (ShowResultActivity)getActivity();
			ra.menuBack();
			break;
		default:
			break;
		}
    }
}
