/*
 * Lets the user request password recovery for an email address or phone number. sendEmail
 * validates the text, shows a non-cancelable spinner, starts a once-per-second timer and hands a
 * MessageHandler to HttpUtil. Whichever message arrives first, the server reply or the timer's
 * timeout, stops the timer and closes the spinner. Code 1 returns to the login screen and code 0
 * shows the message text. mIsStart marks an exit through the back view or back key so onPause can
 * play the back animation.
 */
package com.bradevik.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.StringPattern;
import com.bradevik.watch.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class RetrievePassword extends Activity {

	private ImageView mBackImg; // 返回图标
	private TextView mBackTextView; // 返回文字
	private RelativeLayout mBackView;
	private EditText mEmailEditText; // 注册邮箱
	private TextView mRetrievePassword, mSendEmail; // 找回密码发送邮箱验证码
	/**
	 * Set by the back view and the back key, so onPause overrides the transition only when leaving
	 * by those routes.
	 */
	private boolean mIsStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_retrieve_password);

		mBackImg = (ImageView) this.findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);

		mBackTextView = (TextView) this.findViewById(R.id.back_text);
		mBackTextView.setText(R.string.retrieve_password_);
		mBackView = (RelativeLayout) this.findViewById(R.id.back_view);
		// 返回到上一层Activity
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mIsStart = true;
				onBackPressed();
			}
		});

		mEmailEditText = (EditText) this.findViewById(R.id.send_email_edt);

		mSendEmail = (TextView) this.findViewById(R.id.send_email_text);
		mSendEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendEmail(null);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart == true) {
			// 退出添加动画
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 sets the flag on the first key-down of a press, not on auto-repeats;
		// the key is still passed to the superclass, which performs the back action.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private MessageHandler mMessageHandler;
	private ProgressDialog m_pDialog;

	public void sendEmail(View v) {
		String email = mEmailEditText.getText().toString();
		StringPattern p = new StringPattern();
		if (email.equals("")) {
			showTotal(getResources().getString(
					R.string.hint_email_or_phone_num));
			return;
		}
		// Input passes if it matches either the email or the phone pattern; a value failing both
		// shows the same hint as an empty field.
		if (!p.checkEmail(email) && !p.checkPhone(email)) {
			showTotal(getResources().getString(
					R.string.hint_email_or_phone_num));
			return;
		}
		// The handler is created here, on the thread running the click, and is also MyTask's
		// timeout target, so it must exist before showDialogMessage starts the timer.
		mMessageHandler = new MessageHandler();
		showDialogMessage();
		HttpUtil httpUtil = new HttpUtil(this);
		httpUtil.userRetrievePassWord(email, mMessageHandler);
	}

	private void showTotal(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	public void goManActivty(View v) {
		Intent intentBack = new Intent();
		intentBack.setClass(this, UserLoginActivity.class);
		// With CLEAR_TOP, if a login activity is already in the task, the activities above it are
		// removed instead of a new copy being stacked.
		intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentBack);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
		finish();

	}

	private Timer mTimer;

	private void showDialogMessage() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources()
				.getString(R.string.hint_request_wait));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
		mTimer = new Timer();
		mTimer.schedule(new MyTask(), 1, 1000);// 1毫秒后启动任务，每1秒执行一次

	}

	@SuppressLint("HandlerLeak")
	public class MessageHandler extends Handler {

		@SuppressLint("HandlerLeak")
		public MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// 取消进度条
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (m_pDialog != null) {
				m_pDialog.cancel();
				m_pDialog = null;
			}

			switch (msg.what) {
			// 找回密码
			case 1:
				showTotal(getResources().getString(
						R.string.total_authentication_send_success));
				goManActivty(null);
				break;
			case 0:

				showTotal(msg.getData().get("value").toString());
				break;
			}
			super.handleMessage(msg);
		}
	}

	class MyTask extends TimerTask {

		/**
		 * Counts timer ticks: the first run is at 1 ms, so num reaches 20 about 19 seconds later,
		 * when a code-0 timeout message is posted; handleMessage cancels the timer on the first
		 * message it gets.
		 */
		int num = 0;

		@Override
		public void run() {

			num++;
			if (num >= 20) {
				Message msg = new Message();
				msg.what = 0;
				Bundle data = new Bundle();
				data.putString("value",
						getResources().getString(R.string.hint_request_timeout));
				msg.setData(data);
				mMessageHandler.sendMessage(msg);
			}
		}
	}

}
