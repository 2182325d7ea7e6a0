/*
 * Lets the user edit five quick-reply templates and push them to the watch. onCreate builds
 * mMenuPreferences, then loadDataList fills items from a string-array resource overlaid with
 * stored values, and the five TextViews show items[0] to items[4]. An edit button opens the shared
 * edit panel and records its slot in mStartNowID. The save button writes the text back to that
 * slot's TextView, preference key and items entry, then sends every template joined into one
 * command. A back action sets mIsStart so onPause plays the slide animation.
 */
package com.bradevik.sliding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.controller.WatchSettingController;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;

public class ReplyTemplateActivty extends Activity {
	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	/**
	 * Set to true only on a back action (header tap or first back key press) so that onPause swaps
	 * in the slide animation; any other pause keeps the default transition.
	 */
	private boolean mIsStart = false;
	
	private RelativeLayout mEditView;
	private EditText mReplyEdt;
	private ImageButton mSaveImageBtn;
	/**
	 * Holds the current templates in slot order, where index i matches TextView i+1 and preference
	 * key replyT(i+1). It must hold at least five entries, since onCreate reads items[0] through
	 * items[4].
	 */
	String[] items = null;
	
	private ImageButton mEdit1,mEdit2,mEdit3,mEdit4,mEdit5;
	private TextView mReplyTemplate1,mReplyTemplate2,mReplyTemplate3,
	mReplyTemplate4,mReplyTemplate5;
	
	/**
	 * Slot (1 to 5) whose edit button last opened the panel. It is 0 until the first edit, and a
	 * save in that state changes no slot but still sends the list.
	 */
	private int mStartNowID = 0;
	protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_reply_template);   
        // Must be created before loadDataList, which reads stored templates through it.
        mMenuPreferences = new MenuPreferences(this);
        loadDataList();
        
        mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.menu_mms_template);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});
		
		mEditView = (RelativeLayout) findViewById(R.id.reply_edit_view);
		mReplyEdt = (EditText) findViewById(R.id.edit_content);
		
		mSaveImageBtn = (ImageButton) findViewById(R.id.save_edit);
		mSaveImageBtn.setOnClickListener(mEventClick);
		
		
		mEdit1 = (ImageButton) findViewById(R.id.edit_1);
		mEdit1.setOnClickListener(mEventClick);
		
		mEdit2 = (ImageButton) findViewById(R.id.edit_2);
		mEdit2.setOnClickListener(mEventClick);
		mEdit3 = (ImageButton) findViewById(R.id.edit_3);
		mEdit3.setOnClickListener(mEventClick);
		mEdit4 = (ImageButton) findViewById(R.id.edit_4);
		mEdit4.setOnClickListener(mEventClick);
		mEdit5 = (ImageButton) findViewById(R.id.edit_5);
		mEdit5.setOnClickListener(mEventClick);
		
		
		mReplyTemplate1 = (TextView) findViewById(R.id.reply_template_1);
		mReplyTemplate1.setText(items[0]);
		mReplyTemplate2 = (TextView) findViewById(R.id.reply_template_2);
		mReplyTemplate2.setText(items[1]);
		mReplyTemplate3 = (TextView) findViewById(R.id.reply_template_3);
		mReplyTemplate3.setText(items[2]);
		mReplyTemplate4 = (TextView) findViewById(R.id.reply_template_4);
		mReplyTemplate4.setText(items[3]);
		mReplyTemplate5 = (TextView) findViewById(R.id.reply_template_5);
		mReplyTemplate5.setText(items[4]);
    }   
  
	@Override
	protected void onPause() {
		super.onPause();
		if(mIsStart){
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getRepeatCount() == 0 limits this to the initial press, not auto-repeats while the key
		// is held; the event is still passed on to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	MenuPreferences mMenuPreferences;
	View.OnClickListener mEventClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save_edit:
				String saveEditText = mReplyEdt.getText().toString();
				// Empty input is rejected with a toast and the panel stays open, so a slot can't
				// be cleared through the editor.
				if(saveEditText.equals("")){
					Toast.makeText(ReplyTemplateActivty.this, R.string.not_empty, Toast.LENGTH_SHORT).show();
				}else{
					mEditView.setVisibility(View.GONE);
					switch (mStartNowID) {
					case 1:
						mReplyTemplate1.setText(saveEditText);
						mMenuPreferences.writeString("replyT1", saveEditText);
						items[0] = saveEditText;
						break;
					case 2:
						mReplyTemplate2.setText(saveEditText);
						mMenuPreferences.writeString("replyT2", saveEditText);
						items[1] = saveEditText;
						break;
					case 3:
						mReplyTemplate3.setText(saveEditText);
						mMenuPreferences.writeString("replyT3", saveEditText);
						items[2] = saveEditText;
						break;
					case 4:
						mReplyTemplate4.setText(saveEditText);
						mMenuPreferences.writeString("replyT4", saveEditText);
						items[3] = saveEditText;
						break;
					case 5:
						mReplyTemplate5.setText(saveEditText);
						mMenuPreferences.writeString("replyT5", saveEditText);
						items[4] = saveEditText;
						break;

					default:
						break;
					}
					// Every template, including unedited ones, is followed by the separator #*.
					// For example, items {"Busy", "Later", ...} give "Busy#*Later#*...", with one
					// trailing separator.
					String cmd_reply = "";
					for(int i=0; i<items.length; i++){
						cmd_reply += items[i] + "#*";
					}
					
					// cmd_reply is empty only when items has no entries, since each pass appends
					// at least the separator.
					if(!cmd_reply.equals("")){
						WatchSettingController.getInstance().sendss("bt_noti_reply ", cmd_reply, false,false,0);
					}
				}
				break;
				
			case R.id.edit_1:
				// Each edit button shows the panel prefilled with its slot's current text and
				// records the slot for the save branch.
				mEditView.setVisibility(View.VISIBLE);
				mReplyEdt.setText(mReplyTemplate1.getText());
				mStartNowID = 1;
				break;
			case R.id.edit_2:
				mEditView.setVisibility(View.VISIBLE);
				mReplyEdt.setText(mReplyTemplate2.getText());
				mStartNowID = 2;
				break;	
			case R.id.edit_3:
				mEditView.setVisibility(View.VISIBLE);
				mReplyEdt.setText(mReplyTemplate3.getText());
				mStartNowID = 3;
				break;	
			case R.id.edit_4:
				mEditView.setVisibility(View.VISIBLE);
				mReplyEdt.setText(mReplyTemplate4.getText());
				mStartNowID = 4;
				break;	
			case R.id.edit_5:
				mEditView.setVisibility(View.VISIBLE);
				mReplyEdt.setText(mReplyTemplate5.getText());
				mStartNowID = 5;
				break;	
			default:
				break;
			}

		}
	};
	
	private void loadDataList(){
		items = this.getResources().getStringArray(R.array.reply_template);
		
		for(int i=0; i<items.length; i++){
			// Keys are 1-based, so slot index 0 reads replyT1. A non-empty stored value replaces
			// the resource default; an empty one keeps it.
			String temp = mMenuPreferences.readString("replyT" + (i+1));
			if(!temp.equals("")){
				items[i] = temp;
			}
		}
	}
}
