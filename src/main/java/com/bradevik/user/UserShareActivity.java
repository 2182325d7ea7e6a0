/*
 * Fills a share card with the step count and calories from the launching intent and with the
 * user's stored nickname, avatar and sex. Tapping one of the three platform icons builds
 * ShareParams for that platform. userShare then snapshots the card to a file and passes its path
 * to the SDK, with this activity as listener, so the outcome comes back to onCancel, onComplete or
 * onError. mIsStart records a back gesture so that onPause can play the slide-out animation.
 */
package com.bradevik.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.develop.util.ImageUtil;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.watch.R;
import com.bradevik.widget.ui.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Shows the step count and calories passed in the intent, renders share_view to a PNG on external
 * storage, and shares it through ShareSDK. The PNG is deleted on cancel, on error, and on
 * completion of the share action. The SDK answers on its own thread, so the result's toast goes
 * through handler to the main thread.
 */
public class UserShareActivity extends Activity implements PlatformActionListener,Handler.Callback {
	private ImageView mBackImg;
	private TextView mBackTextView;
	
	private TextView mShareInfoText;
	private TextView mStepNumText;
	private TextView mCaloriesText;
	private CircleImageView mUserHeadPortrait;
	private ImageView mUserSex;
	
	private RelativeLayout mBackView;
	private ImageView mWeChatImg;
	private ImageView mQqImg;
	private ImageView mSinaImg;
	private View mShareView;
	
	UserSharedPreferences mUserPreferences;
	/**
	 * Set only by a back tap or a first back key press; onPause reads it to choose the exit
	 * animation.
	 */
	private boolean mIsStart = false;
	/**
	 * Created at the end of onCreate, so it is bound to the main looper. The SDK callbacks post to
	 * it, and it must exist before any share starts.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mBackImg = (ImageView)findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		
		mBackTextView = (TextView)findViewById(R.id.back_text);
		mBackTextView.setText(R.string.user_share);
		
		mBackView = (RelativeLayout)findViewById(R.id.back_view);
		
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Set before onBackPressed so that the onPause which follows sees it and plays the
				// slide-out animation.
				mIsStart = true;
				onBackPressed();
			}
		});
		// Preferences are keyed by the application-wide UserID, so nickname, id and sex are read
		// for the current user.
		mUserPreferences = new UserSharedPreferences(this, BTNotificationApplication.UserID);
		Intent intent = getIntent();
		// A missing extra reads as 0, so the card then shows 0 steps and 0 calories.
		int setpNumber = intent.getIntExtra("stepNumber", 0);
		int calories = intent.getIntExtra("calorie", 0);
		String userName = mUserPreferences.readString("nickname");
		// An empty nickname falls back to the stored id; for example, id "42" gives "BradeVik-42".
		if (userName.equals("")) {
			userName = "BradeVik-" + mUserPreferences.readString("id");
		}
		// The info line is the name, a slash and the mmdd extra, so the name "Runner" gives
		// "Runner/" followed by that extra. A missing extra makes Java string concatenation append
		// "null".
		String userInfo = userName + "/" + intent.getStringExtra("mmdd");
		
		mUserHeadPortrait = (CircleImageView)findViewById(R.id.headImage);
		Bitmap bitmap = ImageUtil.GetBitmapFromData(UserShareActivity.this, "head.png");
		// Without a saved head.png, the layout's default portrait stays.
		if (bitmap != null) {	
			mUserHeadPortrait.setImageBitmap(bitmap);			
		}
		
		mWeChatImg = (ImageView)findViewById(R.id.wechat_share);
		mWeChatImg.setOnClickListener(clickListener);
		mQqImg = (ImageView)findViewById(R.id.qq_share);
		mQqImg.setOnClickListener(clickListener);
		mSinaImg = (ImageView)findViewById(R.id.sina_share);
		mSinaImg.setOnClickListener(clickListener);
		
		mUserSex = (ImageView)findViewById(R.id.sexImage);
		// Only "0" switches to the girl icon; any other value keeps the layout's default sex
		// image.
		if(mUserPreferences.readString("sex").equals("0"))
			mUserSex.setBackgroundResource(R.drawable.girl);
			
		mStepNumText = (TextView)findViewById(R.id.step_num);
		mStepNumText.setText(setpNumber+"");
		mCaloriesText = (TextView)findViewById(R.id.share_calorie);
		mCaloriesText.setText(calories+"");
		
		mShareInfoText = (TextView)findViewById(R.id.share_info);
		mShareInfoText.setText(userInfo);
		mShareView =(RelativeLayout)findViewById(R.id.share_view);
		// Initialised here, before any click can call ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		handler = new Handler(this);
	}
	
	/**
	 * Each case fetches its platform by name and passes it to userShare with the partly built
	 * ShareParams. userShare adds the common title, text, title link and image path.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			Platform.ShareParams sp = new Platform.ShareParams();
			switch (v.getId()) 
			{
	            case R.id.wechat_share:
	                Platform wc = ShareSDK.getPlatform("WechatMoments");
	                // share as image
	                sp.setShareType(2);
	            	userShare(wc,sp);
	                break;
	            case R.id.qq_share:
	                Platform qz = ShareSDK.getPlatform(QQ.NAME);
	                sp.setTitleUrl("http://www.watchapp.example");
	            	userShare(qz,sp);
	            	break;
	            case R.id.sina_share:
	                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);	  
	                userShare(sina,sp);
	                break;
	            }
		}
	};
	
	/**
	 * A null platform makes the tap do nothing: no snapshot is written and no toast shows.
	 */
	private void userShare(Platform plat, Platform.ShareParams sp)
	{
		if(plat != null)
		{
			// Written first, so that the file at the image path below holds the current card when
			// the SDK reads it.
			saveBitmap();
			sp.setTitle("大腕生活分享");
	    	sp.setText("快来Show出你的运动成绩吧！");
	    	sp.setTitleUrl("http://www.watchapp.example");
	    	// This builds the same path as PHOTO_FILE_NAME under external storage, which is the
	    	// file saveBitmap just wrote.
	    	sp.setImagePath(Environment.getExternalStorageDirectory() + "/bradevik_share" + ".png");
	    	plat.setPlatformActionListener(this);
	    	plat.SSOSetting(false);
	    	plat.share(sp);
		}
	}
    
