/*
 * Builds the side menu: a user header with avatar, name and a login button, above a list of six
 * navigation rows. onCreateView reads the user's preferences when BTNotificationApplication.UserID
 * is non-empty and fills the header. It wires each click to the host activity's switchContent with
 * a position and the id of the clicked view, then calls initView to build the rows. onResume
 * redraws the header only while the static isUpdate flag is set, then clears it. The host must be
 * a ShowResultActivity, as every handler casts to it.
 */
package com.bradevik.slidingmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.develop.util.ImageUtil;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;
import com.bradevik.watchsettingview.lib.entity.SettingData;
import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BasicItemViewH;
import com.bradevik.widget.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment{

	private SettingView mSettingView1 = null, mSettingView2 = null, mSettingView3 = null;
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	
	private RelativeLayout mUserView;
	/**
	 * Public static refresh request: while true, the next onResume rebuilds the header from the
	 * current UserID and then resets it to false.
	 */
	public static boolean isUpdate = false;
	CircleImageView mUserHeadPortrait;
	private TextView mUserName = null;
	private Button mLoginOut;
	/**
	 * Non-null exactly when a user id was present at the last header build; the header click
	 * handler uses it to tell logged-in from logged-out.
	 */
	UserSharedPreferences mUserPreferences = null;
	
	/**
	 * Set from the application instance at construction, and neither constructor changes it, so
	 * the Context argument of the first constructor is not kept.
	 */
	private Context mContext = BTNotificationApplication.getInstance();
	
	public MenuFragment(Context mContext) {
	}
	
	public MenuFragment(){
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isUpdate){
			// An empty UserID means logged out; the preferences reference is dropped so the branch
			// below shows the login prompt.
			if(BTNotificationApplication.UserID.equals("")){
				mUserPreferences = null;
				mLoginOut.setText(R.string.app_not_login);
			}else{
				mUserPreferences = new UserSharedPreferences(mContext, BTNotificationApplication.UserID);
				mLoginOut.setText(R.string.app_login_out);
			}
			if(mUserPreferences != null){
				// The avatar is read from the app's data file head.png; when that returns null,
				// the current image stays.
				Bitmap photo = ImageUtil.GetBitmapFromData((ShowResultActivity)getActivity(), "head.png");
				if(photo != null){
					if(mUserHeadPortrait != null){
						mUserHeadPortrait.setImageBitmap(photo);
					}
				}
	            String name = mUserPreferences.readString("nickname");
	            if(name.equals("")){
	            	// With no nickname set, the account id is shown with a "BradeVik-" prefix.
	            	name = "BradeVik-" + mUserPreferences.readString("id");
	            }
	            mUserName.setText(name);
	            mLoginOut.setText(R.string.app_login_out);
	            mLoginOut.setEnabled(true);
	   		}else{
	   			mUserName.setText(R.string.app_go_login);
	   			mLoginOut.setText(R.string.app_not_login);
	            mLoginOut.setEnabled(false);
	            if(mUserHeadPortrait != null){
	            	mUserHeadPortrait.setImageResource(R.drawable.status_boy);
				}
	   		}
			// Cleared only after the redraw, so later resumes skip this block until the flag is
			// set again.
			isUpdate = false;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(!BTNotificationApplication.UserID.equals("")){
			mUserPreferences = new UserSharedPreferences(mContext, BTNotificationApplication.UserID);
		}
		View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
		mUserName = (TextView)rootView.findViewById(R.id.user_name);
		mSettingView1 = (SettingView)rootView.findViewById(R.id.style_setting_view_01);
		mUserView = (RelativeLayout) rootView.findViewById(R.id.user_view);
		mUserView.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				ShowResultActivity ra = (ShowResultActivity)getActivity();
				// Logged in opens content position 1 and logged out opens position 0, both with
				// the header's id as the source.
				if(mUserPreferences != null){
					ra.switchContent(1,R.id.user_view);
				}else{
					ra.switchContent(0,R.id.user_view);
				}
			}
		});
		
		mSettingView1.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {			
			public void onItemClick(int position) {
				ShowResultActivity ra = (ShowResultActivity)getActivity();
				// The row position (0 to 5, in initView's order) goes straight to the activity
				// with the list's id as the source.
				ra.switchContent(position,R.id.style_setting_view_01);	
			}
		});
		mLoginOut = (Button)rootView.findViewById(R.id.login_out);
		mLoginOut.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ShowResultActivity ra = (ShowResultActivity)getActivity();
				// Always asks for position 0 with the button's id as the source; onResume disables
				// the button when it redraws a logged-out header.
				ra.switchContent(0,R.id.login_out);
				
			}
		});
		
		mUserHeadPortrait = (CircleImageView)rootView.findViewById(R.id.user_head_portrait);
		if(mUserPreferences != null){

			Bitmap photo = ImageUtil.GetBitmapFromData((ShowResultActivity)getActivity(), "head.png");
			if(photo != null){
				mUserHeadPortrait.setImageBitmap(photo);
			}
            String name = mUserPreferences.readString("nickname");
            // Unlike onResume, the fallback here is the bare id with no prefix.
            if(name.equals("")){
            	name = mUserPreferences.readString("id");
            }
            mUserName.setText(name);

       }else{
    	   mUserName.setText(R.string.app_go_login);
       }
		
		initView();
		return rootView;
	}
	
	private void initView(){

		// A recreated view builds its rows again, so the old ones go first.
		mListData.clear();
		// Rows are added in display order, and that order fixes the positions passed to
		// switchContent: menu_app_health 0, menu_my_device 1, menu_buy 2, menu_app_recommend 3,
		// menu_app_about 4, menu_app_feedback 5.
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(this.getResources().getString(R.string.menu_main_1_1));
		mItemData.setDrawable(this.getResources().getDrawable(R.drawable.menu_app_health));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(mContext));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(this.getResources().getString(R.string.menu_main_2_1));
		mItemData.setDrawable(this.getResources().getDrawable(R.drawable.menu_my_device));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(mContext));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(this.getResources().getString(R.string.menu_main_2_3));
		mItemData.setDrawable(this.getResources().getDrawable(R.drawable.menu_buy));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(mContext));
		mListData.add(mItemViewData);
		
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(this.getResources().getString(R.string.menu_main_1_5));
		mItemData.setDrawable(this.getResources().getDrawable(R.drawable.menu_app_recommend));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(mContext));
		mListData.add(mItemViewData);

        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(this.getResources().getString(R.string.menu_main_1_6));
        // The about row gets the remind marker "1" only when the local version number is below the
        // server's; an equal or higher local version leaves it unset.
        if(BTNotificationApplication.localVersion < BTNotificationApplication.serverVersion){
        	mItemData.setRemindTitle("1");
        }
        mItemData.setDrawable(this.getResources().getDrawable(R.drawable.menu_app_about));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(mContext));
        mListData.add(mItemViewData);
        
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle(this.getResources().getString(R.string.menu_main_1_7));
		mItemData.setDrawable(this.getResources().getDrawable(R.drawable.menu_app_feedback));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(mContext));
		mListData.add(mItemViewData);
		
		// The same list instance is handed to the view on each build, after being cleared and
		// refilled above.
		mSettingView1.setAdapter(mListData);

	}

}
