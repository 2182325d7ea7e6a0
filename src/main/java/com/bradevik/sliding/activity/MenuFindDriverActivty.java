/*
 * Runs a find-device screen: tapping the centre image starts a ripple, then after 3 seconds pops
 * in a found-device image and starts a find-me search on the watch. The search is started either
 * with a "search_watch" text command through WatchSettingController or through
 * LocalPxpFmpController, chosen by SDK level and the current find-me status. On API 18 and up a
 * status listener is registered in onCreate and released in onPause or onDestroy. The open flag
 * links the delayed start to the stop in onPause, and onDestroy drops any start still pending.
 */
package com.bradevik.sliding.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mediatek.pxpfmp.PxpFmStatusChangeListener;
import com.mediatek.pxpfmp.PxpFmStatusRegister;
import com.jalrarel.bluetoothle.LocalPxpFmpController;
import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.controller.WatchSettingController;
import com.bradevik.watch.R;
import com.bradevik.widget.ui.ripple.library.RippleBackground;

import java.util.ArrayList;

public class MenuFindDriverActivty extends Activity {
    private static final String TAG = "[refactorPxp]FindMePreference";

    private static final int MESSAGE_UPDATE = 1;

    private boolean mIsStart = false;
    private TextView mBackTextView;
    private RelativeLayout mBackView;
    private ImageView mBackImg;
    /**
     * True from the moment the delayed task starts a search until onPause has sent the matching
     * stop, so a second pause sends nothing.
     */
    private boolean open = false;
    private TextView mSserchTextView;
    private ImageView foundDevice;
    /**
     * False below API 18, where the find-me register is never touched and both start and stop go
     * through "search_watch" text commands.
     */
    private boolean is18 = true;
    /**
     * Created with the activity on the main thread, so the delayed search task runs there and can
     * touch views directly.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_driver);
        mBackImg = (ImageView) findViewById(R.id.back_ico);
        mBackImg.setBackgroundResource(R.drawable.back);
        mBackTextView = (TextView) findViewById(R.id.back_text);
        mBackTextView.setText(R.string.serch_device);
        mBackView = (RelativeLayout) findViewById(R.id.back_view);
        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsStart = true;
                MenuFindDriverActivty.this.onBackPressed();
            }
        });
        mSserchTextView = (TextView) findViewById(R.id.search_text);
        // JELLY_BEAN_MR2 is API 18, the level that added Bluetooth LE support.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
        	is18 = false;
        }
        if(is18){
        	// Paired with releaseListeners, which onPause calls after a search and onDestroy calls
        	// again.
        	PxpFmStatusRegister.getInstance().registerFmListener(mStatusListener);
        }
        final RippleBackground rippleBackground=(RippleBackground)findViewById(R.id.content);
       foundDevice=(ImageView)findViewById(R.id.foundDevice);
        final ImageView button=(ImageView)findViewById(R.id.centerImage);
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
               mSserchTextView.setVisibility(View.GONE);
            	// Disabling the button stops extra taps from queuing more delayed searches, and
            	// nothing here re-enables it, so each visit to the screen runs one search.
            	button.setEnabled(false);
               rippleBackground.startRippleAnimation();
                // The 3000 ms delay lets the ripple play before the result image appears and the
                // search command goes out.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        foundDevice();
                    	// open is set only when this delayed task runs. Leaving within the first 3
                    	// s cancels it in onDestroy, so no search starts and no stop is owed.
                    	open = true;
                    	if(is18){
                    		int status = PxpFmStatusRegister.getInstance().getFindMeStatus();
							// Each find-me status picks one path: 0 sends "search_watch 1" to the
							// watch, 2 calls findTargetDevice with 0, and any other value calls it
							// with 2.
							if (status == 0) {
								String cmd_watch_dial = "search_watch 1";
		            			WatchSettingController.getInstance().sends(cmd_watch_dial, false, false, 0);
							} else {
								// The application context is used here, not this activity.
								Context context = BTNotificationApplication.getInstance().getApplicationContext();
								if (status == 2) {
									LocalPxpFmpController.findTargetDevice(context, 0);
								} else {
									LocalPxpFmpController.findTargetDevice(context, 2);
								}
							}
						}else{
							// Below API 18 the text command is the only way a search is started.
							String cmd_watch_dial = "search_watch 1";
	            			WatchSettingController.getInstance().sends(cmd_watch_dial, false, false, 0);
						}
                    }
                }, 3000L);

            }
        });

       
    }

    /**
     * Scales the found-device image on both axes from 0 up to 1.2 and back to 1.0 over 400 ms. It
     * is made visible just before the set starts, so it grows out of nothing instead of flashing
     * at full size.
     */
    private void foundDevice() {
       
        AnimatorSet animatorSet = new AnimatorSet();
        //设置动画时间
        animatorSet.setDuration(400);
        //设置动画插入器
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleX", 0f, 1.2f,1.0f);
        animatorList.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleY", 0f, 1.2f,1.0f);
        animatorList.add(scaleYAnimator);
        animatorSet.playTogether(animatorList);
        foundDevice.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    /**
     * When a search was started, only API 18+ with status 2 gets a findTargetDevice call with 0,
     * and the listener is released. Below API 18 "search_watch 0" is sent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (open) {
        	if(is18){
        		int status = PxpFmStatusRegister.getInstance().getFindMeStatus();
        		Context context = BTNotificationApplication.getInstance().getApplicationContext();
        		if (status == 2) {
        		    LocalPxpFmpController.findTargetDevice(context, 0);
                } 
        		releaseListeners();
        	}else{
        		String cmd_watch_dial = "search_watch 0";
    			WatchSettingController.getInstance().sends(cmd_watch_dial, false, false, 0);
        	}
            open = false;
          
        }
    }
    private void updatePreference() {
       
    }

    public void releaseListeners() {
        Log.d(TAG, "releaseListeners");
        PxpFmStatusRegister.getInstance().unregisterFmListener(mStatusListener);
    }
    /**
     * The null token removes every pending runnable on the handler, so a search queued by a tap
     * never starts after the screen is gone.
     */
    @Override
    protected void onDestroy() {
       handler.removeCallbacksAndMessages(null);
       // On API 18+ this also releases the listener when no search ran and onPause never released
       // it.
       if((is18)||(open)){
    	  releaseListeners();
       }
        super.onDestroy();
    }
    private PxpFmStatusChangeListener mStatusListener = new PxpFmStatusChangeListener() {
		@Override
		public void onStatusChange() {
		}
	};

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Only the first back press (repeat count 0) sets the flag; the default handling still
	    // runs and closes the screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
	    		mIsStart = true;
	    } 
	    return super.onKeyDown(keyCode, event); 
	} 
}