	private Bitmap getBitmap()
	{  
	    Bitmap bmp = Bitmap.createBitmap(mShareView.getWidth(), mShareView.getHeight(),Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmp);
	    mShareView.draw(canvas);
	    return bmp;  
	}
	
	/**
	 * Overwrites bradevik_share.png with the current share_view. Failures are only printed, so
	 * sharing goes ahead with whatever file is there.
	 */
	private void saveBitmap() 
	{  
		// The view must already be laid out, because createBitmap rejects a zero width or height.
		// Taps only arrive after the first layout, so the card has its size by then.
		Bitmap bmp = Bitmap.createBitmap(mShareView.getWidth(), mShareView.getHeight(),Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmp);
	    mShareView.draw(canvas);
		
		FileOutputStream fos;  

		try 
		{  
		    // The stream opens in truncating mode, so a previous snapshot is overwritten rather
		    // than appended to.
		    fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + PHOTO_FILE_NAME);  
		    try{
		    	bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);  
			    fos.close();  
		    }catch (IOException e) {
				e.printStackTrace();
			}
		}  
		catch (FileNotFoundException e) {  
		    e.printStackTrace();  
		}
	}
	
	private void saveLayout()
	{  
		View v = mShareView;
	    v.setDrawingCacheEnabled(true);  

	    // Measure so the view has a size before its drawing cache is read
	    v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
	    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
	    Bitmap b = null;
	    try
	    {
	    	b = v.getDrawingCache();
	    	FileOutputStream fos = new FileOutputStream(  
		            Environment.getExternalStorageDirectory() + "/test.png");  

	    	// CompressFormat can be one of PNG, JPEG or WEBP.  	
	    	// PNG is a loss-less format, the compression factor (100) is ignored  
	    	b.compress(Bitmap.CompressFormat.PNG, 100, fos);  
			fos.close();
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}
	
	public Bitmap convertViewToBitmap(View view){
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		
		try {
			write(Bitmap2Bytes(bitmap));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
		}
	/**
	 * Resolved against the external storage root by saveBitmap, write and the three result
	 * callbacks.
	 */
	private static final String PHOTO_FILE_NAME = "bradevik_share.png";  
	private static File tempFile;
	public byte[] Bitmap2Bytes(Bitmap bm){    
		   ByteArrayOutputStream baos = new ByteArrayOutputStream();    
		   bm.compress(Bitmap.CompressFormat.PNG, 100, baos);    
		    return baos.toByteArray();    
	}
	public void write(byte[] bs) throws IOException {
		tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
		if(tempFile.exists()){
			tempFile.delete();
		}else{		
			tempFile.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(tempFile);
		
			out.write(bs);
		
		out.flush();
		
		out.close();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is always one of the result strings posted by the callbacks. Returning false
		// lets the Handler fall through to its own handleMessage, which does nothing here because
		// the Handler is not subclassed.
		Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Posts the cancellation message and drops the snapshot. The exists check skips the delete
		// when the file is already gone.
		handler.obtainMessage(0, "分享取消。").sendToTarget();
		File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
		if(tempFile.exists()){
			tempFile.delete();
		}
	}
	
	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> res) 
	{
		// Only the share action shows success and deletes the file; other actions leave it in place.
		if (action == Platform.ACTION_SHARE) 
		{
			handler.obtainMessage(0, "分享成功。").sendToTarget();
			File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
			if(tempFile.exists()){
				tempFile.delete();
			}
		}
	}
	
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2)
	{
		// Every error gets the same failure toast whatever the throwable is, and the throwable is
		// not logged.
		handler.obtainMessage(0, "分享失败。").sendToTarget();
		File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
		if(tempFile.exists()){
			tempFile.delete();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Only exits through the back view or the back key get the slide-out pair; other pauses
		// keep the default transition.
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the initial press, not to auto-repeats from holding
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			mIsStart = true;
		}
		// Passing the event on keeps the default back behaviour, which finishes the activity and
		// so reaches onPause.
		return super.onKeyDown(keyCode, event);
	}
}
