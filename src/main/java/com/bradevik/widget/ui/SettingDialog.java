/*
 * Shows a dialog for choosing a daily step goal, counted in thousands of steps, on a seek bar. In
 * onCreate it loads the stored value, shows it multiplied by 1000 and tracks changes in
 * mStepNumberTarget. OK saves the value when it is at least 1 and reports ON_SHUT; cancel reports
 * ON_CANCEL without saving. Both dismiss the dialog and then clear the listener.
 * setOnChooseListener must be called before either button is clicked, because the click handler
 * calls the listener without a null check.
 */
package com.bradevik.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;

public class SettingDialog extends Dialog {

    MenuPreferences mMenuPreferences;
    Context mContext;
    private Button mOKBtn;
    private Button mClaenBtn;
    private TextView mStepNumber;
    private SeekBar mTargetSeekBar;
    private CheckBox mCheckBoxShow;
    private TextView mHintMessage;

    /**
     * Layout resource passed to setContentView; it must contain every view id looked up in
     * onCreate.
     */
    private int mViewId;
    private int mIsClear;
    /**
     * Goal in thousands of steps, equal to the seek bar position; 7 means 7000 steps.
     */
    private int mStepNumberTarget;
    private TimePicker mTimePicker;
    private TextView mTextViewDial_1;
    private TextView mTextViewDial_2;
    private TextView mTextViewDial_3;
    private EditText mEditTextPaw;
    private EditText mEditTextPawOk;

    /** This interface is used for the listener that will be called once an item is selected. */
    public interface OnChooseListener {
        public static final int ON_CANCEL = 0;
        public static final int ON_SHUT  = 1;
        void onChooseTrigger(int trigger);
    }

    private OnChooseListener mOnChooseListener;
    private int mNowId = R.layout.dialog_menu_setting_goal;

    public SettingDialog(Context context) {
        super(context);
        mContext = context;
        mViewId = mNowId;
    }

    public SettingDialog(Context context, int theme, int layout_id, int waring_info) {
        super(context, theme );
        mContext = context;
        mViewId = layout_id;
        // waring_info is only stored in mIsClear.
        mIsClear = waring_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-argument constructor takes the goal layout; the layout must contain the button,
        // text and seek bar ids looked up below.
        setContentView(mViewId);
        // 为按钮绑定点击事件监听器
        mOKBtn = (Button) findViewById(R.id.dialog_button_ok);
        mOKBtn.setOnClickListener(listener);
        // 为按钮绑定点击事件监听器
        mClaenBtn = (Button) findViewById(R.id.dialog_button_cancel);
        mClaenBtn.setOnClickListener(listener);

        //加载目标步数设置界面
        mMenuPreferences = new MenuPreferences( mContext );
        // 显示的txt
        mStepNumber = (TextView) findViewById(R.id.stepNum_target);
        // 提示信息默认隐藏
        mHintMessage = ( TextView ) findViewById( R.id.hint_text );
        // INVISIBLE keeps the hint's space in the layout; the ok button later makes it visible.
        mHintMessage.setVisibility( View.INVISIBLE );
        mTargetSeekBar = (SeekBar) findViewById( R.id.target_seekBar );
        // Positions 0 to 22 give goals from 0 to 22000 steps in steps of 1000.
        mTargetSeekBar.setMax(22);
        // The preference holds a decimal string in thousands, the same form that OK writes; a
        // non-numeric string makes parseInt throw NumberFormatException.
        mStepNumberTarget = Integer.parseInt( mMenuPreferences.readIntString("pedo_target_steps") );

        // The change listener is attached only after this call, so the first label is set
        // explicitly just below.
        mTargetSeekBar.setProgress( mStepNumberTarget );
        mStepNumber
                .setText(mContext.getResources().getString(
                        R.string.moving_target)
                        + mStepNumberTarget * 1000);

        mTargetSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        mStepNumber
                                .setText(mContext
                                        .getResources()
                                        .getString(R.string.moving_target)
                                        + progress * 1000);
                        // Moving to 7 shows the moving_target text followed by 7000 and stores 7
                        // for OK to save.
                        mStepNumberTarget = progress;
                    }
                });
    }

    // 为自定义Dialog绑定事件监听方法
    public void setOnChooseListener(OnChooseListener listener) {
        mOnChooseListener = listener;
    }

    // 定义一个自定义的按钮点击事件监听器
    View.OnClickListener txtListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    class EventClick implements View.OnClickListener {
        @Override
        public void onClick( View v ) {
        }
    }

    // 定义一个自定义的按钮点击事件监听器
    View.OnClickListener listener = new View.OnClickListener() {
        // 在onClick()方法中对不同按钮进行判断
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel notifies the listener and writes nothing, so the stored goal stays as it
                // was.
                case R.id.dialog_button_cancel:
                    mOnChooseListener.onChooseTrigger(
                            OnChooseListener.ON_CANCEL);
                    SettingDialog.this.dismiss();
                    break;
                case R.id.dialog_button_ok: {
                    // A goal of 0 is refused: the hint is shown and the early return keeps the
                    // dialog open and the listener set.
                    if ( mStepNumberTarget >= 1 ) {
                        mMenuPreferences.writeString("pedo_target_steps", "" + mStepNumberTarget);
                        mOnChooseListener.onChooseTrigger(OnChooseListener.ON_SHUT);
                        SettingDialog.this.dismiss();
                    } else {
                        mHintMessage.setVisibility(View.VISIBLE);
                        return;
                    }

                    break;
                }
                default:
                    break;
            }
            // Once a button has dispatched, the listener reference is dropped, so
            // setOnChooseListener must be called again before another click reaches the handler.
            if (mOnChooseListener != null){
                mOnChooseListener = null;
            }
        }
    };
}
