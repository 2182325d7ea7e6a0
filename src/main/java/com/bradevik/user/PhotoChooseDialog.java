/*
 * Shows a dialog built from the photo_choose_dialog layout, whose three buttons all send their
 * clicks to the dialog's own onClick. Only the clean button acts: it passes the clean code to the
 * listener given through setOnDialogListener, so that listener must be set before the button is
 * pressed.
 */
package com.bradevik.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bradevik.watch.R;

public class PhotoChooseDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button mPhotoBtn;
	private Button mCameraBtn;
	private Button mCaleanBtn;

	protected PhotoChooseDialog(Context context) {
		super(context);
	}

	protected PhotoChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_choose_dialog);

		mPhotoBtn = (Button)this.findViewById(R.id.choose_photo);
		mPhotoBtn.setOnClickListener(this);
		mCameraBtn = (Button) this.findViewById(R.id.choose_camera);
		mCameraBtn.setOnClickListener(this);
		mCaleanBtn = (Button) this.findViewById(R.id.clean);
		mCaleanBtn.setOnClickListener(this);

	}

	/**
	 * Result codes passed to onDialogFinish; the onClick below only ever sends clean.
	 */
	public interface OnDialogListener {
		int clean = 0;
		int photo = 1;
		int camera = 2;

		public void onDialogFinish(int result);
	}

	private OnDialogListener mOnDialogListener;

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id; photo and camera clicks fall to default and report
		// nothing.
		switch (v.getId()) {
		case R.id.clean:
			// 清除图片
			mOnDialogListener.onDialogFinish(OnDialogListener.clean);
			break;
		default:
			break;
		}

	}

	public void setOnDialogListener(OnDialogListener listener) {
		this.mOnDialogListener = listener;
	}

}
