/*
 * Collects feedback from three fields and hands it to HttpUtil together with a Handler that
 * receives the outcome as a Message. Only the content is required. A success closes the screen
 * with the slide animation through mIsStart, while an error leaves the fields as typed so the user
 * can send again.
 */
package com.bradevik.sliding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.bradevik.watch.R;

/**
 * 意见反馈: title, content and contact sent with HttpUtil.feedback (fn=savefeedback). The
 * server's answer is shown; a success closes the screen.
 */
public class MenuFeedbackActivty extends Activity {

	/**
	 * Set only on exits by the back view, the back key or a successful send, so onPause animates
	 * just those exits.
	 */
	private boolean mIsStart = false;
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;

	private EditText mTitleEdt, mContentEdt, mContactsEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_main_1_7);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		mTitleEdt = (EditText) findViewById(R.id.feedback_title);
		mContentEdt = (EditText) findViewById(R.id.feedback_content);
		mContactsEdt = (EditText) findViewById(R.id.feedback_contacts);
		findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
	}

	private void sendFeedback() {
		String content = mContentEdt.getText().toString();
		// Content made only of whitespace counts as empty; the title and contact may be empty, and
		// all three are sent untrimmed.
		if (content.trim().equals("")) {
			Toast.makeText(this, R.string.feedback_content_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Each press sends a new request with its own handler; nothing stops a second press while
		// a request is still pending.
		new HttpUtil(this).feedback(mTitleEdt.getText().toString(), content,
				mContactsEdt.getText().toString(), new MessageHandler());
	}

	/**
	 * Created on the main thread, so the answer is shown there. what 1: saved; what 0: the
	 * server's error text under "value".
	 */
	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Any other what value only reaches the superclass.
			switch (msg.what) {
			case 1:
				Toast.makeText(MenuFeedbackActivty.this, R.string.feedback_success,
						Toast.LENGTH_SHORT).show();
				// Set before finish so that the onPause which follows plays the animation.
				mIsStart = true;
				finish();
				break;
			case 0:
				Toast.makeText(MenuFeedbackActivty.this, msg.getData().getString("value"),
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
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
		// Only the first event of a held back key sets the flag.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
