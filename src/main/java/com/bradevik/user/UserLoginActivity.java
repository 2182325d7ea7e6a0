/*
 * Signs a user in either with an email or phone number plus a password through HttpUtil, or
 * through a ShareSDK platform (Sina Weibo, QQ, WeChat) whose user info is forwarded as a
 * third-party login. SDK callbacks are relayed as MSG_AUTH_* messages to handler, which shows a
 * toast and, on success, builds the third-party request. Server replies and the 20-second timeout
 * both go to MessageHandler instances that share the activity's timer and progress dialog. A
 * code-1 reply opens either the profile completion screen or the result screen, chosen from the
 * stored height and weight.
 */
package com.bradevik.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.develop.util.NetWorkUtil;
import com.bradevik.develop.util.StringPattern;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.user.entity.ThirdUserLoginEntity;
import com.bradevik.user.entity.UserLoginEntity;
import com.bradevik.watch.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class UserLoginActivity extends Activity implements
		PlatformActionListener, Handler.Callback {

	private ImageView mBackImg; // 返回图标
	private TextView mMiddleMenuBtnText; // 菜单栏文字
	private TextView mRightMenuBtnText; // 菜单栏右侧按钮
	private EditText mEmailEdt;
	private EditText mPasswordEdt;
	private TextView mRetrievePassword;
	private TextView mUserLogin;
	/**
	 * Target of MyTask's timeout; the server reply is sent to a separate MessageHandler, and both
	 * act on the same outer timer and dialog fields.
	 */
	private Handler mMessageHandler;
	private ProgressDialog m_pDialog;
	private boolean mIsStart = false;
	private ImageView imageBtn1, imageBtn2, imageBtn3, imageBtn4;

	/**
	 * What codes for handler only; they never reach MessageHandler, so reusing 1 there does not
	 * clash with its success code.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int CALLBACK_SINA = 1;
	private static final int CALLBACK_QQ = 2;
	private static final int CALLBACK_WECHAT = 3;
	private static final int CALLBACK_FACEBOOK = 4;
	/**
	 * Static, so the last chosen platform stays set across instances of this activity.
	 */
	private static int CALLBACK_NOW = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_login);

		// 返回上一级
		mBackImg = (ImageView) this.findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.transparency_arrows);

		imageBtn1 = (ImageView) findViewById(R.id.image_btn1);
		imageBtn1.setImageResource(R.drawable.login_sina);
		imageBtn1.setOnClickListener(clickListener);

		imageBtn2 = (ImageView) findViewById(R.id.image_btn2);
		imageBtn2.setImageResource(R.drawable.login_qq);
		imageBtn2.setOnClickListener(clickListener);

		imageBtn3 = (ImageView) findViewById(R.id.image_btn3);
		imageBtn3.setImageResource(R.drawable.login_wechat);
		imageBtn3.setOnClickListener(clickListener);

		imageBtn4 = (ImageView) findViewById(R.id.image_btn4);
		imageBtn4.setImageResource(R.drawable.login_facebook);

		// 添加标题
		mMiddleMenuBtnText = (TextView) this
				.findViewById(R.id.menu_middle_text);
		mMiddleMenuBtnText.setText(R.string.app_login);

		// 添加注册按钮
		mRightMenuBtnText = (TextView) this.findViewById(R.id.menu_right_text);
		mRightMenuBtnText.setText(R.string.app_register);
		mRightMenuBtnText.setPadding(0, 0, 40, 0);
		mRightMenuBtnText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userRegister();
			}
		});

		mRetrievePassword = (TextView) this
				.findViewById(R.id.retrieve_password_txt);
		mRetrievePassword
				.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		mRetrievePassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				retrievePassword();
			}
		});

		// 登录
		mUserLogin = (TextView) this.findViewById(R.id.user_login_text);
		mUserLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userLogin();
			}
		});

		mEmailEdt = (EditText) this.findViewById(R.id.user_email);
		mPasswordEdt = (EditText) this.findViewById(R.id.password);

		ShareSDK.initSDK(this); // 初始化ShareSDK
		// Created in onCreate, so it delivers on the main thread; the platform callbacks post to
		// it so that toasts and the follow-up request run there.
		handler = new Handler(UserLoginActivity.this);

	}

	// 使用邮箱或手机号登录
	public void userLogin() {
		// Checks run in order and stop at the first failure: both fields non-empty, user name an
		// email or phone, password 6 to 18 characters, then network.
		String username = mEmailEdt.getText().toString();
		String password = mPasswordEdt.getText().toString();
		StringPattern p = new StringPattern();

		// 判断用户名密码不为空
		if (username.equals("") || password.equals("")) {
			showTotal(getResources().getString(R.string.enter_empty));
			return;
		}
		// 判断用户名格式
		if (!p.checkEmail(username) && !p.checkPhone(username)) {
			showTotal(getResources().getString(R.string.enter_wrong_login_user));
			return;
		}
		// Both ends are inclusive: 6 and 18 characters pass, while 5 or 19 fail.
		if (password.length() < 6 || password.length() > 18) {
			showTotal(getResources().getString(R.string.enter_wrong_password));
			return;
		}

		// 检查网络状态
		if (checkNetWork()) {
			// 显示进度对话框
			mMessageHandler = new MessageHandler();
			// The dialog is non-cancelable and the login button is disabled next, so no second
			// request or timer starts until MessageHandler gets a code 0 and enables the button
			// again.
			showDialogMessage();
			// 设置登录按钮不可用
			mUserLogin.setEnabled(false);

			UserLoginEntity userLoginEntity = new UserLoginEntity();
			userLoginEntity.setEmail(username);
			userLoginEntity.setPassword(password);
			HttpUtil httpUtil = new HttpUtil(this);
			httpUtil.userLogin(userLoginEntity, new MessageHandler());
		}
	}

	// 用户注册
	public void userRegister() {
		Intent intent = new Intent(this, UserRegisterActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
	}

	// 找回密码
	public void retrievePassword() {
		Intent intent = new Intent(this, RetrievePassword.class);
		startActivity(intent);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
	}

	private void showTotal(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	public void goManActivty(View v) {
		Intent intentBack = new Intent();
		// The user id is read from the "user" preferences file and then names the preferences file
		// that holds that user's profile.
		BTNotificationApplication.UserID = new UserSharedPreferences(this,
				"user").readString("user_id");
		UserSharedPreferences mUserPreferencesOK = new UserSharedPreferences(
				this, BTNotificationApplication.UserID);

		String height = mUserPreferencesOK.readString("height");
		String weight = mUserPreferencesOK.readString("weight");
		// A stored height or weight of "0" sends the user to finish the profile; otherwise the
		// result screen opens with islogin set to true.
		if (height.equals("0") || weight.equals("0")) {
			intentBack.setClass(this, UserPerfectionInfoActivity.class);

		} else {
			intentBack.setClass(this, ShowResultActivity.class);
			intentBack.putExtra("islogin", true);
		}

		intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentBack);
		overridePendingTransition(R.anim.s_push_right_in,
				R.anim.s_push_left_out);
		finish();

	}

	/**
	 * Each platform button records CALLBACK_NOW, requests the user info, then calls removeAccount
	 * on the same platform; onCreate sets no listener on imageBtn4, so it does not lead here.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// When offline, nothing happens beyond the network toast.
			if (checkNetWork()) {
				switch (v.getId()) {
				case R.id.image_btn1:
					CALLBACK_NOW = CALLBACK_SINA;
					Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
					authorize(sina);
					sina.removeAccount();
					break;
				case R.id.image_btn2:
					CALLBACK_NOW = CALLBACK_QQ;
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					authorize(qq);
					qq.removeAccount();
					break;
				case R.id.image_btn3:
					CALLBACK_NOW = CALLBACK_WECHAT;
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					authorize(wechat);
					wechat.removeAccount();
					break;
				case R.id.image_btn4:
					CALLBACK_NOW = CALLBACK_FACEBOOK;
					break;

				default:
					break;
				}
			}
		}
	};

	private Handler handler;

	/**
	 * Registers this activity for the platform's action callbacks, turns off single sign-on
	 * through SSOSetting(false) and asks for the current user's info; the answer comes back
	 * through onComplete, onError or onCancel with ACTION_USER_INFOR.
	 */
	private void authorize(Platform plat) {
		if (plat != null) {
			plat.setPlatformActionListener(this);
			// 关闭SSO授权
			plat.SSOSetting(false);
			plat.showUser(null);
		}
	}

	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间使用
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我是分享文本");
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath("/sdcard/test.jpg");// 确保SDcard下面存在此张图片
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://sharesdk.cn");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Runs for messages posted to handler; it returns false, so the Handler's own handleMessage
	 * also runs after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SMSSDK_CALLBACK: // 短信注册回调
			break;
		case MSG_AUTH_CANCEL: // 授权取消回调
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_AUTH_ERROR: // 授权失败回调
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_AUTH_COMPLETE: // 授权成功回调
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			Object[] objs = (Object[]) msg.obj;
			Platform platform = (Platform) objs[0];
			// objs holds the platform, the boxed action and the result map in the order onComplete
			// stores them; the action is read back through its string form.
			int action = Integer.parseInt(objs[1].toString());
			if (action == Platform.ACTION_USER_INFOR) {
				PlatformDb platDB = platform.getDb(); // 获取平台数据DB

				String platform_name = platDB.getPlatformNname();
				String picture_path = platDB.getUserIcon();
				String user_id = platDB.getUserId();
				String user_name = platDB.getUserName();
				String user_sex = platDB.getUserGender();

				// 用户登录
				ThirdUserLoginEntity thirdLoginEntity = new ThirdUserLoginEntity();
				thirdLoginEntity.setAccount(user_id);
				// Gender "m" maps to "1"; any other value, including null, maps to "0".
				if ("m".equals(user_sex)) {
					thirdLoginEntity.setSex("1");
				} else {
					thirdLoginEntity.setSex("0");
				}
				thirdLoginEntity.setPlatform(platform_name);
				thirdLoginEntity.setNickname(user_name);
				thirdLoginEntity.setHead(picture_path);

				/**
				 * 第三方平台登陆请求
				 * */
				HttpUtil httpUtil = new HttpUtil(this);
				// No progress dialog or timer is started for this request, so only the server
				// reply reaches the new MessageHandler.
				httpUtil.thirdUserLogin(thirdLoginEntity,
						new MessageHandler());

			}
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only user-info actions are relayed; other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform, action, res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, not only user-info ones.
		t.printStackTrace();
	}

	/**
	 * 检测网络状态
	 * */
	private boolean checkNetWork() {
		// Shows the network hint and returns false when NetWorkUtil reports no connection; callers
		// skip their request in that case.
		boolean flag = true;
		// 检查网络状态
		if (!NetWorkUtil.isNetworkConnected(this)) {
			showTotal(getResources().getString(R.string.please_check_network));
			flag = false;
		}
		return flag;
	}

	/**
	 * Shared with MessageHandler, which cancels it; showDialogMessage replaces the reference on
	 * each call.
	 */
	Timer timer;

	private void showDialogMessage() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(
				R.string.txt_userlogin_ing));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
		timer = new Timer();
		timer.schedule(new MyTask(), 1, 1000);// 1毫秒后启动任务，每1秒执行一次

	}

	class MyTask extends TimerTask {

		/**
		 * num counts ticks from the 1 ms first run; at 20, about 19 seconds in, a code-0 message
		 * with the timeout text goes to mMessageHandler, which cancels the timer.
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

	private final class MessageHandler extends Handler {

		@SuppressLint("HandlerLeak")
		public MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			// Code 1 is success: stop the timer, close the dialog, show a toast and navigate,
			// which finishes this activity. Code 0 is failure or timeout: show the "value" text if
			// a bundle is present, enable the login button, then stop the timer and close the
			// dialog.
			switch (msg.what) {

			case 1:
				if (timer != null) {
					timer.cancel();
				}
				if (m_pDialog != null) {
					m_pDialog.cancel();
					m_pDialog = null;
				}
				showTotal(getResources().getString(R.string.app_login_success));
				goManActivty(null);
				break;
			case 0:
				Bundle data = msg.getData();
				if (data != null) {
					showTotal(data.get("value").toString());
				}
				mUserLogin.setEnabled(true);

				if (timer != null) {
					timer.cancel();
				}

				if (m_pDialog != null) {
					m_pDialog.cancel();
					m_pDialog = null;
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
