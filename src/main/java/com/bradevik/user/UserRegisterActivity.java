/*
 * Runs a two-page sign-up screen, with an email page and a phone page, in a ViewPager whose tab
 * labels and swipes are kept in step. Each page's fragment checks its fields in a fixed order and,
 * once all pass, sends a registration request through HttpUtil along with the static
 * MessageHandler. That handler shows the server's reply and, on success, opens the login screen.
 * On the phone page, the send-code button requests a code and starts a timer that posts a
 * countdown to the static RefreshHandle, which updates the stored button. These static fields are
 * filled in onCreate and in the phone page's view creation.
 */
package com.bradevik.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.StringPattern;
import com.bradevik.user.entity.UserLoginEntity;
import com.bradevik.watch.R;

import java.util.Timer;
import java.util.TimerTask;

public class UserRegisterActivity extends Activity {

	/**
	 * Set in onCreate; the static fragment class has no outer instance, so it uses this as the
	 * Context for toasts and HttpUtil.
	 */
	static UserRegisterActivity sInstance = null;	
	/**
	 * Static so the static countdown method can reach it; it is created in onCreate on the main
	 * thread, so its updates run on the UI thread even though the timer posts from a background
	 * thread.
	 */
	public static RefreshHandle mRH;///<获取验证码倒计时刷新handle
	public static MessageHandler mMessageHandler;///<注册结果处理handle
	SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private TextView mPageLeft;
	private TextView mPageRight;
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	/**
	 * Set true only when the user leaves with the back view or back key, so onPause plays the
	 * closing slide then and not when going to the login screen.
	 */
	private boolean mIsStart = false;
	/**
	 * The phone page's send-code button, stored when that page's view is built; it stays null
	 * until then, and RefreshHandle skips updates while it is null.
	 */
	private static TextView mGetNumText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;//设置当前Activity全局变量
		setContentView(R.layout.activity_user_register);
		
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.app_register);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;//表示关闭的是本activity
				UserRegisterActivity.this.onBackPressed();
			}
		});

		mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.login_page);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setCurrentItem(0);

		mPageLeft = (TextView) findViewById(R.id.page_email);
		mPageLeft.setOnClickListener(mTextViewClick);
		mPageRight = (TextView) findViewById(R.id.page_phone);
		mPageRight.setOnClickListener(mTextViewClick);

		// The page listener is registered after setCurrentItem(0), so the first tab's highlight is
		// set here by hand.
		mPageLeft.setBackgroundResource(R.drawable.page_txt_left_bg);
		mPageLeft.setTextColor(Color.YELLOW);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				pagerUpdateText(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		mRH = new RefreshHandle();
		mMessageHandler = new MessageHandler();
	}
	
	/**
	 * Styles the tabs the same way pagerUpdateText does and switches the page; a real page change
	 * then also fires onPageSelected, which applies the same styling again.
	 */
	View.OnClickListener mTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.page_email:
				mPageLeft.setBackgroundResource(R.drawable.page_txt_left_bg);
				mPageLeft.setTextColor(Color.YELLOW);
				mPageRight.setBackgroundResource(R.color.transparent);
				mPageRight.setTextColor(Color.BLACK);
				mViewPager.setCurrentItem(0);
				break;
			case R.id.page_phone:
				mPageRight.setBackgroundResource(R.drawable.page_txt_right_bg);
				mPageRight.setTextColor(Color.YELLOW);
				mPageLeft.setBackgroundResource(R.color.transparent);
				mPageLeft.setTextColor(Color.BLACK);
				mViewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Supplies exactly two pages: position 0 becomes section 1 (email) and position 1 becomes
	 * section 2 (phone).
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		
		
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Offset by one because onCreateView switches on section numbers 1 and 2.
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	/**
	 * Builds the email or phone page from the section number in its arguments and wires that
	 * page's buttons.
	 */
	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
			// Keeps the fragment object across configuration changes; its views are still rebuilt
			// through onCreateView.
			this.setRetainInstance(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View rootView = null;
			switch(getArguments().getInt(ARG_SECTION_NUMBER)){
			case 1:
				rootView = inflater.inflate(R.layout.page_fragment_email,
						container, false);
				break;
			case 2:
				rootView = inflater.inflate(R.layout.page_fragment_phone,
						container, false);
				break;
			}
			// All fields are looked up on either layout; any field that the inflated layout lacks
			// comes back null, and each submit branch reads only the fields of its own page.
			final EditText emailEdt = (EditText) rootView.findViewById(R.id.user_email_edt);
			final EditText pwdEdt = (EditText) rootView.findViewById(R.id.user_pwd_edt);
			final EditText reconfirmPwdEdt = (EditText) rootView.findViewById(R.id.reconfirm_pwd_edt);
			final EditText verificationCodeEdt = (EditText) rootView.findViewById(R.id.verification_code_edt);
			final EditText phoneNumEdt = (EditText) rootView.findViewById(R.id.user_phone_edt);

			final TextView send_phone = (TextView) rootView.findViewById(R.id.send_phone_text);
			// The send-code button exists only on the phone layout, so finding it both identifies
			// that page and stores it for the countdown.
			if(send_phone != null){//手机注册界面
				mGetNumText = send_phone;
				send_phone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StringPattern p = new StringPattern();
						// Empty input is reported first; only a non-empty number goes on to
						// StringPattern.checkPhone.
						if(phoneNumEdt == null || phoneNumEdt.getText().toString().equals("")){
							Toast.makeText(sInstance, R.string.enter_phone_empty, Toast.LENGTH_SHORT).show();
						} else if(!p.checkPhone(phoneNumEdt.getText().toString())){
							Toast.makeText(sInstance, R.string.enter_wrong_phone_num, Toast.LENGTH_SHORT).show();
						} else {
							// No handler is passed for the code request, so the countdown starts
							// without waiting for any reply.
							HttpUtil httpUtil = new HttpUtil(sInstance);
							httpUtil.userVerificationCode(phoneNumEdt.getText().toString());
							// The button stays disabled and grey until RefreshHandle receives the
							// countdown's end message.
							send_phone.setEnabled(false);//设置按钮不可用
							send_phone.setBackgroundResource(R.drawable.page_phone_right_bg_gray);
							stopSendPhoneNum();
						}
					}
					
				});
				
			}
			
			TextView submitRegister = (TextView) rootView.findViewById(R.id.submit_register_text);
			submitRegister.setOnClickListener(new View.OnClickListener(){  
				 @Override
				public void onClick(View v) {//用户注册
					StringPattern p = new StringPattern();
					UserLoginEntity loginEntity = new UserLoginEntity();
					// Checks run in order, and the first one that fails shows its toast and stops
					// the submit.
					if(getArguments().getInt(ARG_SECTION_NUMBER) == 1){//邮箱注册
						//用户输入有效性检查
						if(emailEdt.getText().toString().equals("") || 
								pwdEdt.getText().toString().equals("") ||
								reconfirmPwdEdt.getText().toString().equals("")){
							Toast.makeText(sInstance, R.string.enter_empty, Toast.LENGTH_SHORT).show();
						} else if(!p.checkEmail(emailEdt.getText().toString())){
							Toast.makeText(sInstance, R.string.enter_wrong_email_address, Toast.LENGTH_SHORT).show();
						} else if(pwdEdt.getText().toString().length() < 6 || 
								pwdEdt.getText().toString().length() > 18){
							Toast.makeText(sInstance, R.string.enter_wrong_password, Toast.LENGTH_SHORT).show();
						} else if(!pwdEdt.getText().toString().equals(reconfirmPwdEdt.getText().toString())){
							Toast.makeText(sInstance, R.string.enter_psw_disagree, Toast.LENGTH_SHORT).show();
						} else {
							// Type 1 marks an email sign-up and type 2 a phone sign-up; only the
							// first password field is sent.
							loginEntity.setType(1);
							loginEntity.setEmail(emailEdt.getText().toString());
							loginEntity.setPassword(pwdEdt.getText().toString());
							HttpUtil httpUtil = new HttpUtil(sInstance);
							// The outcome arrives later through MessageHandler's handleMessage.
							httpUtil.userRegister(loginEntity, mMessageHandler);
						}
					} else {//手机注册
						//用户输入有效性检查
						if(pwdEdt.getText().toString().equals("") || 
								reconfirmPwdEdt.getText().toString().equals("")){
							Toast.makeText(sInstance, R.string.enter_empty, Toast.LENGTH_SHORT).show();
						} else if(phoneNumEdt.getText().toString().equals("")){
							Toast.makeText(sInstance, R.string.enter_phone_empty, Toast.LENGTH_SHORT).show();
						} else if(verificationCodeEdt.getText().toString().equals("")){
							Toast.makeText(sInstance, R.string.enter_verification_code_empty, Toast.LENGTH_SHORT).show();
						} else if(!p.checkPhone(phoneNumEdt.getText().toString())){
							Toast.makeText(sInstance, R.string.enter_wrong_phone_num, Toast.LENGTH_SHORT).show();
						} else if(verificationCodeEdt.getText().toString().length() != 5){
							Toast.makeText(sInstance, R.string.enter_wrong_verification_code, Toast.LENGTH_SHORT).show();
						} else if(pwdEdt.getText().toString().length() < 6 || 
								pwdEdt.getText().toString().length() > 18){
							Toast.makeText(sInstance, R.string.enter_wrong_password, Toast.LENGTH_SHORT).show();
						} else if(!pwdEdt.getText().toString().equals(reconfirmPwdEdt.getText().toString())){
							Toast.makeText(sInstance, R.string.enter_psw_disagree, Toast.LENGTH_SHORT).show();
						} else {
							loginEntity.setType(2);
							loginEntity.setPhone(phoneNumEdt.getText().toString());
							loginEntity.setVerificationCode(verificationCodeEdt.getText().toString());
							loginEntity.setPassword(pwdEdt.getText().toString());
							HttpUtil httpUtil = new HttpUtil(sInstance);
							httpUtil.userRegister(loginEntity, mMessageHandler);
						}
					}
				}
			}); 
			return rootView;
		}
	}

	/**
	 * Position 0 highlights the email tab and 1 the phone tab; any other position changes nothing.
	 */
	private void pagerUpdateText(int position) {
		switch (position) {
		case 0:
			mPageLeft.setBackgroundResource(R.drawable.page_txt_left_bg);
			mPageLeft.setTextColor(Color.YELLOW);
			mPageRight.setBackgroundResource(R.color.transparent);
			mPageRight.setTextColor(Color.BLACK);
			break;
		case 1:
			mPageRight.setBackgroundResource(R.drawable.page_txt_right_bg);
			mPageRight.setTextColor(Color.YELLOW);
			mPageLeft.setBackgroundResource(R.color.transparent);
			mPageLeft.setTextColor(Color.BLACK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only the first event of a held back key is counted; super still carries out the normal
        // back handling.
        if(keyCode ==  KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
            mIsStart = true;
        }    
        return super.onKeyDown(keyCode, event);  
    }

	/**
	 * 用户注册
	 * @param v
	 */
	public void submitRegister(View v){
	}
	
	/**
	 * Code 0 toasts the server text stored under "value"; code 1 toasts success and moves to
	 * login; any other code is only passed to the base handler.
	 */
	public class MessageHandler extends Handler{
		
		@SuppressLint("HandlerLeak")
		public MessageHandler(){
		}
		
		@Override
		public void handleMessage(Message msg){
			
			switch(msg.what){
			case 0://收到服务器响应信息
				showTotal(msg.getData().get("value").toString());
				break;
			case 1://注册成功
				showTotal(getResources().getString(R.string.app_register_success));
				// Null is passed because goManActivty never reads its View argument.
				goManActivty(null);//提交联网成功后到登录界面
				break;
			}
			super.handleMessage(msg);  
		}
	}
	
	/**
	  * 发送验证码可用时间
	  */
	 static void stopSendPhoneNum(){
		 // Timer runs its task on its own background thread, which is why updates go through mRH
		 // instead of touching views directly.
		 final Timer timer = new Timer();
		 class MyTask extends TimerTask{
			 
			 /**
			  * Trace: the first run, after 1 ms, sends 89, and each later second sends one less.
			  * The 89th run, near 88 s, sends 1 and then the end message in the same run, and
			  * cancels the timer.
			  */
			 int num = 90;
			 
			 @Override
			 public void run(){
				 num--;
				 Message m = new Message();
				 m.what = 0;
				 Bundle b = new Bundle();
				 b.putInt("second", num);
				 m.setData(b);
				 mRH.sendMessage(m);//每秒刷新一次数据
				 if(num <= 1){
					 Message m2 = new Message();
					 m2.what = 1;
					 mRH.sendMessage(m2);
					 timer.cancel();//停止
				 }
			 }
		 }
		 // 1 ms initial delay, then a 1000 ms period.
		 timer.schedule(new MyTask(), 1, 1000);//一秒一次
	 }
	 
	/**
	  * 获取验证码可用时间显示刷新类
	  *
	  */
	 class RefreshHandle extends Handler{
		
		@Override
		public void handleMessage(Message msg){
			// Null before the phone page's view exists; the message then goes only to the base
			// handler.
			if(mGetNumText == null){
				super.handleMessage(msg); 	
			} else {
				switch(msg.what){
				case 0://刷新时间值
					// The text is the seconds left, then "s", then the resend string, for example
					// 42 gives "42s" followed by that string.
					mGetNumText.setText(msg.getData().getInt("second") + "s" + getResources().getString(R.string.get_again_verification_code));
					break;
				case 1://重新刷新文字颜色
					// Restores the yellow background and the original label, and re-enables the
					// button disabled in the send-code click.
					mGetNumText.setBackgroundResource(R.drawable.page_phone_right_bg_yellow);
					mGetNumText.setText(R.string.get_verification_code);
					mGetNumText.setEnabled(true);
					break;
				}
				super.handleMessage(msg);
			}
		}
	 }
	 
	/** 
	 * 显示信息
	 * @param content
	 */
	private void showTotal(String content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 切换到登录界面
	 * @param v
	 */
	public void goManActivty(View v){
		// CLEAR_TOP brings an existing login activity forward and clears anything above it, and
		// finish closes this screen; the forward slide set here applies because mIsStart stays
		// false.
		Intent intentBack = new Intent();
		intentBack.setClass(this, UserLoginActivity.class);
		intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intentBack);
		overridePendingTransition(R.anim.s_push_right_in, R.anim.s_push_left_out);
		finish();
	}
}
