/*
 * Shows a bottom-anchored, full-width chooser and returns which button was tapped. onButtonClick
 * sets RESULT_OK with EXTRA_CLICK set to 0 for the take-picture button or 1 for the gallery
 * button. Cancel, or a touch that the buttons do not consume, finishes without setting a result.
 */
package com.alvadex.foodpost.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;

/**
 * 选择图片方式（摄像头、相册）的Activity
 */
public class ChoiceTypeActivity extends Activity {
	public static final String EXTRA_CLICK = "click";
	@BindView(R.id.btn_take_picture) protected Button btnTakePicture;
	@BindView(R.id.btn_select_from_gallery) protected Button btnSelectFromGallery;
	@BindView(R.id.btn_cancel) protected Button btnCancel;
	private boolean isDown;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The screen closes on UP only if a DOWN was seen here first. Any action other than DOWN,
		// MOVE or UP, such as CANCEL, clears the flag so that gesture does not close it.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDown = true;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				if (isDown) {
					finish();
				}
				break;
			default:
				isDown = false;
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choice_pic_way);
		ButterKnife.bind(this);

		// Applied after setContentView so the window sits at the bottom of the screen and spans
		// its full width.
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
	}

	@OnClick({R.id.btn_take_picture, R.id.btn_select_from_gallery, R.id.btn_cancel})
	public void onButtonClick(View view) {
		// Stays -1 for the cancel button, so setResult is skipped and the caller receives
		// RESULT_CANCELED.
		int click = -1; //	用户选择
		switch (view.getId()) {
			case R.id.btn_take_picture: click = 0; break;
			case R.id.btn_select_from_gallery: click = 1; break;
		}

		if (click >= 0) {
			Intent data = new Intent();
			data.putExtra(EXTRA_CLICK, click);
			setResult(RESULT_OK, data);
		}

		finish();
	}
}
