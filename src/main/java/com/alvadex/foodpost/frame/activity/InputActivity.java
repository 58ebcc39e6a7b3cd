/*
 * A generic text-entry screen driven by intent extras. onCreate reads the title, initial content,
 * hint, a single-line flag and an optional array of quick-input words. It fills the field, puts
 * the cursor at the end and calls showKeyboard. Each quick-input word becomes a button in the
 * FlowLayout that appends its text to the field. OK hides the keyboard and returns the text under
 * RESULT_INPUT_CONTENT with RESULT_OK.
 */
package com.alvadex.foodpost.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.widget.flowlayout.FlowLayout;

/**
 * 输入界面
 */
public class InputActivity extends BaseBackableActivity {
	public static final String REQUEST_EXTRA_TITLE = "extraTitle";
	public static final String REQUEST_EXTRA_CONTENT = "extraContent";
	public static final String REQUEST_EXTRA_HINT = "extraHint";
	public static final String REQUEST_EXTRA_QUICK_INPUT = "extraQuickInput";
	public static final String REQUEST_EXTRA_SINGLE_LINE = "extraSingleLine";
	public static final String RESULT_INPUT_CONTENT = "extraInputContent";
	@BindView(R.id.et_input) protected EditText etInput;
	@BindView(R.id.btn_ok) protected Button btnOk;
	@BindView(R.id.container_quick_input) protected FlowLayout containerQuickInput;
	private String[] quickInputArrs; //  快速输入词条

	@Override
	protected int getContentViewId() {
		return R.layout.activity_input;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent data = getIntent();
		quickInputArrs = data.getStringArrayExtra(REQUEST_EXTRA_QUICK_INPUT);
		setTitle(data.getStringExtra(REQUEST_EXTRA_TITLE));
		etInput.setText(data.getStringExtra(REQUEST_EXTRA_CONTENT));
		etInput.setHint(data.getStringExtra(REQUEST_EXTRA_HINT));
		// A missing flag defaults to multi-line input.
		etInput.setSingleLine(data.getBooleanExtra(REQUEST_EXTRA_SINGLE_LINE, false));
		// Puts the cursor after any preset content. With no content the length is 0.
		etInput.setSelection(etInput.getText().length());
		etInput.requestFocus();
		showKeyboard(etInput);

		initQuickInput();
	}

	private void initQuickInput() {
		// A null or empty array hides the container, so no empty quick-input area is shown.
		if (quickInputArrs == null || quickInputArrs.length == 0) {
			containerQuickInput.setVisibility(View.GONE);
			return;
		}

		View.OnClickListener btnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: field "rice", tapping "spicy" gives "rice    spicy". The four-space
				// separator is added even when the field is empty, so the result starts with a gap
				// ("    spicy").
				etInput.setText(etInput.getText().toString() + "    " + ((Button) v).getText().toString());
				etInput.setSelection(etInput.getText().length());
			}
		};

		for (String quickInput : quickInputArrs) {
			View btnView = generateButton(quickInput, btnClick);
			containerQuickInput.addView(btnView);
		}
	}

	public View generateButton(String quickInput, View.OnClickListener listen) {
		// Inflated with no parent, so the inflater does not apply the item root's layout params.
		// The FlowLayout receives the view through addView.
		View btnLayout = getLayoutInflater().inflate(R.layout.item_quick_input, null);
		// The listener must stay on this inner Button, not btnLayout, because the click handler
		// casts its view to Button to read the word.
		Button btnQuickInput = btnLayout.findViewById(R.id.btn);
		btnQuickInput.setText(quickInput);
		btnQuickInput.setOnClickListener(listen);
		return btnLayout;
	}

	@OnClick(R.id.btn_ok)
	public void onButtonClick(View view) {
		hideKeyboard();
		Intent data = new Intent();
		data.putExtra(RESULT_INPUT_CONTENT, etInput.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
